/*
 * Lists past asset searches stored in the PreviousAssets table and lets the user rerun or
 * multi-select them inside the parent ScanRecordDialogFragment. buildData, run from
 * onActivityCreated, clears the list and reads every row of type "Asset". It fills in each entry's
 * asset id, photo and identifier on a background task, then sets up the recycler view. A tap in
 * single-select mode sends the entry's asset number to the parent's processQuery; a long press
 * toggles multi-select mode when it is allowed.
 */
package com.zenbeno.nektarapps.kotlin.ScanController

import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.PreviousAssets
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.PreviousAssetsDao
import com.zenbeno.nektarapps.Functions.AssetAsyncFunctions
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.ScanController.ScanRecordDialogFragment
import com.zenbeno.nektarapps.ViewAssetSummaryController.AssetSummaryClass
import com.zenbeno.nektarapps.kotlin.Classes.AssetRecordItem
import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass
import com.zenbeno.nektarapps.kotlin.ListControllers.ResultsControllerFragment
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionFooter
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionSpacer
import org.greenrobot.greendao.Property

class RecentFragment: ScanResultsControllerFragment() {
    override val TAG: String = javaClass.name

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        buildData()
    }

    override fun reloadData() {
        list = initOrClearList()
        // Unlike buildData, no empty-list footer is added here.
        fetchRecentDataFromDb(PreviousAssetsDao.Properties.Id, "ASC")
    }

    override fun onResume() {
        super.onResume()
        setupToolbar()
    }

    override fun setupToolbar() {
        val parent = parentFragment as ScanRecordDialogFragment
        parent.invalidateToolbarMenu()
    }

    private fun fetchRecentDataFromDb(sortColumn: Property?, sortType: String) {
        val recentAssetQueries = PreviousAssets.getPreviousAssetsDaoInstance().queryBuilder()
            .where(PreviousAssetsDao.Properties.Type.eq("Asset"))
            .apply { if (sortType == "DESC") orderDesc(sortColumn) else orderAsc(sortColumn) }.list()
        // Clears the parent's search text only when at least one past search exists.
        if(!recentAssetQueries.isNullOrEmpty()) setQueryText("")
        recentAssetQueries.forEachIndexed { index, it ->
            val queryItem = AssetRecordItem.QueryItem(it.query, it.date)
            // get() waits for the background lookup to finish, so entries are handled one after
            // another and each has its lookups done before it is added.
            FetchAssetId(queryItem, index, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get()
            list.add(queryItem)
        }

        // The adapter receives a copy of the list; before setupRecyclerView has run, only list
        // itself is filled.
        if(isAdapterInitialised) adapter.updateListItemsAndNotify(list.toMutableList())
    }

    fun clearRecentHistory() {
        // deleteAll removes every PreviousAssets row, not only those of type "Asset"; the rebuild
        // then shows the empty-list footer.
        PreviousAssets.getPreviousAssetsDaoInstance().deleteAll()
        buildData()
    }

    override fun buildData() {
        setQueryText("")
        list = initOrClearList()
        fetchRecentDataFromDb(PreviousAssetsDao.Properties.Id, "ASC")

        if(list.isEmpty()) {
            list.add(SectionFooter(getString(R.string.no_items_to_show_msg)))
        }
        this.setupRecyclerView()
    }

    fun refreshData(sortColumn: Property, sortType: String) {
        list = initOrClearList()
        fetchRecentDataFromDb(sortColumn, sortType)

        // An empty result gets the no-items footer; otherwise a spacer closes the list.
        if(list.isEmpty()) list.add(SectionFooter(getString(R.string.no_items_to_show_msg)))
        else list.add(SectionSpacer())
    }

    fun refreshListItems() {
        refreshAdapter()
    }

    override fun onItemClick(item: NektarBaseClass, view: View, position: Int) {
        when(item) {
            is AssetRecordItem -> {
                if(!getIsInMultiSelectMode()) {
                    //Process Search
                    val parent = parentFragment as ScanRecordDialogFragment
                    // A null asset number is sent as an empty query.
                    parent.processQuery(item.assetNumber ?: "")
                }
                else updateIsSelectedOnElement(item, position)
            }
        }
    }

    override fun onItemLongClick(item: NektarBaseClass?, view: View?, position: Int): Boolean {
        when(item) {
            is AssetRecordItem -> {
                if(ResultsControllerFragment.getIsMultiSelectAllowed()) toggleMultiSelectView()
            }
        }
        // Returning true consumes the long press whether or not multi-select was toggled.
        return true
    }

    companion object {
        fun newInstance(_isDialog: Boolean, _isMultiSelectAllowed: Boolean): RecentFragment {
            val fragment = RecentFragment()
            ResultsControllerFragment.init(_isDialog, _isMultiSelectAllowed)
            return fragment
        }

        class FetchAssetId(
            var queryItem: AssetRecordItem.QueryItem, var position: Int, private val recentFragment: RecentFragment
        ) : AsyncTask<Void, Void?, String?>() {
            override fun doInBackground(vararg params: Void?): String? {
                try {
                    // Any exception from these lookups is swallowed, leaving the item with
                    // whatever fields were set before the failure.
                    queryItem.assetId = AssetAsyncFunctions.fetchAssetIDByAssetNumber(queryItem.assetNumber)
                    queryItem.photoData = AssetSummaryClass.getAssetPhotoURLByAssetID(queryItem.assetId)

                    // The identifier lookup runs only when a non-blank asset id was found.
                    if (!queryItem.assetId.isNullOrBlank()) queryItem.assetIdentifier = AssetAsyncFunctions.fetchAssetIdentifierByAssetId(queryItem.assetId)
                } catch (ignored: Exception) {}
                return queryItem.assetId
            }
        }
    }
}
