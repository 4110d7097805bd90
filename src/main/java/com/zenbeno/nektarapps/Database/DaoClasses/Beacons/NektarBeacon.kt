/*
 * Holds one beacon's identity, scan readings and asset link, mapped to JSON keys through Gson's
 * SerializedName annotations; the Transient fields hold scan-time state that Gson skips. On each
 * construction, latitude and longitude are first read from MenuActivity, then the init block
 * stamps assetId and the timestamps, and only after that do the secondary constructors overwrite
 * position, accuracy, dateTime and rssi. Equality and hashing combine uuid, major, minor and
 * distance, and beaconLocation turns the stored coordinates into an android Location.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Beacons

import android.location.Location
import com.google.gson.annotations.SerializedName
import com.zenbeno.nektarapps.CustomUtils.DateTimeNow
import com.zenbeno.nektarapps.MenuController.MenuActivity
import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass

/**
 * Only these four are primary properties, so the generated copy, toString and componentN cover
 * just them; major and minor default to -1 and distance to 0.0 when omitted.
 */
data class NektarBeacon( @field:SerializedName("UUID")
                         var uuid: String,
                         @field:SerializedName("Major")
                         var major: Int = -1,
                         @field:SerializedName("Minor")
                         var minor: Int = -1,
                         @Transient
                         var distance: Double = 0.0


) : NektarBaseClass() {

    @SerializedName("Accuracy")
    var accuracy = 0.0

    @SerializedName("AssetID")
    var assetId: String? = ""

    @SerializedName("AssetNumber")
    var assetNumber: String? = null

    @SerializedName("AttributesList")
    var attributeList: Array<Attribute>? = null

    @SerializedName("LastUpdate")
    var lastUpdate: String? = null

    @SerializedName("LastModified")
    var lastModified: String? = null

    @SerializedName("ClientID")
    var clientId = -1

    /**
     * Read from MenuActivity on every construction, even when a secondary constructor replaces it
     * right after.
     */
    @SerializedName("Latitude")
    var latitude = MenuActivity.getCurrentLocation().latitude

    @SerializedName("Longitude")
    var longitude = MenuActivity.getCurrentLocation().longitude

    @SerializedName("DateTime")
    var dateTime: String? = null

    @Transient
    var isNearBy = false
    @Transient
    var rssi = 0
    @Transient
    var isAttached = false
    @Transient
    var isAddDeleteAllowed = false
    @Transient
    var message: String = ""

    val beaconLocation: Location
        get() {
            // Built fresh on each access with uuid as the provider name, so later edits to
            // latitude or longitude show up in the next Location.
            val location = Location(uuid)
            location.latitude = latitude
            location.longitude = longitude
            return location
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NektarBeacon) return false

        val that = other as NektarBeacon?

        if (major != that!!.major) return false
        if (minor != that.minor) return false
        // Distance takes part in equality: uuid "X", major 1, minor 2 read at 1.2 and at 1.5 are
        // two unequal beacons; Double.compare also treats NaN as equal to NaN and 0.0 as unequal
        // to -0.0.
        if (java.lang.Double.compare(that.distance, distance) != 0) return false
        return uuid == that.uuid
    }

    override fun hashCode(): Int {
        var result: Int
        val temp: Long
        result = uuid.hashCode()
        result = 31 * result + major
        result = 31 * result + minor
        temp = java.lang.Double.doubleToLongBits(distance)
        // Folds the 64 distance bits into 32 as Double.hashCode does, so the hash agrees with the
        // Double.compare test in equals.
        result = 31 * result + (temp xor temp.ushr(32)).toInt()
        return result
    }

    init {
        // Empty GUID until the beacon is linked to an asset
        assetId = "00000000-0000-0000-0000-000000000000"
        lastUpdate = ""
        lastModified = DateTimeNow.getFormattedDateTimeWithMeridian()
        dateTime = DateTimeNow.getFormattedDateTimeWithMeridian()
    }

    /**
     * Leaves distance at 0.0 and rssi at 0; these assignments run after the init block, so
     * dateTime ends up as the caller's value, not the current time.
     */
    constructor(uuid: String, major: Int, minor: Int, latitude: Double, longitude: Double, accuracy: Double, dateTime: String) : this(uuid, major, minor) {
        this.latitude = latitude
        this.longitude = longitude
        this.accuracy = accuracy
        this.dateTime = dateTime

    }

    constructor(uuid: String, major: Int, minor: Int, rssi: Int, latitude: Double, longitude: Double, accuracy: Double, dateTime: String) : this(uuid, major, minor) {
        this.rssi = rssi
        this.latitude = latitude
        this.longitude = longitude
        this.accuracy = accuracy
        this.dateTime = dateTime
    }

    /**
     * The only secondary constructor that forwards distance, so its instances can be unequal to
     * otherwise identical ones built above.
     */
    constructor(uuid: String, major: Int, minor: Int, distance: Double, rssi: Int, latitude: Double, longitude: Double, accuracy: Double, dateTime: String) : this(uuid, major, minor, distance) {
        this.rssi = rssi
        this.latitude = latitude
        this.longitude = longitude
        this.accuracy = accuracy
        this.dateTime = dateTime
    }

    /**
     * Being an inner class, each Attribute keeps a reference to the NektarBeacon that created it.
     */
    inner class Attribute(@field:SerializedName("AssetDefID")
                          var assetDefId: Long,
                          @field:SerializedName("AtributeType")
                          var attributeType: String,
                          @field:SerializedName("AttributeValue")
                          var attributeValue: String?)
}
