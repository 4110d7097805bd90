/*
 * Fetches reference data from a server over Retrofit, replaces the matching local database tables
 * with it, and reports progress to one optional listener. A caller creates an instance, may attach
 * a listener with setOnSyncEventListenerVar, and starts work through checkIfSyncNeeded,
 * syncByTypes or syncAll, which run initializeSyncController before any request. Each perform
 * method builds the Retrofit service for its endpoint and then does one of two things. It either
 * hands back the unsent Call, or enqueues the Call and signals syncStarted. The response handlers
 * parse the result's JSON array with Gson, clear and refill a table when the array is non-empty,
 * and then signal syncComplete or syncFailed, which both forward to the listener's
 * onActionCompleted.
 */
package com.zenbeno.nektarapps.kotlin.SyncController

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.zenbeno.nektarapps.CustomClasses.NektarResult
import com.zenbeno.nektarapps.CustomClasses.UserConstants
import com.zenbeno.nektarapps.CustomUtils.Log
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetDefinition_T
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetElements
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAsset
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetElement
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetElementObject
import com.zenbeno.nektarapps.Database.DaoClasses.Contacts.Contact
import com.zenbeno.nektarapps.Database.DaoClasses.Contacts.ContactCompany
import com.zenbeno.nektarapps.Database.DaoClasses.Contacts.ContactType
import com.zenbeno.nektarapps.Database.DaoClasses.ListItem
import com.zenbeno.nektarapps.Database.DaoClasses.Permissions.Permission
import com.zenbeno.nektarapps.Database.DaoClasses.Project
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.kotlin.Classes.RetrofitInstance
import com.zenbeno.nektarapps.kotlin.Interfaces.BaseOperation
import com.zenbeno.nektarapps.kotlin.Interfaces.BaseRetrofitService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Holds the Retrofit instance and the listener that all sync methods share. Both are lateinit; the
 * listener is checked with isInitialized before each use, but retrofitInstance is read directly by
 * the perform methods.
 */
class SyncOperations : BaseOperation<NektarResult, SyncOperations> {
    /**
     * Resolves to the runtime class's simple name, so every log line from these methods is tagged
     * "SyncOperations".
     */
    override val TAG: String?
        get() = this.javaClass.kotlin.simpleName

    /**
     * Set once by initializeSyncController and reused for every service proxy. Any perform method
     * called before that throws UninitializedPropertyAccessException.
     */
    lateinit var retrofitInstance: Retrofit

    /**
     * Idempotent: after the first call, later calls keep the existing Retrofit instance. It
     * returns this so it can be chained after construction or setOnSyncEventListenerVar.
     */
    fun initializeSyncController(): SyncOperations{
        if(this::retrofitInstance.isInitialized) return this
        retrofitInstance = RetrofitInstance.createInstance()
        return this
    }

    /**
     * Asks the server whether anything changed since _lastSyncDate, which is sent as the
     * lastSyncDate query parameter. With startAsyncService false, it returns the unsent Call, so
     * the caller must execute it and the listener hears nothing. With true, the Call returned has
     * already been enqueued, and Retrofit refuses to run it a second time.
     */
    fun performSyncNeededCheck(_context: Context, _path: String, _lastSyncDate: String, startAsyncService: Boolean): Call<NektarResult>?
    {
        var exampleInterface =
            retrofitInstance.create(CheckForSyncService::class.java)
                ?: return null

        Log.i(TAG, "Initiating sync check...")
        val getResponse = exampleInterface.checkForSync(_path, _lastSyncDate)
        // Returning here skips both syncStarted and the callback, so the caller owns the whole
        // request.
        if(!startAsyncService) return getResponse

        syncStarted(SyncType.Check, null, null)
        getResponse.enqueue(object : Callback<NektarResult> {
            override fun onFailure(call: Call<NektarResult>, t: Throwable) {
                Log.v(TAG, "Call to $_path failed. Check http log for more info.")
                // Transport errors land here. The Throwable is only logged as a hint, and the
                // listener gets isActionSuccess false, no further action, and the generic error
                // string.
                syncFailed(SyncType.Check, SyncStatus(SyncType.Check, false, false,
                    _context.getString(R.string.unknown_error_msg)), null)
            }
            override fun onResponse(call: Call<NektarResult>, response: Response<NektarResult>) {
                // Retrofit leaves body() null for non-2xx responses, so HTTP errors arrive here
                // rather than in onFailure and are reported as failures by the null check.
                val nektarResult = response.body()
                if(nektarResult == null){
                    Log.e(TAG, "Check for sync result was null")
                    syncFailed(SyncType.Check, SyncStatus(SyncType.Check, false, false,
                        _context.getString(R.string.unknown_error_msg)), null)
                    return
                }
                // The result's value is read as the answer itself. For example, a success result
                // with value true yields SyncStatus(Check, true, true, items_resync_msg), telling
                // the listener that a resync is needed; value false yields isFurtherActionRequired
                // false.
                if((nektarResult.isSuccess && !nektarResult.value.isJsonNull)){
                    syncComplete(SyncType.Check, SyncStatus(SyncType.Check, true, nektarResult.value.asBoolean,
                        _context.getString(R.string.items_resync_msg)), nektarResult)
                }
                else {
                    Log.e(TAG, "Sync check result was either not a success (${nektarResult.isSuccess}) " +
                            "or not in the expected format. The result value was ${nektarResult.value}")
                    // A non-success result, or a JSON null value, is still reported through
                    // syncComplete. Here isFurtherActionRequired is true and the message is the
                    // generic error text.
                    syncComplete(SyncType.Check, SyncStatus(SyncType.Check, true, true,
                        _context.getString(R.string.unknown_error_msg)), nektarResult)
                }
            }
        })
        return getResponse
    }

