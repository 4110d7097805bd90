package com.zenbeno.nektarapps.kotlin.ViewHolderClasses

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of every view holder the app's adapters create. Each holder says how its views are blanked
 * before it is bound again; nothing here calls it, so a holder that has nothing to clear may leave
 * it unimplemented.
 */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    protected abstract fun clearViewProps()
}
