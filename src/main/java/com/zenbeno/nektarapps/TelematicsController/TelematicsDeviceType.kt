/*
 * Describes one telematics device model as Gson maps it from JSON. GridRecyclerAdapter draws it as
 * an image cell from thumbnailUrl, brand and model, and uses the Hidden view type when
 * isHiddenByDefault is true.
 */
package com.zenbeno.nektarapps.TelematicsController

import com.google.gson.annotations.SerializedName
import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass

data class TelematicsDeviceType(
        @SerializedName("TelematicsDeviceTypeID")
        var deviceTypeId : Int,
        @SerializedName("TelematicsProviderID")
        var deviceProviderId : Int,
        @SerializedName("Brand")
        var brand : String,
        @SerializedName("Model")
        var model : String,
        @SerializedName("HiddenByDefault")
        var isHiddenByDefault : Boolean,
        @SerializedName("ThumbnailURL")
        var thumbnailUrl: String,
        @SerializedName("FullsizeImageURL")
        var fullsizeImageUrl: String,
        @SerializedName("IsActive")
        var isActive: Boolean,
        val title : String = "",
        val description : String = "",
        val placeholder: String = "",
) : NektarBaseClass()
