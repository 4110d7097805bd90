/*
 * Gson type token that keeps Collection<ContactCompany?> at runtime, so fromJson builds
 * ContactCompany elements.
 */
package com.zenbeno.nektarapps.kotlin.SyncController

import com.google.gson.reflect.TypeToken
import com.zenbeno.nektarapps.Database.DaoClasses.Contacts.ContactCompany

internal class ContactCompanyTypeToken : TypeToken<Collection<ContactCompany?>?>()
