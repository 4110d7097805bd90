/*
 * Shows asset records, line-item assets and section headers, footers and spacers in one
 * RecyclerView, picking a row layout from each item's runtime class. getItemViewType turns the
 * item from the inherited list into a Types ordinal. onCreateViewHolder uses that ordinal to
 * inflate and configure a matching holder. onBindViewHolder works out the same ordinal again and
 * casts the holder and item to the types that creation chose. The multi-select flags, together
 * with each item's isSelectable and isSelected, decide whether a row shows a checkbox, an end icon
 * or a disabled state, and the two-argument constructor supplies the context used for inflation
 * and image loading.
 */
package com.zenbeno.nektarapps.RecyclerViewController

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenbeno.nektarapps.CustomControls.CustomViews.RoundedImageView
import com.zenbeno.nektarapps.CustomControls.TextDrawable
import com.zenbeno.nektarapps.Functions.HelperFunctions
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.ViewHolderClasses.SectionFooterViewHolder
import com.zenbeno.nektarapps.ViewHolderClasses.SectionHeaderViewHolder
import com.zenbeno.nektarapps.ViewHolderClasses.SectionSpacerViewHolder
import com.zenbeno.nektarapps.ViewHolderClasses.TitleDescCheckImageViewHolder
import com.zenbeno.nektarapps.databinding.CellSectionFooterBinding
import com.zenbeno.nektarapps.kotlin.Classes.AssetRecordItem
import com.zenbeno.nektarapps.kotlin.Classes.LineItemAsset
import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionFooter
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionHeader
import com.zenbeno.nektarapps.kotlin.ViewHolderClasses.BaseViewHolder
import com.squareup.picasso.Picasso

/**
 * Recycler adapter to handle displaying asset records. This adapter works with the
 * [AssetRecordItem] base class and its derivatives, [LineItemAsset] items and section
 * headers, footers and spacers.
 *
 * @property isInMultiSelectMode If this adapter is in multi-select mode.
 *
 * @constructor Base constructor passing in a list of [NektarBaseClass]
 *
 */
class AssetItemRecyclerAdapter<T: BaseViewHolder>: FilterableBaseRecyclerAdapter<T> {

    /**
     * If this adapter is in multi-select mode. Selectable items then show a checkbox instead
     * of the end icon; items that are not selectable are disabled.
     */
    internal var isInMultiSelectMode = false

    /**
     * If the items of this adapter may be multi-selected.
     */
    internal var isMultiSelectAllowed = false

    /**
     * Only the list is stored here; context stays null unless the base class's context property is
     * set later.
     */
    constructor(_list: MutableList<NektarBaseClass>): super(_list) {

    }

    constructor(_context: Context?, _list: MutableList<NektarBaseClass>): super(_context, _list) {

    }

    /**
     * Branches are tried from top to bottom and the first match wins. For example, a SectionHeader
     * returns 4, and any item that matches no branch becomes a spacer.
     */
    override fun getItemViewType(position: Int): Int {

        return when(getItemAtPosition(position)) {
            is AssetRecordItem.QueryItem -> {
                Types.TYPE_RECENT_RESULTS_ITEM.ordinal
            }

            is AssetRecordItem.LegacySearchItem ->
            {
                Types.TYPE_SEARCH_RESULTS_ITEM.ordinal
            }
            is AssetRecordItem.SearchItem ->    {
                Types.TYPE_SEARCH_T_RESULTS_ITEM.ordinal
            }
            is LineItemAsset ->    {
                Types.TYPE_LINE_ITEM_ASSET_ITEM.ordinal
            }
            is SectionHeader -> {
                Types.TYPE_HEADER.ordinal
            }
            is SectionFooter ->    {
                Types.TYPE_FOOTER.ordinal
            }

            else    -> {
                // Every unmatched item gets the spacer layout, so this method never produces a
                // type that onCreateViewHolder cannot handle.
                Types.TYPE_SPACER.ordinal
            }

        }

    }

