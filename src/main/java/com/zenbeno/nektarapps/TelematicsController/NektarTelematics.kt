/*
 * Holds one telematics device linked to an asset, in the shape Gson reads and writes with the
 * server field names. isAttached is @Transient, so Gson skips it and it stays local state.
 * resetItem clears the fields so the same instance can be reused.
 */
package com.zenbeno.nektarapps.TelematicsController

import com.google.gson.annotations.SerializedName
import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass

data class NektarTelematics(
        @SerializedName("DeviceID")
        var deviceId : String,
        @SerializedName("AssetID")
        var assetId: String? = "00000000-0000-0000-0000-000000000000",
) : NektarBaseClass() {
    @Transient
    var isAttached: Boolean = false
    @SerializedName("Locked")
    var isLocked: Boolean = false
    @SerializedName("ProviderID")
    var providerId: Int = -1
    @SerializedName("ProviderName")
    var providerName: String = ""
    @SerializedName("DeviceTypeID")
    var deviceTypeId: Int = -1
    @SerializedName("DeviceTypeName")
    var deviceTypeName: String = ""
    @SerializedName("SerialNumber")
    var serialNumber: String? = ""
    @SerializedName("VehicleIdentificationNumber")
    var vehicleIdentificationNumber: String? = ""
    @SerializedName("DateInstalled")
    var dateInstalled: String? = ""
    @SerializedName("LastUpdate")
    var lastUpdate: String? = ""

    /**
     * Returns most fields to their declared defaults, except that deviceId becomes empty and
     * assetId is left unchanged.
     */
    fun resetItem() {
        deviceId = ""
        providerId = -1
        providerName = ""
        deviceTypeId = -1
        deviceTypeName = ""
        serialNumber = ""
        vehicleIdentificationNumber = ""
        isLocked = false
        dateInstalled = ""
        lastUpdate = ""
        isAttached = false
    }
}
