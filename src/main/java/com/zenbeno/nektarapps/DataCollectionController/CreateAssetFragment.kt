/*
 * Drives the asset-creation screen as a list of rows rebuilt from fragment state and the local
 * database. Choosing class, type and subtype calls chooseDefinition, which replaces any earlier
 * working asset with a new one holding sections and empty elements copied from the matching
 * definition. buildData turns those records into rows. Edits are written straight back to the
 * database before refresh rebuilds the list. A camera picture returns through onActivityResult to
 * the element held in photoElement. The footer row runs createAsset, which checks the input and
 * hands off to sendAsset in the companion object.
 */
package com.zenbeno.nektarapps.DataCollectionController

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenbeno.nektarapps.CustomClasses.UserConstants
import com.zenbeno.nektarapps.CustomDialogsController.EditTextDialogFragment
import com.zenbeno.nektarapps.CustomUtils.ItemClickSupport
import com.zenbeno.nektarapps.CustomUtils.NetworkStatus
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.GenericDataElement
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.ImageElement
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.ListboxElement
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.NumericElement
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.TextboxElement
import com.zenbeno.nektarapps.Database.Constants.ElementTypes
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetDefinition_T
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetElementDefinition_T
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetElementDefinition_TDao
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetSectionDefinition_T
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetSectionDefinition_TDao
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAsset
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetElement
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetElementObject
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetSection
import com.zenbeno.nektarapps.Database.DaoClasses.ListItem
import com.zenbeno.nektarapps.Database.DaoClasses.ListItemDao
import com.zenbeno.nektarapps.Database.DaoClasses.Project
import com.zenbeno.nektarapps.Database.DaoClasses.ProjectDao
import com.zenbeno.nektarapps.CustomUtils.DateTimeNow
import com.zenbeno.nektarapps.Functions.ScanFunctions
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication
import com.zenbeno.nektarapps.NektarCustomClasses.NektarAlertFragment
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.RecyclerViewController.ListElementsRecyclerAdapter
import com.zenbeno.nektarapps.databinding.FragmentRefreshListToolbarTopBinding
import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass
import com.zenbeno.nektarapps.kotlin.ListViewCells.ScanFooter
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionHeader
import com.zenbeno.nektarapps.kotlin.ScanController.CreateAssetTag
import com.zenbeno.nektarapps.kotlin.ViewHolderClasses.BaseViewHolder

/**
 * Creates an asset: its class, type and subtype pick the asset definition, whose sections and
 * elements are then filled in, and the asset is sent with its asset number (the tag) through
 * ScanFunctions; offline (no network, or forced offline) it goes into the offline cache instead.
 */
