/*
 * Shows a task's elements as rows and opens an editor suited to each row's type when it is tapped.
 * Every edited value is written back to its WorkingTaskElement row. onViewCreated loads the task
 * and fills the list through buildData and addElement. onItemClick hands each tap to a picker, a
 * dialog, the camera or a drawing pad, and their results end in saveValue, with savePicture first
 * for pictures. The footer row starts recordTask, which checks mandatory elements before recordTo
 * passes the asset numbers to RecordTaskService. The companion's camera helpers take any
 * NektarAlertFragment, so they are not tied to this screen.
 */
package com.zenbeno.nektarapps.DataCollectionController

import android.app.Activity
import android.app.DatePickerDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenbeno.nektarapps.CustomDialogsController.EditTextDialogFragment
import com.zenbeno.nektarapps.CustomDialogsController.ImagePreviewView
import com.zenbeno.nektarapps.CustomUtils.DateTimeNow
import com.zenbeno.nektarapps.CustomUtils.ItemClickSupport
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.CheckboxElement
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.DateElement
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.GenericDataElement
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.GenericPictureElement
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.ImageElement
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.ListboxElement
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.NumericElement
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.SignatureElement
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.SketchElement
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.SliderElement
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.TextboxElement
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.TimeElement
import com.zenbeno.nektarapps.Database.Constants.ElementTypes
import com.zenbeno.nektarapps.Database.DaoClasses.ListItem
import com.zenbeno.nektarapps.Database.DaoClasses.ListItemDao
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefElementsExt
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefElementsExtDao
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTask
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskElement
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskElementObject
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskSection
import com.zenbeno.nektarapps.MenuController.MenuActivity
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication
import com.zenbeno.nektarapps.NektarCustomClasses.NektarAlertFragment
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.ScanController.ScanRecordDialogFragment
import com.zenbeno.nektarapps.RecyclerViewController.ListElementsRecyclerAdapter
import com.zenbeno.nektarapps.ServiceClasses.NektarRecordingService
import com.zenbeno.nektarapps.ServiceClasses.RecordTaskService
import com.zenbeno.nektarapps.databinding.FragmentRefreshListToolbarTopBinding
import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass
import com.zenbeno.nektarapps.kotlin.CutomControllers.CustomTimePicker
import com.zenbeno.nektarapps.kotlin.NektarListFragmentController.NektarListenerDialogFragment
import com.zenbeno.nektarapps.kotlin.ListViewCells.ScanFooter
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionHeader
import com.zenbeno.nektarapps.kotlin.ViewHolderClasses.BaseViewHolder
import java.io.ByteArrayOutputStream
import java.util.Calendar

/**
 * Fills in one working task, element by element (arguments: "id" of the working task,
 * "preloadedTag" with the asset number(s) to record to, comma separated, "fromWorkOrder",
 * "canRecordTasksToOtherAssets"), and records it through RecordTaskService. Every change is saved
 * to the task's working elements at once; mandatory fields must be filled before recording. A
 * photo, sketch or signature is kept as a WorkingTaskElementObject whose row id is the element's
 * value, and is uploaded with the recording.
 */
class TaskEntryFragment : NektarAlertFragment() {

