/*
 * Displays a mixed list of working tasks, asset records, section headers, section footers and
 * spacer rows in a RecyclerView. getItemViewType maps each item's class to a Types ordinal.
 * onCreateViewHolder uses that ordinal to inflate and configure a matching holder, and
 * onBindViewHolder works out the same type again for the position and fills the holder from the
 * item. Items come from getItemAtPosition in the filterable base adapter. Binding reads
 * isInMultiSelectMode to choose between the end icon and the selection checkbox on task and asset
 * rows.
 */
package com.zenbeno.nektarapps.RecyclerViewController

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.zenbeno.nektarapps.CustomControls.CustomViews.CustomLinkTextView
import com.zenbeno.nektarapps.CustomControls.CustomViews.RoundedImageView
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTask
import com.zenbeno.nektarapps.Functions.HelperFunctions
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.UserDetailsController.UserDetailsFragment
import com.zenbeno.nektarapps.ViewHolderClasses.SectionFooterViewHolder
import com.zenbeno.nektarapps.ViewHolderClasses.SectionHeaderViewHolder
import com.zenbeno.nektarapps.ViewHolderClasses.SectionSpacerViewHolder
import com.zenbeno.nektarapps.ViewHolderClasses.TitleDescCheckImageViewHolder
import com.zenbeno.nektarapps.databinding.CellSectionFooterBinding
import com.zenbeno.nektarapps.kotlin.Classes.AssetRecordItem
import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionFooter
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionHeader
import com.zenbeno.nektarapps.kotlin.ViewHolderClasses.BaseViewHolder
import com.squareup.picasso.Picasso

/**
 * onCreateViewHolder casts every holder it builds to T, and T is erased at runtime, so the cast
 * itself never fails; a T that does not match a created holder only fails where the holder is
 * later used as T.
 */
class TaskItemRecyclerAdapter<T : BaseViewHolder> : FilterableBaseRecyclerAdapter<T> {

    constructor(list: MutableList<NektarBaseClass>) : super(list)

    /**
     * The context given here is used both to inflate rows and to start Picasso image loads.
     */
    constructor(context: Context?, list: MutableList<NektarBaseClass>) : super(context, list)

    /**
     * This flag is only read in onBindViewHolder, so rows already on screen change their checkbox
     * or icon only after they are bound again.
     */
    internal var isInMultiSelectMode = false
    internal var isMultiSelectAllowed = false

    /**
     * The checks run in order, and anything that is none of the four known classes, null included,
     * becomes TYPE_SPACER. For example, a SectionFooter gives TYPE_FOOTER.ordinal, which is 3.
     */
    override fun getItemViewType(position: Int): Int {

        val item = getItemAtPosition(position)
        if (item is WorkingTask) return Types.TYPE_TASK_ITEM.ordinal
        if (item is AssetRecordItem) return Types.TYPE_ASSET_ITEM_LOADED.ordinal
        if (item is SectionHeader) return Types.TYPE_HEADER.ordinal
        return if (item is SectionFooter) Types.TYPE_FOOTER.ordinal else Types.TYPE_SPACER.ordinal

    }

