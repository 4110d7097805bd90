/*
 * Models an asset record that Gson can fill from JSON and that Android can pass between components
 * as a Parcel. Gson maps JSON keys through the SerializedName annotations, while writeToParcel and
 * readFromParcel must handle the fields in the same order. The init block runs before every
 * constructor body, so assetIdentifier starts empty and isSelected starts false unless a
 * constructor sets them.
 */
package com.zenbeno.nektarapps.kotlin.NektarInterfaces

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zenbeno.nektarapps.CustomUtils.Log

class AssetItem : FilterableListItem, Parcelable {
    /**
     * Gson accepts either "AssetID" or "assetID" when reading and writes "AssetID"; the other
     * annotated fields follow the same pattern.
     */
    @SerializedName(value = "AssetID", alternate = ["assetID"])
    var assetId: String? = null
    var assetIdentifier: String

    @SerializedName(value = "AssetNumber", alternate = ["assetNumber"])
    var assetNumber: String? = null
    var photoData: String? = null
    var isSelected: Boolean

    @SerializedName(value = "TagID", alternate = ["tagID"])
    var tagId: String? = null

    @SerializedName(value = "ColumnOccurred", alternate = ["columnOccurred"])
    var columnOccurred: String? = null

    @SerializedName(value = "ColumnValue", alternate = ["columnValue"])
    var columnValue: String? = null
    var assetType: String? = null
    var latitude: String? = null
    var longitude: String? = null
    var spatial: String? = null
    var distance: String? = null

    private constructor(parcel: Parcel) {
        readFromParcel(parcel)
    }

    /**
     * Sets only the identity and photo fields, so the tag, column and location fields stay null.
     */
    constructor(assetID: String?, assetNumber: String?, assetIdentifier: String, photoData: String?) {
        this.assetId = assetID
        this.assetNumber = assetNumber
        this.assetIdentifier = assetIdentifier
        this.photoData = photoData
        Log.test("PHOTO DATA>>>>>>>>>>>>>>>>>>>>>>>", photoData)
    }

    /**
     * Leaves assetIdentifier as the empty string set by the init block.
     */
    constructor(assetID: String?, tagID: String?, columnOccurred: String?, columnValue: String?, assetNumber: String?, assetType: String?, latitude: String?, longitude: String?, spatial: String?, distance: String?, photoData: String?) {
        this.assetId = assetID
        this.tagId = tagID
        this.columnOccurred = columnOccurred
        this.columnValue = columnValue
        this.assetNumber = assetNumber
        this.assetType = assetType
        this.latitude = latitude
        this.longitude = longitude
        this.spatial = spatial
        this.distance = distance
        this.photoData = photoData
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes eleven strings. assetIdentifier and isSelected are not written, so a rebuilt item has
     * them back at their init values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(assetId)
        dest.writeString(tagId)
        dest.writeString(columnOccurred)
        dest.writeString(columnValue)
        dest.writeString(assetNumber)
        dest.writeString(assetType)
        dest.writeString(latitude)
        dest.writeString(longitude)
        dest.writeString(spatial)
        dest.writeString(distance)
        dest.writeString(photoData)
    }

    /**
     * Reads in the exact order writeToParcel wrote; swapping any two lines would put each value
     * into the wrong field.
     */
    private fun readFromParcel(`in`: Parcel) {
        assetId = `in`.readString()
        tagId = `in`.readString()
        columnOccurred = `in`.readString()
        columnValue = `in`.readString()
        assetNumber = `in`.readString()
        assetType = `in`.readString()
        latitude = `in`.readString()
        longitude = `in`.readString()
        spatial = `in`.readString()
        distance = `in`.readString()
        photoData = `in`.readString()
    }

    /**Creator used to rebuild instances from a Parcel */
    companion object CREATOR : Parcelable.Creator<AssetItem> {
        override fun createFromParcel(parcel: Parcel): AssetItem {
            return AssetItem(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, as Parcelable.Creator
         * expects.
         */
        override fun newArray(size: Int): Array<AssetItem?> {
            return arrayOfNulls(size)
        }
    }

    init {
        this.assetIdentifier = ""
        this.isSelected = false
    }
}
