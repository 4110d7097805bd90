/*
 * Exposes the given SyncOperations' onSyncEventListener as a mutable property reference that get
 * and set read and write directly.
 */
package com.zenbeno.nektarapps.kotlin.SyncController

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class SyncCompleteListenerRef(val operations: SyncOperations) : MutablePropertyReference0Impl(operations, SyncOperations::class.java, "onSyncEventListener", "getOnSyncEventListener()Lcom/zenbeno/nektarapps/kotlin/SyncController/SyncOperations\$OnSyncEventListener;", 0) {
    override fun get() = operations.onSyncEventListener

    override fun set(value: Any?) {
        // A null value clears the listener, and a value of any other type fails the cast.
        operations.onSyncEventListener = (value as SyncOperations.OnSyncEventListener?)
    }
}
