/*
 * Gson type token that keeps Collection<AssetElements?> at runtime for deserializing AssetElements
 * arrays.
 */
package com.zenbeno.nektarapps.kotlin.SyncController

import com.google.gson.reflect.TypeToken
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetElements

internal class LegacyAssetElementsTypeToken : TypeToken<Collection<AssetElements?>?>()