    /**
     * Asset sync used when UserConstants.allowV2Functions() is false. It fetches the flat
     * AssetElements list instead of V2 asset definitions. With startAsyncService false it returns
     * the unsent Call; once it has enqueued, it returns null.
     */
    fun performLegacyAssetSync(_path: String, startAsyncService: Boolean): Call<NektarResult>?
    {
        var exampleInterface =
        retrofitInstance.create(AssetSyncService::class.java)
            ?: return null

        Log.i(TAG, "Initiating legacy asset items sync...")
        val getResponse = exampleInterface.getAssetSync(_path)
        if(!startAsyncService) return getResponse

        syncStarted(SyncType.Assets, null, null)
        getResponse.enqueue(object : Callback<NektarResult> {
            override fun onFailure(call: Call<NektarResult>, t: Throwable) {
                Log.v(TAG, "Call to $_path failed. Check http log for more info.")
                syncFailed(SyncType.Assets, SyncStatus(SyncType.Assets, false, false,
                    "Failed"), null)
            }
            override fun onResponse(call: Call<NektarResult>, response: Response<NektarResult>) {
                val nektarResult = response.body()
                if(nektarResult == null){
                    Log.e(TAG, "Legacy asset sync result was null")
                    syncFailed(SyncType.Assets, SyncStatus(SyncType.Assets, false, false,
                        "Failed"), null)
                    return
                }
                // Both conditions must hold before the value is read as an array. A success result
                // carrying an object or primitive falls to the error log below, and the tables
                // stay untouched.
                if((nektarResult.isSuccess && nektarResult.value.isJsonArray)){
                    val jsonArray = nektarResult.valueAsJsonArray
                    if(jsonArray.size() > 0){
                        // All four local asset tables are cleared only once the server has sent a
                        // non-empty array; onResponse refills only AssetElements.
                        Log.i(TAG, "Deleting previous legacy asset items in device db...")
                        AssetElements.getAssetElementDaoInstance().deleteAll()
                        WorkingAsset.getWorkingAssetDaoInstance().deleteAll()
                        WorkingAssetElement.getWorkingAssetElementDaoInstance().deleteAll()
                        WorkingAssetElementObject.getWorkingAssetElementObjectDaoInstance().deleteAll()
                        // A new Gson is built for each response. The TypeToken asks for a
                        // Collection, which Gson fills as an ArrayList, so it can be assigned to
                        // List.
                        val gson: Gson = GsonBuilder().serializeNulls().create()
                        val list: List<AssetElements> = gson.fromJson(jsonArray,
                            object : TypeToken<Collection<AssetElements>>() {}.type
                        )
                        AssetElements.getAssetElementDaoInstance().insertInTx(list)
                    }
                    else{
                        Log.i(TAG, "Asset sync result value was empty")
                    }
                }
                else {
                    Log.e(
                        TAG, "Legacy asset sync result was either not a success (${nektarResult.isSuccess}) " +
                                "or not in the expected format. The result value was ${nektarResult.value}"
                    )
                }
                // Reached after a table refresh, an empty array, or an unexpected result.
                // isActionSuccess copies the server's isSuccess, and the message is the server's
                // own. For example, {isSuccess:false, message:"X"} gives SyncStatus(Assets, false,
                // false, "X").
                syncComplete(SyncType.Assets, SyncStatus(SyncType.Assets, nektarResult.isSuccess,
                    false, nektarResult.message), null)
            }
        })
        return null
    }

