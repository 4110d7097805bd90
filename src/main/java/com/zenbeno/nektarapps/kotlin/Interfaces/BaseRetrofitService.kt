package com.zenbeno.nektarapps.kotlin.Interfaces

/**
 * Parent of every Retrofit service interface of the app; each names itself for its log lines.
 */
interface BaseRetrofitService {
    val TAG: String?
}
