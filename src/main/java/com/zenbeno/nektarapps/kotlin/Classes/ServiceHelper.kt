/*
 * Creates a FetchAssetIdService implementation, building a fresh Retrofit instance for every call.
 */
package com.zenbeno.nektarapps.kotlin.Classes

import com.zenbeno.nektarapps.kotlin.Interfaces.FetchAssetDataFunctions

class ServiceHelper {
    companion object {
        fun createAssetIdService(): FetchAssetDataFunctions.FetchAssetIdService {
            return RetrofitInstance.createInstance().create(FetchAssetDataFunctions.FetchAssetIdService::class.java)
        }
    }
}
