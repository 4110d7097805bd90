/*
 * Downloads reference data from the server over Retrofit and replaces the matching local database
 * tables, reporting each step to one registered listener. checkIfSyncNeeded answers from local
 * state when it can, using a preference flag and row counts. Otherwise it asks the server through
 * performSyncNeededCheck. syncByTypes and syncAll call the perform methods, and each one builds a
 * GET from one of the nested service interfaces. With startAsyncService false a method returns
 * that call unsent. Otherwise it signals Start, enqueues the call, and on response parses a JSON
 * array into entities, swaps it into the table and reports Complete or Fail. The Retrofit instance
 * and the listener are the only shared state, and because every perform method enqueues on its
 * own, several syncs can run at once and finish in any order.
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
 * One instance holds one Retrofit object and at most one listener. Each sync started from it has
 * its own call and callback, and all of them report through that same listener, so one instance
 * can serve a whole batch started by syncAll.
 */
class SyncOperations_List: BaseOperation<NektarResult, SyncOperations_List> {

    /**
     * Resolves to the simple name of the runtime class; every log line in this class reads it
     * through the getTAG() extension at the bottom of the file.
     */
    override val TAG: String? get() = this::class.simpleName


    /**
     * Set by initializeSyncController and reused to create every service proxy. Being lateinit, it
     * must be assigned before any perform method reads it.
     */
    lateinit var retrofitInstance: Retrofit

    /**
     * The only receiver of syncStarted, syncFailed and syncComplete. Until
     * setOnSyncEventListenerVar assigns it, those calls do nothing, so a sync still runs and
     * writes the database but nobody is told.
     */
    private lateinit var onSyncEventListener: OnSyncEventListener

    /**
     * The first call builds the instance through RetrofitInstance.createInstance, and later calls
     * return at once. This lets syncByTypes, syncAll and checkIfSyncNeeded each call it without
     * creating a second Retrofit object. Returns this so calls can be chained.
     */
    fun initializeSyncController() : SyncOperations_List {
        if(this::retrofitInstance.isInitialized && retrofitInstance != null){
            return this
        }

        retrofitInstance = RetrofitInstance.createInstance()

        return this
    }

    /**
     * Asks the server whether local data is stale relative to _lastSyncDate. With
     * startAsyncService false, no listener event fires. Otherwise it signals Start for Check,
     * enqueues the call and returns that same call, which is already in flight. Precondition:
     * initializeSyncController has run, because reading an unset lateinit property throws instead
     * of yielding null.
     */
    fun performSyncNeededCheck(_context: Context, _path: String, _lastSyncDate: String, startAsyncService: Boolean): Call<NektarResult>? {

        //If we don't have an instance, exit
        if(retrofitInstance == null){
            return null
        }

        Log.i(getTAG(), "Initiating sync check...")

        // _path fills the encoded {path} segment and _lastSyncDate is sent as the lastSyncDate
        // query parameter. Creating the proxy and the Call sends nothing yet.
        val call = retrofitInstance.create(CheckForSyncService::class.java).checkForSync(_path, _lastSyncDate)
        if(!startAsyncService){
            return call
        }

        syncStarted(SyncType.Check, null, null)

        call.enqueue(object: Callback<NektarResult> {
            // Reached on transport errors and on errors converting the response. Both flags are
            // false, so the listener sees a failed check that does not ask for a resync.
            override fun onFailure(call: Call<NektarResult>, t: Throwable) {
                Log.v(getTAG(), "Call to " + _path + " failed. Check http log for more info.")
                syncFailed(SyncType.Check, SyncInfo(SyncType.Check, false, false, _context.getString(R.string.unknown_error_msg)), null)
            }

            override fun onResponse(call: Call<NektarResult>, response: Response<NektarResult>) {

                // Retrofit leaves body() null for non-2xx HTTP responses as well as for an empty
                // body. So server errors take this Fail path, not one of the Complete branches
                // below.
                val result = response.body()
                if(result == null){
                    Log.e(getTAG(), "Check for sync result was null")
                    syncFailed(SyncType.Check, SyncInfo(SyncType.Check, false, false, _context.getString(R.string.unknown_error_msg)), null)
                    return
                }

                if(!result.isSuccess() || result.value.isJsonNull){

                    //if for some reason we get back a failure response, then the safest way to proceed is to force the user to resync
                    Log.e(getTAG(), "Sync check result was either not a success (${result.isSuccess()}) or not in the expected format. The result value was ${result.getValue()}")
                    // Reported as Complete, not Fail, with isActionSuccess and
                    // isFurtherActionRequired both true, so the listener treats it like a "stale"
                    // answer from the server.
                    syncComplete(SyncType.Check, SyncInfo(SyncType.Check, true, true, _context.getString(R.string.unknown_error_msg)), result)
                    return
                }

                // The server's boolean becomes isFurtherActionRequired. For example, a value of
                // true gives SyncInfo(Check, true, true, items_resync_msg), which asks for a
                // resync; false gives the same message with no further action. The full result is
                // passed along too, although syncComplete does not forward it to the listener.
                syncComplete(SyncType.Check, SyncInfo(SyncType.Check, true, result.value.asBoolean, _context.getString(R.string.items_resync_msg)), result)
            }
        })

        return call
    }

