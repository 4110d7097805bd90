package com.zenbeno.nektarapps.kotlin.SyncController

import com.google.gson.reflect.TypeToken
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefHeader

/**
 * Captures the generic list type so Gson can build TaskDefHeader elements for TaskSyncCallback.
 */
internal class TaskHeaderListToken : TypeToken<List<TaskDefHeader>>()
