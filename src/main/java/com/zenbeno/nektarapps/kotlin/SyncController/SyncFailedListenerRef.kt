/*
 * Wraps a SyncOperations instance so that its onSyncEventListener can be read and replaced through
 * a mutable property reference.
 */
package com.zenbeno.nektarapps.kotlin.SyncController

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class SyncFailedListenerRef(val operations: SyncOperations) : MutablePropertyReference0Impl(operations, SyncOperations::class.java, "onSyncEventListener", "getOnSyncEventListener()Lcom/zenbeno/nektarapps/kotlin/SyncController/SyncOperations\$OnSyncEventListener;", 0) {
    override fun get() = operations.onSyncEventListener

    override fun set(value: Any?) {
        // Passing null removes the listener, and a value that is not a listener fails the cast.
        operations.onSyncEventListener = (value as SyncOperations.OnSyncEventListener?)
    }
}
