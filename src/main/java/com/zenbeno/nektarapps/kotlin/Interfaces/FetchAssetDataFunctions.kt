package com.zenbeno.nektarapps.kotlin.Interfaces

import android.app.AlertDialog
import android.content.Context
import android.widget.Toast

import com.zenbeno.nektarapps.CustomClasses.NektarResult
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.kotlin.Classes.RetrofitInstance

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * NektarResult is the callback type for onOperationComplete. This class does not override it, so
 * the no-op default applies.
 */
class FetchAssetDataFunctions : BaseOperation<NektarResult, FetchAssetDataFunctions> {

    override fun showSimpleAlertDialog(context: Context, title: String, message: String): AlertDialog {
        return AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getText(R.string.positive_button_text), null).show()
    }
    override fun showToast(context: Context, message: String?)  {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override val TAG: String
        get() = FetchAssetDataFunctions::class.java.simpleName

    /**
     * Retrofit service for fetching an asset id by asset number
     */
    interface FetchAssetIdService : BaseRetrofitService {

        /**
         * The tag is the simple class name of the service interface.
         */
        override val TAG: String
            get() = FetchAssetIdService::class.java.simpleName

        /**
         * Builds a call whose response body is a NektarResult
         */
        @GET("{path}/{assetNumber}")
        fun getAssetIdByAssetNumber(@Path(value = "path", encoded = true) path : String,
                                    @Path(value = "assetNumber") assetNumber : String): Call<NektarResult>
    }

    /**
     * Retrofit service for fetching an asset id by asset number
     */
    interface FetchAssetIdentifierServ : BaseRetrofitService {

        /**
         * This declares the same endpoint shape as FetchAssetIdService. performAssetIdRequest uses
         * FetchAssetIdService, not this one.
         */
        override val TAG: String
            get() = FetchAssetIdentifierServ::class.java.simpleName

        /**
         * Builds a call whose response body is a NektarResult
         */
        @GET("{path}/{assetNumber}")
        fun getAssetIdByAssetNumber(@Path(value = "path", encoded = true) path : String,
                                    @Path(value = "assetNumber") assetNumber : String): Call<NektarResult>
    }

    /**
     * This only builds the Retrofit call. No request is sent until the caller calls execute or
     * enqueue on it.
     */
    fun performAssetIdRequest(_path : String, _assetNumber : String) : Call<NektarResult> {
        /**
         * Create the retrofit service and build the call
         */
        val service = RetrofitInstance.createInstance().create(FetchAssetIdService::class.java)
        // Both arguments are passed through unchanged as path values.
        return service.getAssetIdByAssetNumber(_path, _assetNumber)
    }
}
