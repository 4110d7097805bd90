/*
 * Stores one recent search entry whose identity is its id alone: equals, hashCode and toString
 * look only at id, so entries with the same id but different asset data count as the same. The
 * nullable private fields are read through getters that turn null into an empty string, or, for
 * date, into a freshly built current date.
 */
package com.zenbeno.nektarapps.Database.ObjectBoxClasses

import com.zenbeno.nektarapps.CustomUtils.DateTimeNow
import java.util.Date

data class RecentSearch(var id: Long = 0) {
    var assetNumber: Int? = -1
    private var assetId: String? = ""
    private var assetIdentifier: String? = ""
    private var photoUrl: String? = ""
    private var date: Date? = null

    fun setAssetId(assetId: String?) {
        this.assetId = assetId
    }

    fun getAssetId(): String {
        return assetId ?: ""
    }

    fun setAssetIdentifier(assetIdentifier: String?) {
        this.assetIdentifier = assetIdentifier
    }

    fun getAssetIdentifier(): String {
        return assetIdentifier ?: ""
    }

    fun setPhotoUrl(photoUrl: String?) {
        this.photoUrl = photoUrl
    }

    fun getPhotoUrl(): String {
        return photoUrl ?: ""
    }
    fun setDate(date: Date?) {
        this.date = date
    }

    /**
     * The fallback is not stored, so while date stays null each call builds a new Date from
     * DateTimeNow's formatted current time.
     */
    fun getDate(): Date {
        return date ?: DateTimeNow.getFormattedDateTime(DateTimeNow.getFormattedDateTime())
    }

    /**
     * Delegates to the primary constructor with id 0, then overwrites every field, id included,
     * with the arguments as given, nulls included.
     */
    constructor(id: Long, assetNumber: Int?, assetId: String?, assetIdentifier: String?, photoUrl: String?, date: Date?) : this() {
        this.id = id
        this.assetNumber = assetNumber
        this.assetId = assetId
        this.assetIdentifier = assetIdentifier
        this.photoUrl = photoUrl
        this.date = date
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecentSearch) return false

        val search = other as RecentSearch?

        return id == search!!.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "RecentSearch(" + "id=" + id + ")"
    }
}