    /**
     * V2 asset sync. It uses the same AssetSyncService as the legacy path but a different endpoint
     * string. The response goes to AssetSyncCallback, which receives this instance so it can
     * report back.
     */
    fun performAssetSync(_path: String, startAsyncService: Boolean): Call<NektarResult>?
    {
        var exampleInterface =
        retrofitInstance.create(AssetSyncService::class.java)
            ?: return null

        Log.i(TAG, "Initiating asset items sync...")
        val getResponse = exampleInterface.getAssetSync(_path)
        if(!startAsyncService) return getResponse

        syncStarted(SyncType.Assets, null, null)
        // AssetSyncCallback gets _path along with this instance. Returning null afterwards means
        // async callers get no Call handle to cancel.
        getResponse.enqueue(AssetSyncCallback(this, _path))
        return null
    }

    /**
     * Task definition sync. The response is handled by TaskSyncCallback, which receives this
     * instance and the path; the null/Call return rule matches performAssetSync.
     */
    fun performTaskSync(_path: String, startAsyncService: Boolean): Call<NektarResult>?
    {
        var exampleInterface =
        retrofitInstance.create(TaskSyncService::class.java)
            ?: return null

        Log.i(TAG, "Initiating task items sync...")
        val getResponse = exampleInterface.getTaskSync(_path)
        if(!startAsyncService) return getResponse

        syncStarted(SyncType.Tasks, null, null)
        getResponse.enqueue(TaskSyncCallback(this, _path))
        return null
    }

    /**
     * List item sync. It follows the same shape as performTaskSync, with ListSyncCallback taking
     * the response.
     */
    fun performListSync(_path: String, startAsyncService: Boolean): Call<NektarResult>?
    {
        var exampleInterface =
        retrofitInstance.create(ListSyncService::class.java)
            ?: return null

        Log.i(TAG, "Initiating list items sync...")
        val getResponse = exampleInterface.getListSync(_path)
        if(!startAsyncService) return getResponse

        syncStarted(SyncType.Lists, null, null)
        getResponse.enqueue(ListSyncCallback(this, _path))
        return null
    }

    /**
     * Replaces every local Contact row with the server's list. An empty or non-array result leaves
     * the existing rows in place but is still reported as completed.
     */
    fun performContactSync(_path: String, startAsyncService: Boolean): Call<NektarResult>?
    {
        var exampleInterface =
        retrofitInstance.create(ContactsSyncService::class.java)
            ?: return null

        Log.i(TAG, "Initiating contact items sync...")
        val getResponse = exampleInterface.getContactsSync(_path)
        if(!startAsyncService) return getResponse

        syncStarted(SyncType.Contacts, null, null)
        getResponse.enqueue(object : Callback<NektarResult> {
            override fun onFailure(call: Call<NektarResult>, t: Throwable) {
                Log.v(TAG, "Call to $_path failed. Check http log for more info.")
                syncFailed(SyncType.Contacts, SyncStatus(SyncType.Contacts, false, false,
                    "Failed"), null)
            }
            override fun onResponse(call: Call<NektarResult>, response: Response<NektarResult>) {
                val nektarResult = response.body()
                if(nektarResult == null){
                    Log.e(TAG, "Contacts sync result was null")
                    syncFailed(SyncType.Contacts, SyncStatus(SyncType.Contacts, false, false,
                        "Failed"), null)
                    return
                }
                if((nektarResult.isSuccess && nektarResult.value.isJsonArray)){
                    val jsonArray = nektarResult.valueAsJsonArray
                    if(jsonArray.size() > 0){
                        // Parsing happens before deleteAll. If Gson throws on a malformed element,
                        // the callback aborts before any row is removed, so the old contacts
                        // survive.
                        val gson: Gson = GsonBuilder().serializeNulls().create()
                        val list: List<Contact> = gson.fromJson(jsonArray,
                            object : TypeToken<Collection<Contact>>() {}.type
                        )
                        val contactDao = Contact.getContactDaoInstance()
                        Log.i(TAG, "Deleting previous contact items in device db...")
                        // The delete and the insert are separate DAO calls, so for a moment
                        // between them the table is empty.
                        contactDao.deleteAll()
                        Log.i(TAG, "Inserting contact items (count: ${list.size}) in device db...")
                        contactDao.insertInTx(list)
                    }
                    else{
                        Log.i(TAG, "Contacts sync result value was empty")
                    }
                }
                else {
                    Log.e(
                        TAG, "Contacts sync result was either not a success (${nektarResult.isSuccess}) " +
                                "or not in the expected format. The result value was ${nektarResult.value}"
                    )
                }
                // isFurtherActionRequired is always false for data syncs. Only the Check flow sets
                // it to true.
                syncComplete(SyncType.Contacts, SyncStatus(SyncType.Contacts, nektarResult.isSuccess,
                    false, nektarResult.message), null)
            }
        })
        return null
    }

