/*
 * Lists the working tasks that are outside work orders, lets the user add one from a task
 * definition, and opens TaskEntryFragment for a tapped row. The fragment can run embedded or as a
 * full-screen dialog, which newInstance chooses and stores in the arguments. buildData fills tasks
 * and list together, so a row position indexes both. The rows are rebuilt on every onResume and
 * after each add. addTask first inserts the working task, because its new id is needed to copy the
 * definition's sections and then its elements.
 */
package com.zenbeno.nektarapps.DataCollectionController

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenbeno.nektarapps.CustomUtils.ItemClickSupport
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.StatusElement
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefHeader
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTask
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskElement
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskSection
import com.zenbeno.nektarapps.NektarCustomClasses.NektarAlertFragment
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.RecyclerViewController.ListElementsRecyclerAdapter
import com.zenbeno.nektarapps.databinding.FragmentRecordTasksBinding
import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass
import com.zenbeno.nektarapps.kotlin.ViewHolderClasses.BaseViewHolder

/**
 * The tasks picked for recording (working tasks outside work orders): the add button picks a task
 * definition and makes a working task of it, a row opens the task's entry screen. Arguments:
 * "preloadedTag", the asset(s) the tasks are recorded to, handed on to the entry screen.
 */
class RecordTasksFragment : NektarAlertFragment() {

    private var binding: FragmentRecordTasksBinding? = null
    private var recyclerView: RecyclerView? = null
    private val list = ArrayList<NektarBaseClass>()
    /**
     * Kept parallel to list: position n holds the task shown in row n.
     */
    private val tasks = ArrayList<WorkingTask>()
    private var showAsDialog = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ORs the field with the argument so the mode survives recreation, when only the arguments
        // are restored.
        showAsDialog = showAsDialog || arguments?.getBoolean("showAsDialog", false) == true
        showsDialog = showAsDialog
        if (showAsDialog) setStyle(STYLE_NO_TITLE, R.style.AppTheme_FullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentRecordTasksBinding.inflate(inflater, container, false)
        this.binding = binding
        // The recycler is built in code and added at index 0, so it is drawn beneath the
        // container's other children.
        val recycler = RecyclerView(inflater.context)
        recycler.layoutManager = LinearLayoutManager(inflater.context)
        binding.listContainer.addView(recycler, 0, CoordinatorLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        recyclerView = recycler
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stops here if the view was not created.
        val recycler = recyclerView ?: return
        buildData()
        recycler.adapter = ListElementsRecyclerAdapter<BaseViewHolder>(requireContext(), list)
        ItemClickSupport.addTo(recycler).setOnItemClickListener(object : ItemClickSupport.OnItemClickListener {
            override fun onItemClicked(rc: RecyclerView, position: Int, v: View) {
                // Positions beyond the task count are ignored.
                if (position < tasks.size) openTaskEntry(tasks[position].id.toInt())
            }
        })
        binding?.addFab?.setOnClickListener { chooseTaskDefinition() }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilding on every resume shows changes made in the entry screen once the user comes
        // back.
        refresh()
    }

    /**
     * Opened from combined scanning ("loadedFromMenu" false), closing it tells that screen whether
     * this part takes part in the combined recording.
     */
    override fun onDismiss(dialog: DialogInterface) {
        // The default is true, so only an explicit false argument causes the write.
        if (arguments?.getBoolean("loadedFromMenu", true) == false) {
            // The flag is true when at least one non-work-order task exists. commit writes
            // synchronously, unlike apply.
            sharedPrefs.edit().putBoolean("CombinedScanning_RecordTasksEnabled", WorkingTask.getNonWorkOrderWorkingTasksCount() > 0).commit()
        }
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        recyclerView = null
    }

    private fun buildData() {
        list.clear()
        tasks.clear()
        tasks.addAll(WorkingTask.getAllNonWorkOrderWorkingTasks())
        val color = ContextCompat.getColor(requireContext(), R.color.gray)
        for (task in tasks) {
            list.add(StatusElement(task.id.toInt(), task.taskDescription, task.operationName + " - " + task.taskName,
                getString(R.string.fa_angle_right), color))
        }
    }

    private fun refresh() {
        // Skips the rebuild when there is no view.
        if (recyclerView == null) return
        buildData()
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    /** The synced task definitions, by operation and name; the one picked is added. */
    private fun chooseTaskDefinition() {
        // The labels are built in the same sorted order, so the picked index `which` indexes
        // definitions directly.
        val definitions = TaskDefHeader.getTaskDefHeaderDaoInstance().loadAll()
            .sortedWith(compareBy({ it.operationName }, { it.taskName }))
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.choose_task_text)
            .setItems(definitions.map { it.operationName + " - " + it.taskName }.toTypedArray()) { _, which ->
                val id = addTask(definitions[which].taskDefId)
                // Refreshes before opening, so the new row is listed even if the entry screen is
                // closed at once.
                refresh()
                // -1 means the insert produced no id, so nothing is opened.
                if (id >= 0) openTaskEntry(id)
            }
            .show()
    }

    /** Makes a working task of a definition, with its sections and elements; its id, or -1. */
    fun addTask(taskDefId: Int): Int {
        val task = WorkingTask.insertWorkingTaskForWorkOrder(taskDefId, false, 0, 0)
        // A null id becomes -1.
        val id = task.id?.toInt() ?: -1
        if (id < 0) return -1
        // Sections are copied before elements, and both are keyed by the new task's id.
        WorkingTaskSection.createTaskSectionsCopyByTaskDefId(id, taskDefId)
        WorkingTaskElement.createWorkingTaskElementsCopy(id, taskDefId)
        return id
    }

    private fun openTaskEntry(id: Int) {
        val args = Bundle()
        args.putInt("id", id)
        args.putBoolean("fromWorkOrder", false)
        // Passes the preloadedTag argument on unchanged, or null if it was never set.
        args.putString("preloadedTag", arguments?.getString("preloadedTag"))
        // Shown through childFragmentManager, so the entry screen is a child of this fragment.
        TaskEntryFragment.newInstance(args).show(childFragmentManager, "TaskEntryFragment")
    }

    companion object {
        @JvmStatic
        fun newInstance(showAsDialog: Boolean): RecordTasksFragment {
            val fragment = RecordTasksFragment()
            // The field covers this instance. The argument is what onCreate reads back after
            // recreation.
            fragment.showAsDialog = showAsDialog
            fragment.arguments = Bundle().apply { putBoolean("showAsDialog", showAsDialog) }
            return fragment
        }
    }
}
