/*
 * Builds Retrofit calls for task endpoints and, in the companion object, saves task definition
 * JSON into local database tables. Each fetch method gets a fresh service proxy and returns an
 * unexecuted Call built from the relative path the caller supplies. The insert functions parse a
 * header object or array with Gson, optionally clear all four tables, then walk each header's
 * sections, each section's elements and each element's extended definitions. Parents are inserted
 * before their children, and the Boolean result says whether a header was parsed and stored.
 */
package com.zenbeno.nektarapps.kotlin.Interfaces

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.zenbeno.nektarapps.CustomClasses.NektarResult
import com.zenbeno.nektarapps.CustomClasses.UserConstants
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefElements
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefElementsExt
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefHeader
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefSections
import com.zenbeno.nektarapps.kotlin.Classes.RetrofitInstance

import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

class TaskService : BaseOperation<NektarResult, TaskService> {

    override val TAG: String?
        get() = TaskService::class.simpleName

    /**
     * This is a getter, not a stored field, so every access calls
     * RetrofitInstance.createInstance() and creates a new service proxy.
     */
    val taskDataService: FetchTaskDataService get() = RetrofitInstance.createInstance().create(FetchTaskDataService::class.java)

    /**
     * The caller must enqueue or execute the returned Call. The endpoint, including any id, comes
     * entirely from _path.
     */
    fun fetchAllTaskDefinitions(_path: String): Call<NektarResult> {
        return this.taskDataService.getAllTaskDefinitions(_path)
    }

    fun fetchSingleTaskDefByDefId(_path: String, _taskDefId: Int): Call<NektarResult> {
        return this.taskDataService.getTaskDefById(_path)
    }

    /**
     * isLegacy is the negation of UserConstants.allowV2Functions(): when V2 is allowed the request
     * carries isLegacy=false, otherwise isLegacy=true.
     */
    fun fetchTaskDetailsByTaskId(_path: String, _taskId: String): Call<NektarResult> {
        return this.taskDataService.getTaskDetailsById(_path, !UserConstants.allowV2Functions())
    }

    fun fetchTaskHeadersByTaskId(_path: String, _taskId: String): Call<NektarResult> {
        return this.taskDataService.getTaskHeaderByTaskId(_path)
    }

    fun fetchTasksThatReferenceTaskByTaskId(_path: String, _taskId: String): Call<NektarResult> {
        return this.taskDataService.getTasksThatReferenceTaskByTaskId(_path)
    }

    /**
     * This returns a DELETE request for the given path and sends nothing until the Call is
     * executed.
     */
    fun deleteTaskByTaskId(_path: String, _taskId: String): Call<NektarResult> {
        return this.taskDataService.deleteTaskByTaskId(_path)
    }

    /**
     * encoded = true makes Retrofit insert the path as given, so its slashes and already-escaped
     * characters are not percent-encoded again.
     */
    interface FetchTaskDataService : BaseRetrofitService {
        @GET("{path}")
        fun getAllTaskDefinitions(@Path("path", encoded = true) path: String): Call<NektarResult>

        @GET("{path}")
        fun getTaskDefById(@Path("path", encoded = true) path: String): Call<NektarResult>

        @GET("{path}")
        fun getTaskDetailsById(@Path("path", encoded = true) path: String, @Query("isLegacy") isLegacy: Boolean): Call<NektarResult>

        @GET("{path}")
        fun getTaskHeaderByTaskId(@Path("path", encoded = true) path: String): Call<NektarResult>

        @GET("{path}")
        fun getTasksThatReferenceTaskByTaskId(@Path("path", encoded = true) path: String): Call<NektarResult>

        @DELETE("{path}")
        fun deleteTaskByTaskId(@Path("path", encoded = true) path: String): Call<NektarResult>

        override val TAG: String?
            get() = FetchTaskDataService::class.simpleName
    }