    /**
     * Replaces local ContactType rows. It is the same pattern as performContactSync: parse first,
     * then delete, then insert, and only when the array has at least one element.
     */
    fun performContactTypeSync(_path: String, startAsyncService: Boolean): Call<NektarResult>?
    {
        var exampleInterface =
        retrofitInstance.create(ContactTypesSyncService::class.java)
            ?: return null

        Log.i(TAG, "Initiating contact type items sync...")
        val getResponse = exampleInterface.getContactTypesSync(_path)
        if(!startAsyncService) return getResponse

        getResponse.enqueue(object : Callback<NektarResult> {
            override fun onFailure(call: Call<NektarResult>, t: Throwable) {
                Log.v(TAG, "Call to $_path failed. Check http log for more info.")
                syncFailed(SyncType.ContactTypes, SyncStatus(SyncType.ContactTypes, false, false,
                    "Failed"), null)
            }
            override fun onResponse(call: Call<NektarResult>, response: Response<NektarResult>) {
                val nektarResult = response.body()
                if(nektarResult == null){
                    Log.e(TAG, "Contact types sync result was null")
                    syncFailed(SyncType.ContactTypes, SyncStatus(SyncType.ContactTypes, false,
                        false, "Failed"), null)
                    return
                }
                // A failed result or a non-array value skips the table refresh and goes to the
                // error log, but the completion event still fires with the server's isSuccess.
                if((nektarResult.isSuccess && nektarResult.value.isJsonArray)){
                    val jsonArray = nektarResult.valueAsJsonArray
                    if(jsonArray.size() > 0){
                        val gson: Gson = GsonBuilder().serializeNulls().create()
                        val list: List<ContactType> = gson.fromJson(jsonArray,
                            object : TypeToken<Collection<ContactType>>() {}.type
                        )
                        val contactTypeDao = ContactType.getContactTypeDaoInstance()
                        Log.i(TAG, "Deleting previous contact types in device db...")
                        contactTypeDao.deleteAll()
                        Log.i(TAG, "Inserting contact types items (count: ${list.size}) in device db")
                        contactTypeDao.insertInTx(list)
                    }
                    else{
                        Log.i(TAG, "Contact types sync result value was empty")
                    }
                }
                else {
                    Log.e(
                        TAG, "Contact types sync result was either not a success (${nektarResult.isSuccess}) " +
                                "or not in the expected format. The result value was ${nektarResult.value}"
                    )
                }
                // The status carries the server's message unchanged, so the listener text can
                // differ per endpoint.
                syncComplete(SyncType.ContactTypes, SyncStatus(SyncType.ContactTypes, nektarResult.isSuccess,
                    false, nektarResult.message), null)
            }
        })
        syncStarted(SyncType.ContactTypes, null, null)
        return null
    }

    /**
     * Replaces local ContactCompany rows from the companies endpoint. It runs only inside the
     * Contacts group of syncByTypes and in syncAll.
     */
    fun performContactCompanySync(_path: String, startAsyncService: Boolean): Call<NektarResult>?
    {
        var exampleInterface =
        retrofitInstance.create(ContactCompaniesSyncService::class.java)
            ?: return null

        Log.i(TAG, "Initiating contact company items sync...")
        val getResponse = exampleInterface.getContactCompaniesSync(_path)
        if(!startAsyncService) return getResponse
        syncStarted(SyncType.ContactCompanies, null, null)
        getResponse.enqueue(object : Callback<NektarResult> {
            override fun onFailure(call: Call<NektarResult>, t: Throwable) {
                Log.v(TAG, "Call to $_path failed. Check http log for more info.")
                syncFailed(SyncType.ContactCompanies, SyncStatus(SyncType.ContactCompanies, false,
                    false, "Failed"), null)
            }
            override fun onResponse(call: Call<NektarResult>, response: Response<NektarResult>) {
                val nektarResult = response.body()
                if(nektarResult == null){
                    Log.e(TAG, "Contact company sync result was null")
                    syncFailed(SyncType.ContactCompanies, SyncStatus(SyncType.ContactCompanies, false,
                        false, "Failed"), null)
                    return
                }
                if((nektarResult.isSuccess && nektarResult.value.isJsonArray)){
                    val jsonArray = nektarResult.valueAsJsonArray
                    // A zero-length array is taken as "nothing to change", not as "clear
                    // everything", so companies deleted on the server remain on the device.
                    if(jsonArray.size() > 0){
                        val gson: Gson = GsonBuilder().serializeNulls().create()
                        val list: List<ContactCompany> = gson.fromJson(jsonArray,
                            object : TypeToken<Collection<ContactCompany>>() {}.type
                        )
                        val contactCompanyDao = ContactCompany.getContactCompanyDaoInstance()
                        Log.i(TAG, "Deleting previous contact company in device db...")
                        contactCompanyDao.deleteAll()
                        Log.i(TAG, "Inserting contact company items (count: ${list.size}) in device db")
                        contactCompanyDao.insertInTx(list)
                    }
                    else{
                        Log.i(TAG, "Contact company sync result value was empty")
                    }
                }
                else {
                    Log.e(
                        TAG, "Contact company sync result was either not a success (${nektarResult.isSuccess}) " +
                                "or not in the expected format. The result value was ${nektarResult.value}"
                    )
                }
                // Sent even when the result was unexpected, so a listener counting completions
                // still sees this endpoint finish.
                syncComplete(SyncType.ContactCompanies, SyncStatus(SyncType.ContactCompanies, nektarResult.isSuccess,
                    false, nektarResult.message), null)
            }
        })
        return null
    }

