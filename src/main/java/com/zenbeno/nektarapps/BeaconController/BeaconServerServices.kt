/*
 * Wraps the beacon-related REST calls of the app in static helpers on top of a Retrofit interface.
 * Each helper asks RetrofitInstance.createInstance() for an instance, builds a BeaconAssetServices
 * proxy from it and returns an unsent Call, which the caller must execute or enqueue. The one
 * exception is the three-argument sendBeaconLocation, which enqueues the call itself and only logs
 * the outcome. Every endpoint takes its whole relative URL as the encoded {path}, so the caller
 * supplies the full route, including any asset id.
 */
package com.zenbeno.nektarapps.BeaconController

import com.zenbeno.nektarapps.CustomClasses.NektarResult
import com.zenbeno.nektarapps.CustomUtils.Log
import com.zenbeno.nektarapps.Database.DaoClasses.Beacons.NektarBeacon
import com.zenbeno.nektarapps.kotlin.Classes.RetrofitInstance
import com.zenbeno.nektarapps.kotlin.Interfaces.BaseOperation
import com.zenbeno.nektarapps.kotlin.Interfaces.BaseRetrofitService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The instance TAG and the companion TAG resolve to the same simple class name. The companion one
 * is the one the static helpers log with.
 */
class BeaconServerServices : BaseOperation<NektarResult, BeaconServerServices> {
    override val TAG: String? get() {
        return BeaconServerServices::class.simpleName
    }

    companion object {
        val TAG = BeaconServerServices::class.simpleName

        /**
         * A new service proxy is created for each request, and nothing is cached between calls.
         */
        fun sendBeaconLocation(_path: String, _body: BeaconController.AssetBeaconLocation): Call<NektarResult?> {
            return RetrofitInstance.createInstance().create(
                BeaconAssetServices::class.java).postBeaconLocation(_path, _body)
        }

        /**
         * The request runs in the background via enqueue, and the method returns at once. Callers
         * get no result back, only log lines.
         */
        fun sendBeaconLocation(_path: String, _body: BeaconController.AssetBeaconLocation, _isAsynchronous: Boolean) {
            // This reads _body.beacons before anything is sent, so a body whose beacon list is
            // empty still produces a request.
            Log.i(TAG, "Attempting to send " + _body.beacons.size + " beacons to the server")
            sendBeaconLocation(_path, _body)
                    .enqueue(object : Callback<NektarResult?> {
                        override fun onResponse(call: Call<NektarResult?>, response: Response<NektarResult?>) {
                            val result = response.body()
                            // Success needs both a parsed body and isSuccess. For a non-2xx reply,
                            // Retrofit leaves body() null, so the message logged below prints as
                            // null.
                            if (result != null && result.isSuccess) {
                                Log.v(TAG,
                                        "Call to " + _path + " returned a successful resul.")
                            } else {
                                Log.v(TAG, "Call to " + _path + " returned an unsuccessful result. The message was " + result?.message)
                            }
                        }

                        // This covers transport or conversion errors, where no response exists.
                        // The call is not retried.
                        override fun onFailure(call: Call<NektarResult?>, t: Throwable) {
                            Log.v(TAG,
                                    "Call to $_path failed. Check http log for more info.")
                        }
                    })
        }

        fun getBeaconAttributesForAsset(_path: String): Call<NektarResult?> {
            return RetrofitInstance.createInstance().create(BeaconAssetServices::class.java).getBeaconAssetAttributes(_path)
        }

        /**
         * The DELETE goes to whatever path is given, so the asset id must already be built into
         * it.
         */
        fun deleteBeaconForAsset(_path: String): Call<NektarResult?> {
            return RetrofitInstance.createInstance().create(BeaconAssetServices::class.java).deleteBeaconForAssetByAssetId(_path)
        }

        fun getBeaconForAsset(_path: String): Call<NektarResult?> {
            return RetrofitInstance.createInstance().create(BeaconAssetServices::class.java).getBeaconForAssetByAssetId(_path)
        }

        /**
         * This POSTs the beacon as the request body. It uses the same verb as postBeaconLocation
         * and differs only in the body type.
         */
        fun updateBeaconForAsset(_path: String, _body: NektarBeacon): Call<NektarResult?> {
            return RetrofitInstance.createInstance().create(
                    BeaconAssetServices::class.java).postBeaconForAssetByAssetId(_path, _body)
        }

        fun getBeaconForAssetSearch(_path: String): Call<NektarResult?> {
            return RetrofitInstance.createInstance().create(
                    BeaconAssetServices::class.java).getBeaconForAssetSearch(_path)
        }
    }
    /**
     * Each method maps one HTTP verb to a templated {path}. Because encoded = true, Retrofit
     * inserts the value without percent-encoding it, so slashes in the path stay as separate
     * segments. A null path fails when Retrofit builds the request.
     */
    interface BeaconAssetServices : BaseRetrofitService {
        @POST("{path}")
        fun postBeaconLocation(@Path("path", encoded = true) path: String?, @Body beaconBody: BeaconController.AssetBeaconLocation?): Call<NektarResult?>

        @POST("{path}")
        fun postBeaconForAssetByAssetId(@Path("path", encoded = true) path: String?, @Body beaconBody: NektarBeacon?): Call<NektarResult?>

        @GET("{path}")
        fun getBeaconForAssetByAssetId(@Path("path", encoded = true) path: String?): Call<NektarResult?>


        @GET("{path}")
        fun getBeaconForAssetSearch(@Path("path", encoded = true) path: String?): Call<NektarResult?>


        @DELETE("{path}")
        fun deleteBeaconForAssetByAssetId(@Path("path", encoded = true) path: String?): Call<NektarResult?>


        @GET("{path}")
        fun getBeaconAssetAttributes(@Path("path", encoded = true) path: String?): Call<NektarResult?>

        /**
         * This satisfies BaseRetrofitService and gives the interface its own tag, separate from
         * the outer class.
         */
        override val TAG: String? get() {
            return BeaconAssetServices::class.simpleName
        }
    }
}
