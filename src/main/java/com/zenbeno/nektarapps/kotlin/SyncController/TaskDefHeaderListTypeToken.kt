/*
 * Gson type token for deserializing a JSON array into Collection<TaskDefHeader>.
 */
package com.zenbeno.nektarapps.kotlin.SyncController

import com.google.gson.reflect.TypeToken
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefHeader

val TaskDefHeaderListTypeToken = object: TypeToken<Collection<TaskDefHeader>>(){}
