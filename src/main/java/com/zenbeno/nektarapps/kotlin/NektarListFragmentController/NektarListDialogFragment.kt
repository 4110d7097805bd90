/*
 * Provides a generic base for list dialogs over NektarBaseClass items. Subclasses supply the
 * adapter, layout manager, data building, list setup and click handling. The list is lateinit, so
 * callers check isListInitialised or isListEmpty before reading it.
 */
package com.zenbeno.nektarapps.kotlin.NektarListFragmentController

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenbeno.nektarapps.RecyclerViewController.BaseRecyclerViewAdapter
import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass

abstract class NektarListDialogFragment<T: NektarBaseClass>() : NektarDialogFragment() {

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException.
     */
    open lateinit var list: MutableList<T>
    abstract fun initRecyclerViewAdapter(): BaseRecyclerViewAdapter<*>
    abstract fun initRecyclerViewLayout(): RecyclerView.LayoutManager?
    abstract fun buildData()
    abstract fun initOrClearList(): List<T>
    abstract fun setupRecyclerView()
    abstract fun onItemClick(item: T, view: View, position: Int)
    abstract fun onItemLongClick(item: T?, view: View?, position: Int): Boolean

    abstract val adapter: BaseRecyclerViewAdapter<*>

    open fun isListInitialised(): Boolean{
        return ::list.isInitialized

    }
    open fun isListEmpty(): Boolean{
        // The || short-circuits, so list is never read while it is still uninitialised.
        return !isListInitialised() || list.isEmpty()
    }
}