    /**
     * Asset sync used when V2 functions are off. One GET returns an array of AssetElements that
     * replaces the asset element table. Returns the unsent call when startAsyncService is false,
     * and null once the call has been enqueued.
     */
    fun performLegacyAssetSync(_path: String, startAsyncService: Boolean): Call<NektarResult>? {

        //If we don't have an instance, exit
        if(retrofitInstance == null){
            return null
        }

        Log.i(getTAG(), "Initiating legacy asset items sync...")
        // Uses the same service as performAssetSync; only the path string, chosen by the callers,
        // decides which endpoint answers.
        val call = retrofitInstance.create(AssetSyncService::class.java).getAssetSync(_path)
        if(!startAsyncService){
            return call
        }

        syncStarted(SyncType.Assets, null, null)

        call.enqueue(object: Callback<NektarResult> {

            override fun onFailure(call: Call<NektarResult>, t: Throwable) {
                Log.v(getTAG(), "Call to " + _path + " failed. Check http log for more info.")
                // Unlike the check, the failure message here is a literal string rather than a
                // string resource.
                syncFailed(SyncType.Assets, SyncInfo(SyncType.Assets, false, false, "Failed"), null)
            }

            override fun onResponse(call: Call<NektarResult>, response: Response<NektarResult>) {

                // As in the check, a null body, including any non-2xx response, ends as Fail and
                // leaves the tables untouched.
                val result = response.body()
                if(result == null){
                    Log.e(getTAG(), "Legacy asset sync result was null")
                    syncFailed(SyncType.Assets, SyncInfo(SyncType.Assets, false, false, "Failed"), null)
                    return
                }

                when{
                    // Only a success whose value is a JSON array gets stored. Any other
                    // combination falls to the else branch, which only logs.
                    result.isSuccess() && result.value.isJsonArray -> {

                        val resultArray = result.valueAsJsonArray
                        if(resultArray.size() > 0) {
                            // The local asset tables are cleared only once the server has sent a
                            // non-empty array, so a failed or empty sync keeps them.
                            Log.i(getTAG(), "Deleting previous legacy asset items in device db...")
                            // All four asset tables are emptied, but only AssetElements is
                            // refilled below. The three working-asset tables are left empty after
                            // a legacy sync.
                            AssetElements.getAssetElementDaoInstance().deleteAll()
                            WorkingAsset.getWorkingAssetDaoInstance().deleteAll()
                            WorkingAssetElement.getWorkingAssetElementDaoInstance().deleteAll()
                            WorkingAssetElementObject.getWorkingAssetElementObjectDaoInstance().deleteAll()
                            // The anonymous TypeToken subclass keeps the generic element type at
                            // runtime, so Gson builds AssetElements objects rather than generic
                            // maps.
                            val type = object : TypeToken<List<AssetElements>>() {}.type
                            val assetList = GsonBuilder().serializeNulls().create().fromJson<List<AssetElements>>(resultArray, type)
                            // Writes the whole parsed list in one insertInTx call. For example, an
                            // array of 40 elements leaves exactly 40 rows, because the table was
                            // emptied just before.
                            AssetElements.getAssetElementDaoInstance().insertInTx(assetList)

                        }else{
                            Log.i(getTAG(), "Asset sync result value was empty")
                        }
                    }
                    else ->{
                        Log.e(getTAG(), "Legacy asset sync result was either not a success (${result.isSuccess()}) or not in the expected format. The result value was ${result.getValue()}")
                    }
                }

                // Reached for every non-null body: a stored array, an empty array, or a value of
                // the wrong shape. isActionSuccess follows result.isSuccess(), so a success with a
                // non-array value still reads as successful even though nothing was stored.
                // isFurtherActionRequired is false in each inline data-sync callback in this
                // class.
                syncComplete(SyncType.Assets, SyncInfo(SyncType.Assets, result.isSuccess(), false, result.getMessage()), null)
            }
        })

        return null
    }

    /**
     * V2 asset sync. It builds the same kind of call as the legacy path, but parsing, storage and
     * the final Complete or Fail report belong to AssetSyncCallback_List. Returns the unsent call
     * when startAsyncService is false, and null after enqueuing.
     */
    fun performAssetSync(_path: String, startAsyncService: Boolean): Call<NektarResult>? {

        //If we don't have an instance, exit
        if(retrofitInstance == null){
            return null
        }

        Log.i(getTAG(), "Initiating asset items sync...")
        // syncByTypes and syncAll pass the asset type definition path here, not the asset elements
        // path used by the legacy method.
        val call = retrofitInstance.create(AssetSyncService::class.java).getAssetSync(_path)
        if(!startAsyncService){
            return call
        }

        syncStarted(SyncType.Assets, null, null)

        // AssetSyncCallback_List receives this controller so that it can report Complete or Fail
        // through the same listener.
        call.enqueue(AssetSyncCallback_List(this, _path))

        return null
    }

