/*
 * Gson type token that keeps Collection<ContactType?> at runtime for deserializing ContactType
 * arrays.
 */
package com.zenbeno.nektarapps.kotlin.SyncController

import com.google.gson.reflect.TypeToken
import com.zenbeno.nektarapps.Database.DaoClasses.Contacts.ContactType

internal class ContactTypeTypeToken : TypeToken<Collection<ContactType?>?>()
