/*
 * Wraps a plain row view that callers reshape into a coloured divider, a fixed end padding or a
 * zero-height hidden row; each use method changes the height already present in the view's layout
 * params (which must be non-null), invalidates the view and returns the holder cast to T.
 */
package com.zenbeno.nektarapps.ViewHolderClasses

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.kotlin.ViewHolderClasses.BaseViewHolder

class SectionSpacerViewHolder<T : RecyclerView.ViewHolder?> internal constructor(itemView: View) : BaseViewHolder(itemView) {
    override fun clearViewProps() {
        TODO("not implemented")
    }

    fun useAsDivider(height: Int): T {
        if (itemView != null) {
            itemView.layoutParams.height = height
            itemView.setBackgroundResource(R.color.veryLightGray)
            itemView.invalidate()
        }

        return this as T
    }

    fun useAsListEndPadding(): T {
        // Layout param heights are in pixels, so the end padding is 50 pixels regardless of screen
        // density.
        val endPadding = 50
        if (itemView != null) {
            itemView.layoutParams.height = endPadding
            itemView.invalidate()
        }

        return this as T
    }

    fun useAsHiddenElement(): T {
        // A height of 0 collapses the row while it stays in the adapter.
        val endPadding = 0
        if (itemView != null) {
            itemView.layoutParams.height = endPadding
            itemView.invalidate()
        }

        return this as T
    }
}
