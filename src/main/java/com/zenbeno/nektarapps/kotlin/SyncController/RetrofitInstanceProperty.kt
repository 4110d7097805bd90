/*
 * Exposes the retrofitInstance property of a given SyncOperations as a mutable property reference.
 * get reads the property from the bound receiver, and set writes the value back after casting it
 * to Retrofit.
 */
package com.zenbeno.nektarapps.kotlin.SyncController

import kotlin.jvm.internal.MutablePropertyReference0Impl

import retrofit2.Retrofit

private class RetrofitInstanceProperty: MutablePropertyReference0Impl{
    constructor(p0: SyncOperations?) : super(p0, SyncOperations::class.java, "retrofitInstance", "getRetrofitInstance()Lretrofit2/Retrofit;", 0) {
    }

    override fun get(): Any {
        return (this.receiver as SyncOperations).retrofitInstance
    }

    override fun set(value: Any?) {
        (this.receiver as SyncOperations).retrofitInstance = (value as Retrofit)
    }
}
