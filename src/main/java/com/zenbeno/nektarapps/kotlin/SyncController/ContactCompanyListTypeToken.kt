/*
 * Gson type token for deserializing a JSON array into Collection<ContactCompany>.
 */
package com.zenbeno.nektarapps.kotlin.SyncController

import com.google.gson.reflect.TypeToken
import com.zenbeno.nektarapps.Database.DaoClasses.Contacts.ContactCompany

val ContactCompanyListTypeToken = object: TypeToken<Collection<ContactCompany>>(){}
