/*
 * Maps a flat list of section headers, form data elements, title-caption-value rows and a scan
 * footer onto RecyclerView rows. getItemViewType checks each item's class in a fixed order and
 * turns it into a numeric code. onCreateViewHolder inflates and configures a holder for that code.
 * onBindViewHolder works out the same code again, then casts the item and holder and copies
 * labels, captions, values, icons and read-only state into the row. Items come from
 * getItemAtPosition in the inherited filterable base adapter, and any code without its own branch,
 * hidden elements included, gets an end-padding spacer that is never bound.
 */
package com.zenbeno.nektarapps.RecyclerViewController

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zenbeno.nektarapps.CustomClasses.NektarClasses.GenericTitleCaptionValue
import com.zenbeno.nektarapps.CustomUtils.Log
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.CheckboxElement
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.DateElement
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.GenericDataElement
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.GenericPictureElement
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.ImageElement
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.ListboxElement
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.NumericElement
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.RadioElement
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.SequencerElement
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.SignatureElement
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.SketchElement
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.SliderElement
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.StatusElement
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.SwitchElement
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.TextboxElement
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.TimeElement
import com.zenbeno.nektarapps.Functions.HelperFunctions
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.ViewHolderClasses.SectionHeaderViewHolder
import com.zenbeno.nektarapps.ViewHolderClasses.SectionSpacerViewHolder
import com.zenbeno.nektarapps.ViewHolderClasses.TitleDescCheckboxViewHolder
import com.zenbeno.nektarapps.ViewHolderClasses.TitleDescDisclosureViewHolder
import com.zenbeno.nektarapps.ViewHolderClasses.TitleDescRadioViewHolder
import com.zenbeno.nektarapps.ViewHolderClasses.TitleDescSwitchViewHolder
import com.zenbeno.nektarapps.ViewHolderClasses.TitleDescValueViewHolder
import com.zenbeno.nektarapps.databinding.CellFooterScanButtonBinding
import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass
import com.zenbeno.nektarapps.kotlin.ListViewCells.ScanFooter
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionHeader
import com.zenbeno.nektarapps.kotlin.ViewHolderClasses.BaseViewHolder
import com.zenbeno.nektarapps.kotlin.ViewHolderClasses.ScanRecordViewHolder

/**
 * T appears only in the superclass type; the overrides below take and return BaseViewHolder.
 */
class ListElementsRecyclerAdapter<T : BaseViewHolder> : FilterableBaseRecyclerAdapter<T> {
    /**
     * Both constructors hand the list straight to the base adapter; only the second also supplies
     * the context that onCreateViewHolder inflates layouts with.
     */
    constructor(list: MutableList<NektarBaseClass>) : super(list)
    constructor(context: Context, list: MutableList<NektarBaseClass>) : super(context, list)

