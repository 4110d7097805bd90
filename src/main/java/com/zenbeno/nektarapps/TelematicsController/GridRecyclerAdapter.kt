/*
 * Shows telematics device types as square image cells in a grid and shows any other item as a
 * list-end spacer. getItemViewType maps each item to a Types ordinal. onCreateViewHolder uses that
 * ordinal to inflate either an image cell sized from columnWidth or a spacer. onBindViewHolder
 * works out the type again and, for device types, loads the thumbnail with Picasso and fills in
 * the brand and model. Hidden items get the same layout and binding as Telematics items, and
 * getItemViewType here returns only Telematics, Hidden or Spacer.
 */
package com.zenbeno.nektarapps.TelematicsController

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.LinearLayoutCompat
import com.zenbeno.nektarapps.CustomUtils.Utils.DrawableUtils
import com.zenbeno.nektarapps.Functions.HelperFunctions
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.RecyclerViewController.FilterableBaseRecyclerAdapter
import com.zenbeno.nektarapps.ViewHolderClasses.EmptyImageFragmentViewHolder
import com.zenbeno.nektarapps.ViewHolderClasses.SectionSpacerViewHolder
import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass
import com.zenbeno.nektarapps.kotlin.ViewHolderClasses.BaseViewHolder
import com.squareup.picasso.Picasso

class GridRecyclerAdapter<T : BaseViewHolder> : FilterableBaseRecyclerAdapter<T> {
    /**
     * Set once by either constructor and used in onCreateViewHolder for both sides of each cell
     * and, halved, for the image height.
     */
    val columnWidth: Int

    constructor(list: MutableList<NektarBaseClass>, columnWidth: Int) : super(list) {
        this.columnWidth = columnWidth
    }

    constructor(context: Context?, list: MutableList<NektarBaseClass>, columnWidth: Int) : super(context, list) {
        this.columnWidth = columnWidth
    }

    /**
     * A null item, or any item that is not a TelematicsDeviceType, falls through to Spacer.
     */
    override fun getItemViewType(position: Int): Int {
        return when(val item = getItemAtPosition(position)) {
            is TelematicsDeviceType -> {
                return if(item.isHiddenByDefault) Types.Hidden.ordinal else Types.Telematics.ordinal
            }
            else -> Types.Spacer.ordinal
        }
    }

    /**
     * View types are these ordinals, so both the create and bind paths must compare against this
     * same enum.
     */
    enum class Types {
        Telematics,
        Peripheral,
        Hidden,
        Disabled,
        Generic,
        Spacer,
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): T {
        var view : View

        return when {
            // Hidden items differ from Telematics only in their type number; they share this
            // layout.
            viewType == Types.Telematics.ordinal || viewType == Types.Hidden.ordinal -> {
                view = LayoutInflater.from(context).inflate(R.layout.fragment_empty_image_view, parent, false) as View
                val holder = EmptyImageFragmentViewHolder(view).setImageType(0)
                        .setViewClickable(true)
                        .setImageClickable(true)
                        .setChildViewsClicksItemView(true)
                        .setViewBackground(R.drawable.border_solid_black)

                // The image spans the cell width and takes half of columnWidth in height, so 300
                // gives a 150 px image; clearing the padding lets it fill that box.
                val imageViewParams = LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, columnWidth / 2)
                val imageView = holder.emptyImageView
                imageView.setPadding(0, 0, 0, 0)
                imageView.setLayoutParams(imageViewParams)

                // Square cell sized to the column width
                val viewParams = RelativeLayout.LayoutParams(columnWidth, columnWidth)
                // The same margin on every side makes the cell's outer footprint columnWidth plus
                // two margins in each direction.
                val margin = HelperFunctions.dpToPixels(16)
                viewParams.setMargins(margin, margin, margin, margin)
                holder.itemView.layoutParams = viewParams

                // isForceDarkAllowed exists only from API 29, hence the guard; it keeps forced
                // dark mode from recoloring the bordered cell.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    holder.itemView.isForceDarkAllowed = false
                }

                return holder as T
            }
            else -> {
                view = LayoutInflater.from(context).inflate(R.layout.cell_section_spacer, parent, false) as View
                return SectionSpacerViewHolder<BaseViewHolder>(view).useAsListEndPadding() as T
            }
        }
    }

    /**
     * The branch comes from the item's current data through getItemViewType, and spacer positions
     * need no binding.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when(getItemViewType(position)) {
            Types.Telematics.ordinal, Types.Hidden.ordinal -> {
                // The cast relies on the type check above; a null item skips binding and leaves
                // the holder's views as they were.
                val telematicsDeviceType = getItemAtPosition(position)?.let {it as TelematicsDeviceType}
                val viewHolder = holder as EmptyImageFragmentViewHolder

                telematicsDeviceType?.let {
                    // fit() sizes the image to the measured view, the placeholder resource shows
                    // while loading, and on failure the same checkerboard is passed as a Drawable
                    // from DrawableUtils.
                    Picasso.with(context).load(it.thumbnailUrl)
                            .fit()
                            .centerCrop()
                            .placeholder(R.drawable.ic_checkerboard_pattern)
                            .error(DrawableUtils().getVectorDrawableByResId(context, R.drawable.ic_checkerboard_pattern) as Drawable)
                            .into(viewHolder.emptyImageView)

                    viewHolder.titleLabel.text = it.brand
                    viewHolder.descriptionLabel.text = it.model
                }
            }
        }
    }
}
