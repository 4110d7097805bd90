/*
 * Builds a new Retrofit client on each call, pointed at the API host from UserConstants, with Gson
 * for JSON and the HTTP client from HttpFunctions.
 */
package com.zenbeno.nektarapps.kotlin.Classes

import com.google.gson.GsonBuilder
import com.zenbeno.nektarapps.CustomClasses.UserConstants
import com.zenbeno.nektarapps.kotlin.Misc.HttpFunctions
import com.zenbeno.nektarapps.kotlin.Misc.HttpFunctions.Companion.httpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitInstance {
    companion object {
        fun createInstance(): Retrofit {
            // serializeNulls makes Gson write null properties as explicit JSON nulls in request
            // bodies instead of leaving them out.
            val gson = GsonBuilder()
                .serializeNulls()
                .create()
            val retrofit = Retrofit.Builder()
                .baseUrl("${UserConstants.urlScheme}://${UserConstants.apiHostname}")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(HttpFunctions().httpClient)
                .build()

            return retrofit
        }
    }
}
