/*
 * Models the asset rows shown in lists as a sealed hierarchy: a shared base keeps the asset
 * number, id, identifier, a photo URL and selection flags, and its getters turn null or blank
 * values into an empty string. Query items add an optional date, and search items add the query, a
 * second caption and a distance kept as raw kilometres and formatted on read. A subclass that
 * overrides one of these properties replaces the base getter, so the blank-to-empty rule then
 * holds only where the subclass restates it.
 */
package com.zenbeno.nektarapps.kotlin.Classes

import com.zenbeno.nektarapps.ViewAssetSummaryController.AssetSummaryClass

sealed class AssetRecordItem(assetNumber: String?) : NektarBaseClass() {
    open var assetNumber: String? = assetNumber
        get() = if (field.isNullOrBlank()) {
            ""
        } else {
            field
        }
    open var assetId: String? = ""
        get() = if (field.isNullOrBlank()) {
            ""
        } else {
            field
        }
    open var assetIdentifier: String? = ""
        get() = if (field.isNullOrBlank()) {
            ""
        } else {
            field
        }

    /**
     * Reads are derived: a non-blank assetId wins and the stored value is ignored in favour of the
     * URL AssetSummaryClass.getAssetPhotoURLByAssetID returns for it; with no assetId, a blank
     * stored value falls back to a fixed URL; otherwise the stored value is returned.
     */
    open var photoData: String? = ""
        get() {
            if (!assetId.isNullOrBlank()) {
                return AssetSummaryClass.getAssetPhotoURLByAssetID(assetId)
            } else if (field.isNullOrBlank()) {
                return "https://mobile.assetphotos.example"
            }
            return field
        }
    open var isSelectable: Boolean = true
    open var isSelected: Boolean = false

    /**
     * As a data class, equality, hashCode and copy use only assetNumber, so two items with the
     * same number but different dates are equal.
     */
    data class QueryItem(override var assetNumber: String?) : AssetRecordItem(assetNumber) {
        init {
            // This property overrides the base one without its getter, so null or blank is
            // normalized to "" only here at construction; later assignments keep whatever value is
            // set.
            if (assetNumber.isNullOrBlank()) {
                assetNumber = ""
            }
        }

        /**
         * A null date reads back as "", so callers never see null.
         */
        var dateString: String? = null
            get() {
                if (field == null) {
                    return ""
                }

                return field
            }

        internal constructor(_assetNumber: String, _date: String?) : this(_assetNumber) {
            dateString = _date
        }
    }

    /**
     * Equality and hashCode cover only _query, so items for different assets from the same query
     * compare equal.
     */
    data class SearchItem(val _query: String) : AssetRecordItem("") {
        /**
         * Holds the raw distance text; the distance property is its formatted view.
         */
        private var assetDistanceString: String? = null
        var query: String = _query
        var caption2: String? = ""
            get() {
                if (field == null) {
                    return ""
                }

                return field
            }
        @get:Suppress("unused")
        var distance: String?
            get() {
                val floatVal = assetDistanceString?.toFloatOrNull() ?: return ""

                // The value is in km. Values of 1 or more are shown as km, e.g. "1.5" gives "~1.5
                // km". Values below 1 are multiplied by 1000 and shown as m, e.g. "0.25" gives
                // "~250.0 m". The decimal separator follows the default locale.
                return if (floatVal >= 1f) {
                    val kilometerValue = "~" + String.format("%.1f", floatVal)

                    "$kilometerValue km"
                } else if (floatVal < 1f) {
                    val meterValue = "~" + String.format("%.1f", (floatVal * 1000))

                    "$meterValue m"
                } else {
                    assetDistanceString
                }
            }
            set(value) {
                assetDistanceString = value
            }

        /**
         * Sets every field through its setter, so distance is stored raw, and photoData is ignored
         * on read whenever assetId is non-blank.
         */
        internal constructor(_query: String,
                             _assetNumber: String,
                             _assetId: String,
                             _assetIdentifier: String?,
                             _photoData: String?,
                             _caption2: String?,
                             _distance: String) : this(_query) {
            this.assetNumber = _assetNumber
            this.assetId = _assetId
            this.assetIdentifier = _assetIdentifier
            this.photoData = _photoData
            this.caption2 = _caption2
            this.distance = _distance
        }
    }

    data class LegacySearchItem(val _query: String) : AssetRecordItem("") {
        //region Private Properties
        private var assetDistanceString: String? = null
        //endregion

        //region Internal Properties
        var query: String = _query
        var caption2: String? = ""
            get() {
                if (field == null) {
                    return ""
                }

                return field
            }
        var distance: String?
            get() {
                val floatVal = assetDistanceString?.toFloatOrNull() ?: return ""

                // Same km/m formatting as SearchItem.distance; the else branch is reached only for
                // NaN, e.g. "NaN" parses to NaN, fails both comparisons and is returned
                // unformatted.
                return if (floatVal >= 1f) {
                    val kilometerValue = "~" + String.format("%.1f", floatVal)

                    "$kilometerValue km"
                } else if (floatVal < 1f) {
                    val meterValue = "~" + String.format("%.1f", (floatVal * 1000))

                    "$meterValue m"
                } else {
                    assetDistanceString
                }
            }
            set(value) {
                assetDistanceString = value
            }
        //endregion

        internal constructor(_query: String,
                             _assetNumber: String,
                             _assetId: String,
                             _assetIdentifier: String?,
                             _photoData: String?,
                             _caption2: String?,
                             _distance: String) : this(_query) {
            this.assetNumber = _assetNumber
            this.assetId = _assetId
            this.assetIdentifier = _assetIdentifier
            this.photoData = _photoData
            this.caption2 = _caption2
            this.distance = _distance
        }
    }
}