    /**
     * Replaces local Project rows from the projects endpoint, with the same parse, delete and
     * insert order and the same empty-array rule as the contact syncs.
     */
    fun performProjectSync(_path: String, startAsyncService: Boolean): Call<NektarResult>?
    {
        var exampleInterface =
        retrofitInstance.create(ProjectsSyncService::class.java)
            ?: return null

        Log.i(TAG, "Initiating project items sync...")
        val getResponse = exampleInterface.getProjectsSync(_path)
        if(!startAsyncService) return getResponse
        // The listener is told about the start only on the async path, before the request is
        // queued.
        syncStarted(SyncType.Projects, null, null)
        getResponse.enqueue(object : Callback<NektarResult> {
            override fun onFailure(call: Call<NektarResult>, t: Throwable) {
                Log.v(TAG, "Call to $_path failed. Check http log for more info.")
                syncFailed(SyncType.Projects, SyncStatus(SyncType.Projects, false,
                    false, "Failed"), null)
            }

            override fun onResponse(call: Call<NektarResult>, response: Response<NektarResult>) {
                val nektarResult = response.body()
                if(nektarResult == null){
                    Log.e(TAG, "Project sync result was null")
                    syncFailed(SyncType.Projects, SyncStatus(SyncType.Projects, false,
                        false, "Failed"), null)
                    return
                }
                if((nektarResult.isSuccess && nektarResult.value.isJsonArray)){
                    val jsonArray = nektarResult.valueAsJsonArray
                    if(jsonArray.size() > 0){
                        val gson: Gson = GsonBuilder().serializeNulls().create()
                        val list: List<Project> = gson.fromJson(jsonArray,
                            object : TypeToken<Collection<Project>>() {}.type
                        )
                        val projectDao = Project.getProjectDaoInstance()
                        Log.i(TAG, "Deleting previous projects in device db...")
                        projectDao.deleteAll()
                        Log.i(TAG, "Inserting project items (count: ${list.size}) in device db...")
                        projectDao.insertInTx(list)
                    }
                    else{
                        Log.i(TAG, "Project sync result value was empty")
                    }
                }
                else {
                    Log.e(
                        TAG, "Project sync result was either not a success (${nektarResult.isSuccess}) " +
                                "or not in the expected format. The result value was ${nektarResult.value}"
                    )
                }
                // For a success result with an empty array, the listener gets isActionSuccess true
                // and the table is left unchanged.
                syncComplete(SyncType.Projects, SyncStatus(SyncType.Projects, nektarResult.isSuccess,
                    false, nektarResult.message), null)
            }
        })
        return null
    }