    /**
     * Set only between onCreateView and onDestroyView. saveValue and refresh reach it through null
     * checks, so a callback that arrives after the view is gone still saves its value but skips
     * the redraw.
     */
    private var binding: FragmentRefreshListToolbarTopBinding? = null
    /**
     * Backs the adapter directly. The positions passed to saveValue and kept in photoPosition
     * index into it, so it must keep matching what the adapter shows.
     */
    private val list = ArrayList<NektarBaseClass>()
    private var taskId = -1
    private var preloadedTag: String? = null
    private var task: WorkingTask? = null
    /** The list position of the photo row waiting for the camera's picture. */
    private var photoPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_FullScreen)
        // Stays -1 when the arguments carry no "id".
        taskId = arguments?.getInt("id", -1) ?: -1
        preloadedTag = arguments?.getString("preloadedTag")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentRefreshListToolbarTopBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // When no task is found, the toolbar falls back to the generic title and the footer is
        // built disabled.
        task = WorkingTask.getWorkingTaskById(taskId, false)
        binding.toolbar.title = task?.let { it.operationName + " - " + it.taskName } ?: getString(R.string.record_task_title_text)
        binding.toolbar.setNavigationIcon(R.drawable.ic_close_black)
        binding.toolbar.setNavigationOnClickListener { dismissAllowingStateLoss() }
        binding.emptyViewHolder.visibility = View.GONE
        // Pull-to-refresh is off; the list is rebuilt only through refresh.
        binding.swipeRefreshLayout.isEnabled = false
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // The list must be filled before the adapter is created over it.
        buildData()
        binding.recyclerView.adapter = ListElementsRecyclerAdapter<BaseViewHolder>(requireContext(), list)
        ItemClickSupport.addTo(binding.recyclerView).setOnItemClickListener(object : ItemClickSupport.OnItemClickListener {
            override fun onItemClicked(rc: RecyclerView, position: Int, v: View) {
                // The click position indexes list directly, which works only while list and
                // adapter agree.
                onItemClick(list[position], position)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** The task's sections, each followed by its visible elements, then the record button. */
    private fun buildData() {
        list.clear()
        val sections = WorkingTaskSection.getTaskSectionsByTaskId(taskId)
        // A task without sections shows all its elements with no headers, and the loop below then
        // runs zero times.
        if (sections.isEmpty()) {
            WorkingTaskElement.getElementsByTaskId(taskId.toLong()).forEach { addElement(it) }
        }
        for (section in sections) {
            list.add(SectionHeader(section.sectionName, section.sectionDescription))
            WorkingTaskElement.getElementsForSection(taskId.toLong(), section.sectionId.toInt()).forEach { addElement(it) }
        }
        // The footer is enabled only when the task loaded; onItemClick ignores taps on a disabled
        // footer.
        list.add(ScanFooter(getString(R.string.record_task_title_text), 0, task != null, R.drawable.button_blue))
    }

    private fun addElement(element: WorkingTaskElement) {
        // Hidden elements get no row, so row positions do not follow element order.
        if (!element.isVisible) return
        // For example, a mandatory element labelled "Depth" shows as "Depth *".
        val label = element.mobileLabel + if (element.isMandatory) " *" else ""
        // Types without a case here, such as Location, become text rows. onItemClick then tells
        // Location apart by the working element's type.
        val item: GenericDataElement<*> = when (element.elementType) {
            ElementTypes.ElementType_T.CheckBox -> CheckboxElement(element.elementId, element.caption, label, element.value, null)
            ElementTypes.ElementType_T.Numeric -> NumericElement(element.elementId, element.caption, label, element.value, null)
            ElementTypes.ElementType_T.Slider -> SliderElement(element.elementId, element.caption, label, element.value, null)
            ElementTypes.ElementType_T.List -> ListboxElement(element.elementId, element.caption, label, element.value, null)
            ElementTypes.ElementType_T.Date -> DateElement(element.elementId, element.caption, label, element.value, null)
            ElementTypes.ElementType_T.Time -> TimeElement(element.elementId, element.caption, label, element.value, null)
            ElementTypes.ElementType_T.Photo -> ImageElement(element.elementId, element.caption, label, element.value, pictureIcon(element.value))
            ElementTypes.ElementType_T.Signature -> SignatureElement(element.elementId, element.caption, label, element.value, pictureIcon(element.value))
            ElementTypes.ElementType_T.Sketch -> SketchElement(element.elementId, element.caption, label, element.value, pictureIcon(element.value))
            else -> TextboxElement(element.elementId, element.caption, label, element.value, null)
        }
        item.readOnly = element.isReadOnly
        item.isMandatory = element.isMandatory
        // This links the row to its database row; onItemClick, saveValue and savePicture do
        // nothing for a row without it.
        item.workingElement = element
        list.add(item)
    }

    private fun onItemClick(item: NektarBaseClass, position: Int) {
        if (item is ScanFooter) {
            if (item.isEnabled) recordTask()
            return
        }
        // Section headers are not data elements, so tapping them does nothing.
        val element = item as? GenericDataElement<*> ?: return
        val working = element.workingElement ?: return
        if (element.readOnly) return
        val context = context ?: return
        // Cases are tried in order. Location is matched on the working element's type because its
        // row is a plain text row, and it must come before the else branch that would open a text
        // dialog.
        when {
            element is CheckboxElement -> {
                element.isChecked = !element.isChecked
                saveValue(element, element.value, position)
            }
            element is ListboxElement -> {
                // This may be empty when the element has no list or its parent list has no chosen
                // item; the dialog then offers nothing.
                val items = listItemsFor(working.elementId)
                AlertDialog.Builder(context)
                    .setTitle(element.mobileLabel)
                    .setItems(items.map { it.name }.toTypedArray()) { _, which ->
                        WorkingTaskElement.resetUpdateExternalListValues(taskId, working.elementId, items[which].listItemId, true)
                        // The item's name, not its id, becomes the value; listItemsFor later
                        // matches a parent's choice by this name.
                        saveValue(element, items[which].name, position)
                        // Rebuilds every row from the database, not just this one.
                        refresh()
                    }
                    .show()
            }
            element is DateElement -> {
                // The picker opens at today, not at the stored date.
                val now = Calendar.getInstance()
                DatePickerDialog(context, { _, y, m, d ->
                    saveValue(element, String.format("%02d/%02d/%04d", m + 1, d, y), position)
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show()
            }
            element is TimeElement -> {
                val args = Bundle()
                // The picker starts at the element's current value.
                args.putString(CustomTimePicker.ArgumentKeys.DefaultTime.name, element.value)
                val picker = CustomTimePicker.newInstance(true, false, args)
                picker.title = element.mobileLabel ?: ""
                picker.onDoneListener = object : NektarListenerDialogFragment.OnDoneListener<String> {
                    override fun onDone(item: String) = saveValue(element, item, position)
                }
                picker.show(childFragmentManager, "CustomTimePicker")
            }
            working.elementType == ElementTypes.ElementType_T.Location -> {
                // Stored as latitude and longitude joined by a comma, each in Kotlin's default
                // number format.
                val location = MenuActivity.getCurrentLocation()
                saveValue(element, "${location.latitude},${location.longitude}", position)
            }
            // The result arrives later, in onActivityResult.
            element is ImageElement -> takePhoto(position)
            element is SketchElement || element is SignatureElement -> {
                val label = element.mobileLabel ?: ""
                val pad = if (element is SketchElement) SketchFragment.newInstance(label) else SignatureFragment.newInstance(label)
                pad.onDoneListener = object : NektarListenerDialogFragment.OnDoneListener<Bitmap> {
                    // The pad's bitmap is stored as PNG; PNG is lossless, so the quality of 100
                    // has no effect.
                    override fun onDone(item: Bitmap) = savePicture(element as GenericPictureElement<*>,
                        ByteArrayOutputStream().also { item.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray(), position)
                }
                pad.show(childFragmentManager, pad.TAG)
            }
            else -> editText(element, position)
        }
    }

    /** Asks the device's camera for a photo; it comes back to onActivityResult. */
    private fun takePhoto(position: Int) {
        // This must be set before the camera starts, because the result callback carries only
        // request and result codes and not the row.
        photoPosition = position
        takePhoto(this)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If the row at photoPosition is no longer a photo row, for example after the list was
        // rebuilt, the picture is dropped.
        val element = list.getOrNull(photoPosition) as? ImageElement ?: return
        // Null for another request code or a cancelled capture, and the method then stops.
        val photo = cameraPhoto(this, requestCode, resultCode, data) ?: return
        savePicture(element, photo, photoPosition)
    }

    /** Stores the picture for the element, in place of an earlier one, and makes its row id the value. */
    private fun savePicture(element: GenericPictureElement<*>, bytes: ByteArray, position: Int) {
        val working = element.workingElement ?: return
        // The new picture is inserted before the old one is deleted, so a failed insert (id < 0)
        // leaves the earlier picture and value as they were.
        val id = WorkingTaskElementObject.insertTaskElementObject(WorkingTaskElementObject(
            taskId.toLong(), working.elementId.toLong(), DateTimeNow.getFormattedDateTimeWithSecondsAndMeridian(), bytes))
        if (id < 0) return
        // The old value counts as a row id only if it parses as a number, so an empty value
        // deletes nothing.
        element.value?.toLongOrNull()?.let { WorkingTaskElementObject.getWorkingTaskElementObjectDaoInstance().deleteByKey(it) }
        // Set here directly because pictureIcon runs only when rows are built.
        element.faIcon = getString(R.string.fa_check)
        // The new row id becomes the value; an id of 42 is stored as "42".
        saveValue(element, id.toString(), position)
    }

    /** A text, number or slider value typed in a small dialog. */
    private fun editText(element: GenericDataElement<*>, position: Int) {
        val dialog = EditTextDialogFragment<Any>()
        // Numeric and slider rows accept decimal and negative numbers; other rows keep the
        // dialog's default input type.
        if (element is NumericElement || element is SliderElement) {
            dialog.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED)
        }
        dialog.setPresetText(element.value ?: "")
        dialog.setToolbarAttributes(0, element.mobileLabel, null)
        // A result that is not a String is ignored.
        dialog.setOnDoneActionListener { result, _ -> (result as? String)?.let { saveValue(element, it, position) } }
        dialog.show(childFragmentManager, "EditText")
    }

    /**
     * The items of a list element's list; a dependent list shows only the children of its parent's
     * chosen item.
     */
    private fun listItemsFor(elementId: Int): List<ListItem> {
        val extDao = TaskDefElementsExt.getTaskDefElementsExtDaoInstance()
        // The list's id comes from the element's "ListID" extension row. If that row is missing or
        // its value is not a number, the result is an empty list.
        val listId = extDao.queryBuilder().where(
            TaskDefElementsExtDao.Properties.ElementId.eq(elementId),
            TaskDefElementsExtDao.Properties.Type.eq("ListID")
        ).list().firstOrNull()?.attributeValue?.toIntOrNull() ?: return emptyList()
        val query = ListItem.getListItemDaoInstance().queryBuilder().where(
            ListItemDao.Properties.ListId.eq(listId), ListItemDao.Properties.IsDeleted.eq(false))
        // An element without a "ParentElementID" row keeps the unfiltered query.
        val parentElementId = extDao.queryBuilder().where(
            TaskDefElementsExtDao.Properties.ElementId.eq(elementId),
            TaskDefElementsExtDao.Properties.Type.eq("ParentElementID")
        ).list().firstOrNull()?.attributeValue?.toIntOrNull()
        if (parentElementId != null) {
            val parent = WorkingTaskElement.getElementsByTaskId(taskId.toLong()).firstOrNull { it.elementId == parentElementId }
            // The parent's items come from a call to this method, so a chain of dependent lists is
            // resolved from the top down.
            val parentItems = parent?.let { listItemsFor(it.elementId) } ?: emptyList()
            // The parent's choice is found by matching its stored value against item names. If it
            // has no value, or the value matches no item, the dependent list is empty.
            val chosen = parentItems.firstOrNull { it.name == parent?.value } ?: return emptyList()
            query.where(ListItemDao.Properties.ParentListItemId.eq(chosen.listItemId))
        }
        return query.list()
    }

    private fun saveValue(element: GenericDataElement<*>, value: String?, position: Int) {
        val working = element.workingElement ?: return
        // A null value is stored as an empty string.
        element.value = value ?: ""
        working.value = element.value
        // Each change is written to the database at once, before the row is redrawn.
        WorkingTaskElement.updateWorkingTaskElement(working.id.toInt(), element.value, true)
        // Only the changed row is redrawn.
        binding?.recyclerView?.adapter?.notifyItemChanged(position)
    }

    private fun refresh() {
        buildData()
        // Every row is redrawn because buildData replaced all of them.
        binding?.recyclerView?.adapter?.notifyDataSetChanged()
    }

    /**
     * Checks the mandatory fields, then records the task to the preloaded asset(s), or to the
     * asset(s) picked in the scan dialog when none were given.
     */
    fun recordTask() {
        if (!WorkingTaskElement.isMandatoryRequirementsSatisfied(taskId)) {
            // Only the first missing element is named. A mandatory checkbox that is not checked
            // counts as missing even when it has a value. If none matches here, the message shows
            // an empty label.
            val missing = WorkingTaskElement.getElementsByTaskId(taskId.toLong()).firstOrNull {
                it.isMandatory && (it.value.isNullOrEmpty() ||
                        (it.elementType == ElementTypes.ElementType_T.CheckBox && !it.checkedValue))
            }
            showAlertDialog(getString(R.string.error_text),
                getString(R.string.mandatory_field_missing_msg, missing?.mobileLabel ?: ""))
            return
        }
        val tags = preloadedTag
        // Without preloaded asset numbers, the scan dialog supplies them.
        if (tags.isNullOrEmpty()) {
            val scan = ScanRecordDialogFragment.newInstance(true, true)
                .setAssetReturnPurpose(ScanRecordDialogFragment.AssetValuePurpose.RecordTask)
            // A scanned or typed asset number comes back as a String, the multi-selected search
            // results as a set of asset numbers.
            scan.onDoneListener = object : ScanRecordDialogFragment.OnDoneListener {
                override fun onDone(item: Any) = recordTo(if (item is Collection<*>) item.map { it.toString() } else listOf(item.toString()))
            }
            scan.show(childFragmentManager, "ScanRecordDialogFragment")
        } else {
            // For example, "A1, A2," splits into "A1", " A2" and "", which recordTo trims and
            // filters down to A1 and A2.
            recordTo(tags.split(","))
        }
    }

    private fun recordTo(tags: List<String>) {
        // Trimming, dropping blanks and collecting into a set removes empty and duplicate numbers
        // while keeping their first-seen order.
        val assets = tags.map { it.trim() }.filter { it.isNotEmpty() }.toMutableSet()
        // With no asset left, nothing is recorded and no message is shown.
        if (assets.isEmpty()) return
        // The results dialog offers "record another", which keeps this screen open.
        val service = object : RecordTaskService(requireContext(), true) {
            override fun checkUploadStatus(): Boolean = checkUploadStatus(true)
        }.setTaskId(taskId)
            .setMultiTasks(false)
            .setTaskName(task?.taskName)
            .setTaskOperationName(task?.operationName)
            .setData(if (assets.size == 1) assets.first() else assets)
            .setShouldForceOffline(sharedPrefs.getBoolean("Input_ForceOfflineEnabled", false))
            .setOnDoneListener(NektarRecordingService.OnDoneListener { action ->
                if (action == NektarRecordingService.Action.DISMISS_PREVIOUS) dismissAllowingStateLoss()
            })
        service.start()
    }

    companion object {
        /** The camera's request code (the screens that take a photo through takePhoto read it back). */
        const val TAKE_PHOTO_REQUEST = 7

        /** A picture row ends in a check once it holds a picture. */
        fun pictureIcon(value: String?): String =
            NektarApplication.getResourceString(if (value.isNullOrEmpty()) R.string.fa_angle_right else R.string.fa_check)

        /** Asks the device's camera for a photo; it comes back to the screen's onActivityResult (see cameraPhoto). */
        fun takePhoto(screen: NektarAlertFragment) {
            try {
                // A device without a camera gets the same alert as one with no camera app.
                if (!NektarApplication.hasCameraFeature) throw ActivityNotFoundException()
                screen.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO_REQUEST)
            } catch (e: ActivityNotFoundException) {
                screen.showAlertDialog(screen.getString(R.string.no_camera_text), screen.getString(R.string.no_camera_detected_msg))
            }
        }

        /**
         * The camera's picture from a screen's activity result as JPEG bytes, at the quality of the
         * "Photos_PhotoUploadQuality" setting (its display text), also saved to the device when
         * "Photos_SaveToDevice" is set; null for any other result.
         */
        fun cameraPhoto(screen: NektarAlertFragment, requestCode: Int, resultCode: Int, data: Intent?): ByteArray? {
            if (requestCode != TAKE_PHOTO_REQUEST || resultCode != Activity.RESULT_OK) return null
            // Without an output location, the capture intent returns its picture as a Bitmap in
            // the "data" extra; anything else there gives null.
            val photo = data?.extras?.get("data") as? Bitmap ?: return null
            val context = screen.requireContext()
            val prefs = NektarApplication.getMainSharedPreferences()
            if (prefs.getBoolean("Photos_SaveToDevice", false)) {
                ImagePreviewView.saveImageToDevice(context, ImageView(context).apply { setImageBitmap(photo) })
            }
            // The setting holds the quality's display text, which is compared with the current
            // strings. Low gives 25, high 75 and very high 100. Medium, or a stored text that
            // matches none of them, gives 50.
            val quality = when (prefs.getString("Photos_PhotoUploadQuality", context.getString(R.string.quality_med_text))) {
                context.getString(R.string.quality_low_text) -> 25
                context.getString(R.string.quality_high_text) -> 75
                context.getString(R.string.quality_very_high_text) -> 100
                else -> 50
            }
            return ByteArrayOutputStream().also { photo.compress(Bitmap.CompressFormat.JPEG, quality, it) }.toByteArray()
        }

        @JvmStatic
        fun newInstance(args: Bundle): TaskEntryFragment {
            val fragment = TaskEntryFragment()
            // The argument keys are the ones read in onCreate and listed above.
            fragment.arguments = args
            return fragment
        }
    }
}
