/*
 * Binds a section footer row in a RecyclerView to its generated layout binding and keeps a handle
 * to its label, which clearViewProps empties so a recycled footer shows no stale text.
 */
package com.zenbeno.nektarapps.ViewHolderClasses

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbeno.nektarapps.databinding.CellSectionFooterBinding
import com.zenbeno.nektarapps.kotlin.ViewHolderClasses.BaseViewHolder

class SectionFooterViewHolder<T : RecyclerView.ViewHolder?> internal constructor(val binding: CellSectionFooterBinding) :
    BaseViewHolder(binding.root) {
    var footerText: TextView

    init {
        footerText = binding.footerLabel
    }

    override fun clearViewProps() {
        footerText.text = ""
    }
}