    /**
     * Replaces local Permission rows. Unlike the other enqueueing methods, it returns the enqueued
     * Call itself rather than null, and that Call cannot be executed again.
     */
    fun performPermissionSync(_path: String, startAsyncService: Boolean): Call<NektarResult>?
    {
        var exampleInterface =
        retrofitInstance.create(PermissionsSyncService::class.java)
            ?: return null

        Log.i(TAG, "Initiating permission items sync...")
        val getResponse = exampleInterface.getPermissionsSync(_path)
        if(!startAsyncService) return getResponse
        syncStarted(SyncType.Permissions, null, null)
        getResponse.enqueue(object : Callback<NektarResult> {
            override fun onFailure(call: Call<NektarResult>, t: Throwable) {
                Log.v(TAG, "Call to $_path failed. Check http log for more info.")
                syncFailed(SyncType.Permissions, SyncStatus(SyncType.Permissions, false,
                    false, "Failed"), null)
            }

            override fun onResponse(call: Call<NektarResult>, response: Response<NektarResult>) {
                val nektarResult = response.body()
                if(nektarResult == null){
                    Log.e(TAG, "Permission sync result was null")
                    syncFailed(SyncType.Permissions, SyncStatus(SyncType.Permissions, false,
                        false, "Failed"), null)
                    return
                }
                if((nektarResult.isSuccess && nektarResult.value.isJsonArray)){
                    val jsonArray = nektarResult.valueAsJsonArray
                    // With one or more permissions the whole table is replaced. With zero, the
                    // previous permissions stay in force on the device.
                    if(jsonArray.size() > 0){
                        val gson: Gson = GsonBuilder().serializeNulls().create()
                        val list: List<Permission> = gson.fromJson(jsonArray,
                            object : TypeToken<Collection<Permission>>() {}.type
                        )
                        val permissionDao = Permission.getPermissionDaoInstance()
                        Log.i(TAG, "Deleting previous permissions in device db...")
                        permissionDao.deleteAll()
                        Log.i(TAG, "Inserting permission items (count: ${list.size}) in device db...")
                        permissionDao.insertInTx(list)
                    }
                    else{
                        Log.i(TAG, "Permission sync result value was empty")
                    }
                }
                else {
                    Log.e(
                        TAG, "Permission sync result was either not a success (${nektarResult.isSuccess}) " +
                                "or not in the expected format. The result value was ${nektarResult.value}"
                    )
                }
                syncComplete(SyncType.Permissions, SyncStatus(SyncType.Permissions, nektarResult.isSuccess,
                    false, nektarResult.message), null)
            }
        })
        return getResponse
    }


    /**
     * Decides whether the user must sync and reports the answer through syncComplete(Check, ...).
     * If the Sync_InitialSyncOccurred flag is unset, it reports the first-time message. If either
     * required table is empty, it reports the list-definition message. Otherwise it asks the
     * server. Example: the flag is set, there are 12 list items, V2 is on and there are 0 asset
     * definitions; the method reports list_definition_resync_msg without any network call.
     */
    fun checkIfSyncNeeded(context: Context) {
        val prefs = NektarApplication.getMainSharedPreferences()
        // A missing preference counts as false, so a fresh install always takes this branch.
        if (!prefs.getBoolean("Sync_InitialSyncOccurred", false)) {
            Log.i(TAG, "No data found. Prompting user for initial sync")
            syncComplete(SyncType.Check, SyncStatus(SyncType.Check, true,
                true, context.getString(R.string.first_time_sync_msg)), null
            )
            return
        }
        // List items must exist, and then so must the asset table for the active mode. That table
        // is AssetDefinition_T under V2 functions, or AssetElements otherwise.
        var checkList = ListItem.getListItemCount() != 0L
        if(checkList) {
            checkList = if (UserConstants.allowV2Functions()) AssetDefinition_T.getAssetDefinitionDaoInstance().count() != 0L else
                AssetElements.getAssetElementDaoInstance().count() != 0L
        }
        if(checkList){
            Log.i(TAG, "Data exists. Checking server to check if re-syncing is required")
            initializeSyncController()
            val path = context.getString(R.string.check_for_sync_get_beta)
            // A missing timestamp is sent as an empty lastSyncDate query value.
            val lastSyncOccurred = prefs.getString("Sync_LastSyncOccurred", "").toString()
            // The Call is enqueued here, so the server's answer reaches the listener later through
            // the callbacks in performSyncNeededCheck.
            performSyncNeededCheck(context, path, lastSyncOccurred, true)

        }else{
            Log.i(TAG, "No definitions found. Prompting user for sync")
            syncComplete(SyncType.Check, SyncStatus(SyncType.Check, true,
                true, context.getString(R.string.list_definition_resync_msg)), null)
        }
    }

