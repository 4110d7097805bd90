/*
 * Builds and starts an asynchronous Retrofit request for the task definitions of one work order
 * line item. Callers must first call initializeRetrofitInstance, which sets the retrofitInstance
 * field; until then fetchLineItemTaskDefs returns null. The request path comes from a string
 * resource filled with the work order id and the line item id.
 */
package com.zenbeno.nektarapps.kotlin.WorkOrderController

import android.content.Context
import com.zenbeno.nektarapps.CustomClasses.NektarResult
import com.zenbeno.nektarapps.CustomUtils.Log
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.kotlin.Classes.RetrofitInstance
import com.zenbeno.nektarapps.kotlin.Interfaces.BaseOperation
import com.zenbeno.nektarapps.kotlin.Interfaces.BaseRetrofitService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET

class WorkOrderLineItemServices : BaseOperation<NektarResult, WorkOrderLineItemServices> {

    override val TAG: String?
        get() = WorkOrderLineItemServices::class.simpleName

    lateinit var retrofitInstance: Retrofit

    /**
     * Creates the Retrofit instance only on the first call and returns this, so a fetch can be
     * chained onto it.
     */
    fun initializeRetrofitInstance(): WorkOrderLineItemServices {
        if (!::retrofitInstance.isInitialized) {
            retrofitInstance = RetrofitInstance.createInstance()
        }

        return this
    }

    fun fetchLineItemTaskDefs(_context: Context, _workOrderId: String, _lineItemId: String): Call<NektarResult>? {
        if (!::retrofitInstance.isInitialized) {
            return null
        }

        Log.i(TAG, "Getting task defs for line item...")
        val fetchLineItemItemsObject = RetrofitInstance.createInstance().create(FetchLineItemItems::class.java)
        val fetchLineItemTaskDefsFormat = _context.getString(R.string.fetch_work_order_line_item_task_defs_get_beta, _workOrderId, _lineItemId)
        // apply returns the same Call after enqueue has started it, so callers must not enqueue or
        // execute it again, because Retrofit lets a Call run only once.
        return fetchLineItemItemsObject.getLineItemTaskDefs(fetchLineItemTaskDefsFormat).apply {
            enqueue(object : Callback<NektarResult> {
                override fun onResponse(call: Call<NektarResult>, response: Response<NektarResult>) {
                    TODO("Not yet implemented")
                }

                override fun onFailure(call: Call<NektarResult>, t: Throwable) {
                    TODO("Not yet implemented")
                }
            })
        }
    }

    interface FetchLineItemItems : BaseRetrofitService {
        override val TAG: String?
            get() = FetchLineItemItems::class.simpleName

        /**
         * encoded = true keeps the slashes in the formatted path, so the whole resource string
         * becomes the relative URL.
         */
        @GET("{path}")
        fun getLineItemTaskDefs(
            @retrofit2.http.Path("path", encoded = true) path: String
        ): Call<NektarResult>
    }

}
