package com.zenbeno.nektarapps.kotlin.Misc

import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the JSON headers and the stored login token to every Retrofit request, as the app's other
 * requests send them.
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val tokenType = NektarApplication.getStringFromSharedPrefs("Auth_TokenType", "bearer")
        val token = NektarApplication.getStringFromSharedPrefs("Auth_AccessToken", "")
        val request = chain.request().newBuilder()
            .header("Accept", "application/json")
            .header("Authorization", "$tokenType $token")
            .build()
        return chain.proceed(request)
    }
}