    // View type codes are shared by onCreateViewHolder and onBindViewHolder
    override fun getItemViewType(position: Int): Int {
        // The item may be null, as the safe calls below allow; a null item matches no `is` check
        // and falls through to code 102, which renders as a spacer.
        val item = getItemAtPosition(position)
        // Runs on every call, including the second call made from onBindViewHolder for each bind.
        Log.test("LIST ITEM TYPE>>>>>>>>>>", "Item type is ${item?.javaClass?.simpleName}")
        // Branches are tested top to bottom and the first match wins, so an item that is an
        // instance of several listed classes takes the earliest code; moving a branch changes
        // which holder it gets.
        return when {
            item is SectionHeader -> {
                // Example: a header with isImageVisible true gets 101, which onCreateViewHolder
                // builds with the header icon visible and marked as an element header; otherwise
                // it gets 100, the plain header.
                if (item.isImageVisible) 101
                else 100
            }

            // Hiding comes before the element types, so a hidden checkbox, for example, gets 304.
            // Code 304 has no case in onCreateViewHolder, so it renders as a spacer.
            item is GenericDataElement<*> && item.isHidden() -> 304

            // Status elements are checked before the other element types and get the disclosure
            // layout with a visible start icon.
            item is StatusElement -> 310

            item is CheckboxElement -> 206

            item is RadioElement -> 212

            item is SwitchElement -> 205

            item is ListboxElement -> 204

            item is TextboxElement -> 201

            item is SequencerElement -> 210

            item is NumericElement -> 202

            item is SliderElement -> 213

            item is DateElement -> 203

            item is TimeElement -> 214

            item is ImageElement -> 207

            item is SketchElement -> 209

            item is SignatureElement -> 208

            item is GenericTitleCaptionValue -> 105

            item is ScanFooter -> 104

            // Any other NektarBaseClass gets 307, and anything else gets 102; neither code has a
            // branch in onCreateViewHolder or onBindViewHolder, so both become unbound spacer
            // rows.
            item is NektarBaseClass -> 307

            else -> 102
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        // Assigned exactly once in every branch of the when, which lets it be a val.
        val baseViewHolder: BaseViewHolder
        when (viewType) {

            // Codes 100 and 101 share the header layout and base styling; 101 only adds to it
            // below.
            100, 101 -> {
                // attachToRoot is false because RecyclerView adds the returned item view to the
                // parent itself.
                val view = LayoutInflater.from(context).inflate(R.layout.cell_section_header, parent, false)
                baseViewHolder = SectionHeaderViewHolder<BaseViewHolder>(view)
                    .setHeaderAllCaps(true)
                    .findLinksInDescription()
                    .setDescriptionTextSize(12f)
                // The cast is needed because baseViewHolder is typed as BaseViewHolder after the
                // chained calls.
                if (viewType == 101) {
                    (baseViewHolder as SectionHeaderViewHolder<*>)
                        .setHeaderIconVisibility(View.VISIBLE)
                        .useAsElementHeader(true)
                }
            }

            // Status rows get a full-opacity end icon, a visible start icon and the 56 dp minimum
            // height used by most element rows here.
            310 -> {
                val view =
                    LayoutInflater.from(context)
                        .inflate(R.layout.cell_title_caption_disclosure, parent, false)
                baseViewHolder = TitleDescDisclosureViewHolder<TitleDescDisclosureViewHolder<*>>(view)
                    .setEndIconAlpha(1f)
                    .setStartIconVisibility(View.VISIBLE)
                    .setItemViewMinHeight(HelperFunctions.dpToPixels(56))
            }

            // Checkbox, radio (212) and switch (205) rows each have their own layout with a toggle
            // control, and all three use the 56 dp minimum height.
            206 -> {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.cell_title_caption_checkbox, parent, false)
                baseViewHolder = TitleDescCheckboxViewHolder(view)
                    .setItemViewMinHeight(HelperFunctions.dpToPixels(56))
            }

            212 -> {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.cell_title_caption_radio, parent, false)
                baseViewHolder = TitleDescRadioViewHolder(view)
                    .setItemViewMinHeight(HelperFunctions.dpToPixels(56))
            }

            205 -> {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.cell_title_caption_switch, parent, false)
                baseViewHolder = TitleDescSwitchViewHolder(view)
                    .setItemViewMinHeight(HelperFunctions.dpToPixels(56))
            }

            // Listbox and sequencer rows use the disclosure layout with the start icon hidden and
            // the end icon left as the layout defines it.
            204, 210 -> {
                val view =
                    LayoutInflater.from(context)
                        .inflate(R.layout.cell_title_caption_disclosure, parent, false)
                // The value returned by setStartIconVisibility is cast to TitleDescValueViewHolder
                // so that setItemViewMinHeight is called on that type; the date and time branch
                // repeats this pattern.
                baseViewHolder = (TitleDescDisclosureViewHolder<TitleDescDisclosureViewHolder<*>>(view)
                    .setStartIconVisibility(View.GONE) as TitleDescValueViewHolder<*>)
                    .setItemViewMinHeight(HelperFunctions.dpToPixels(56))
            }

