package com.zenbeno.nektarapps.kotlin.Classes

data class PreloadedItem(override var assetNumber: String?): AssetRecordItem(assetNumber) {

    //region Properties
    // assetId, assetNumber and assetIdentifier are defined in AssetRecordItem
    var validTaskDefIds: Array<Long> = arrayOf(0L)

    /**
     * True only when the number holds a comma, so a single number never counts as multiple.
     */
    val isMultipleAssets: Boolean
        get() {
            // if assetNumber is null, empty or blank, return false (only 1 asset)
            if(assetNumber.isNullOrBlank()) {
                return false
            }

            // if assetNumber contains a comma, then it means there are multiple assets
            // else return false (only 1 asset is selected)
            return assetNumber!!.contains(",")
        }

    /**
     * Splits on commas without trimming, so "A,B,A" gives {"A","B"}. It is null when assetNumber
     * is null, and a blank string gives a set holding that string.
     */
    val assetNumbers: Set<String>?
        get() = assetNumber?.split(",")?.toSet()

    val preloadedHeader: String?
        get() = if(this.isMultipleAssets) "Multiple Assets selected" else assetNumber
    //endregion

    //region Constructors
    constructor(
        _assetNumber: String,
        _assetId: String?,
        _assetIdentifier: String?,
        _photoData: String?,
        _validTaskDefIds: Array<Long>
    ): this(_assetNumber) {
        // These fields are set after the primary constructor runs, so they are not part of the
        // data class equals, hashCode or copy.
        this.assetId = _assetId
        this.assetIdentifier = _assetIdentifier
        this.photoData = _photoData
        this.validTaskDefIds = _validTaskDefIds
    }
    //endregion
}