    /**
     * Task definition sync. Handling the response is left to PerformTaskSyncCallback, which
     * receives this controller and the path just as the asset callback does. It returns the same
     * way as performAssetSync.
     */
    fun performTaskSync(_path: String, startAsyncService: Boolean): Call<NektarResult>? {

        //If we don't have an instance, exit
        if(retrofitInstance == null){
            return null
        }

        Log.i(getTAG(), "Initiating task items sync...")
        val call = retrofitInstance.create(TaskSyncService::class.java).getTaskSync(_path)
        if(!startAsyncService){
            return call
        }

        // Start is signalled here, so this controller's listener sees the Tasks sync begin before
        // the callback class reports any outcome.
        syncStarted(SyncType.Tasks, null, null)

        call.enqueue(PerformTaskSyncCallback(this, _path))

        return null
    }

    /**
     * List item sync, handled by ListSyncCallback_List. Returns the unsent call when
     * startAsyncService is false, and null after enqueuing.
     */
    fun performListSync(_path: String, startAsyncService: Boolean): Call<NektarResult>? {

        //If we don't have an instance, exit
        if(retrofitInstance == null){
            return null
        }

        Log.i(getTAG(), "Initiating list items sync...")
        val call = retrofitInstance.create(ListSyncService::class.java).getListSync(_path)
        if(!startAsyncService){
            return call
        }

        syncStarted(SyncType.Lists, null, null)

        call.enqueue(ListSyncCallback_List(this, _path))

        return null
    }

    /**
     * Replaces the Contact table with the server's array and reports under the Contacts type.
     * Returns the unsent call when startAsyncService is false, and null after enqueuing.
     */
    fun performContactSync(_path: String, startAsyncService: Boolean): Call<NektarResult>? {

        //If we don't have an instance, exit
        if(retrofitInstance == null){
            return null
        }

        Log.i(getTAG(), "Initiating contact items sync...")
        val call = retrofitInstance.create(ContactsSyncService::class.java).getContactsSync(_path)
        if(!startAsyncService){
            return call
        }

        syncStarted(SyncType.Contacts, null, null)

        call.enqueue(object: Callback<NektarResult> {

            override fun onFailure(call: Call<NektarResult>, t: Throwable) {
                Log.v(getTAG(), "Call to " + _path + " failed. Check http log for more info.")
                syncFailed(SyncType.Contacts, SyncInfo(SyncType.Contacts, false, false, "Failed"), null)
            }

            override fun onResponse(call: Call<NektarResult>, response: Response<NektarResult>) {

                val result = response.body()
                if(result == null){
                    Log.e(getTAG(), "Contacts sync result was null")
                    syncFailed(SyncType.Contacts, SyncInfo(SyncType.Contacts, false, false, "Failed"), null)
                    return
                }

                when{
                    result.isSuccess() && result.value.isJsonArray -> {

                        val resultArray = result.valueAsJsonArray
                        if(resultArray.size() > 0) {
                            // The token asks for Collection<Contact>. Gson builds an ArrayList for
                            // a Collection type, which is why the result can be read as
                            // List<Contact>.
                            val type = object : TypeToken<Collection<Contact>>() {}.type
                            // The array is parsed before deleteAll, so if Gson throws on a
                            // malformed element, the existing contacts have not yet been removed.
                            val contactList = GsonBuilder().serializeNulls().create().fromJson<List<Contact>>(resultArray, type)
                            val contactDao = Contact.getContactDaoInstance()
                            Log.i(getTAG(), "Deleting previous contact items in device db...")
                            // Replacement is delete-all followed by insert, in two separate calls.
                            // Rows missing from the new payload are dropped, not merged. For
                            // example, 120 local contacts and an incoming array of 95 leave
                            // exactly 95.
                            contactDao.deleteAll()
                            Log.i(getTAG(), "Inserting contact items (count: ${contactList.size}) in device db...")
                            contactDao.insertInTx(contactList)
                        }else{
                            Log.i(getTAG(), "Contacts sync result value was empty")
                        }
                    }
                    else ->{
                        Log.e(getTAG(), "Contacts sync result was either not a success (${result.isSuccess()}) or not in the expected format. The result value was ${result.getValue()}")
                    }
                }

                // As in the asset path, an empty array or a non-array value still reports
                // Complete, with isActionSuccess taken from the server flag.
                syncComplete(SyncType.Contacts, SyncInfo(SyncType.Contacts, result.isSuccess(), false, result.getMessage()), null)
            }
        })

        return null
    }