            // Textbox, numeric and slider rows hide both icons and pin the value text to the end,
            // centred vertically, so the row shows a title, a caption and a value on the right.
            201, 202, 213 -> {
                val view =
                    LayoutInflater.from(context)
                        .inflate(R.layout.cell_title_caption_disclosure, parent, false)
                baseViewHolder = TitleDescDisclosureViewHolder<TitleDescDisclosureViewHolder<*>>(view)
                    .setEndIconVisibility(View.GONE)
                    .setStartIconVisibility(View.GONE)
                    .setValueViewGravity(Gravity.END or Gravity.CENTER_VERTICAL, false)
                    .setItemViewMinHeight(HelperFunctions.dpToPixels(56))
            }

            // Date and time rows get the same holder setup as listbox and sequencer rows; the two
            // groups differ only in the codes that select them.
            203, 214 -> {
                val view =
                    LayoutInflater.from(context)
                        .inflate(R.layout.cell_title_caption_disclosure, parent, false)
                baseViewHolder = (TitleDescDisclosureViewHolder<TitleDescDisclosureViewHolder<*>>(view)
                    .setStartIconVisibility(View.GONE) as TitleDescValueViewHolder<*>)
                    .setItemViewMinHeight(HelperFunctions.dpToPixels(56))
            }

            // Image, sketch and signature rows show only an end icon, at full opacity;
            // onBindViewHolder sets that icon from the element's faIcon.
            207, 209, 208 -> {
                val view =
                    LayoutInflater.from(context)
                        .inflate(R.layout.cell_title_caption_disclosure, parent, false)
                baseViewHolder = TitleDescDisclosureViewHolder<TitleDescDisclosureViewHolder<*>>(view)
                    .setEndIconAlpha(1f)
                    .setStartIconVisibility(View.GONE)
                    .setItemViewMinHeight(HelperFunctions.dpToPixels(56))
            }

