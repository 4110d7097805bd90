/*
 * Gson type token that keeps Collection<Contact?> at runtime for deserializing contact arrays.
 */
package com.zenbeno.nektarapps.kotlin.SyncController

import com.google.gson.reflect.TypeToken
import com.zenbeno.nektarapps.Database.DaoClasses.Contacts.Contact

internal class ContactTypeToken : TypeToken<Collection<Contact?>?>()
