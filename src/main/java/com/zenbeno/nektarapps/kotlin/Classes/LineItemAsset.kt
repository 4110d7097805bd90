/*
 * Represents an asset on a work order line that Gson can fill from JSON fields and that Android
 * can pass between components as a Parcelable. It adds the task definition id, the assigned tasks
 * and a placeholder flag to the base asset record. writeToParcel and the Parcel constructor move
 * these values in one fixed order, and CREATOR rebuilds instances through that constructor.
 */
package com.zenbeno.nektarapps.kotlin.Classes

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTask

data class LineItemAsset constructor(@field:SerializedName("AssetNumber") override var assetNumber: String?) : AssetRecordItem(assetNumber), Parcelable {
    @SerializedName("WorkOrderTaskDefID")
    var workOrderTaskDefId: String? = ""
    /**
     * These overrides carry their own annotations and plain getters, so unlike the base class they
     * can return null.
     */
    @SerializedName("AssetID")
    override var assetId: String? = ""
    @SerializedName("AssetIdentifier")
    override var assetIdentifier: String? = ""
    var assignedTaskDefs: Array<WorkingTask>? = null
    var isPlaceHolder: Boolean = false

    /**
     * Returns 0 for both a null and an empty array, otherwise the array size.
     */
    fun getAssignedTaskCount(): Int {
        if (assignedTaskDefs == null || assignedTaskDefs?.size == 0) {
            return 0
        }

        return assignedTaskDefs?.size!!
    }

    internal constructor(_assetNumber: String,
                         _assetId: String?,
                         _assetIdentifier: String?,
                         _workOrderTaskDefId: String?,
                         _assignedTaskDefs: Array<WorkingTask>?) : this(_assetNumber) {
        this.assetId = _assetId
        this.assetIdentifier = _assetIdentifier
        this.workOrderTaskDefId = _workOrderTaskDefId
        this.assignedTaskDefs = _assignedTaskDefs
    }

    internal constructor(_assetNumber: String,
                         _assetId: String?,
                         _assetIdentifier: String?,
                         _workOrderTaskDefId: String?,
                         _assignedTaskDefs: Array<WorkingTask>?,
                         _isPlaceHolder: Boolean) : this(_assetNumber, _assetId, _assetIdentifier, _workOrderTaskDefId, _assignedTaskDefs) {
        // A placeholder is never selectable, e.g. passing true leaves isSelectable false.
        this.isPlaceHolder = _isPlaceHolder
        this.isSelectable = !_isPlaceHolder
    }

    // Reads the values back in the order writeToParcel writes them
    internal constructor(parcel: Parcel) : this(null as String?) {
        this.assetId = parcel.readString()
        this.workOrderTaskDefId = parcel.readString()
        this.assetNumber = parcel.readString()
        this.assetIdentifier = parcel.readString()
        this.photoData = parcel.readString()
        this.assignedTaskDefs = parcel.readArray(WorkingTask::class.java.classLoader)?.map { it as WorkingTask }?.toTypedArray()
        this.isPlaceHolder = parcel.readInt() != 0
        this.isSelectable = parcel.readInt() != 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(assetId)
        parcel.writeString(workOrderTaskDefId)
        parcel.writeString(assetNumber)
        parcel.writeString(assetIdentifier)
        // photoData goes through its getter, so a non-blank assetId writes the derived URL rather
        // than the stored value.
        parcel.writeString(photoData)
        parcel.writeArray(assignedTaskDefs)
        parcel.writeInt(if (isPlaceHolder) 1 else 0)
        // isSelected is not written, so a restored item starts unselected.
        parcel.writeInt(if (isSelectable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static field Android looks up to create instances
     * from a parcel; newArray returns an array of nulls for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<LineItemAsset> {
        override fun createFromParcel(parcel: Parcel): LineItemAsset {
            return LineItemAsset(parcel)
        }

        override fun newArray(size: Int): Array<LineItemAsset?> {
            return arrayOfNulls(size)
        }
    }
}