            // The scan footer is built from a view binding rather than from the bare view.
            104 -> {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.cell_footer_scan_button, parent, false)
                val buttonBinding = CellFooterScanButtonBinding.bind(view)
                // The footer button is set to start the item view's click and uses the blue button
                // drawable.
                baseViewHolder = ScanRecordViewHolder<BaseViewHolder>(buttonBinding)
                    .shouldButtonInitiateItemViewClick()
                    .setButtonColorResource(R.drawable.button_blue)
            }

            // Title-caption-value rows are shorter than element rows (40 dp minimum) and use a
            // selector background.
            105 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.cell_title_caption_value, parent, false)
                baseViewHolder = TitleDescValueViewHolder<TitleDescValueViewHolder<*>>(view)
                    .setItemViewMinHeight(HelperFunctions.dpToPixels(40))
                    .setItemViewBackground(R.drawable.cell_selector)
            }

            else -> {
                // Reached for 102, 304, 307 and any other code without a branch; the spacer is
                // configured as list-end padding.
                val view = LayoutInflater.from(context).inflate(R.layout.cell_section_spacer, parent, false)
                baseViewHolder = SectionSpacerViewHolder<BaseViewHolder>(view).useAsListEndPadding()
            }
        }

        return baseViewHolder
    }

    /**
     * Binding repeats the class checks from getItemViewType for this position. It then casts the
     * item and holder to the types that the matching onCreateViewHolder branch produced. Each cast
     * relies on the item at this position still having the code its holder was created for.
     */
    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
    ) {
        val item = getItemAtPosition(position)
        // Codes 102, 304 and 307 match no branch here, so spacer rows stay as they were created.
        when (getItemViewType(position)) {

            // Sets the header text and description from the SectionHeader and clears the header
            // icon image with null, for both 100 and 101.
            100, 101 -> {
                val sectionHeader = item as SectionHeader
                val headerViewHolder = holder as SectionHeaderViewHolder<*>
                headerViewHolder
                    .setHeaderText(sectionHeader.headerName, null, false)
                    .setDescriptionText(sectionHeader.headerDescription, null, true)
                    .setHeaderIconImage(null)
            }

            // Status rows copy the read-only state, the end icon and its colour, the label, the
            // caption, and the start icon text and colour from the element.
            310 -> {
                val element = item as StatusElement
                val descAndRightViewHolder = holder as TitleDescDisclosureViewHolder<*>
                descAndRightViewHolder
                    .setReadOnly(element.readOnly)
                    .setEndIcon(element.endFaIcon)
                    .setEndIconColor(element.endIconColor)
                    .setTitleViewText(element.mobileLabel, null)
                    .setCaptionViewText(element.caption, null)
                    .setStartIconText(element.startIcon)
                    .setStartIconTextColor(element.startIconColor)
            }

            // Example: a visible CheckboxElement with isChecked true gets 206 and a
            // TitleDescCheckboxViewHolder. Here its toggle is set to checked before the read-only
            // state, label and caption are applied. The radio and switch rows below follow the
            // same steps.
            206 -> {
                val element = item as CheckboxElement
                val descAndCheckboxViewHolder = holder as TitleDescCheckboxViewHolder
                descAndCheckboxViewHolder
                    .setToggleState(element.isChecked)
                    .setReadOnly(element.readOnly)
                    .setTitleViewText(element.mobileLabel, null)
                    .setCaptionViewText(element.caption, null)
            }

            212 -> {
                val element = item as RadioElement
                val descAndRadioViewHolder = holder as TitleDescRadioViewHolder
                descAndRadioViewHolder
                    .setToggleState(element.isChecked)
                    .setReadOnly(element.readOnly)
                    .setTitleViewText(element.mobileLabel, null)
                    .setCaptionViewText(element.caption, null)
            }

            205 -> {
                val element = item as SwitchElement
                val descAndSwitchViewHolder = holder as TitleDescSwitchViewHolder
                descAndSwitchViewHolder
                    .setToggleState(element.isChecked)
                    .setReadOnly(element.readOnly)
                    .setTitleViewText(element.mobileLabel, null)
                    .setCaptionViewText(element.caption, null)
            }

            // This group and the next two bind the same way through GenericDataElement, writing
            // value into the value view. Their look differs only in the holder setup from
            // onCreateViewHolder.
            204, 210 -> {
                val element = item as GenericDataElement<*>
                (holder as TitleDescDisclosureViewHolder<*>)
                    .setReadOnly(element.readOnly)
                    .setValueViewText(element.value)
                    .setTitleViewText(element.mobileLabel, null)
                    .setCaptionViewText(element.caption, null)
            }

            201, 202, 213 -> {
                val element = item as GenericDataElement<*>
                (holder as TitleDescDisclosureViewHolder<*>)
                    .setReadOnly(element.readOnly)
                    .setValueViewText(element.value)
                    .setTitleViewText(element.mobileLabel, null)
                    .setCaptionViewText(element.caption, null)
            }

            203, 214 -> {
                val element = item as GenericDataElement<*>
                (holder as TitleDescDisclosureViewHolder<*>)
                    .setReadOnly(element.readOnly)
                    .setValueViewText(element.value)
                    .setTitleViewText(element.mobileLabel, null)
                    .setCaptionViewText(element.caption, null)
            }

            // Picture-type elements are read as GenericPictureElement and show their faIcon as the
            // end icon instead of a value.
            207, 209, 208 -> {
                val element = item as GenericPictureElement<*>
                (holder as TitleDescDisclosureViewHolder<*>)
                    .setReadOnly(element.readOnly)
                    .setEndIcon(element.faIcon)
                    .setTitleViewText(element.mobileLabel, null)
                    .setCaptionViewText(element.caption, null)
            }

            105 -> {
                // Fills the three text views from the row's title, caption and value.
                val row = item as GenericTitleCaptionValue
                (holder as TitleDescValueViewHolder<*>).setTitleViewText(row.title, null).setCaptionViewText(row.caption, null).setValueViewText(row.value)
            }

            104 -> {
                // The button text comes from the footer's title, and its enabled state from
                // isEnabled.
                val scan = item as ScanFooter
                val footer = holder as ScanRecordViewHolder<*>
                footer
                    .setButtonText(scan.title)
                    .setIsButtonEnabled(scan.isEnabled)
            }
        }
    }
}
