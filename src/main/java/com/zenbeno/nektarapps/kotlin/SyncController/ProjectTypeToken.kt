package com.zenbeno.nektarapps.kotlin.SyncController

import com.google.gson.reflect.TypeToken
import com.zenbeno.nektarapps.Database.DaoClasses.Project

/**
 * Captures the generic collection type so Gson can build Project elements.
 */
internal class ProjectTypeToken : TypeToken<Collection<Project?>?>()
