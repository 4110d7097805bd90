/*
 * Hosts a dialog where the user finds an asset by typed query, barcode scan, Bluetooth beacon or
 * map pick, then hands the result to a caller or opens an asset summary. A two-page pager holds a
 * recent-items list and a search-results list. Toolbar, action-view and popup menu clicks all
 * route through onOptionsItemSelected, which forwards to the page that is currently shown. Input
 * from the search box, the barcode dialog, the beacon lookup and the map all goes through
 * processQuery. That call either validates an asset number on a background task or runs a search
 * on the results page. The setters must be called before the dialog is created: onCreate and the
 * view setup read isFromMenu, forceScanTag and assetValuePurpose.
 */
package com.zenbeno.nektarapps.ScanController

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.GsonBuilder
import com.zenbeno.nektarapps.BeaconController.BeaconFragments.NektarBeaconDialogFragment
import com.zenbeno.nektarapps.BeaconController.BeaconFragments.NektarBeaconScanningFragment
import com.zenbeno.nektarapps.BeaconController.BeaconServerServices
import com.zenbeno.nektarapps.CustomClasses.NektarConstants
import com.zenbeno.nektarapps.CustomClasses.NektarResult
import com.zenbeno.nektarapps.CustomClasses.UserConstants
import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView
import com.zenbeno.nektarapps.CustomControls.TextDrawable
import com.zenbeno.nektarapps.CustomDialogsController.BarcodeTextDialog
import com.zenbeno.nektarapps.CustomUtils.Log
import com.zenbeno.nektarapps.CustomUtils.NetworkStatus
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.PreviousAssetsDao
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAsset
import com.zenbeno.nektarapps.Database.DaoClasses.Beacons.NektarBeacon
import com.zenbeno.nektarapps.Database.GeneralClasses.AssetExistence
import com.zenbeno.nektarapps.Functions.AssetAsyncFunctions
import com.zenbeno.nektarapps.Functions.ScanFunctions
import com.zenbeno.nektarapps.MapController.BaseMultiMapFragment
import com.zenbeno.nektarapps.MapController.MultiLocationMapsFragment
import com.zenbeno.nektarapps.MapController.MultiLocationMapsFragment_T
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.ViewAssetSummaryController.AssetSummaryClass
import com.zenbeno.nektarapps.ViewAssetSummaryController.AssetSummaryTabControllerFragment
import com.zenbeno.nektarapps.databinding.FragmentScanRecordBinding
import com.zenbeno.nektarapps.kotlin.Classes.PreloadedItem
import com.zenbeno.nektarapps.kotlin.Misc.hideKeyboard
import com.zenbeno.nektarapps.kotlin.Misc.showKeyboard
import com.zenbeno.nektarapps.kotlin.NektarListFragmentController.NektarDialogFragment
import com.zenbeno.nektarapps.kotlin.ScanController.RecentFragment
import com.zenbeno.nektarapps.kotlin.ScanController.ScanResultsControllerFragment
import com.zenbeno.nektarapps.kotlin.ScanController.SearchFragment
import org.greenrobot.greendao.Property
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own barcode-dialog listener and as the click listener for toolbar action views. The
 * view binding exists only between onCreateView and onDestroyView.
 */