    /**
     * Replaces the ContactType table from the server's array and reports under ContactTypes. Apart
     * from syncAll, the only caller is the Contacts branch of syncByTypes. Returns the unsent call
     * when startAsyncService is false, and null otherwise.
     */
    fun performContactTypeSync(_path: String, startAsyncService: Boolean): Call<NektarResult>? {

        //If we don't have an instance, exit
        if(retrofitInstance == null){
            return null
        }

        Log.i(getTAG(), "Initiating contact type items sync...")
        val call = retrofitInstance.create(ContactTypesSyncService::class.java).getContactTypesSync(_path)
        if(!startAsyncService){
            return call
        }

        call.enqueue(object: Callback<NektarResult> {

            override fun onFailure(call: Call<NektarResult>, t: Throwable) {
                Log.v(getTAG(), "Call to " + _path + " failed. Check http log for more info.")
                syncFailed(SyncType.ContactTypes, SyncInfo(SyncType.ContactTypes, false, false, "Failed"), null)
            }

            override fun onResponse(call: Call<NektarResult>, response: Response<NektarResult>) {

                val result = response.body()
                if(result == null){
                    Log.e(getTAG(), "Contact types sync result was null")
                    syncFailed(SyncType.ContactTypes, SyncInfo(SyncType.ContactTypes, false, false, "Failed"), null)
                    return
                }

                when{
                    result.isSuccess() && result.value.isJsonArray ->{

                        val resultArray = result.valueAsJsonArray
                        if(resultArray.size() > 0) {
                            val type = object : TypeToken<List<ContactType>>() {}.type
                            // Parsed before the delete below, so a parse exception leaves the
                            // current contact types in place.
                            val contactTypeList = GsonBuilder().serializeNulls().create().fromJson<List<ContactType>>(resultArray, type)
                            val dao = ContactType.getContactTypeDaoInstance()

                            Log.i(getTAG(), "Deleting previous contact types in device db...")
                            dao.deleteAll()
                            Log.i(getTAG(), "Inserting contact types items (count: ${contactTypeList.size}) in device db")
                            dao.insertInTx(contactTypeList)
                        }else{
                            Log.i(getTAG(), "Contact types sync result value was empty")
                        }
                    }
                    else ->{
                        Log.e(getTAG(), "Contact types sync result was either not a success (${result.isSuccess()}) or not in the expected format. The result value was ${result.getValue()}")
                    }
                }

                syncComplete(SyncType.ContactTypes, SyncInfo(SyncType.ContactTypes, result.isSuccess(), false, result.getMessage()), null)
            }
        })

        syncStarted(SyncType.ContactTypes, null, null)

        return null
    }

    /**
     * Replaces the ContactCompany table from the server's array and reports under
     * ContactCompanies. Like contact types, syncByTypes reaches it only through the Contacts
     * selection. Returns the unsent call when startAsyncService is false, and null after
     * enqueuing.
     */
    fun performContactCompanySync(_path: String, startAsyncService: Boolean): Call<NektarResult>? {

        //If we don't have an instance, exit
        if(retrofitInstance == null){
            return null
        }

        Log.i(getTAG(), "Initiating contact company items sync...")
        val call = retrofitInstance.create(ContactCompaniesSyncService::class.java).getContactCompaniesSync(_path)
        if(!startAsyncService){
            return call
        }

        syncStarted(SyncType.ContactCompanies, null, null)

        call.enqueue(object: Callback<NektarResult> {

            override fun onFailure(call: Call<NektarResult>, t: Throwable) {
                Log.v(getTAG(), "Call to " + _path + " failed. Check http log for more info.")
                syncFailed(SyncType.ContactCompanies, SyncInfo(SyncType.ContactCompanies, false, false, "Failed"), null)
            }

            override fun onResponse(call: Call<NektarResult>, response: Response<NektarResult>) {

                val result = response.body()
                if(result == null){
                    Log.e(getTAG(), "Contact company sync result was null")
                    syncFailed(SyncType.ContactCompanies, SyncInfo(SyncType.ContactCompanies, false, false, "Failed"), null)
                    return
                }

                when{
                    result.isSuccess() && result.value.isJsonArray ->{

                        val resultArray = result.valueAsJsonArray
                        if(resultArray.size() > 0) {
                            val type = object : TypeToken<List<ContactCompany>>() {}.type
                            val contactCompanyList = GsonBuilder().serializeNulls().create().fromJson<List<ContactCompany>>(resultArray, type)
                            val dao = ContactCompany.getContactCompanyDaoInstance()

                            Log.i(getTAG(), "Deleting previous contact company in device db...")
                            // Delete then insert: an array of 8 companies leaves exactly 8 rows,
                            // whatever was stored before.
                            dao.deleteAll()
                            Log.i(getTAG(), "Inserting contact company items (count: ${contactCompanyList.size}) in device db")
                            dao.insertInTx(contactCompanyList)
                        }else{
                            Log.i(getTAG(), "Contact company sync result value was empty")
                        }
                    }
                    else ->{
                        Log.e(getTAG(), "Contact company sync result was either not a success (${result.isSuccess()}) or not in the expected format. The result value was ${result.getValue()}")
                    }
                }

                syncComplete(SyncType.ContactCompanies, SyncInfo(SyncType.ContactCompanies, result.isSuccess(), false, result.getMessage()), null)
            }
        })

        return null
    }