    /**
     * Creates the view holder for the given view type. Asset items use a
     * [TitleDescCheckImageViewHolder], headers a [SectionHeaderViewHolder], footers a
     * [SectionFooterViewHolder] and everything else a [SectionSpacerViewHolder].
     *
     * @param parent The ViewGroup into which the new View will be added after it is bound to
     * an adapter position.
     * @param viewType The view type of the new View.
     *
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder: BaseViewHolder
        var baseView: View

        // All four asset-record types share one layout and one holder class; only the count badge
        // differs between them.
        return if ((viewType == Types.TYPE_RECENT_RESULTS_ITEM.ordinal) || (viewType == Types.TYPE_SEARCH_RESULTS_ITEM.ordinal)
            || (viewType == Types.TYPE_SEARCH_T_RESULTS_ITEM.ordinal)
            || (viewType == Types.TYPE_LINE_ITEM_ASSET_ITEM.ordinal)) {

            baseView = LayoutInflater.from(context).inflate(R.layout.cell_title_caption_check_image, parent, false)

            with(TitleDescCheckImageViewHolder<BaseViewHolder>(baseView)) {

                // The line-item type gets a count badge, and the others pass -1 for no badge. The
                // start image is kept between 48 and 50 dp, and both caption lines are limited to
                // one line each.
                holder = this.moveCheckboxBeforeImageLayout().shouldContainXInCheckCircle(false)
                    .shouldUseThinCheckCircle(true)
                    .useValueForCount(if ((viewType == Types.TYPE_LINE_ITEM_ASSET_ITEM.ordinal)) R.drawable.count_badge else -1)
                    .setStartImageRoundedEdges(RoundedImageView.TYPE_RECTANGLE)
                    .setStartImageMinHeight(HelperFunctions.dpToPixels(48))
                    .setStartImageMinWidth(HelperFunctions.dpToPixels(48))
                    .setStartImageMaxHeight(HelperFunctions.dpToPixels(50))
                    .setStartImageMaxWidth(HelperFunctions.dpToPixels(50))
                    .setCaptionViewVisibility(View.VISIBLE)
                    .setCaptionViewMaxLines(1)
                    .setCaptionView2Visibility(View.VISIBLE)
                    .setCaptionView2MaxLines(1)
                    .setItemViewBackground(R.drawable.cell_enable_selected_selector) as BaseViewHolder

            }

            holder

        }
        else if (viewType == Types.TYPE_HEADER.ordinal) {

            baseView = LayoutInflater.from(context).inflate(R.layout.cell_section_header, parent, false)
            // Headers are set up as element headers with all-caps text.
            holder = SectionHeaderViewHolder<BaseViewHolder>(baseView).useAsElementHeader(true).setHeaderAllCaps(true)

            holder

        }

        else     if (viewType == Types.TYPE_FOOTER.ordinal) {

            baseView = LayoutInflater.from(context).inflate(R.layout.cell_section_footer, parent, false)

            // The footer holder is built from a view binding, while the other holders take the
            // inflated view directly.
            val cellFooterBinding = CellSectionFooterBinding.bind(baseView)

            holder = SectionFooterViewHolder<BaseViewHolder>(cellFooterBinding)

            holder

        }

        else {
            baseView = LayoutInflater.from(context).inflate(R.layout.cell_section_spacer, parent, false)
            // The fallback spacer is set up as padding at the end of the list.
            holder = SectionSpacerViewHolder<BaseViewHolder>(baseView).useAsListEndPadding()

            holder
        }

    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

        // Recomputing the type here keeps binding in step with creation, so the casts below match
        // the holder class that onCreateViewHolder made for this type.
        val viewType = getItemViewType(position)
        val baseRecordItem = getItemAtPosition(position)


        if (viewType == Types.TYPE_RECENT_RESULTS_ITEM.ordinal || viewType == Types.TYPE_SEARCH_RESULTS_ITEM.ordinal
            || viewType == Types.TYPE_SEARCH_T_RESULTS_ITEM.ordinal
            || viewType == Types.TYPE_LINE_ITEM_ASSET_ITEM.ordinal) {

            // This cast also covers LineItemAsset rows, so those items must be AssetRecordItem
            // instances.
            val recordItem = baseRecordItem as AssetRecordItem
            val titleCaptionCheckImageViewHolder = holder as TitleDescCheckImageViewHolder<BaseViewHolder> // The ViewHolder for these cells is TitleDescCheckImageViewHolder

            val titleTextView = titleCaptionCheckImageViewHolder.titleView
            titleTextView.text = recordItem.assetNumber

            // Holders are recycled, so the caption is explicitly shown or hidden on every bind
            // instead of keeping the state from a previous row.
            if (recordItem.assetIdentifier.isNullOrBlank()) {
                titleCaptionCheckImageViewHolder.setCaptionViewVisibility(View.GONE)
            }
            else {

                val descriptionTextView = titleCaptionCheckImageViewHolder.captionView
                descriptionTextView.text = recordItem.assetIdentifier
                titleCaptionCheckImageViewHolder.setCaptionViewVisibility(View.VISIBLE)

            }

            val descriptionTextView2 = titleCaptionCheckImageViewHolder.captionView2
            val infoTextView = titleCaptionCheckImageViewHolder.valueView

            // The second caption is filled from the date for query items and from caption2 for
            // both search-item kinds.
            if (recordItem is AssetRecordItem.QueryItem) {
                descriptionTextView2.text = recordItem.dateString
            }

            if (recordItem is AssetRecordItem.SearchItem) {
                descriptionTextView2.text = recordItem.caption2
                infoTextView.text = recordItem.distance
            }

            if (recordItem is AssetRecordItem.LegacySearchItem) {
                descriptionTextView2.text = recordItem.caption2
                infoTextView.text = recordItem.distance
            }

            // Visibility follows the text that is now in the second caption view, so an empty
            // caption leaves no blank line.
            if (descriptionTextView2.text.isNullOrBlank()) {
                titleCaptionCheckImageViewHolder.setCaptionView2Visibility(View.GONE)
            }
            else
            {
                titleCaptionCheckImageViewHolder.setCaptionView2Visibility(View.VISIBLE)
            }

            // Only a non-placeholder line item shows its assigned task count in the value view; a
            // count of 3 shows as "3". Every other row hides the value view.
            if ((recordItem is LineItemAsset) && !recordItem.isPlaceHolder) {
                infoTextView.text = recordItem.getAssignedTaskCount().toString()
                infoTextView.visibility = View.VISIBLE
            }
            else {
                infoTextView.visibility = View.GONE
            }

            val endIconTextView = titleCaptionCheckImageViewHolder.endFaIconView
            val startIconViewCheckbox = titleCaptionCheckImageViewHolder.startCheckbox


            // 	Must be in multi-select mode. Item must be selectable
            if (isInMultiSelectMode && recordItem.isSelectable) {

                titleCaptionCheckImageViewHolder.enableItemView()
                endIconTextView.visibility = View.GONE
                startIconViewCheckbox.isChecked = recordItem.isSelected
                startIconViewCheckbox.visibility = View.VISIBLE

            }

            else {

                // 	In multi-select mode but if we have an item that is not selectable disable click
                // 	events and do not allow item to be shown as selected
                if (isInMultiSelectMode && !recordItem.isSelectable) {

                    titleCaptionCheckImageViewHolder.disableItemView()
                    endIconTextView.visibility = View.GONE

                }

                // 	Not in multi-select mode
                else {

                    titleCaptionCheckImageViewHolder.enableItemView()
                    endIconTextView.visibility = View.VISIBLE

                }

                // The checkbox is cleared and hidden whenever the first branch is not taken, so a
                // recycled row never shows a stale tick.
                startIconViewCheckbox.isChecked = false
                startIconViewCheckbox.visibility = View.GONE

            }

            // activated follows isSelected alone, while selected also needs isSelectable. For
            // example, a selected item that is not selectable is activated but not selected. The
            // background selector set at creation draws from these states.
            holder.itemView.isActivated = recordItem.isSelected // This is for multi-select

            holder.itemView.isSelected = recordItem.isSelectable && recordItem.isSelected // This is for multi-select


            // Picasso shows a checkerboard while the photo loads and a 16-size icon TextDrawable
            // if loading fails. The image is scaled to fit inside the start image view without
            // cropping.
            Picasso.with(context).load(recordItem.photoData)
                .placeholder(R.drawable.ic_checkerboard_pattern)
                .error(TextDrawable(context, context?.resources, context?.getString(R.string.fa_cube), 16F, R.color.lightGray)) // Set default image here
                .fit()
                .centerInside()
                .into(titleCaptionCheckImageViewHolder.startImageView)

        }

        else if (viewType == Types.TYPE_FOOTER.ordinal) {

            // Footer rows only need their description text; headers below only need their name.
            val sectionFooter = baseRecordItem as SectionFooter
            val viewHolder = holder as SectionFooterViewHolder<BaseViewHolder>

            viewHolder.footerText.text = sectionFooter.footerDescription

        }

        else if (viewType == Types.TYPE_HEADER.ordinal) {

            val sectionHeader = baseRecordItem as SectionHeader
            val viewHolder = holder as SectionHeaderViewHolder<BaseViewHolder>

            viewHolder.headerLabel.text = sectionHeader.headerName

        }

    }


    /**
     * The ordinals of these constants are the view-type numbers used throughout. Both the create
     * and bind methods compare against ordinal, so reordering the constants renumbers every type
     * consistently.
     */
    enum class Types {
        TYPE_RECENT_RESULTS_ITEM,
        TYPE_SEARCH_RESULTS_ITEM,
        TYPE_SEARCH_T_RESULTS_ITEM,
        TYPE_LINE_ITEM_ASSET_ITEM,
        TYPE_HEADER,
        TYPE_FOOTER,
        TYPE_SPACER
    }
}