    /**
     * Starts one async request per requested group, without waiting for any to finish, so
     * completion events can arrive in any order. Membership is tested with contains, so a type
     * listed twice runs once, and null entries match nothing.
     */
    fun syncByTypes(context: Context, vararg syncTypes: SyncType?){
        initializeSyncController()

        // All takes over completely: any other types passed alongside it are ignored, and syncAll
        // runs once.
        if(syncTypes.contains(SyncType.All)){
            syncAll(context)
            return
        }

        if(syncTypes.contains(SyncType.Lists)){
            val listPath = context.getString(R.string.fetch_list_items_get_beta)
            performListSync(listPath, true)
        }
        // The asset endpoint and handler depend on allowV2Functions: the legacy path refills
        // AssetElements, and the V2 path uses performAssetSync.
        if(syncTypes.contains(SyncType.Assets)){
            if(!UserConstants.allowV2Functions()){
                val legacyAssetPath = context.getString(R.string.fetch_asset_elements_get_beta)
                performLegacyAssetSync(legacyAssetPath, true)
            }
            else {
                val assetPath = context.getString(R.string.fetch_asset_type_defs_t_get_beta)
                performAssetSync(assetPath, true)
            }
        }
        if(syncTypes.contains(SyncType.Tasks)) {
            val taskPath = context.getString(R.string.fetch_task_definitions_get_beta)
            performTaskSync(taskPath, true)
        }
        // Contacts stands for three requests — contacts, contact types and contact companies — so
        // the listener sees three completions for this one type.
        if(syncTypes.contains(SyncType.Contacts)) {
            val contactsPath = context.getString(R.string.fetch_contacts_get_beta)
            performContactSync(contactsPath, true)
            val contactTypesPath = context.getString(R.string.fetch_contact_types_get_beta)
            performContactTypeSync(contactTypesPath, true)
            val contactCompaniesPath = context.getString(R.string.fetch_contact_companies_get_beta)
            performContactCompanySync(contactCompaniesPath, true)
        }
        if(syncTypes.contains(SyncType.Projects)) {
            val projectsPath = context.getString(R.string.fetch_projects_get_beta)
            performProjectSync(projectsPath, true)
        }
        // Check and ProjectContacts have no branch here, so passing only those starts no request.
        if(syncTypes.contains(SyncType.Permissions)) {
            val permissionsPath = context.getString(R.string.fetch_mobile_permissions_get_beta)
            performPermissionSync(permissionsPath, true)
        }
    }

    /**
     * Fires eight requests back to back: lists, one asset variant, tasks, contacts, contact types,
     * contact companies, projects and permissions. Each runs independently, and a failure in one
     * does not stop the others.
     */
    fun syncAll(context: Context) {
        initializeSyncController()

        val listPath = context.getString(R.string.fetch_list_items_get_beta)
        performListSync(listPath, true)

        // Only one of the two asset syncs runs, picked by the same flag that checkIfSyncNeeded
        // uses to choose which asset table to count.
        if(UserConstants.allowV2Functions()) {
            val assetPath = context.getString(R.string.fetch_asset_type_defs_t_get_beta)
            performAssetSync(assetPath, true)
        }
        else {
            val legacyAssetPath = context.getString(R.string.fetch_asset_elements_get_beta)
            performLegacyAssetSync(legacyAssetPath, true)
        }

        val taskPath = context.getString(R.string.fetch_task_definitions_get_beta)
        performTaskSync(taskPath, true)
        val contactsPath = context.getString(R.string.fetch_contacts_get_beta)
        performContactSync(contactsPath, true)
        val contactTypesPath = context.getString(R.string.fetch_contact_types_get_beta)
        performContactTypeSync(contactTypesPath, true)
        val contactCompaniesPath = context.getString(R.string.fetch_contact_companies_get_beta)
        performContactCompanySync(contactCompaniesPath, true)
        val projectsPath = context.getString(R.string.fetch_projects_get_beta)
        performProjectSync(projectsPath, true)
        val permissionsPath = context.getString(R.string.fetch_mobile_permissions_get_beta)
        performPermissionSync(permissionsPath, true)
    }

    /**
     * Each service has one GET whose whole relative URL comes from a string resource. encoded =
     * true leaves slashes in the path unescaped, so multi-segment paths resolve against the
     * Retrofit base URL.
     */
    interface CheckForSyncService : BaseRetrofitService {
        override val TAG: String?
            get() = this.javaClass.kotlin.simpleName

        @GET("{path}")
        fun checkForSync(@Path("path", encoded = true) path: String?, @Query("lastSyncDate") lastSyncDate: String?): Call<NektarResult>
    }

    /**
     * Shared by the legacy and V2 asset syncs; only the path passed in differs.
     */
    interface AssetSyncService : BaseRetrofitService {
        override val TAG: String?
            get() = this.javaClass.kotlin.simpleName
        @GET("{path}")
        fun getAssetSync(@Path("path", encoded = true) path: String?): Call<NektarResult>
    }

    interface ListSyncService : BaseRetrofitService {
        override val TAG: String?
            get() = this.javaClass.kotlin.simpleName
        @GET("{path}")
        fun getListSync(@Path("path", encoded = true) path: String?): Call<NektarResult>
    }

    interface TaskSyncService : BaseRetrofitService {
        override val TAG: String?
            get() = this.javaClass.kotlin.simpleName
        @GET("{path}")
        fun getTaskSync(@Path("path", encoded = true) path: String?): Call<NektarResult>
    }

    interface ContactsSyncService : BaseRetrofitService {
        override val TAG: String?
            get() = this.javaClass.kotlin.simpleName
        @GET("{path}")
        fun getContactsSync(@Path("path", encoded = true) path: String?): Call<NektarResult>
    }