    /**
     * Replaces the Project table from the server's array and reports under Projects. Returns the
     * unsent call when startAsyncService is false, and null after enqueuing.
     */
    fun performProjectSync(_path: String, startAsyncService: Boolean): Call<NektarResult>? {

        //If we don't have an instance, exit
        if(retrofitInstance == null){
            return null
        }

        Log.i(getTAG(), "Initiating project items sync...")
        val call = retrofitInstance.create(ProjectsSyncService::class.java).getProjectsSync(_path)
        if(!startAsyncService){
            return call
        }

        syncStarted(SyncType.Projects, null, null)

        call.enqueue(object: Callback<NektarResult> {

            override fun onFailure(call: Call<NektarResult>, t: Throwable) {
                Log.v(getTAG(), "Call to " + _path + " failed. Check http log for more info.")
                syncFailed(SyncType.Projects, SyncInfo(SyncType.Projects, false, false, "Failed"), null)
            }

            override fun onResponse(call: Call<NektarResult>, response: Response<NektarResult>) {

                val result = response.body()
                if(result == null){
                    Log.e(getTAG(), "Project sync result was null")
                    syncFailed(SyncType.Projects, SyncInfo(SyncType.Projects, false, false, "Failed"), null)
                    return
                }

                when{
                    result.isSuccess() && result.value.isJsonArray ->{

                        val resultArray = result.valueAsJsonArray
                        if(resultArray.size() > 0) {
                            val type = object : TypeToken<Collection<Project>>() {}.type
                            // As with contacts, a Collection token is read back as a List, and
                            // parsing comes before the table is emptied.
                            val projectList = GsonBuilder().serializeNulls().create().fromJson<List<Project>>(resultArray, type)
                            val projectDao = Project.getProjectDaoInstance()
                            Log.i(getTAG(), "Deleting previous projects in device db...")
                            projectDao.deleteAll()
                            Log.i(getTAG(), "Inserting project items (count: ${projectList.size}) in device db...")
                            projectDao.insertInTx(projectList)
                        }else{
                            Log.i(getTAG(), "Project sync result value was empty")
                        }
                    }
                    else ->{
                        Log.e(getTAG(), "Project sync result was either not a success (${result.isSuccess()}) or not in the expected format. The result value was ${result.getValue()}")
                    }
                }

                syncComplete(SyncType.Projects, SyncInfo(SyncType.Projects, result.isSuccess(), false, result.getMessage()), null)
            }
        })

        return null
    }

    /**
     * Replaces the Permission table from the server's array and reports under Permissions. This
     * method returns the enqueued call when startAsyncService is true as well, so a caller that
     * keeps it can cancel the request.
     */
    fun performPermissionSync(_path: String, startAsyncService: Boolean): Call<NektarResult>? {

        //If we don't have an instance, exit
        if(retrofitInstance == null){
            return null
        }

        Log.i(getTAG(), "Initiating permission items sync...")
        val call = retrofitInstance.create(PermissionsSyncService::class.java).getPermissionsSync(_path)
        if(!startAsyncService){
            return call
        }

        syncStarted(SyncType.Permissions, null, null)

        call.enqueue(object: Callback<NektarResult> {

            override fun onFailure(call: Call<NektarResult>, t: Throwable) {
                Log.v(getTAG(), "Call to " + _path + " failed. Check http log for more info.")
                syncFailed(SyncType.Permissions, SyncInfo(SyncType.Permissions, false, false, "Failed"), null)
            }

            override fun onResponse(call: Call<NektarResult>, response: Response<NektarResult>) {

                val result = response.body()
                if(result == null){
                    Log.e(getTAG(), "Permission sync result was null")
                    syncFailed(SyncType.Permissions, SyncInfo(SyncType.Permissions, false, false, "Failed"), null)
                    return
                }

                when{
                    result.isSuccess() && result.value.isJsonArray ->{

                        val resultArray = result.valueAsJsonArray
                        if(resultArray.size() > 0) {
                            val type = object : TypeToken<Collection<Permission>>() {}.type
                            val permissionList = GsonBuilder().serializeNulls().create().fromJson<List<Permission>>(resultArray, type)
                            val dao = Permission.getPermissionDaoInstance()
                            Log.i(getTAG(), "Deleting previous permissions in device db...")
                            // Delete then insert, as in the other data syncs: the new array fully
                            // defines the stored permissions, and an empty array leaves the old
                            // ones untouched.
                            dao.deleteAll()
                            Log.i(getTAG(), "Inserting permission items (count: ${permissionList.size}) in device db...")
                            dao.insertInTx(permissionList)
                        }else{
                            Log.i(getTAG(), "Permission sync result value was empty")
                        }
                    }
                    else ->{
                        Log.e(getTAG(), "Permission sync result was either not a success (${result.isSuccess()}) or not in the expected format. The result value was ${result.getValue()}")
                    }
                }

                syncComplete(SyncType.Permissions, SyncInfo(SyncType.Permissions, result.isSuccess(), false, result.getMessage()), null)
            }
        })

        return call
    }



