/*
 * Gson type token that ListSyncCallback_List uses to parse a JSON array into ListItem objects.
 */
package com.zenbeno.nektarapps.kotlin.SyncController

import com.google.gson.reflect.TypeToken
import com.zenbeno.nektarapps.Database.DaoClasses.ListItem

internal class ListItemTypeToken : TypeToken<Collection<ListItem?>?>()
