package com.zenbeno.nektarapps.ViewHolderClasses

import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.zenbeno.nektarapps.CustomControls.CustomViews.RoundedImageView
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.kotlin.ViewHolderClasses.BaseViewHolder

/**
 * A picture with a title and a description under it (layout fragment_empty_image_view), as a grid
 * cell. The setters return the holder so they can be chained.
 */
class EmptyImageFragmentViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val emptyImageView: RoundedImageView = itemView.findViewById(R.id.emptyIcon)
    val titleLabel: TextView = itemView.findViewById(R.id.titleLabel)
    val descriptionLabel: TextView = itemView.findViewById(R.id.descriptionLabel)

    /** The picture's shape, a RoundedImageView type (0 rectangle, 1 rounded, 2 circle). */
    fun setImageType(type: Int): EmptyImageFragmentViewHolder {
        emptyImageView.setType(type)
        return this
    }

    fun setViewClickable(clickable: Boolean): EmptyImageFragmentViewHolder {
        itemView.isClickable = clickable
        return this
    }

    fun setImageClickable(clickable: Boolean): EmptyImageFragmentViewHolder {
        emptyImageView.isClickable = clickable
        return this
    }

    /** When true, a tap on the picture or a label counts as a tap on the whole cell. */
    fun setChildViewsClicksItemView(passOn: Boolean): EmptyImageFragmentViewHolder {
        val listener = if (passOn) View.OnClickListener { itemView.performClick() } else null
        for (child in listOf(emptyImageView, titleLabel, descriptionLabel)) {
            child.setOnClickListener(listener)
        }
        return this
    }

    fun setViewBackground(@DrawableRes background: Int): EmptyImageFragmentViewHolder {
        itemView.setBackgroundResource(background)
        return this
    }

    override fun clearViewProps() {
        emptyImageView.setImageDrawable(null)
        titleLabel.text = null
        descriptionLabel.text = null
    }
}
