package com.zenbeno.nektarapps.Database.DaoClasses.Assets;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

import java.util.List;

/**
 * A picture of a working asset (AssetID is the asset's row): of an image element (ElementID is its row), or for the asset's
 * gallery (ElementID -1).
 */
public class WorkingAssetElementObject
{
    public Long id;
    @SerializedName("AssetID")
    public long assetId;
    @SerializedName("ElementID")
    public long elementId;
    @SerializedName("Timestamp")
    public String timestamp;
    @SerializedName("Comment")
    public String comment;
    @SerializedName("Data")
    public byte[] data;
    @SerializedName(value = "Guid", alternate = "ImageID")
    public String guid;

    public WorkingAssetElementObject() {
    }

    /**
     * Used by WorkingAssetElementObjectDao.readEntity; arguments follow the column order.
     */
    public WorkingAssetElementObject(Long id, long assetId, long elementId, String timestamp, String comment, byte[] data, String guid) {
        this.id = id;
        this.assetId = assetId;
        this.elementId = elementId;
        this.timestamp = timestamp;
        this.comment = comment;
        this.data = data;
        this.guid = guid;
    }

    public WorkingAssetElementObject(long assetId, long elementId, String timestamp, byte[] data) {
        this(null, assetId, elementId, timestamp, null, data, null);
    }

    public WorkingAssetElementObject(long assetId, long elementId, String timestamp, String comment, byte[] data, String guid) {
        this(null, assetId, elementId, timestamp, comment, data, guid);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getAssetId() {
        return assetId;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public long getElementId() {
        return elementId;
    }

    public void setElementId(long elementId) {
        this.elementId = elementId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /** QUERY HELPER FUNCTIONS **/
    public static WorkingAssetElementObjectDao getWorkingAssetElementObjectDaoInstance() {
        return NektarApplication.getDaoSession().getWorkingAssetElementObjectDao();
    }

    public static WorkingAssetElementObject getObjectById(int id) {
        return getWorkingAssetElementObjectDaoInstance().load((long) id);
    }

    /**
     * Returns the new row id, or -1 when the insert fails.
     */
    public static long insertAssetElementObject(WorkingAssetElementObject object) {
        try {
            return getWorkingAssetElementObjectDaoInstance().insert(object);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * The asset's gallery pictures (element pictures are uploaded with their elements).
     */
    public static List<WorkingAssetElementObject> getAllWorkingAssetElementObjectByAssetId(long workingAssetId) {
        return getWorkingAssetElementObjectDaoInstance().queryBuilder().where(
                WorkingAssetElementObjectDao.Properties.AssetId.eq(workingAssetId),
                WorkingAssetElementObjectDao.Properties.ElementId.eq(-1)).list();
    }

    public static long getAllWorkingAssetElementObjectByAssetIdCount(long workingAssetId) {
        return getWorkingAssetElementObjectDaoInstance().queryBuilder().where(
                WorkingAssetElementObjectDao.Properties.AssetId.eq(workingAssetId),
                WorkingAssetElementObjectDao.Properties.ElementId.eq(-1)).count();
    }

    public static void deleteObjectForId(Long id) {
        getWorkingAssetElementObjectDaoInstance().deleteByKey(id);
    }

    public static void deleteObjectForAssetId(Long workingAssetId) {
        getWorkingAssetElementObjectDaoInstance().queryBuilder()
                .where(WorkingAssetElementObjectDao.Properties.AssetId.eq(workingAssetId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        getWorkingAssetElementObjectDaoInstance().detachAll();
    }
}
