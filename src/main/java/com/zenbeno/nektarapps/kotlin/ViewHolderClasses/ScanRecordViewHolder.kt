/*
 * View holder for a footer cell with one scan button, set up through chained setters that each
 * return the holder. A button press only reaches the cell after shouldButtonInitiateItemViewClick
 * has been called.
 */
package com.zenbeno.nektarapps.kotlin.ViewHolderClasses

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenbeno.nektarapps.databinding.CellFooterScanButtonBinding

class ScanRecordViewHolder<T: RecyclerView.ViewHolder>(val binding: CellFooterScanButtonBinding) : BaseViewHolder(binding.root), View.OnClickListener {

    val button = binding.scanButton

    /**
     * Registers the holder as the button's click listener, which replaces any listener set on the
     * button before.
     */
    fun shouldButtonInitiateItemViewClick(): ScanRecordViewHolder<*> {

        button.setOnClickListener(this)

        return this
    }

    fun setButtonColorResource(resId: Int): ScanRecordViewHolder<*> {

        // -1 means keep the current background
        if(resId != -1)
            button.setBackgroundResource(resId)
        return this
    }

    fun setButtonText(text: String): ScanRecordViewHolder<*> {
        button.text = text
        return this
    }

    /**
     * Enabled and selected are kept equal, so a background keyed on either state follows the same
     * value.
     */
    fun setIsButtonEnabled(isEnabled: Boolean): ScanRecordViewHolder<*> {
        button.isEnabled = isEnabled
        button.isSelected = isEnabled

        return this
    }

    /**
     * The click is passed on to itemView only while the button is enabled, and itemView's own
     * click listener then handles it.
     */
    override fun onClick(v: View?) {

        if(button.isEnabled)
            itemView.performClick()

    }

    override fun clearViewProps() {
        TODO("not implemented")
    }
}
