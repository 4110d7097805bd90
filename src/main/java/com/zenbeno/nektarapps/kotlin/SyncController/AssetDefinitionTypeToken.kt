/*
 * Gson type token that keeps Collection<AssetDefinition_T?> at runtime, so fromJson builds
 * AssetDefinition_T elements.
 */
package com.zenbeno.nektarapps.kotlin.SyncController

import com.google.gson.reflect.TypeToken
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetDefinition_T

internal class AssetDefinitionTypeToken : TypeToken<Collection<AssetDefinition_T?>?>()
