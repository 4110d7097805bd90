/*
 * Gson type token for reading a JSON array into Collection<AssetElements>, keeping the element
 * type despite erasure.
 */
package com.zenbeno.nektarapps.kotlin.SyncController

import com.google.gson.reflect.TypeToken
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetElements

val AssetElementsListTypeToken = object: TypeToken<Collection<AssetElements>>(){}