class ScanRecordDialogFragment : NektarBeaconDialogFragment(), BarcodeTextDialog.OnDoneActionListener,
    View.OnClickListener {
    /**
     * Receives the chosen item from submitSelected. If this is null, a selection does nothing and
     * the dialog stays open.
     */
    var onDoneListener: OnDoneListener? = null
    /**
     * When it is non-blank, onViewCreated skips all UI setup and sends this value straight to
     * processAssetNumber.
     */
    private var preloadedQuery = ""
    /**
     * Picks both the branch taken in processAssetNumber and submitSelected and whether the list
     * pages allow multi-select.
     */
    var assetValuePurpose = AssetValuePurpose.Generic
    /**
     * Set in onCreateView and cleared in onDestroyView. Async callbacks check it for null before
     * they touch views.
     */
    internal var _binding: FragmentScanRecordBinding? = null
    /**
     * Holds the tab titles, indexed by pager position: 0 is recent and 1 is search results.
     */
    private lateinit var resultTypes: Array<String>
    /**
     * When this is true, the pager and tabs are hidden, the toolbar menu is cleared, a scan opens
     * at once, and non-asset-number input is rejected with an alert.
     */
    internal var forceScanTag = false

    /**
     * When this is true, the host activity's options menu is used and the dialog's own app bar is
     * hidden.
     */
    private var isFromMenu = false

    override val TAG: String
        get() = ScanRecordDialogFragment::class.java.name

    /**
     * Throws a NullPointerException if it is read before onCreateView or after onDestroyView.
     */
    val binding
        get() = _binding!!

    /**
     * The shared preference is read again on every access, so a change takes effect on the next
     * view setup.
     */
    private val autoBarcode: Boolean
        get() = NektarApplication.getBooleanFromSharedPrefs("Input_DefaultToBarcodeInSearch", false)

    /**
     * Passed into the scan button's barcode reader call. It is read from preferences on each
     * click.
     */
    internal val isRapidScan: Boolean
        get() = NektarApplication.getBooleanFromSharedPrefs("Input_BarcodeRapidScanEnabled", false)

    /**
     * Returns false only for AssetSummary and Preload, which resolve to a single asset.
     */
    fun getIsMultiSelectAllowed() =
        assetValuePurpose !in arrayOf(AssetValuePurpose.AssetSummary, AssetValuePurpose.Preload)

    enum class AssetValuePurpose () {
        RecordTask,
        CreateAsset,
        AssetSummary,
        Replace,
        Clone,
        Preload,
        Generic;

        // Delegates to the enum's valueOf, so an unknown name throws IllegalArgumentException.
        fun getPurposeByName(purposeName: String) = valueOf(purposeName)
    }

    /**
     * Bundle keys read by getBundleArguments. Their enum names are used as the string keys.
     */
    enum class ArgumentKeys {
        PreloadedQuery,
        ReturnPurpose
    }

    interface OnDoneListener {
        fun onDone(item: Any)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // isFromMenu must already be set through setFromMenu, because this is the only place the
        // options-menu flag is set.
        setHasOptionsMenu(isFromMenu)
        resultTypes = arrayOf(getString(R.string.recent_title), getString(R.string.search_results_title))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentScanRecordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (_binding == null) {
            // Binds the passed view when the binding is not already set, so the later setup steps
            // can use it.
            _binding = FragmentScanRecordBinding.bind(view)
        }
        // A preloaded query skips all UI setup. In that mode the pager has no adapter, so page
        // lookups throw. processSearchQuery catches that exception, and onDestroyView skips the
        // missing adapter.
        if (preloadedQuery.isNotBlank()) {
            processPreloaded()
        } else {
            setupToolbar()
            setupSearch()
            setupViewPager()
            setupScan()
            checkForAutoBarcode()
            checkForForceTag()
        }
    }

    override fun onStart() {
        super.onStart()
        // A transparent window background leaves only the layout's own background visible around
        // the dialog content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            (binding.viewPager.adapter as? AppViewPagerAdapter)?.clearRegisteredFragments()
            _binding = null
        } catch (e: java.lang.Exception) {
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears existing items first, so repeated calls do not stack duplicate copies of the
        // inflated menu.
        menu.clear()
        inflater.inflate(R.menu.menu_search_by_value, menu)
        setupToolbarMenu(menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        refreshToolbarMenu(menu)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // This is the single dispatcher for the host options menu, the toolbar menu, action-view
        // clicks forwarded by onClick, and the sort popup.
        when (item.itemId) {
            R.id.bluetooth_beacon -> {
                beaconScanning()
            }
            R.id.clear_history -> {
                clearRecentAssets()
            }
            R.id.sort_view -> {
                showSortPopupMenu(item)
            }
            R.id.map_view -> {
                showMapView()
            }
            R.id.reload_view -> {
                reloadView()
            }
            // The four recent-list sorts pass a database property and a direction to the recent
            // page. The call does nothing when another page is shown.
            R.id.sort_by_asset_number_asc -> {
                sortRecentAssets(PreviousAssetsDao.Properties.Query, "ASC")
            }
            R.id.sort_by_asset_number_desc -> {
                sortRecentAssets(PreviousAssetsDao.Properties.Query, "DESC")
            }
            R.id.sort_by_date_asc -> {
                sortRecentAssets(PreviousAssetsDao.Properties.Date, "ASC")
            }
            R.id.sort_by_date_desc -> {
                sortRecentAssets(PreviousAssetsDao.Properties.Date, "DESC")
            }
            R.id.sort_by_created, R.id.sort_by_last_modified, R.id.sort_by_distance -> {
                // search result sorting is stored and the current search is run again
                putSharedPrefString("Search_SortBy", item.titleCondensed.toString())
                processSearchQuery()
            }
            else -> {
                // Unhandled items fall through to the base class and return its result. Handled
                // items return true below.
                return super.onOptionsItemSelected(item)
            }
        }
        return true
    }

    override fun getBundleArguments() {
        arguments?.apply {
            // Arguments are read only when the preloaded-query key is present. In that case a
            // missing ReturnPurpose defaults to Preload, and an unknown purpose name throws.
            if (!isEmpty && containsKey(ArgumentKeys.PreloadedQuery.name)) {
                preloadedQuery = getString(ArgumentKeys.PreloadedQuery.name, "")
                assetValuePurpose = AssetValuePurpose.valueOf(
                    getString(
                        ArgumentKeys.ReturnPurpose.name,
                        AssetValuePurpose.Preload.name
                    )
                )
            }
        }
    }

    /**
     * The blank check repeats the one in onViewCreated, so a blank query does nothing here.
     */
    private fun processPreloaded() {
        if (preloadedQuery.isNotBlank()) {
            processAssetNumber(preloadedQuery)
        }
    }

    internal fun setupToolbar() {
        // In menu mode the host options menu enabled in onCreate stands in for this toolbar.
        if (isFromMenu) {
            binding.appBarLayoutTop.visibility = View.GONE
        } else {
            with(binding.toolbar) {
                // Takes the toolbar's menu reference before inflating. It is the same Menu object,
                // so setupToolbarMenu sees the newly inflated items.
                val menu = menu
                inflateMenu(R.menu.menu_search_by_value)
                setupToolbarMenu(menu)
                setNavigationIcon(R.drawable.ic_back)
                setNavigationOnClickListener {
                    dismissAllowingStateLoss()
                }
                // Toolbar clicks use the same dispatcher as the options menu, so both modes behave
                // alike.
                setOnMenuItemClickListener { item ->
                    onOptionsItemSelected(item)
                }
            }
        }
    }

    private fun setupToolbarMenu(_menu: Menu) {
        // Only items that have an action view are wired. Each one shows its condensed title in the
        // icon text view, takes the item's id, and keeps the MenuItem as its tag so onClick can
        // dispatch it.
        for (x in 0 until _menu.size()) {
            val item = _menu.getItem(x)
            item.actionView?.apply {
                val tv = findViewById<FontAwesomeTextView>(R.id.fa_icon)
                tv.text = item.titleCondensed
                id = item.itemId
                tag = item
                setOnClickListener(this@ScanRecordDialogFragment)
            }
        }
    }

    /**
     * Page 0 (recent) shows clear-history and hides the map. Any other page (search results) shows
     * the map and hides clear-history. A missing item is skipped through the safe calls.
     */
    fun refreshToolbarMenu(_menu: Menu) {
        val mapMenuItem = _menu.findItem(R.id.map_view)
        val clearMenuItem = _menu.findItem(R.id.clear_history)
        val isResultView = binding.viewPager.currentItem != 0
        clearMenuItem?.isVisible = !isResultView
        mapMenuItem?.isVisible = isResultView
    }

    fun clearToolbarMenu() {
        with(binding.toolbar) {
            menu.clear()
        }
    }

    /**
     * Replaces the menu with a close icon that leaves multi-select on the current results page.
     * The normal toolbar is not restored here.
     */
    fun setupMultiSelectToolbar() {
        with(binding.toolbar) {
            menu.clear()
            setNavigationIcon(R.drawable.ic_close_black)
            setNavigationOnClickListener {
                this@ScanRecordDialogFragment.getResultsFragmentInstance()?.apply {
                    toggleMultiSelectView()
                }
            }
        }
    }

    /**
     * In menu mode the activity rebuilds its menu, which leads to onPrepareOptionsMenu and
     * refreshToolbarMenu. Otherwise the toolbar's menu is refreshed directly.
     */
    fun invalidateToolbarMenu() {
        if (isFromMenu) {
            activity?.invalidateOptionsMenu()
        } else {
            binding.toolbar.invalidate()
            val menu = binding.toolbar.menu
            refreshToolbarMenu(menu)
        }
    }

    private fun setupSearch() {
        with(binding.searchView) {
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returning false leaves the SearchView's default submit handling in place after
                // the query is processed.
                override fun onQueryTextSubmit(query: String): Boolean {
                    processQuery(query)
                    return false
                }

                // Typing alone never triggers a search. Only a submit does.
                override fun onQueryTextChange(newText: String): Boolean {
                    return false
                }
            })
            setOnQueryTextFocusChangeListener { _, isFocused ->
                if (isFocused) {
                    this@ScanRecordDialogFragment.showKeyboard()
                } else {
                    this@ScanRecordDialogFragment.hideKeyboard()
                }
            }
        }
    }

    private fun setupViewPager() {
        // INVISIBLE keeps the layout space. toggleMultiSelectView treats any state other than
        // VISIBLE as hidden.
        if (forceScanTag) {
            binding.tabLayout.visibility = View.INVISIBLE
            binding.viewPager.visibility = View.INVISIBLE
        }
        with(binding.viewPager) {
            adapter = AppViewPagerAdapter(childFragmentManager, lifecycle)
            // Swiping is off, so page changes come only from tab clicks or processQuery moving to
            // page 1.
            isUserInputEnabled = false
        }
        TabLayoutMediator(
            binding.tabLayout, binding.viewPager
        ) { tab, position ->
            tab.text = resultTypes[position]
            // For CreateAsset the tabs are not clickable, so the user stays on the recent page
            // unless a search moves the pager.
            tab.view.isClickable = assetValuePurpose != AssetValuePurpose.CreateAsset
        }.attach()
    }

    private fun setupScan() {
        with(binding.scanButton) {
            // The font icon drawable and relative compound drawables are only applied on API 17
            // and up. Older devices get a plain button.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                val d = TextDrawable(this@ScanRecordDialogFragment.context, resources, getString(R.string.fa_qrcode), 18f)
                compoundDrawablePadding = 16
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                setCompoundDrawablesRelativeWithIntrinsicBounds(d, null, null, null)
            }
            setOnClickListener {
                // A tap opens scan type 1 with this fragment as the listener, so the result goes
                // to onDone.
                startBarcodeReader(1, this@ScanRecordDialogFragment, isRapidScan)
            }
            setOnLongClickListener {
                // A long press is blocked under force-scan, except when the purpose is
                // AssetSummary.
                if (forceScanTag && assetValuePurpose != AssetValuePurpose.AssetSummary) {
                    showSimpleAlertDialog(getString(R.string.not_available_text), "")
                } else {
                    // Scan type 2 uses its own listener. A returned string is quoted and submitted
                    // through the search box, which sends it back through processQuery.
                    startBarcodeReader(2, object : BarcodeTextDialog.OnDoneActionListener {
                        override fun onDone(item: Any?, type: Int) {
                            if (_binding != null) {
                                if (item is String) {
                                    binding.searchView.apply {
                                        // Posting defers setQuery until the view is ready, so it
                                        // runs after the barcode dialog callback returns.
                                        post {
                                            setQuery("\"$item\"", true)
                                        }
                                    }
                                }
                            }
                        }
                    })
                }
                // Returning true consumes the long press, so the tap listener does not also fire.
                true
            }
        }
    }

    private fun checkForAutoBarcode() {
        // When the preference is on, scan type 2 opens as soon as the view is set up.
        if (autoBarcode) {
            startBarcodeReader(2, this)
        }
    }

    private fun checkForForceTag() {
        // This runs after checkForAutoBarcode, so with both enabled two barcode dialogs are
        // requested.
        if (forceScanTag) {
            clearToolbarMenu()
            startBarcodeReader(1, this)
        }
    }

    override fun onClick(v: View?) {
        (v?.tag as? MenuItem)?.apply {
            onOptionsItemSelected(this)
        }
    }

    override fun onDone(returnedItem: Any?, type: Int) {
        // A null result, for example from a cancelled scan, is ignored.
        if (returnedItem == null) {
            return
        }
        // Text goes through query processing. Any other object is taken as an already-chosen item.
        if (returnedItem is String) {
            processQuery(returnedItem.toString())
        } else {
            submitSelected(returnedItem)
        }
    }

    fun startBarcodeReader(scanType: Int, onDoneActionListener: BarcodeTextDialog.OnDoneActionListener?) {
        startBarcodeReader(scanType, onDoneActionListener, false)
    }

    /**
     * Without a camera an alert is shown and no dialog opens.
     */
    fun startBarcodeReader(scanType: Int, onDoneActionListener: BarcodeTextDialog.OnDoneActionListener?, isRapidScan: Boolean) {
        if (NektarApplication.hasCameraFeature) {
            // Posting defers showing the dialog until the current call has returned, for example
            // while the view is still being set up.
            Handler().post {
                with(BarcodeTextDialog()) {
                    // Rapid scan is enabled only for scan type 1 when the purpose is RecordTask.
                    isRapidScanAllowed = scanType == 1 && assetValuePurpose == AssetValuePurpose.RecordTask
                    setScanType(scanType)
                    onDoneActionListener?.apply {
                        setOnDoneActionListener(onDoneActionListener)
                    }
                    show(this@ScanRecordDialogFragment.childFragmentManager, "barcodeTextDialog")
                }
            }
        } else {
            showSimpleAlertDialog(getString(R.string.no_camera_text), getString(R.string.no_camera_detected_msg))
        }
    }

    /**
     *  Processes the input as an asset number if it is one, otherwise
     *  handles it as a search query
     */
    fun processQuery(query: String) {
        //check if the user input is an asset number
        if (NektarConstants.isAssetNumber(query)) {
            processAssetNumber(query)
        } else {
            // Under force-scan, non-asset-number input is logged and rejected instead of being
            // searched.
            if (forceScanTag) {
                val msg = "Force scan enabled for user. The scanned tag $query is not a valid asset number"
                Log.i(TAG, msg)
                showSimpleAlertDialog(getString(R.string.scan_tag_text), getString(R.string.scanned_tag_invalid_msg))
            } else if (getCurrentPagerFragment() is RecentFragment) {
                with(binding.viewPager) {
                    setCurrentItem(1)
                    post {
                        processSearchQuery(query)
                    }
                }
            } else {
                processSearchQuery(query)
            }
        }
    }

    /**
     * An asset number skips the search list and resolves straight to a single asset.
     */
    private fun processAssetNumber(_assetNumber: String) {
        //preload and asset summary requests validate the asset before returning it
        if (assetValuePurpose == AssetValuePurpose.Preload || assetValuePurpose == AssetValuePurpose.AssetSummary) {
            // The check runs on the shared thread pool, so it does not wait behind other serial
            // AsyncTasks. Its result comes back through onPostExecute.
            CheckTaskValidityForAsset(
                this@ScanRecordDialogFragment,
                _assetNumber,
                assetValuePurpose == AssetValuePurpose.RecordTask
            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } else {
            // Other purposes show the number in quotes without submitting the search, then return
            // the raw number. For example, input A123 shows "A123" and passes A123 to the
            // listener.
            setSearchQuery("\"$_assetNumber\"")
            submitSelected(_assetNumber)
        }
    }

    /**
     * Re-runs the text already in the search box, as after a sort change. A blank box does
     * nothing.
     */
    private fun processSearchQuery() {
        val query = binding.searchView.query.toString()
        if (query.isNotBlank()) {
            processSearchQuery(query)
        }
    }

    private fun processSearchQuery(_query: String) {
        try {
            // The search runs only when the current page is the search page. The query is stored
            // on that page before fetching.
            with(getCurrentPagerFragment()) {
                if (this is SearchFragment) {
                    query = _query
                    fetchSearchResults(_query)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Unable to fetch search results. The exception was ", e)
        }
    }

    /**
     * For AssetSummary the item must be a PreloadedItem, or the cast throws. Other purposes pass
     * the item to the listener and close the dialog.
     */
    fun submitSelected(_items: Any) {
        if (assetValuePurpose == AssetValuePurpose.AssetSummary) {
            showAssetSummaryPage(_items as PreloadedItem)
        } else {
            onDoneListener?.apply {
                onDone(_items)
                dismissAllowingStateLoss()
            }
        }
    }

    fun setSearchQuery(_query: String) {
        // Sets the text without submitting, so no search or query processing starts.
        binding.searchView.setQuery(_query, false)
        this@ScanRecordDialogFragment.hideKeyboard()
    }

    fun sortRecentAssets(sortColumn: Property, sortType: String) {
        with(getCurrentPagerFragment()) {
            if (this is RecentFragment) {
                refreshData(sortColumn, sortType)
            }
        }
    }

    fun reloadView() {
        with(getCurrentPagerFragment()) {
            if (this is ScanResultsControllerFragment) {
                reloadData()
            }
        }
    }

    fun clearRecentAssets() {
        with(getCurrentPagerFragment()) {
            if (this is RecentFragment) {
                clearRecentHistory()
            }
        }
    }

    fun beaconScanning() {
        // Location permission is checked first. The scan itself starts in
        // processPostPermissionVerification.
        checkAppLocationPermissions()
    }

    private fun getCurrentPagerFragment(): Fragment? {
        // Uses a hard cast, so this throws when the pager has no adapter, as in preloaded mode. It
        // returns null if the current page has not been created yet.
        val adapter = binding.viewPager.adapter as AppViewPagerAdapter
        return adapter.getRegisteredFragment(binding.viewPager.currentItem)
    }

    private fun showMapView() {
        // The current page must be a ScanResultsControllerFragment, or the cast inside
        // getResultsFragmentInstance throws.
        getResultsFragmentInstance().let { resultsFragment ->
            if (resultsFragment.isListEmpty()) {
                showSimpleAlertDialog(
                    getString(R.string.no_search_results_title_text),
                    getString(R.string.no_results_map_msg)
                )
            } else {
                // The map implementation is chosen by the user's V2 flag. Both share the
                // BaseMultiMapFragment interface.
                val multiLocationMapsFragment: BaseMultiMapFragment = if (UserConstants.allowV2Functions()) {
                    MultiLocationMapsFragment_T()
                } else {
                    MultiLocationMapsFragment()
                }
                with(Bundle()) {
                    putString("mTitle", getString(R.string.search_title_text))
                    putBoolean("isForAssetNumber", true)
                    multiLocationMapsFragment.arguments = this
                    multiLocationMapsFragment.setOnAssetSelectedListener(object :
                        BaseMultiMapFragment.OnAssetSelectedListener {
                        override fun onSelected(assetNumber: String) {
                            // Submitting the picked asset number sends it back through
                            // processQuery.
                            binding.searchView.setQuery(assetNumber, true)
                        }
                    })
                    multiLocationMapsFragment.show(childFragmentManager, "AssetSearchMap")
                }
            }
        }
    }

    private fun showAssetSummaryPage(assetItem: PreloadedItem) {
        with(assetItem) {
            //remove the QR0000ADFAB77 tag from the asset number before showing the summary
            val assetNumber = assetNumber?.replace("QR0000ADFAB77".toRegex(), "")
            with(Bundle()) {
                // These bundle keys are read by the summary fragment created through newInstance.
                putString("assetNumber", assetNumber)
                putString("assetId", assetId)
                putInt("type", 1)
                AssetSummaryTabControllerFragment.newInstance(this).show(
                    childFragmentManager,
                    "TabBarController"
                )
            }
        }
    }

    /**
     * Fluent setters return this fragment for chaining. Call them before the dialog is shown,
     * since the view setup reads them.
     */
    fun setAssetReturnPurpose(_valuePurpose: AssetValuePurpose): ScanRecordDialogFragment = apply {
        assetValuePurpose = _valuePurpose
    }

    fun setFromMenu(_isFromMenu: Boolean): ScanRecordDialogFragment = apply {
        isFromMenu = _isFromMenu
    }

    fun setForceScanTag(_forceScanTag: Boolean): ScanRecordDialogFragment = apply {
        forceScanTag = _forceScanTag
    }

    /**
     * Throws if the pager has no adapter, if the page is not created yet, or if it is not a
     * ScanResultsControllerFragment.
     */
    fun getResultsFragmentInstance(): ScanResultsControllerFragment {
        val adapter = binding.viewPager.adapter as AppViewPagerAdapter
        return adapter.getRegisteredFragment(binding.viewPager.currentItem) as ScanResultsControllerFragment
    }

    fun showLoadingView() {
        binding.progressBarLayout.progressBarLayout.visibility = View.VISIBLE
    }

    fun hideLoadingView() {
        // INVISIBLE keeps the progress layout's space, so hiding it does not shift the content.
        binding.progressBarLayout.progressBarLayout.visibility = View.INVISIBLE
    }

    /**
     * Any state other than VISIBLE, including GONE, becomes VISIBLE.
     */
    fun toggleLoadingView() {
        if (binding.progressBarLayout.progressBarLayout.visibility != View.VISIBLE) {
            binding.progressBarLayout.progressBarLayout.visibility = View.VISIBLE
        } else {
            binding.progressBarLayout.progressBarLayout.visibility = View.INVISIBLE
        }
    }

    /**
     * The search box and tabs are flipped on their own, each from its current state. Hidden ones
     * become VISIBLE and visible ones become GONE.
     */
    fun toggleMultiSelectView() {
        if (binding.searchView.visibility != View.VISIBLE) {
            binding.searchView.visibility = View.VISIBLE
        } else {
            binding.searchView.visibility = View.GONE
        }
        if (binding.tabLayout.visibility != View.VISIBLE) {
            binding.tabLayout.visibility = View.VISIBLE
        } else {
            binding.tabLayout.visibility = View.GONE
        }
    }

    fun showScanButton() {
        binding.scanButton.visibility = View.VISIBLE
    }

    fun hideScanButton() {
        binding.scanButton.visibility = View.INVISIBLE
    }

    /**
     * Runs after the permission check in beaconScanning passes, and opens the beacon scanner as a
     * child dialog.
     */
    override fun processPostPermissionVerification() {
        val fragment = NektarBeaconScanningFragment.newInstance(true, true)
        fragment.setNektarBeaconListener(object : NektarBeaconScanningFragment.OnBeaconDetected {
            override fun beaconRanged(nektarBeacon: NektarBeacon?) {
                // A null beacon is ignored. Each ranged beacon starts its own server lookup.
                getAssetForBeacon(fragment, nektarBeacon ?: return)
            }
        })
        fragment.show(childFragmentManager, "NektarBeaconScanningFragment")
    }

    private fun getAssetForBeacon(fragment: NektarBeaconScanningFragment, nektarBeacon: NektarBeacon) {
        // The request path is built from a string resource formatted with the beacon's uuid, major
        // and minor.
        val path = getString(
            R.string.get_beacon_asset_search,
            nektarBeacon.uuid,
            nektarBeacon.major.toString(),
            nektarBeacon.minor.toString()
        )
        BeaconServerServices.getBeaconForAssetSearch(path).enqueue(object : Callback<NektarResult?> {
            override fun onResponse(call: Call<NektarResult?>, response: Response<NektarResult?>) {
                // Retrofit gives a null body for unsuccessful HTTP responses, so those fall into
                // the error branch along with failed results.
                val result = response.body()
                if (result != null && result.isSuccess) {
                    // serializeNulls affects only serialization, so parsing result.value works the
                    // same either way.
                    val asset = GsonBuilder().serializeNulls().create()
                        .fromJson(result.value, WorkingAsset::class.java)
                    // The found asset number goes through processQuery, then the scanner is told
                    // the lookup succeeded.
                    processQuery(asset.assetNumber)
                    fragment.processSuccess(getString(R.string.success_text), "", true)
                } else {
                    Log.v(
                        TAG,
                        "Call to $path was not successful. The message was '${result?.message}'.Check http log for more info."
                    )
                    fragment.processError(
                        getString(R.string.unknown_beacon_title),
                        getString(R.string.unable_to_find_beacon_msg)
                    )
                }
            }

            // Network or conversion failures show the same error in the scanner as a failed
            // lookup.
            override fun onFailure(call: Call<NektarResult?>, t: Throwable) {
                Log.v(TAG, "Call to" + path + "failed. Check http log for more info.")
                fragment.processError(
                    getString(R.string.unknown_beacon_title),
                    getString(R.string.unable_to_find_beacon_msg)
                )
            }
        })
    }

    private fun showSortPopupMenu(menuItem: MenuItem) {
        val popupMenu = PopupMenu(requireContext(), menuItem.actionView)
        popupMenu.menuInflater.inflate(R.menu.menu_scan_record_sort_options, popupMenu.menu)
        val resultsFragmentInstance = getResultsFragmentInstance()
        val menu = popupMenu.menu
        // Shows only the menu group that matches the current page type. If the page is neither
        // type, both groups keep their inflated visibility.
        if (resultsFragmentInstance is RecentFragment) {
            menu.setGroupVisible(R.id.recent_list, true)
            menu.setGroupVisible(R.id.search_list, false)
        } else if (resultsFragmentInstance is SearchFragment) {
            menu.setGroupVisible(R.id.recent_list, false)
            menu.setGroupVisible(R.id.search_list, true)
        }
        popupMenu.setOnMenuItemClickListener { item ->
            onOptionsItemSelected(item)
        }
        popupMenu.show()
    }

    inner class AppViewPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fragmentManager, lifecycle) {
        /**
         * Maps each pager position to the fragment this adapter created for it. A position appears
         * here only after createFragment has run for it.
         */
        private val registeredFragments = SparseArray<Fragment>()

        /**
         * Positions other than 0 and 1 fall back to a recent page, though getItemCount allows only
         * 0 and 1.
         */
        private fun initItem(position: Int) = when (position) {
            0 -> RecentFragment.newInstance(false, getIsMultiSelectAllowed())
            1 -> SearchFragment.newInstance(false, getIsMultiSelectAllowed())
            else -> {
                RecentFragment.newInstance(false, getIsMultiSelectAllowed())
            }
        }

        override fun createFragment(position: Int): Fragment {
            val fragment = initItem(position)
            // append overwrites in place when the key exists and is not the largest, so a
            // recreated page replaces its old entry.
            registeredFragments.append(position, fragment)
            return fragment
        }

        fun getRegisteredFragment(position: Int): Fragment? {
            return registeredFragments.get(position)
        }

        fun clearRegisteredFragments() {
            registeredFragments.clear()
        }

        override fun getItemCount(): Int {
            return 2
        }
    }

    companion object {
        class CheckTaskValidityForAsset(
            private val scanRecordDialogFragment: ScanRecordDialogFragment,
            private val _assetNumber: String,
            private val isForTask: Boolean
        ) :
            AsyncTask<Void, Void, AssetExistence?>() {

            /**
             * Starts out holding only the asset number. The background step may add an identifier
             * before onPostExecute replaces it.
             */
            private var assetItem = PreloadedItem(_assetNumber)

            override fun onPreExecute() {
                super.onPreExecute()
                // With no network an alert is shown and the loading view stays hidden. The
                // background check is still started.
                if (!NetworkStatus.isNetworkReachable()) {
                    scanRecordDialogFragment.showSimpleAlertDialog(
                        scanRecordDialogFragment.getString(R.string.network_status_text),
                        scanRecordDialogFragment.getString(R.string.error_active_internet_msg)
                    )
                } else {
                    scanRecordDialogFragment.showLoadingView()
                }
            }

            override fun doInBackground(vararg voids: Void): AssetExistence {
                val existence = ScanFunctions.checkSingleAssetValidity(_assetNumber, isForTask)
                // The identifier is fetched only for code 2, the one code whose result is
                // submitted as an item.
                if (existence.existence == 2) {
                    assetItem.assetIdentifier =
                        AssetAsyncFunctions.fetchAssetIdentifierByAssetId(existence.assetId)
                }
                return existence
            }

            override fun onPostExecute(assetExistence: AssetExistence?) {
                super.onPostExecute(assetExistence)
                // Once the dialog's view is gone nothing is shown. Otherwise the loading view is
                // hidden for every outcome. A null result or an unlisted code shows nothing further.
                if (scanRecordDialogFragment._binding == null) return
                scanRecordDialogFragment.hideLoadingView()
                // Code 2 builds the full item and submits it. Codes 1, 3 and 4 vibrate, play the
                // fail sound and show their own alert. Any other code shows nothing.
                when (assetExistence?.existence) {
                    2 -> {
                        // Carries the identifier fetched in the background. A null validTaskDefIds
                        // list becomes an empty array, and a list such as [3, 7] becomes Long
                        // values 3 and 7.
                        assetItem = PreloadedItem(
                            assetExistence!!.assetNumber,
                            assetExistence.assetId,
                            assetItem.assetIdentifier,
                            AssetSummaryClass.getAssetPhotoURLByAssetID(assetExistence.assetId),
                            (assetExistence.validTaskDefIds ?: listOf()).map { it.toLong() }.toTypedArray()
                        )
                        scanRecordDialogFragment.submitSelected(assetItem)
                    }
                    1 -> {
                        NektarApplication.vibrateAndMakeFailSound()
                        scanRecordDialogFragment.showSimpleAlertDialog(
                            scanRecordDialogFragment.getString(R.string.asset_dne_text),
                            scanRecordDialogFragment.getString(R.string.invalid_tag_dne_msg)
                        )
                    }
                    3 -> {
                        NektarApplication.vibrateAndMakeFailSound()
                        scanRecordDialogFragment.showSimpleAlertDialog(
                            scanRecordDialogFragment.getString(R.string.bad_perms_text),
                            scanRecordDialogFragment.getString(R.string.bad_perms_msg)
                        )
                    }
                    4 -> {
                        NektarApplication.vibrateAndMakeFailSound()
                        scanRecordDialogFragment.showSimpleAlertDialog(
                            scanRecordDialogFragment.getString(R.string.asset_inactive_text),
                            scanRecordDialogFragment.getString(R.string.asset_inactive_msg)
                        )
                    }
                }
            }
        }

        fun newInstance(_isDialog: Boolean, _isFullscreen: Boolean): ScanRecordDialogFragment =
            ScanRecordDialogFragment().apply {
                NektarDialogFragment.init(_isDialog, _isFullscreen)
            }

        /**
         * Same as the overload above, but also attaches arguments, which getBundleArguments reads
         * for preloaded mode.
         */
        fun newInstance(_isDialog: Boolean, _isFullscreen: Boolean, _args: Bundle?): ScanRecordDialogFragment =
            ScanRecordDialogFragment().apply {
                NektarDialogFragment.init(_isDialog, _isFullscreen)
                arguments = _args
            }
    }
}
