/*
 * Lists every offline-cache entry as a gray status row followed by a single footer button, and
 * when the footer is tapped it uploads the whole cache on a background thread. buildData clears
 * and refills the one list that the adapter holds by reference, so each rebuild must be followed
 * by an adapter notification. The footer is always added last, and upload relies on that to find
 * and disable it. The binding is nulled in onDestroyView, and the main-thread callback checks it
 * before touching any views.
 */
package com.zenbeno.nektarapps.DataCollectionController

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenbeno.nektarapps.CustomUtils.ItemClickSupport
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.StatusElement
import com.zenbeno.nektarapps.Database.DaoClasses.Cache.WorkingCache
import com.zenbeno.nektarapps.Functions.ScanFunctions
import com.zenbeno.nektarapps.NektarCustomClasses.NektarAlertFragment
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.RecyclerViewController.ListElementsRecyclerAdapter
import com.zenbeno.nektarapps.databinding.FragmentRefreshListToolbarTopBinding
import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass
import com.zenbeno.nektarapps.kotlin.ListViewCells.ScanFooter
import com.zenbeno.nektarapps.kotlin.ViewHolderClasses.BaseViewHolder

/**
 * The offline cache (drawer row 0): the recordings and new assets kept while offline, one row per
 * cached occurrence (asset number, what was recorded, when, and the server's message when an
 * upload failed), and an upload button that sends them all through ScanFunctions.uploadCachedItems.
 */
class OfflineCacheFragment : NektarAlertFragment() {

    private var binding: FragmentRefreshListToolbarTopBinding? = null
    /**
     * The adapter is handed this same object, so refilling it in buildData changes what is shown.
     * It holds StatusElement rows and then one ScanFooter.
     */
    private val list = ArrayList<NektarBaseClass>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentRefreshListToolbarTopBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stops here if the view is already gone.
        val binding = binding ?: return
        binding.appBarLayoutTop.visibility = View.GONE
        binding.emptyViewHolder.visibility = View.GONE
        // Pull-to-refresh is off, so the rows are rebuilt only after an upload.
        binding.swipeRefreshLayout.isEnabled = false
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // Must run before the adapter is created so the first layout already has the rows.
        buildData()
        binding.recyclerView.adapter = ListElementsRecyclerAdapter<BaseViewHolder>(requireContext(), list)
        ItemClickSupport.addTo(binding.recyclerView).setOnItemClickListener(object : ItemClickSupport.OnItemClickListener {
            override fun onItemClicked(rc: RecyclerView, position: Int, v: View) {
                // Only the footer reacts to taps, and only while enabled. It is disabled when the
                // cache is empty and during an upload.
                val item = list[position]
                if (item is ScanFooter && item.isEnabled) upload()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun buildData() {
        list.clear()
        val items = WorkingCache.getAllWorkingCacheItems()
        val gray = ContextCompat.getColor(requireContext(), R.color.gray)
        for (item in items) {
            // Messages from both the task and asset caches for this entry, with nulls and empty
            // strings dropped.
            val errors = WorkingCache.getCachedTaskListForId(item.id).mapNotNull { it.message }.filter { it.isNotEmpty() } +
                    WorkingCache.getCachedAssetListForId(item.id).mapNotNull { it.message }.filter { it.isNotEmpty() }
            // Each message goes on its own line below the caption. For example, "X" with an empty
            // date and errors "E1" and "E2" gives "X\nE1\nE2".
            val caption = listOf(item.assetClassAndType, item.dateTime).filter { !it.isNullOrEmpty() }.joinToString(" - ") +
                    errors.joinToString("") { "\n$it" }
            list.add(StatusElement(item.id.toInt(), caption, item.assetNumber, getString(R.string.fa_angle_right), gray))
        }
        // The button is enabled only when something is cached. An empty cache shows the empty
        // message on a disabled button.
        list.add(ScanFooter(getString(if (items.isEmpty()) R.string.offline_cache_empty_msg else R.string.upload_cache_text),
            0, items.isNotEmpty(), R.drawable.button_blue))
    }

    /** Sends every cached item off the UI thread, then lists what is left and says how it went. */
    fun upload() {
        val context = requireContext().applicationContext
        // Disabling the footer before the thread starts keeps repeated taps from starting a second
        // upload.
        val footer = list.lastOrNull() as? ScanFooter
        footer?.isEnabled = false
        binding?.recyclerView?.adapter?.notifyItemChanged(list.size - 1)
        Thread {
            // Runs on the worker thread with the application context taken beforehand, since
            // requireContext throws once the fragment is detached.
            val result = ScanFunctions.uploadCachedItems(context)
            Handler(Looper.getMainLooper()).post {
                // The view may have been destroyed while uploading, in which case there is nothing
                // to update.
                if (binding == null) return@post
                // Re-reads the cache, so the footer comes back enabled if any items are still
                // left.
                buildData()
                binding?.recyclerView?.adapter?.notifyDataSetChanged()
                // Only the exact string "Success" counts as success. Any other result shows the
                // error message.
                showAlertDialog(getString(R.string.menu_title_offline_cache),
                    getString(if (result == "Success") R.string.tasks_record_success_msg else R.string.error_recording_task_msg))
            }
        }.start()
    }

    companion object {
        @JvmStatic
        fun newInstance(): OfflineCacheFragment = OfflineCacheFragment()
    }
}