    interface ContactTypesSyncService : BaseRetrofitService {
        override val TAG: String?
            get() = this.javaClass.kotlin.simpleName
        @GET("{path}")
        fun getContactTypesSync(@Path("path", encoded = true) path: String?): Call<NektarResult>
    }

    interface ContactCompaniesSyncService : BaseRetrofitService {
        override val TAG: String?
            get() = this.javaClass.kotlin.simpleName
        @GET("{path}")
        fun getContactCompaniesSync(@Path("path", encoded = true) path: String?): Call<NektarResult>
    }

    interface ProjectsSyncService : BaseRetrofitService {
        override val TAG: String?
            get() = this.javaClass.kotlin.simpleName
        @GET("{path}")
        fun getProjectsSync(@Path("path", encoded = true) path: String?): Call<NektarResult>
    }

    interface ProjectContactsSyncService : BaseRetrofitService {
        override val TAG: String?
            get() = this.javaClass.kotlin.simpleName
        @GET("{path}")
        fun getProjectContactsSync(@Path("path", encoded = true) path: String?): Call<NektarResult>
    }

    interface PermissionsSyncService : BaseRetrofitService {
        override val TAG: String?
            get() = this.javaClass.kotlin.simpleName
        @GET("{path}")
        fun getPermissionsSync(@Path("path", encoded = true) path: String?): Call<NektarResult>
    }

    /**
     * Payload for listener events. isActionSuccess reflects the request or server outcome,
     * isFurtherActionRequired tells the UI to prompt for a sync, and syncMessage is user-facing
     * text, either from resources or from the server.
     */
    data class SyncStatus(
        var syncType: SyncType,
        var isActionSuccess: Boolean,
        var isFurtherActionRequired: Boolean,
        var syncMessage: String
    ){
        /**
         * Renders the fields as JSON for logging, for example
         * {"syncType":"Check","isActionSuccess":true,"isFurtherActionRequired":false,"syncMessage":"..."}.
         */
        override fun toString(): String {
            val gson: Gson = Gson().also { it.serializeNulls() }
            return gson.toJson(this)
        }
    }
    /**
     * Identifies both what to sync and which operation an event belongs to. All is only a selector
     * for syncByTypes, and Check labels the sync-needed flow.
     */
    enum class SyncType{
        Check,
        All,
        Assets,
        Lists,
        Tasks,
        Contacts,
        ContactTypes,
        ContactCompanies,
        Projects,
        ProjectContacts,
        Permissions
    }
    /**
     * There is no separate failure callback. Failures and completions both arrive in
     * onActionCompleted and are told apart by syncStatus.isActionSuccess.
     */
    interface OnSyncEventListener{
        fun onActionStarted(syncType: SyncType, syncStatus: SyncStatus?)
        fun onActionCompleted(syncType: SyncType, syncStatus: SyncStatus?)
    }
    /**
     * Until setOnSyncEventListenerVar is called, every event is dropped silently.
     */
    private lateinit var onSyncEventListener: OnSyncEventListener

    /**
     * Synchronized on this instance, so overlapping callbacks from concurrent requests notify the
     * listener one at a time. Callers pass null for the status.
     */
    @Synchronized
    fun syncStarted(syncType: SyncType, syncStatus: SyncStatus?, nektarResult: NektarResult?) {
        if (this::onSyncEventListener.isInitialized) {
            onSyncEventListener.onActionStarted(syncType, syncStatus)
        }
    }

    /**
     * Routes to onActionCompleted just as syncComplete does. The failure shows only as
     * isActionSuccess false in the status.
     */
    @Synchronized
    fun syncFailed(syncType: SyncType, syncStatus: SyncStatus, nektarResult: NektarResult?) {
        if (this::onSyncEventListener.isInitialized) {
            onSyncEventListener.onActionCompleted(syncType, syncStatus)
        }
    }

    /**
     * Used both for a real completion and for unexpected server results; the status built by the
     * caller tells the listener which one it is.
     */
    @Synchronized
    fun syncComplete(syncType: SyncType, syncStatus: SyncStatus, nektarResult: NektarResult?) {
        if (this::onSyncEventListener.isInitialized) {
            onSyncEventListener.onActionCompleted(syncType, syncStatus)
        }
    }

    /**
     * Holds a single listener, so a second call replaces the first. It returns this so it can be
     * chained with initializeSyncController.
     */
    fun setOnSyncEventListenerVar(_onSyncEventListener: OnSyncEventListener)
    : SyncOperations{
        onSyncEventListener = _onSyncEventListener
        return this
    }
}