    /**
     * Decides the Check outcome in three stages. First-run and missing-definition cases are
     * answered locally with isFurtherActionRequired true and no network call. Only when both local
     * tests pass does it start the asynchronous server check, whose answer arrives later through
     * the listener. The method itself returns at once in every case and never writes the sync
     * preferences.
     */
    fun checkIfSyncNeeded(context: Context) {

        //Check the shared prefs for an intial sync
        val preferences = NektarApplication.getMainSharedPreferences()
        // A missing Sync_InitialSyncOccurred counts as false, so a device on which the flag was
        // never stored always gets the first-time prompt.
        if(!preferences.getBoolean("Sync_InitialSyncOccurred", false)){
            Log.i(getTAG(), "No data found. Prompting user for initial sync")
            syncComplete(SyncType.Check, SyncInfo(SyncType.Check, true, true, context.getString(R.string.first_time_sync_msg)), null)
            return
        }

        //If at least one item is found, then the initial sync successfully occurred
        var definitionsFound = (ListItem.getListItemCount() != 0L)

        //Check for asset elements if it is an old sync, or asset definitions if it is a new sync
        if(definitionsFound){
            // The asset table that counts depends on the V2 switch: asset definitions with V2,
            // asset elements without, matching the asset sync that syncAll would run. For example,
            // 12 list items with V2 on but 0 asset definitions gives definitionsFound false, which
            // leads to the resync prompt.
            definitionsFound = if (UserConstants.allowV2Functions())
                AssetDefinition_T.getAssetDefinitionDaoInstance().count() != 0L
                else
                    AssetElements.getAssetElementDaoInstance().count() != 0L
        }
        if(!definitionsFound){
            //Force a re-sync
            Log.i(getTAG(), "No definitions found. Prompting user for sync")
            syncComplete(SyncType.Check, SyncInfo(SyncType.Check, true, true, context.getString(R.string.list_definition_resync_msg)), null)
            return
        }

        //We do have items, so try a silent re-sync
        Log.i(getTAG(), "Data exists. Checking server to check if re-syncing is required")
        // Required before performSyncNeededCheck, which reads the Retrofit instance. The
        // local-only paths above return before this and never build it.
        initializeSyncController()
        val path = context.getString(R.string.check_for_sync_get_beta)
        // The stored last-sync value goes out as lastSyncDate, and startAsyncService is true, so
        // the listener receives Start and then Complete or Fail for Check.
        performSyncNeededCheck(context, path, preferences.getString("Sync_LastSyncOccurred", "").toString(), true)
    }

    /**
     * Starts one sync for each selected type. Each enqueues separately, so they run in parallel
     * and their listener events arrive in no fixed order. Listing a type twice starts it only
     * once, because each type is tested once with contains. Check, ContactTypes, ContactCompanies
     * and ProjectContacts match no branch here when passed on their own.
     */
    fun syncByTypes(context: Context, vararg syncTypes: SyncType){
        initializeSyncController()

        // All overrides everything else: syncAll runs and any other entries are ignored.
        if(syncTypes.contains(SyncType.All)){
            syncAll(context)
            return
        }

        if(syncTypes.contains(SyncType.Lists)){
            val path = context.getString(R.string.fetch_list_items_get_beta)
            performListSync(path, true)
        }

        if(syncTypes.contains(SyncType.Assets)){
            // The V2 switch picks both the endpoint string and the method, so the two asset syncs
            // never run together from this call.
            if(!UserConstants.allowV2Functions()) {
                //allow legacy asset sync
                val path = context.getString(R.string.fetch_asset_elements_get_beta)
                performLegacyAssetSync(path, true)
            }
            else {
                //otherwise, allow new asset sync
                val path = context.getString(R.string.fetch_asset_type_defs_t_get_beta)
                performAssetSync(path, true)
            }
        }

        if(syncTypes.contains(SyncType.Tasks)){
            val path = context.getString(R.string.fetch_task_definitions_get_beta)
            performTaskSync(path, true)
        }

        // A single Contacts selection fans out to three syncs, and the listener receives events
        // tagged Contacts, ContactTypes and ContactCompanies.
        if(syncTypes.contains(SyncType.Contacts)){
            //perform all contact syncs
            val path = context.getString(R.string.fetch_contacts_get_beta)
            performContactSync(path, true)

            val path1 = context.getString(R.string.fetch_contact_types_get_beta)
            performContactTypeSync(path1, true)

            val path2 = context.getString(R.string.fetch_contact_companies_get_beta)
            performContactCompanySync(path2, true)
        }

        if(syncTypes.contains(SyncType.Projects)){
            val path = context.getString(R.string.fetch_projects_get_beta)
            performProjectSync(path, true)
        }

        if(syncTypes.contains(SyncType.Permissions)){
            val path = context.getString(R.string.fetch_mobile_permissions_get_beta)
            performPermissionSync(path, true)
        }
    }

