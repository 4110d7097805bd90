/*
 * View holder for a single-image cell. Its image is dropped in clearViewProps, so a recycled cell
 * shows nothing stale.
 */
package com.zenbeno.nektarapps.kotlin.ViewHolderClasses

import android.view.ViewGroup
import com.zenbeno.nektarapps.Functions.HelperFunctions
import com.zenbeno.nektarapps.databinding.CellImageBinding
import androidx.recyclerview.widget.RecyclerView

class ImageViewHolder<T: RecyclerView.ViewHolder>(val binding: CellImageBinding) : BaseViewHolder(binding.root) {

    val imageView = binding.cellImageView

    override fun clearViewProps() {
        imageView.setImageDrawable(null)
    }

    /**
     * Makes the image span the parent's width at 120 dp tall, with no padding on the image or the
     * cell. It returns itself cast to T for chaining, and that cast is unchecked.
     */
    fun setupImageFullWidth(): T {
        val params = imageView.layoutParams
        params.height = HelperFunctions.dpToPixels(120)
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        imageView.layoutParams = params
        imageView.setPadding(0, 0, 0, 0)
        imageView.setType(0)

        itemView.setPadding(0, 0, 0, 0)

        return this as T
    }
}
