/*
 * Builds Retrofit calls that search a server path and return a NektarResult body.
 * performSearchRequest makes a service from RetrofitInstance, reads the current location and the
 * saved sort setting, and then picks one of two GET methods based on
 * UserConstants.allowV2Functions(). The returned Call is only built here, so the caller must run
 * it and handle the response.
 */
package com.zenbeno.nektarapps.kotlin.Interfaces

import android.app.AlertDialog
import android.content.Context
import android.widget.Toast

import com.zenbeno.nektarapps.CustomClasses.NektarResult
import com.zenbeno.nektarapps.CustomClasses.UserConstants
import com.zenbeno.nektarapps.MenuController.MenuActivity
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.kotlin.Classes.RetrofitInstance

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Builds the search requests
 */
class FetchSearchResults : BaseOperation<NektarResult, FetchSearchResults> {

    /**
     * Tapping the positive button only dismisses the dialog, because its listener is null.
     */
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
        get() = FetchSearchResults::class.java.simpleName

    /**
     * Retrofit service for the search requests
     */
    interface FetchSearchService : BaseRetrofitService {
        override val TAG: String
            get() = FetchSearchService::class.java.simpleName

        /**
         * Builds a call whose response body is a NektarResult
         */
        @GET("{path}")
        fun getLegacySearchResults(@Path(value = "path", encoded = true) path : String,
                             @Query("searchValue") searchValue: String?,
                             @Query("sortBy") sortBy: String,
                             @Query("currentLatitude") currentLatitude: Double,
                             @Query("currentLongitude") currentLongitude: Double,
                             @Query("includeInactive") includeInactive: Boolean) : Call<NektarResult>
        /**
         * Takes the same arguments as getLegacySearchResults but sends the search text as
         * searchString and the sort as sortMethod instead of searchValue and sortBy.
         */
        @GET("{path}")
        fun getSearchResults(@Path(value = "path", encoded = true) path : String,
                             @Query("searchString") searchString: String?,
                             @Query("sortMethod") sortMethod: String,
                             @Query("currentLatitude") currentLatitude: Double,
                             @Query("currentLongitude") currentLongitude: Double,
                             @Query("includeInactive") includeInactive: Boolean) : Call<NektarResult>
    }

    /**
     * Because the path is marked encoded, slashes in _path stay as path separators. A null _query
     * leaves the search parameter out of the URL.
     */
    fun performSearchRequest(_path : String, _query : String?) : Call<NektarResult> {
        /**
         * Create the retrofit service and build the call
         */
        val service = RetrofitInstance.createInstance().create(FetchSearchService::class.java)
        // The location is read once, so latitude and longitude come from the same fix.
        val currentLocation = MenuActivity.getCurrentLocation()
        // The V2 check only changes the query parameter names, not the values sent.
        return if(UserConstants.allowV2Functions()) {
            // The sort falls back to "Distance" when no value is saved, and includeInactive is
            // always false.
            service.getSearchResults(_path, _query,
                    NektarApplication.getStringFromSharedPrefs("Search_SortBy", "Distance"),
                    currentLocation.latitude, currentLocation.longitude, false)
        } else {
            service.getLegacySearchResults(_path, _query,
                    NektarApplication.getStringFromSharedPrefs("Search_SortBy", "Distance"),
                    currentLocation.latitude, currentLocation.longitude, false)
        }
    }

    /**
     * This override does nothing with the result.
     */
    override fun onOperationComplete(callback: NektarResult) {

    }
}
