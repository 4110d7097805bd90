package com.zenbeno.nektarapps.kotlin.SyncController

import com.google.gson.reflect.TypeToken
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefHeader

/**
 * Captures the generic collection type so Gson can build TaskDefHeader elements for
 * PerformTaskSyncCallback.
 */
internal class TaskSyncTypeToken : TypeToken<Collection<TaskDefHeader?>?>()