    /**
     * Starts the same set of syncs that syncByTypes would for Lists, Assets, Tasks, Contacts,
     * Projects and Permissions. That makes eight perform calls and eight Start events, one for
     * each of Lists, Assets, Tasks, Contacts, ContactTypes, ContactCompanies, Projects and
     * Permissions. They all run concurrently.
     */
    fun syncAll(context: Context){
        initializeSyncController()

        val listPath = context.getString(R.string.fetch_list_items_get_beta)
        performListSync(listPath, true)

        // Same V2 rule as in syncByTypes and checkIfSyncNeeded, so the asset data written here is
        // the data checkIfSyncNeeded later counts.
        if(UserConstants.allowV2Functions()) {
            //do new type asset sync
            val assetPath = context.getString(R.string.fetch_asset_type_defs_t_get_beta)
            performAssetSync(assetPath, true)
        }else{
            //do legacy asset sync
            val assetPath = context.getString(R.string.fetch_asset_elements_get_beta)
            performLegacyAssetSync(assetPath, true)

        }

        val taskPath = context.getString(R.string.fetch_task_definitions_get_beta)
        performTaskSync(taskPath, true)

        //perform contact syncs
        val contactPath = context.getString(R.string.fetch_contacts_get_beta)
        performContactSync(contactPath, true)

        val contactTypePath = context.getString(R.string.fetch_contact_types_get_beta)
        performContactTypeSync(contactTypePath, true)

        val contactCompanyPath = context.getString(R.string.fetch_contact_companies_get_beta)
        performContactCompanySync(contactCompanyPath, true)

        val projectPath = context.getString(R.string.fetch_projects_get_beta)
        performProjectSync(projectPath, true)

        val permissionsPath = context.getString(R.string.fetch_mobile_permissions_get_beta)
        performPermissionSync(permissionsPath, true)
    }


    /**
     * Tags each listener event and selects work in syncByTypes. Check marks the staleness probe,
     * and All is only a selector that syncByTypes expands through syncAll.
     */
    enum class SyncType {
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
     * In this class, syncStarted sends Start, syncFailed sends Fail and syncComplete sends
     * Complete.
     */
    enum class SyncStatus {
        Start,
        InProgress,
        Pause,
        Stop,
        Fail,
        Complete
    }

    /**
     * Carried by every Fail and Complete event. isActionSuccess is false on each Fail path and
     * follows result.isSuccess() on the data-sync Complete paths. isFurtherActionRequired true
     * tells the listener a resync is needed, which only the Check paths set.
     */
    data class SyncInfo (var syncType: SyncType, var isActionSuccess: Boolean, var isFurtherActionRequired: Boolean, var syncMessage: String) {
        /**
         * Renders the object as JSON through Gson reflection, with enum values written by name.
         * For example:
         * {"syncType":"Check","isActionSuccess":true,"isFurtherActionRequired":false,"syncMessage":"..."}.
         */
        override fun toString(): String = Gson().also { it.serializeNulls() }.toJson(this)
    }

    /*------------------------------------------------------------------------------------------------------
    RETROFIT SYNC CONTROLLER
    ------------------------------------------------------------------------------------------------------*/
    interface CheckForSyncService: BaseRetrofitService {
        override val TAG: String? get() = this::class.simpleName

        /**
         * The whole relative endpoint comes from a string resource and fills one path parameter;
         * marked as encoded, so its '/' separators reach the server as they are.
         */
        @GET("{path}")
        fun checkForSync(@Path(value = "path", encoded = true) path : String, @Query("lastSyncDate") lastSyncDate: String): Call<NektarResult>
    }

    /**
     * Shared by the legacy and V2 asset syncs. The path argument alone decides which endpoint is
     * called.
     */
    interface AssetSyncService: BaseRetrofitService {
        override val TAG: String? get() = this::class.simpleName