    companion object TaskDatabaseFunctions { //Stores task definitions in the local db.
        /**
         * A null _value returns false before any table is touched, so existing rows survive.
         */
        fun insertSingleTaskHeaderResult(_value: JsonObject?, deleteExisting: Boolean): Boolean {
            if (_value == null) {
                return false
            }

            val nektarGson = GsonBuilder().serializeNulls().create()
            val header = nektarGson.fromJson(_value, TaskDefHeader::class.java)
            val headerDao = TaskDefHeader.getTaskDefHeaderDaoInstance()
            val sectionDao = TaskDefSections.getTaskDefSectionsDaoInstance()
            val elementDao = TaskDefElements.getTaskDefElementsDaoInstance()
            val extDao = TaskDefElementsExt.getTaskDefElementsExtDaoInstance()

            // This clears every row in all four tables, not only rows of this header, so
            // afterwards the tables hold just this header's tree.
            if (deleteExisting) {
                headerDao.deleteAll()
                sectionDao.deleteAll()
                elementDao.deleteAll()
                extDao.deleteAll()
            }

            // The header is stored first, then its sections, elements and extended definitions in
            // nested order.
            headerDao.insert(header)
            if (header != null) {
                val sections = header.sections
                if (!sections.isNullOrEmpty()) {
                    sectionDao.insertInTx(sections)
                    // Each section's element list goes in as one batch, then each element's
                    // extendedDefs list as its own batch. For example, 2 sections with 3 elements
                    // each give 2 element batches and 6 extended-definition batches.
                    for (section in sections) {
                        val elements: List<TaskDefElements> = section.elements
                        if (!elements.isNullOrEmpty()) {
                            elementDao.insertInTx(elements)
                            for (element in elements) {
                                val extendedDefs: List<TaskDefElementsExt> = element.extendedDefs
                                extDao.insertInTx(extendedDefs)
                            }
                        }
                    }
                }
                // The result is still true when the header has no sections and nothing below it
                // was inserted.
                return true
            } else {
                return false
            }
        }

        fun insertMultiTaskHeaderResult(_value: JsonArray?, deleteExisting: Boolean): Boolean {
            // A null or empty array returns false before the delete step runs, so an empty
            // response does not wipe stored definitions.
            if ((_value == null) || (_value.size() <= 0)) {
                return false
            }
            val nektarGson = GsonBuilder().serializeNulls().create()
            // The anonymous TypeToken subclass keeps the List<TaskDefHeader> element type at
            // runtime, which Gson needs to build headers instead of generic maps.
            val headerList: List<TaskDefHeader> = nektarGson.fromJson(_value, object : TypeToken<List<TaskDefHeader?>?>() {}.type)

            val headerDao = TaskDefHeader.getTaskDefHeaderDaoInstance()
            val sectionDao = TaskDefSections.getTaskDefSectionsDaoInstance()
            val elementDao = TaskDefElements.getTaskDefElementsDaoInstance()
            val extDao = TaskDefElementsExt.getTaskDefElementsExtDaoInstance()

            if (deleteExisting) {
                headerDao.deleteAll()
                sectionDao.deleteAll()
                elementDao.deleteAll()
                extDao.deleteAll()
            }

            // All headers go in as one batch before any children. The walk below then repeats the
            // single-header traversal for each header, so 2 headers with 3 sections each give 2
            // section batches.
            headerDao.insertInTx(headerList)
            if (!headerList.isNullOrEmpty()) {
                for (header in headerList) {
                    val sections: List<TaskDefSections> = header.sections
                    if (!sections.isNullOrEmpty()) {
                        sectionDao.insertInTx(sections)
                        for (section in sections) {
                            val elements: List<TaskDefElements> = section.elements
                            if (!elements.isNullOrEmpty()) {
                                elementDao.insertInTx(elements)
                                for (element in elements) {
                                    val extendedDefs: List<TaskDefElementsExt> = element.extendedDefs
                                    extDao.insertInTx(extendedDefs)
                                }
                            }
                        }
                    }
                }
                return true
            } else {
                return false
            }
        }
    }
}
