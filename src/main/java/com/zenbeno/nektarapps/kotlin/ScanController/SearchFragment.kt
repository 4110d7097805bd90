/*
 * Shows asset search results, either rebuilt from search rows already stored in the local database
 * or fetched from the server and stored first. buildData picks the path from a stored preference:
 * with auto-refresh on it re-runs the last stored query through fetchSearchResults, otherwise it
 * reads the stored rows through buildSearchDataFromDb. A successful fetch replaces the stored
 * rows, then refreshData reads them back, so the database is the only source the list is built
 * from. UserConstants.allowV2Functions selects the SearchAsset_T or SearchAsset table, request URL
 * and list item type on every step.
 */
package com.zenbeno.nektarapps.kotlin.ScanController

import android.os.Bundle
import android.view.View
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.zenbeno.nektarapps.CustomClasses.NektarResult
import com.zenbeno.nektarapps.CustomClasses.UserConstants
import com.zenbeno.nektarapps.CustomUtils.Log
import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.SearchAsset
import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.SearchAsset_T
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.ScanController.ScanRecordDialogFragment
import com.zenbeno.nektarapps.kotlin.Classes.AssetRecordItem
import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass
import com.zenbeno.nektarapps.kotlin.Interfaces.FetchSearchResults
import com.zenbeno.nektarapps.kotlin.ListControllers.ResultsControllerFragment
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionFooter
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionSpacer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchFragment : ScanResultsControllerFragment() {

	/**
	 * Last search text; reloadData re-runs it, and it is refilled from the first stored row or the
	 * stored search query.
	 */
	var query : String = ""
	override val TAG: String get() = SearchFragment::class.java.name

	/**
	 * Read from shared preferences on every access, defaulting to false, so a changed setting
	 * applies on the next buildData.
	 */
	private val autoRefresh: Boolean get() = NektarApplication.getBooleanFromSharedPrefs("Input_AutoRefreshSearch", false)

	/**
	 * The as-cast throws if the fragment is not hosted by a ScanRecordDialogFragment.
	 */
	override fun setupToolbar() {
		(parentFragment as ScanRecordDialogFragment).invalidateToolbarMenu()
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		buildData()
	}

	override fun onResume() {
		super.onResume()
		setupToolbar()
	}

//	----------------------------------------------------------------------------------------------------
//	----------------------------------------------------------------------------------------------------

	fun buildSearchDataFromDb() {
		// Appends to list without clearing it, so callers clear it first: fetchSearchResults and
		// buildData both call initOrClearList.
		if (UserConstants.allowV2Functions()) { // gets search results from database and add them to list
			SearchAsset_T.getAllSearchAssets().also { dbResults ->

//				show the stored search query
				if (dbResults.isNotEmpty()) {
					// Every stored row carries the query it came from, so the first row is enough
					// to restore the search text.
					query = dbResults[0].query
					setQueryText(query)
				}

				dbResults.forEach { result ->
					list.add(
						AssetRecordItem.SearchItem(
							result.query,
							result.assetNumber,
							result.assetId,
							result.identifier,
							result.photoData,
							result.searchCaption2,
							result.distance.toString()
						)
					)
				}
			}
		} else {
			SearchAsset.getAllSearchAssets().also { dbResults ->

				if (dbResults.isNotEmpty()) {
					query = dbResults[0].query
					setQueryText(query)
				}

				dbResults.forEach { result ->
					list.add(
						AssetRecordItem.LegacySearchItem(
							result.query,
							result.assetNumber,
							result.assetId,
							result.assetType,
							result.photoData,
							result.searchCaption2,
							"${result.distance}"
						)
					)
				}
			}
		}

//		add footer to let the user know if their are no result
		if (list.isEmpty())
			// Exactly one trailing cell is added: a no-items footer when no rows were stored, else
			// a spacer after the last result.
			list.add(SectionFooter(getString(R.string.no_items_to_show_msg)))
		else list.add(SectionSpacer())
	}

//	----------------------------------------------------------------------------------------------------
//	----------------------------------------------------------------------------------------------------

	fun fetchSearchResults(query: String) {
		toggleLoadingView()
		// Clears the old results before the request; the list stays empty until refreshData
		// refills it from the database.
		list = initOrClearList()

		val url = if (UserConstants.allowV2Functions())
			getString(R.string.search_assets_by_value_t_get_beta)
			else getString(R.string.search_assets_by_value_get_beta)

		val request = FetchSearchResults().performSearchRequest(url, query)
		request.enqueue(object : Callback<NektarResult> {
			override fun onResponse(call: Call<NektarResult>, response: Response<NektarResult>) {
				response.code()

				val result = response.body()
				if (result != null && result.isSuccess) {

					if (UserConstants.allowV2Functions()) {
						// The deserializer is handed the query, and the stored rows hand it back
						// through their query field when read later.
						val collectionType = object : TypeToken<Collection<SearchAsset_T>>() {}.type
						val newGson = GsonBuilder().serializeNulls().
							registerTypeAdapter(collectionType, SearchAsset_T.SearchAssetDeserializer(query)).create()
						val searchAssets: List<SearchAsset_T> = newGson.fromJson(result.value.asJsonArray, collectionType)

						val searchAssetDb = SearchAsset_T.getSearchAsset_TDaoInstance()
						// Stored results are replaced outright: old rows are deleted and cached
						// entities detached before the new set is inserted in one transaction.
						searchAssetDb.deleteAll()
						searchAssetDb.detachAll()
						searchAssetDb.insertInTx(searchAssets)
					} else {
						val collectionType = object : TypeToken<Collection<SearchAsset>>() {}.type
						val newGson = GsonBuilder().serializeNulls().
							registerTypeAdapter(collectionType, SearchAsset.SearchAssetDeserializer(query)).create()
						val searchAssets: List<SearchAsset> = newGson.fromJson(result.value.asJsonArray, collectionType)

						val searchAssetDb = SearchAsset.getSearchAssetDaoInstance()
						searchAssetDb.deleteAll()
						searchAssetDb.detachAll()
						searchAssetDb.insertInTx(searchAssets)
					}

					// Rebuilds the list from the rows just stored rather than from the parsed
					// response, and switches the loading view back.
					refreshData()

				} else {
					// getString and dialogs need an attached fragment, so a response that arrives
					// after detaching is dropped.
					if (!isAdded) return
					Log.v(TAG, "Call to $url failed. Check http log for more info.")
					showSimpleAlertDialog(
						title = getString(R.string.no_search_results_title_text),
						message = getString(R.string.no_search_results_response_msg)
					)

					toggleLoadingView()
				}
			}

			// Network or parsing errors land here; the stored results and the cleared list are
			// left as they are.
			override fun onFailure(call: Call<NektarResult>, t: Throwable) {
				Log.v(TAG, "Call to $url failed. Check http log for more info.")
				showSimpleAlertDialog(
					title = getString(R.string.no_search_results_title_text),
					message = getString(R.string.no_search_results_response_msg)
				)

				toggleLoadingView()
			}
		})
	}

	fun getSearchQueryFromDb(): String =
		if (UserConstants.allowV2Functions()) SearchAsset_T.getSearchQuery()
		else SearchAsset.getSearchQuery()

	override fun buildData() {
		list = initOrClearList()

		// With auto-refresh the recycler view is set up on the empty list at once, and the fetch
		// fills it in when the response comes.
		if (autoRefresh) {
			query = getSearchQueryFromDb()
			fetchSearchResults(query)
		} else buildSearchDataFromDb()

		setupRecyclerView()
	}

	/**
	 * Called only after a successful fetch, whose initOrClearList left the list empty.
	 */
	fun refreshData() {
		buildSearchDataFromDb()
		refreshAdapter()
		toggleLoadingView()
	}

	override fun reloadData() {
		// With a blank query nothing is fetched and the current list stays.
		if (query.isNotBlank()) fetchSearchResults(query)
	}

	override fun onItemClick(item: NektarBaseClass, view: View, position: Int) {
		if (item is AssetRecordItem) {
			// Outside multi-select a tap hands the asset number to the parent as a new query, with
			// a null number sent as an empty string.
			if (!isInMultiSelectMode) {
				(parentFragment as ScanRecordDialogFragment).processQuery(item.assetNumber ?: "")
			}
			else updateIsSelectedOnElement(item, position)

		}
	}

	/**
	 * Always returns true, so the long press is consumed even when multi-select is not allowed and
	 * nothing changes.
	 */
	override fun onItemLongClick(item: NektarBaseClass?, view: View?, position: Int): Boolean {
		if (item is AssetRecordItem && ResultsControllerFragment.getIsMultiSelectAllowed())
			toggleMultiSelectView()
		return true
	}

//	----------------------------------------------------------------------------------------------------
//	----------------------------------------------------------------------------------------------------

	companion object {
		fun newInstance(_isDialog: Boolean, _isMultiSelectAllowed: Boolean): SearchFragment {
			val fragment = SearchFragment()
			// The dialog and multi-select settings go to ResultsControllerFragment.init, not to
			// the new fragment's arguments.
			ResultsControllerFragment.init(_isDialog, _isMultiSelectAllowed)
			return fragment
		}
	}
}
