/*
 * Binds the onSyncEventListener of one SyncOperations instance to a mutable property reference,
 * with get and set going straight to it.
 */
package com.zenbeno.nektarapps.kotlin.SyncController

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class SyncStartedListenerRef(val operations: SyncOperations) : MutablePropertyReference0Impl(operations, SyncOperations::class.java, "onSyncEventListener", "getOnSyncEventListener()Lcom/zenbeno/nektarapps/kotlin/SyncController/SyncOperations\$OnSyncEventListener;", 0) {
    override fun get() = operations.onSyncEventListener

    override fun set(value: Any?) {
        // Null clears the listener, and a value of another type fails the cast.
        operations.onSyncEventListener = (value as SyncOperations.OnSyncEventListener?)
    }
}
