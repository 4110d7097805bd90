/*
 * Exposes the onSyncEventListener property of a given SyncOperations_List as a bound, writable
 * property reference, so it can be read or replaced through get and set.
 */
package com.zenbeno.nektarapps.kotlin.SyncController

import kotlin.jvm.internal.MutablePropertyReference0Impl

class SyncStartedListenerRef_List(syncOperations: SyncOperations_List) : MutablePropertyReference0Impl(syncOperations, SyncOperations_List::class.java, "onSyncEventListener", "getOnSyncEventListener()Lcom/zenbeno/nektarapps/kotlin/SyncController/SyncOperations_List\$OnSyncEventListener;", 0) {
    override fun get(): Any? {
        // The receiver is the instance passed to the constructor, so this cast matches.
        return (receiver as SyncOperations_List).onSyncEventListener
    }

    override fun set(value: Any?) {
        (receiver as SyncOperations_List).onSyncEventListener = value as SyncOperations_List.OnSyncEventListener?
    }
}
