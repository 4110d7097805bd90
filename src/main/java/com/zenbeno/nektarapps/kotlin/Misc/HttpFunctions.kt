package com.zenbeno.nektarapps.kotlin.Misc

import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class HttpFunctions {

    private val httpLoggingInterceptor: HttpLoggingInterceptor
        get() = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)

    /**
     * Size limit is 1024 * 1024 * 10 = 10,485,760 bytes, kept in the app cache directory.
     */
    private val cacheSpecs: Cache get() = Cache(NektarApplication.getAppContext().cacheDir, (1024 * 1024 * 10).toLong())

    companion object {

        // The client is built once, on first use, and shared, so one logger and one Cache are used.
        // The logger is added first, so it sees each request before HeaderInterceptor handles it.
        private val sharedClient: OkHttpClient by lazy {
            with(HttpFunctions()) {
                okhttp3.OkHttpClient.Builder()
                        .addInterceptor(httpLoggingInterceptor)
                        .addInterceptor(HeaderInterceptor())
                        .connectTimeout(90L, TimeUnit.SECONDS)
                        .writeTimeout(90L, TimeUnit.SECONDS)
                        .readTimeout(90L, TimeUnit.SECONDS)
                        .cache(cacheSpecs)
                        .build()
            }
        }

        val HttpFunctions.httpClient: OkHttpClient get() = sharedClient
    }
}