class CreateAssetFragment : NektarAlertFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so code that may run after the view is
     * gone reads it through a null check.
     */
    private var binding: FragmentRefreshListToolbarTopBinding? = null
    /**
     * The adapter is given this same list instance, so buildData refills it in place and refresh
     * only has to notify the adapter.
     */
    private val list = ArrayList<NektarBaseClass>()
    private var showAsDialog = false

    private var assetClass: String? = null
    private var assetType: String? = null
    private var assetSubType: String? = null
    private var assetNumber = ""
    private var workingAsset: WorkingAsset? = null
    /**
     * Maps each element row built by addElement to its stored record. The map is cleared with the
     * list on every rebuild, so a row object from an earlier build no longer finds its record.
     */
    private val elements = HashMap<GenericDataElement<*>, WorkingAssetElement>()
    /** The photo element waiting for the camera's picture. */
    private var photoElement: WorkingAssetElement? = null

    /**
     * Must be called before the fragment is created, because onCreate reads this flag to choose
     * between dialog and embedded display.
     */
    fun setShowAsDialog(showAsDialog: Boolean) {
        this.showAsDialog = showAsDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showsDialog = showAsDialog
        if (showAsDialog) setStyle(STYLE_NO_FRAME, R.style.AppTheme_FullScreen)
        // A fixed leading text is removed when present. A tag without it is kept as it is, and no
        // preloaded tag leaves the number empty.
        assetNumber = arguments?.getString("preloadedTag")?.removePrefix("QR0000ADFAB77") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentRefreshListToolbarTopBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.toolbar.title = getString(R.string.menu_title_create_asset)
        // The top bar with its close button is shown only in dialog form.
        binding.appBarLayoutTop.visibility = if (showAsDialog) View.VISIBLE else View.GONE
        binding.toolbar.setNavigationIcon(R.drawable.ic_close_black)
        binding.toolbar.setNavigationOnClickListener { dismissAllowingStateLoss() }
        binding.emptyViewHolder.visibility = View.GONE
        // Pull-to-refresh is disabled, so the rows change only through refresh().
        binding.swipeRefreshLayout.isEnabled = false
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // The rows are built before the adapter is made, so the first layout already shows them.
        buildData()
        binding.recyclerView.adapter = ListElementsRecyclerAdapter<BaseViewHolder>(requireContext(), list)
        ItemClickSupport.addTo(binding.recyclerView).setOnItemClickListener(object : ItemClickSupport.OnItemClickListener {
            override fun onItemClicked(rc: RecyclerView, position: Int, v: View) {
                onItemClick(list[position], position)
            }
        })
    }

    /**
     * Opened from combined scanning ("loadedFromMenu" false), closing it tells that screen whether
     * this part takes part in the combined recording.
     */
    override fun onDismiss(dialog: DialogInterface) {
        // Only an explicit false counts. A missing flag defaults to true and missing arguments
        // give null, so screens opened from the menu write nothing. commit() writes at once,
        // before the dialog finishes closing.
        if (arguments?.getBoolean("loadedFromMenu", true) == false) {
            sharedPrefs.edit().putBoolean("CombinedScanning_CreateAssetEnabled", workingAsset != null).commit()
        }
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Class, type, subtype and asset number, then the definition's sections and the send button. */
    private fun buildData() {
        // Both are cleared first, because every refresh rebuilds all rows from the current state.
        list.clear()
        elements.clear()
        list.add(SectionHeader(getString(R.string.menu_title_create_asset)))
        list.add(ListboxElement(CLASS_ROW, null, getString(R.string.asset_class_text), assetClass ?: "", null))
        list.add(ListboxElement(TYPE_ROW, null, getString(R.string.asset_type_text), assetType ?: "", null))
        list.add(ListboxElement(SUBTYPE_ROW, null, getString(R.string.asset_subtype_text), assetSubType ?: "", null))
        list.add(TextboxElement(NUMBER_ROW, null, getString(R.string.enter_asset_number), assetNumber, null))
        val asset = workingAsset
        // This is null when no working asset exists, which also keeps the project row out.
        val includeProject = asset?.let { projectRule(it) }
        if (includeProject != null && includeProject != AssetDefinition_T.IncludeProject.HIDE_PROJECT) {
            // asset is non-null here, since includeProject can only be set from it. The project
            // name is empty when the asset's project id matches no synced project.
            val project = projects().firstOrNull { it.projectId == asset.projectId }
            list.add(ListboxElement(PROJECT_ROW, null, getString(R.string.project_text), project?.name ?: "", null))
        }
        if (asset != null) {
            // Each section header is followed by its visible elements in their order. The elements
            // are fetched again for every section and filtered by section definition id.
            for (section in WorkingAssetSection.getAssetSectionsByAssetId(asset.id)) {
                list.add(SectionHeader(section.sectionName, section.sectionDescription))
                WorkingAssetElement.getWorkingAssetElements(asset.id)
                    .filter { it.sectionDefId == section.sectionDefId && it.isVisible }
                    .sortedBy { it.order }
                    .forEach { addElement(it) }
            }
        }
        // The footer is enabled only when a working asset exists, that is, after chooseDefinition
        // found a definition.
        list.add(ScanFooter(getString(R.string.menu_title_create_asset), 0, asset != null, R.drawable.button_blue))
    }

    private fun addElement(element: WorkingAssetElement) {
        // Mandatory elements get a trailing " *" in their label; for example, caption Serial
        // becomes "Serial *".
        val label = element.caption + if (element.isMandatory) " *" else ""
        // List and numeric types get their own rows, every image type gets an image row whose icon
        // depends on the stored value, and all other types get a text row. The element definition
        // id becomes the row id.
        val item: GenericDataElement<*> = when {
            element.type == ElementTypes.ElementType_T.List -> ListboxElement(element.elementDefId.toInt(), null, label, element.value, null)
            element.type == ElementTypes.ElementType_T.Numeric -> NumericElement(element.elementDefId.toInt(), null, label, element.value, null)
            ElementTypes.isImageElement(element.type) -> ImageElement(element.elementDefId.toInt(), null, label, element.value, TaskEntryFragment.pictureIcon(element.value))
            else -> TextboxElement(element.elementDefId.toInt(), null, label, element.value, null)
        }
        item.readOnly = element.isReadOnly
        item.isMandatory = element.isMandatory
        // This record is what onItemClick edits and saves when the row is tapped.
        elements[item] = element
        list.add(item)
    }

    private fun onItemClick(item: NektarBaseClass, position: Int) {
        if (item is ScanFooter) {
            // A disabled footer (no working asset yet) ignores taps.
            if (item.isEnabled) createAsset()
            return
        }
        val element = item as? GenericDataElement<*> ?: return
        when (element.id) {
            // A new class clears type and subtype, and a new type clears subtype, so the chain is
            // picked again from the level that changed.
            CLASS_ROW -> pick(element, AssetDefinition_T.getAssetClasses(), { it.name }) { assetClass = it.name; assetType = null; assetSubType = null }
            // The type and subtype rows do nothing until the levels above them are chosen.
            TYPE_ROW -> assetClass?.let { c -> pick(element, AssetDefinition_T.getAssetTypes(c), { it.name }) { assetType = it.name; assetSubType = null } }
            SUBTYPE_ROW -> if (assetClass != null && assetType != null) pick(element, AssetDefinition_T.getAssetSubTypes(assetClass, assetType), { it.name }) { assetSubType = it.name }
            // The number from the tag dialog replaces assetNumber; the definition is not rebuilt.
            NUMBER_ROW -> CreateAssetTag.show(childFragmentManager) { assetNumber = it; refresh() }
            // The project is written to the working asset at once. Its id of -5 lies outside
            // CLASS_ROW..SUBTYPE_ROW, so pick does not recreate the asset.
            PROJECT_ROW -> workingAsset?.let { asset ->
                pick(element, projects(), { it.name }) { asset.projectId = it.projectId; WorkingAsset.getWorkingAssetDaoInstance().update(asset) }
            }
            else -> {
                val working = elements[element] ?: return
                // Read-only rows, and image rows of any type other than Photo, cannot be edited
                // here.
                if (element.readOnly || (element is ImageElement && working.type != ElementTypes.ElementType_T.Photo)) return
                if (element is ImageElement) {
                    // Remembered so that onActivityResult knows which element the picture belongs
                    // to.
                    photoElement = working
                    TaskEntryFragment.takePhoto(this)
                } else if (element is ListboxElement) {
                    pick(element, listItemsFor(working.elementDefId), { it.name }) { save(working, it.name) }
                } else {
                    editText(element, element is NumericElement) { save(working, it) }
                }
            }
        }
    }

    /** A choice from a list; after it, the definition and the rows are made again. */
    private fun <T> pick(element: GenericDataElement<*>, items: List<T>?, name: (T) -> String?, chosen: (T) -> Unit) {
        // A null list shows an empty dialog, and a null name shows as an empty row.
        val choices = items ?: emptyList()
        AlertDialog.Builder(requireContext())
            .setTitle(element.mobileLabel)
            .setItems(choices.map { name(it) ?: "" }.toTypedArray()) { _, which ->
                chosen(choices[which])
                // The range -4..-2 covers only the class, type and subtype rows. For example,
                // choosing a type (-3) recreates the working asset, while the number (-1) and
                // project (-5) rows do not.
                if (element.id in CLASS_ROW..SUBTYPE_ROW) chooseDefinition()
                refresh()
            }
            .show()
    }

    private fun editText(element: GenericDataElement<*>, numeric: Boolean, done: (String) -> Unit) {
        val dialog = EditTextDialogFragment<Any>()
        // Numeric rows accept digits with a decimal point.
        if (numeric) dialog.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        dialog.setPresetText(element.value ?: "")
        dialog.setToolbarAttributes(0, element.mobileLabel, null)
        // Only a String result is saved and shown; any other result is ignored.
        dialog.setOnDoneActionListener { result, _ ->
            (result as? String)?.let { done(it); refresh() }
        }
        dialog.show(childFragmentManager, "EditText")
    }

    private fun save(working: WorkingAssetElement, value: String) {
        working.value = value
        // wasEdited marks the value as set by the user. The update is written straight away, so
        // the record stays current even if the screen is left.
        working.wasEdited = true
        WorkingAssetElement.getWorkingAssetElementDaoInstance().update(working)
    }

    /**
     * The camera's picture for the photo element: stored as the asset's element picture, in place of
     * an earlier one, whose row id becomes the element's value (the upload sends it).
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val working = photoElement ?: return
        val photo = TaskEntryFragment.cameraPhoto(this, requestCode, resultCode, data) ?: return
        // The picture is stored as a new object row tied to the asset and element, stamped with
        // the current time in meridian form.
        val id = WorkingAssetElementObject.insertAssetElementObject(WorkingAssetElementObject(working.parentAssetId, working.id,
            DateTimeNow.getFormattedDateTimeWithSecondsAndMeridian(), photo))
        // On a negative id nothing changes: the element keeps its earlier value and picture.
        if (id < 0) return
        // The old picture's row is deleted only after the new one is stored. A value that isn't a
        // number, such as the empty starting value, deletes nothing.
        working.value?.toLongOrNull()?.let { WorkingAssetElementObject.deleteObjectForId(it) }
        save(working, id.toString())
        refresh()
    }

    /** Whether the asset's type hides or offers a project. */
    private fun projectRule(asset: WorkingAsset) = AssetDefinition_T.getAssetDefinitionByDefId(asset.assetDefId.toLong()).includeProjectCode

    /** The synced projects. */
    private fun projects(): List<Project> =
        Project.getProjectDaoInstance().queryBuilder().orderAsc(ProjectDao.Properties.Name).list()

    /** The items of an asset list element (its ListID attribute). */
    private fun listItemsFor(elementDefId: Long): List<ListItem> {
        val definition = AssetElementDefinition_T.getAssetElementDefinitionDaoInstance().queryBuilder()
            .where(AssetElementDefinition_TDao.Properties.ElementDefId.eq(elementDefId)).limit(1).list().firstOrNull()
        // No definition, no ListID attribute, or a value that isn't a whole number gives an empty
        // list, and the picker then shows no choices.
        val listId = definition?.getAttributes()?.firstOrNull { it.type?.name == "ListID" }?.value?.toIntOrNull() ?: return emptyList()
        return ListItem.getListItemDaoInstance().queryBuilder()
            .where(ListItemDao.Properties.ListId.eq(listId), ListItemDao.Properties.IsDeleted.eq(false)).list()
    }

    /**
     * The definition of the chosen class, type and subtype (the only one when the type has no
     * subtypes): a new working asset is made with its sections and empty elements.
     */
    private fun chooseDefinition() {
        // Any earlier working asset and its rows are deleted first, so a changed class, type or
        // subtype never leaves a mismatched asset. If a level is still missing, nothing is
        // recreated and the footer stays disabled.
        clearWorkingAsset()
        val c = assetClass ?: return
        val t = assetType ?: return
        val definitions = AssetDefinition_T.getAssetSubTypes(c, t) ?: return
        // For example, subtypes [Pump] with no subtype chosen picks Pump as the only one. Subtypes
        // [Pump, Valve] with none chosen find no match, and no asset is made yet.
        val match = definitions.firstOrNull { it.name == assetSubType } ?: definitions.singleOrNull() ?: return
        val definition = AssetDefinition_T.getAssetDefinitionByDefId(match.listItemId.toLong())
        // The subtype is taken from the definition, so the row shows it even when it was chosen
        // implicitly.
        assetSubType = definition.assetSubType
        val now = DateTimeNow.getFormattedDateTimeWithSecondsAndMeridian()
        val asset = WorkingAsset(null, "", "", "", definition.assetDefId, c, t, definition.assetSubType, "", "",
            now, now, false, true, false, 0, null)
        // The DAO insert fills asset.id, which the section and element rows below refer to.
        WorkingAsset.getWorkingAssetDaoInstance().insert(asset)
        val sections = AssetSectionDefinition_T.getAssetSectionDefinitionDaoInstance().queryBuilder()
            .where(AssetSectionDefinition_TDao.Properties.AssetDefId.eq(definition.assetDefId)).list()
        for (section in sections) {
            WorkingAssetSection.getWorkingAssetSectionDaoInstance().insert(WorkingAssetSection(asset.id, section.sectionDefId,
                section.assetDefId, section.sectionName, section.sectionDescription, section.sectionOrder, section.isCollapsedByDefault))
            val defs = AssetElementDefinition_T.getAssetElementDefinitionDaoInstance().queryBuilder()
                .where(AssetElementDefinition_TDao.Properties.SectionDefId.eq(section.sectionDefId)).list()
            for (def in defs) {
                // Each element starts with an empty value and not edited, with the definition's
                // flags copied. createAsset's mandatory check therefore fails until those elements
                // are filled.
                WorkingAssetElement.getWorkingAssetElementDaoInstance().insert(WorkingAssetElement(null, asset.id, def.elementDefId,
                    definition.assetDefId, def.sectionDefId, def.name, def.alias, def.caption, def.type, def.order, def.isMandatory,
                    def.isReadOnly, def.isVisible, "", def.shouldAutoClear, def.lastModified, false))
            }
        }
        // Set only after all rows exist; an early return above leaves it null.
        workingAsset = asset
    }

    private fun clearWorkingAsset() {
        val asset = workingAsset ?: return
        // The child rows are deleted before the asset row itself.
        WorkingAssetElement.deleteWorkingAssetElementsForAssetId(asset.id)
        WorkingAssetElementObject.deleteObjectForAssetId(asset.id)
        WorkingAssetSection.deleteSectionsForAsset(asset.id)
        WorkingAsset.getWorkingAssetDaoInstance().delete(asset)
        workingAsset = null
    }

    private fun refresh() {
        buildData()
        // When the view is gone, the list is still rebuilt but no adapter is notified.
        binding?.recyclerView?.adapter?.notifyDataSetChanged()
    }

    /**
     * Checks the asset number and the mandatory fields, then sends the asset, or caches it when
     * offline.
     */
    fun createAsset() {
        val asset = workingAsset ?: return
        // The checks run in order: the number first, then the first mandatory element whose value
        // is null or empty, which is named in the message.
        if (assetNumber.isEmpty()) {
            showAlertDialog(getString(R.string.error_text), getString(R.string.enter_or_gen_asset_number_msg))
            return
        }
        val missing = WorkingAssetElement.getWorkingAssetElements(asset.id).firstOrNull { it.isMandatory && it.value.isNullOrEmpty() }
        if (missing != null) {
            showAlertDialog(getString(R.string.error_text), getString(R.string.mandatory_field_missing_msg, missing.caption))
            return
        }
        // The forced-offline setting, together with the network state inside sendAsset, decides
        // whether the asset is sent or cached.
        sendAsset(asset, assetNumber, sharedPrefs.getBoolean("Input_ForceOfflineEnabled", false)) { result, cached ->
            if (context == null) return@sendAsset
            showAlertDialog(getString(R.string.menu_title_create_asset), result)
            // The form is reset only after a send whose message contains no "Error". A cached
            // asset keeps its working asset and number on screen.
            if (!cached && !result.contains("Error")) {
                clearWorkingAsset()
                assetNumber = ""
                refresh()
            }
        }
    }

    companion object {
        /**
         * Negative ids keep the fixed rows apart from element rows. Class, type and subtype must
         * stay consecutive for the range check in pick.
         */
        private const val CLASS_ROW = -4
        private const val TYPE_ROW = -3
        private const val SUBTYPE_ROW = -2
        private const val NUMBER_ROW = -1
        private const val PROJECT_ROW = -5

        @JvmStatic
        fun newInstance(): CreateAssetFragment = CreateAssetFragment()

        /**
         * Sends a prepared asset with its number (the tag) through ScanFunctions, or caches it when
         * offline (no network, or forced offline); done gets the message on the main thread, and
         * whether the asset was cached.
         */
        fun sendAsset(asset: WorkingAsset, number: String, forceOffline: Boolean, done: (String, Boolean) -> Unit) {
            // The number is stored on the asset before either path runs, so the cached copy
            // carries it too.
            asset.assetNumber = number
            WorkingAsset.getWorkingAssetDaoInstance().update(asset)
            if (forceOffline || !NetworkStatus.isNetworkReachable()) {
                // Offline, an occurrence is cached under the number, labelled with class and type.
                // The asset is then cached against that occurrence's id, and done runs at once on
                // the calling thread.
                val occurrence = ScanFunctions.appendCachedOccurrences(number, asset.assetClass + " - " + asset.assetType, "Asset")
                ScanFunctions.appendCachedAssets(asset, occurrence.toLong())
                done(NektarApplication.getResourceString(R.string.asset_saved_cache_msg), true)
                return
            }
            Thread {
                // UserConstants.allowV2Functions() chooses between the V2 call and the older one,
                // which also takes the asset's spatial text.
                val result = if (UserConstants.allowV2Functions()) ScanFunctions.activateAssetTWithAssetNumber(asset, number, false)
                else ScanFunctions.activateAssetWithAssetNumber(asset, number, asset.getSpatialString(), false)
                // Sending runs on its own thread, and the result is posted back to the main thread
                // so that done can touch views.
                Handler(Looper.getMainLooper()).post { done(result, false) }
            }.start()
        }
    }
}
