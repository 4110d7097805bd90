/*
 * Bound mutable property reference to retrofitInstance on one SyncOperations_List. get reads it
 * from the receiver, and set writes it after casting the value to Retrofit, so a non-Retrofit
 * value throws ClassCastException.
 */
package com.zenbeno.nektarapps.kotlin.SyncController

import kotlin.jvm.internal.MutablePropertyReference0Impl

import retrofit2.Retrofit

internal class RetrofitInstanceReference(receiver: SyncOperations_List) : MutablePropertyReference0Impl(receiver,
    SyncOperations_List::class.java, "retrofitInstance", "getRetrofitInstance()Lretrofit2/Retrofit;", 0) {
    override fun get(): Any {
        return (this.receiver as SyncOperations_List).retrofitInstance
    }

    override fun set(value: Any?) {
        (this.receiver as SyncOperations_List).retrofitInstance = value as Retrofit
    }
}