    /**
     * The view type chooses the layout and holder setup; any value other than the first four gets
     * a spacer holder, the same fallback that getItemViewType uses.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): T {

        val viewHolder =
            if (viewType == Types.TYPE_TASK_ITEM.ordinal) {
                val adapterView = LayoutInflater.from(context).inflate(
                    R.layout.cell_title_caption_check_image,
                    parent,
                    false
                )

                // Task rows show a circular start image sized between 32 and 48 dp and two
                // single-line captions, with the checkbox placed before the image.
                TitleDescCheckImageViewHolder<CustomLinkTextView>(adapterView)
                    .moveCheckboxBeforeImageLayout()
                    .shouldContainXInCheckCircle(false)
                    .shouldUseThinCheckCircle(true)
                    .setStartImageRoundedEdges(RoundedImageView.TYPE_CIRCLE)
                    .setStartImageMinHeight(HelperFunctions.dpToPixels(32))
                    .setStartImageMinWidth(HelperFunctions.dpToPixels(32))
                    .setStartImageMaxHeight(HelperFunctions.dpToPixels(48))
                    .setStartImageMaxWidth(HelperFunctions.dpToPixels(48))
                    .setCaptionViewVisibility(View.VISIBLE)
                    .setCaptionViewMaxLines(1)
                    .setCaptionView2Visibility(View.VISIBLE)
                    .setCaptionView2MaxLines(1)
                    .setItemViewBackground(R.drawable.cell_enable_selected_selector)
            } else {

                // Asset rows use a square start image between 48 and 50 dp and hide the second
                // caption, because asset binding never fills it.
                if (viewType == Types.TYPE_ASSET_ITEM_LOADED.ordinal) {

                val adapterView = LayoutInflater.from(context).inflate(
                    R.layout.cell_title_caption_check_image,
                    parent,
                    false
                )

                TitleDescCheckImageViewHolder<CustomLinkTextView>(adapterView)
                    .moveCheckboxBeforeImageLayout()
                    .shouldContainXInCheckCircle(false)
                    .shouldUseThinCheckCircle(true)
                    .setStartImageRoundedEdges(RoundedImageView.TYPE_RECTANGLE) //Show square start image
                    .setStartImageMinHeight(HelperFunctions.dpToPixels(48))
                    .setStartImageMinWidth(HelperFunctions.dpToPixels(48))
                    .setStartImageMaxHeight(HelperFunctions.dpToPixels(50))
                    .setStartImageMaxWidth(HelperFunctions.dpToPixels(50))
                    .setCaptionViewVisibility(View.VISIBLE)
                    .setCaptionViewMaxLines(1)
                    .setCaptionView2Visibility(View.GONE)
                    .setItemViewBackground(R.drawable.cell_enable_selected_selector)

            } else {
                    if (viewType == Types.TYPE_HEADER.ordinal) {
                        // inflate section header card, create its holder and use it as element header
                        val adapterView = LayoutInflater.from(context).inflate(R.layout.cell_section_header, parent, false)

                        // The header holder is marked as an element header and shows its label in
                        // all caps.
                        SectionHeaderViewHolder<ImageView>(adapterView)
                            .useAsElementHeader(true)
                            .setHeaderAllCaps(true)
                    } else
                        if (viewType == Types.TYPE_FOOTER.ordinal) {
                            //Bind the section footer and return the binding to create an instance of SectionFooterViewHolder
                            val adapterView = LayoutInflater.from(context).inflate(R.layout.cell_section_footer, parent, false)
                            // The footer holder is built from the generated view binding of the
                            // footer layout rather than from the raw view.
                            val binding = CellSectionFooterBinding.bind(adapterView)
                            SectionFooterViewHolder<BaseViewHolder>(binding)

                        } else {
                            // Empty section used as end padding of the list
                            val adapterView = LayoutInflater.from(context).inflate(R.layout.cell_section_spacer, parent, false)
                            // The spacer holder only pads the end of the list and gets no content
                            // in onBindViewHolder.
                            SectionSpacerViewHolder<BaseViewHolder>(adapterView)
                                .useAsListEndPadding()
                        }

                    }
            }

    // The holder types share no relation to T, so an unchecked cast is needed to return them as T.
    @Suppress("UNCHECKED_CAST")
    return viewHolder as T
    }

    /**
     * The view type is worked out again from the position rather than read from the holder. This
     * depends on the item at the position being the same one used when the holder was created.
     * Spacer rows match no branch and are left unbound.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        val item = getItemAtPosition(position)

        if (viewType == Types.TYPE_TASK_ITEM.ordinal) {
            // --- In here we bind the view with its content
            // execute all on-bind operations here
            val travAuditItem = item as WorkingTask
            // The caption shows the date alone when user is null or blank; otherwise date D and
            // user U become "D (U)".
            val titleDescHolder = holder as TitleDescCheckImageViewHolder<*>

            // load the title with the task's name
            titleDescHolder.titleView.text = travAuditItem.taskName

            // load the caption with the date and, if known, the user
            titleDescHolder.captionView.text =
                if (travAuditItem.user.isNullOrBlank()) travAuditItem.date else "${travAuditItem.date} (${travAuditItem.user})"

            // load the caption with the AssetIdentifier
            if (!travAuditItem.assetIdentifier.isNullOrBlank()) {
                // Visibility is set on both branches because a recycled holder may still show the
                // previous row's second caption.
                titleDescHolder.captionView2.text = travAuditItem.assetIdentifier
                titleDescHolder.setCaptionView2Visibility(View.VISIBLE)
            } else {
                titleDescHolder.setCaptionView2Visibility(View.GONE)
            }

            // The avatar link is built from the task's userId as a string, and the checkerboard
            // placeholder shows until the image loads.
            Picasso
                .with(context)
                .load(UserDetailsFragment.getUserAvatarLink(travAuditItem.userId.toString()))
                .placeholder(R.drawable.ic_checkerboard_pattern)
                .fit()
                .centerInside()
                .into(titleDescHolder.startImageView)

            // hide the end icon and show the selection checkbox if we're in MultiSelectMode
            if (isInMultiSelectMode){
                // In multi-select mode the end icon gives way to the start checkbox.
                titleDescHolder.endFaIconView.visibility = View.GONE
                titleDescHolder.startCheckbox.visibility = View.VISIBLE
            }
            else {
                // restore the end icon and hide the selection checkbox if we aren't in MultiSelectMode
                titleDescHolder.startCheckbox.isChecked = false
                // Outside multi-select the checkbox is cleared and hidden, so a recycled row
                // cannot carry a stale check.
                titleDescHolder.startCheckbox.visibility = View.GONE
                titleDescHolder.endFaIconView.visibility = View.VISIBLE
            }



        }
        else if (viewType == Types.TYPE_ASSET_ITEM_LOADED.ordinal) {
            // --- In here we bind the view with its content
            // execute all on-bind operations here
            val assetRecord = item as AssetRecordItem
            // In asset rows the first caption holds the asset identifier, and the title holds the
            // asset number.
            val titleDescHolder = holder as TitleDescCheckImageViewHolder<*>

            // load the title with AssetRecord's Asset Number
            titleDescHolder.titleView.text = assetRecord.assetNumber

            // load the caption with the assetRecord identifier
            if (assetRecord.assetIdentifier.isNullOrBlank()) {
                // A blank identifier hides the caption entirely instead of leaving an empty line.
                titleDescHolder.setCaptionViewVisibility(View.GONE)
            } else {
                titleDescHolder.captionView.text = assetRecord.assetIdentifier
                titleDescHolder.setCaptionViewVisibility(View.VISIBLE)
            }

            // Use Picasso to load the photo data into the start ImageView
            Picasso.with(context).load(assetRecord.photoData)
                .placeholder(R.drawable.ic_checkerboard_pattern).fit().centerInside()
                .into(titleDescHolder.startImageView)

            // hide the end icon and show the selection checkbox if we're in MultiSelectMode
            if (isInMultiSelectMode){
                titleDescHolder.endFaIconView.visibility = View.GONE
                // In multi-select the checkbox mirrors the record's isSelected, so the selection
                // survives recycling and rebinding.
                titleDescHolder.startCheckbox.isChecked = assetRecord.isSelected
                titleDescHolder.startCheckbox.visibility = View.VISIBLE
            }
            else {
                // restore the end icon and hide the selection checkbox if we aren't in MultiSelectMode
                titleDescHolder.startCheckbox.isChecked = false
                // Leaving multi-select clears and hides the checkbox and brings back the end icon.
                titleDescHolder.startCheckbox.visibility = View.GONE
                titleDescHolder.endFaIconView.visibility = View.VISIBLE
            }



        }
        else if (viewType == Types.TYPE_FOOTER.ordinal) {
            // The footer row shows only the footer's description text.
            val footer = item as SectionFooter
            (holder as SectionFooterViewHolder<*>).footerText.text =
                footer.footerDescription
        } else if (viewType == Types.TYPE_HEADER.ordinal) {
            // The header row shows only the header's name in its label.
            val header = item as SectionHeader
            val headerHolder = holder as SectionHeaderViewHolder<*>
            headerHolder.headerLabel.text = header.headerName
        }
    }

    /**
     * The ordinals serve as view type ids: TYPE_ASSET_ITEM_LOADED is 0, TYPE_TASK_ITEM 1,
     * TYPE_HEADER 2, TYPE_FOOTER 3 and TYPE_SPACER 4. Reordering the constants renumbers them, but
     * all three methods compare by ordinal, so they stay in step.
     */
    enum class Types {
        TYPE_ASSET_ITEM_LOADED, TYPE_TASK_ITEM, TYPE_HEADER, TYPE_FOOTER, TYPE_SPACER
    }


}
