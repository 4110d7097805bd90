package com.zenbeno.nektarapps.kotlin.SyncController

import com.google.gson.reflect.TypeToken
import com.zenbeno.nektarapps.Database.DaoClasses.Permissions.Permission

/**
 * Captures the generic collection type so Gson can build Permission elements.
 */
internal class PermissionTypeToken : TypeToken<Collection<Permission?>?>()
