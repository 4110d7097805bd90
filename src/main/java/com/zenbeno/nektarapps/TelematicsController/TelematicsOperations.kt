/*
 * Wraps the telematics REST endpoints. Each method builds a Retrofit service and returns an
 * unexecuted Call for the caller to enqueue or execute. Every method calls
 * RetrofitInstance.createInstance() anew and creates a TelematicsService proxy from it, so no
 * client state is kept between calls. Callers pass the full relative endpoint path, which
 * TelematicsService puts into the URL unchanged, and every response is typed as NektarResult.
 */
package com.zenbeno.nektarapps.TelematicsController

import android.content.Context
import com.zenbeno.nektarapps.CustomClasses.NektarResult
import com.zenbeno.nektarapps.kotlin.Classes.RetrofitInstance
import com.zenbeno.nektarapps.kotlin.Interfaces.BaseOperation
import com.zenbeno.nektarapps.kotlin.Interfaces.BaseRetrofitService
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Path

class TelematicsOperations:
    BaseOperation<NektarResult, TelematicsOperations>
{
    //region Global declarations
    override val TAG: String?
        get() = this::class.simpleName
    //endregion

    fun getTelematicDeviceTypes(
        _context: Context,
        _path: String) : Call<NektarResult> {

        // Nothing is sent here; the returned Call does the network work only when enqueued or
        // executed.
        val call = RetrofitInstance
            .createInstance()
            .create(TelematicsService::class.java)

        return call.getTelematicDeviceTypes(
            _path
        )
    }

    /**
     * Returns the Call unexecuted; the caller supplies the asset-specific path.
     */
    fun getTelematicsRelationshipForAsset(
            _context: Context,
            _path: String):Call<NektarResult> {
        val call : Call<NektarResult>

        val retrofit = RetrofitInstance.createInstance()
        val service = retrofit.create(TelematicsService::class.java)
            call = service.getTelematicsRelationshipByAssetId(_path)

        return call
    }

    fun installTelematicDevice(
        _context: Context,
        _path: String,
        _body: NektarTelematics) : Call<NektarResult> {

        val call = RetrofitInstance
            .createInstance()
            .create(TelematicsService::class.java)

        // The device object becomes the POST request body.
        return call.installTelematicsDevice(
            _path,_body
        )
    }

    /*
     * This method will fetch the last recorded telematics update.
     */
    fun getTelematicsLastUpdate(_context: Context,
                                _path: String): Call<NektarResult> {
        val call : Call<NektarResult>

        val retrofit = RetrofitInstance.createInstance()
        val service = retrofit.create(TelematicsService::class.java)
        call = service.getTelematicsLastUpdate(_path)

        return call
    }

    fun deleteAssetTelematicsRelationship(
            _context: Context,
            _path: String,
            _body: NektarTelematics):Call<NektarResult> {
        val call : Call<NektarResult>

        val retrofit = RetrofitInstance.createInstance()
        val service = retrofit.create(TelematicsService::class.java)
        // Retrofit's @DELETE annotation cannot carry a body, so the service declares this call
        // through @HTTP with hasBody = true to send the device with the DELETE; the path is
        // expected to already name the asset.
        call = service.deleteTelematicsRelationshipByAssetId(_path,_body)

        return call
    }

    //region RETROFIT INTERFACES REGION
    interface TelematicsService : BaseRetrofitService {
        override val TAG: String?
            get() = this::class.simpleName

        /**
         * With encoded = true the path is inserted without escaping, so a value such as
         * "assets/5/telematics" keeps its slashes and becomes the whole relative URL.
         */
        @GET("{path}") // add path parameter for assetlink url
        fun getTelematicDeviceTypes(@Path(value = "path", encoded = true) path: String  ): Call<NektarResult>

        @GET("{path}") // add path parameter for assetlink url
        fun getTelematicsRelationshipByAssetId(@Path(value = "path", encoded = true) path: String  ): Call<NektarResult>

        @POST("{path}") // add path parameter for assetlink url
        fun installTelematicsDevice(@Path(value = "path", encoded = true) path: String,
                                    @Body telematicsBody: NektarTelematics): Call<NektarResult>

        // DELETE with a request body
        @HTTP(method = "DELETE", path = "{path}", hasBody = true)
        fun deleteTelematicsRelationshipByAssetId(@Path(value = "path", encoded = true) path: String,
                                    @Body body: NektarTelematics): Call<NektarResult>

        @GET("{path}") // add path parameter for assetlink url
        fun getTelematicsLastUpdate(@Path(value = "path", encoded = true) path: String  ): Call<NektarResult>
    }
    //endregion
}
