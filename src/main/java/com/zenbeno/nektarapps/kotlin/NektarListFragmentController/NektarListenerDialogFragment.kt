/*
 * Provides a dialog base that holds a nullable view binding of type T and passes results of type E
 * to a listener. onDestroy clears the listener.
 */
package com.zenbeno.nektarapps.kotlin.NektarListFragmentController

abstract class NektarListenerDialogFragment<T, E>() : NektarDialogFragment() {
    var onDoneListener: OnDoneListener<E>? = null

    protected var _binding: T? = null

    /**
     * Every subclass reports this base class's name unless it overrides TAG.
     */
    override val TAG: String?
        get() = NektarListenerDialogFragment::class.qualifiedName

    val binding: T? get() = _binding

    interface OnDoneListener<E> {
        fun onDone(item: E)
    }

    override fun onDestroy() {
        onDoneListener = null
        super.onDestroy()
    }

    fun processReturn(item: E){
        onDoneListener?.onDone(item)
    }
}