        /**
         * The filled-in path is resolved against the base URL configured in RetrofitInstance, the
         * same way for every service below.
         */
        @GET("{path}")
        fun getAssetSync(@Path(value = "path", encoded = true) path : String): Call<NektarResult>
    }

    interface ListSyncService: BaseRetrofitService {
        override val TAG: String? get() = this::class.simpleName

        @GET("{path}")
        fun getListSync(@Path(value = "path", encoded = true) path : String): Call<NektarResult>
    }

    interface TaskSyncService: BaseRetrofitService {
        override val TAG: String? get() = this::class.simpleName

        @GET("{path}")
        fun getTaskSync(@Path(value = "path", encoded = true) path : String): Call<NektarResult>
    }

    interface ContactsSyncService: BaseRetrofitService {
        override val TAG: String? get() = this::class.simpleName

        @GET("{path}")
        fun getContactsSync(@Path(value = "path", encoded = true) path : String): Call<NektarResult>
    }

    interface ContactTypesSyncService: BaseRetrofitService {
        override val TAG: String? get() = this::class.simpleName

        @GET("{path}")
        fun getContactTypesSync(@Path(value = "path", encoded = true) path : String): Call<NektarResult>
    }

    interface ContactCompaniesSyncService: BaseRetrofitService {
        override val TAG: String? get() = this::class.simpleName

        @GET("{path}")
        fun getContactCompaniesSync(@Path(value = "path", encoded = true) path : String): Call<NektarResult>
    }

    interface ProjectsSyncService: BaseRetrofitService {
        override val TAG: String? get() = this::class.simpleName

        @GET("{path}")
        fun getProjectsSync(@Path(value = "path", encoded = true) path : String): Call<NektarResult>
    }

    interface ProjectContactsSyncService: BaseRetrofitService {
        override val TAG: String? get() = this::class.simpleName

        @GET("{path}")
        fun getProjectContactsSync(@Path(value = "path", encoded = true) path : String): Call<NektarResult>
    }

    interface PermissionsSyncService: BaseRetrofitService {
        override val TAG: String? get() = this::class.simpleName

        @GET("{path}")
        fun getPermissionsSync(@Path(value = "path", encoded = true) path : String): Call<NektarResult>
    }



    /*------------------------------------------------------------------------------------------------------
    EVENT HANDLING
    ------------------------------------------------------------------------------------------------------*/
    interface OnSyncEventListener{
        /**
         * Fired from syncStarted. Every caller in this class passes null syncInfo, so a listener
         * must handle null here.
         */
        fun onActionStarted(syncType: SyncType, syncStatus: SyncStatus, syncInfo: SyncInfo?)
        /**
         * Fired for both outcomes: syncStatus tells Fail from Complete, and syncInfo is never null
         * on this path.
         */
        fun onActionCompleted(syncType: SyncType, syncStatus: SyncStatus, syncInfo: SyncInfo?)
    }


    /**
     * Synchronized on this controller, so callbacks from parallel syncs hand their events to the
     * listener one at a time rather than interleaved.
     */
    @Synchronized
    fun syncStarted(syncType: SyncType, syncInfo: SyncInfo?, nektarResult: NektarResult?) {
        if(this::onSyncEventListener.isInitialized && onSyncEventListener != null) {
            onSyncEventListener?.onActionStarted(syncType, SyncStatus.Start, syncInfo)
        }
    }

    /**
     * Used for transport errors and null bodies; the nektarResult parameter is not passed on to
     * the listener.
     */
    @Synchronized
    fun syncFailed(syncType: SyncType, syncInfo: SyncInfo, nektarResult: NektarResult?) {
        if(this::onSyncEventListener.isInitialized && onSyncEventListener != null) {
            onSyncEventListener?.onActionCompleted(syncType, SyncStatus.Fail, syncInfo)
        }
    }

    /**
     * Used for every non-null response body, including server-reported failures. The listener
     * tells those apart through syncInfo.isActionSuccess.
     */
    @Synchronized
    fun syncComplete(syncType: SyncType, syncInfo: SyncInfo, nektarResult: NektarResult?) {
        if(this::onSyncEventListener.isInitialized && onSyncEventListener != null) {
            onSyncEventListener?.onActionCompleted(syncType, SyncStatus.Complete, syncInfo)
        }
    }

    /**
     * Returns this for chaining, for example with initializeSyncController(). The app registers a
     * SyncAlertDialog_List.
     */
    fun setOnSyncEventListenerVar(_onSyncEventListener: OnSyncEventListener): SyncOperations_List {
        // Replaces any earlier listener. The field is read when an event fires, so callbacks
        // already enqueued report to whichever listener is set at that moment.
        this.onSyncEventListener = _onSyncEventListener
        return this
    }


}

/** The log tag, called as the class called its own getter before BaseOperation declared TAG a property. */
private fun SyncOperations_List.getTAG() = TAG
