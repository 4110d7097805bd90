/*
 * Describes one asset held on the device, both as a Gson payload and as a row of WORKING_ASSETS
 * through WorkingAssetDao. The SerializedName keys are JSON names and do not always match the
 * column names the DAO uses. Three boolean flags mark the row's role, and cacheId ties a cached
 * row to its cache entry. A static helper removes the rows flagged as current, together with the
 * section, element and object rows that are deleted by each asset's local row id.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Assets;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

import java.io.Serializable;
import java.util.List;

/**
 * An asset as the app holds it: the asset being viewed (IsCurrentAsset), one being created, or a
 * copy cached offline for a later upload (IsCached, with the cache item in CacheID).
 */
public class WorkingAsset implements Serializable
{
    /**
     * Local row id, null until insert. The delete helper below removes child rows by this id, not
     * by assetId.
     */
    public Long id;
    @SerializedName("AssetID")
    public String assetId;
    @SerializedName("AssetNumber")
    public String assetNumber;
    /**
     * Gson reads this value from either Identifier or AssetIdentifier and writes it as Identifier;
     * the table column is AssetIdentifier.
     */
    @SerializedName(value = "Identifier", alternate = {"AssetIdentifier"})
    public String assetIdentifier;
    /**
     * Primitive, so a JSON payload without this key leaves 0. Its column is NOT NULL and is always
     * written.
     */
    @SerializedName("AssetDefID")
    public int assetDefId;
    @SerializedName("AssetClass")
    public String assetClass;
    @SerializedName("AssetType")
    public String assetType;
    @SerializedName("AssetSubType")
    public String assetSubType;
    @SerializedName("ProjectID")
    public String projectId;
    @SerializedName("Spatial")
    public String spatial;
    /**
     * Gson reads Created or CreatedDate and writes Created. Dates stay as strings and are never
     * parsed here.
     */
    @SerializedName(value = "Created", alternate = {"CreatedDate"})
    public String createdDate;
    @SerializedName("LastModified")
    public String modifiedDate;
    /**
     * Stored as 1 or 0. deleteAllCurrentWorkingAssetsAndElements selects rows on this flag.
     */
    @SerializedName("IsCurrentAsset")
    public boolean isCurrentAsset;
    @SerializedName("IsNewAsset")
    public boolean isNewAsset;
    @SerializedName("IsCached")
    public boolean isCached;
    /**
     * Stays 0 when the row is not a cached copy, as the short constructor sets it.
     */
    @SerializedName("CacheID")
    public long cacheId;
    @SerializedName("Message")
    public String message;

    public WorkingAsset() {
    }

    /**
     * Used by WorkingAssetDao.readEntity; arguments follow the column order.
     */
    public WorkingAsset(Long id, String assetId, String assetNumber, String assetIdentifier, int assetDefId, String assetClass, String assetType, String assetSubType, String projectId, String spatial, String createdDate, String modifiedDate, boolean isCurrentAsset, boolean isNewAsset, boolean isCached, long cacheId, String message) {
        this.id = id;
        this.assetId = assetId;
        this.assetNumber = assetNumber;
        this.assetIdentifier = assetIdentifier;
        this.assetDefId = assetDefId;
        this.assetClass = assetClass;
        this.assetType = assetType;
        this.assetSubType = assetSubType;
        this.projectId = projectId;
        this.spatial = spatial;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.isCurrentAsset = isCurrentAsset;
        this.isNewAsset = isNewAsset;
        this.isCached = isCached;
        this.cacheId = cacheId;
        this.message = message;
    }

    /**
     * Builds an asset from its identifiers and the current flag only. assetDefId and cacheId
     * become 0, the other two flags false, and every other field null, id included.
     */
    public WorkingAsset(String assetId, String assetNumber, String assetIdentifier, boolean isCurrentAsset) {
        this(null, assetId, assetNumber, assetIdentifier, 0, null, null, null, null, null, null, null, isCurrentAsset, false, false, 0, null);
    }

    /**
     * Same as the full constructor with a null id, for objects that get their key on insert.
     */
    public WorkingAsset(String assetId, String assetNumber, String assetIdentifier, int assetDefId, String assetClass, String assetType, String assetSubType, String projectId, String spatial, String createdDate, String modifiedDate, boolean isCurrentAsset, boolean isNewAsset, boolean isCached, long cacheId, String message) {
        this(null, assetId, assetNumber, assetIdentifier, assetDefId, assetClass, assetType, assetSubType, projectId, spatial, createdDate, modifiedDate, isCurrentAsset, isNewAsset, isCached, cacheId, message);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getAssetNumber() {
        return assetNumber;
    }

    public void setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
    }

    public String getAssetIdentifier() {
        return assetIdentifier;
    }

    public void setAssetIdentifier(String assetIdentifier) {
        this.assetIdentifier = assetIdentifier;
    }

    public int getAssetDefId() {
        return assetDefId;
    }

    public void setAssetDefId(int assetDefId) {
        this.assetDefId = assetDefId;
    }

    public String getAssetClass() {
        return assetClass;
    }

    public void setAssetClass(String assetClass) {
        this.assetClass = assetClass;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public String getAssetSubType() {
        return assetSubType;
    }

    public void setAssetSubType(String assetSubType) {
        this.assetSubType = assetSubType;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getSpatial() {
        return spatial;
    }

    public void setSpatial(String spatial) {
        this.spatial = spatial;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public boolean getIsCurrentAsset() {
        return isCurrentAsset;
    }

    public void setIsCurrentAsset(boolean isCurrentAsset) {
        this.isCurrentAsset = isCurrentAsset;
    }

    public boolean getIsNewAsset() {
        return isNewAsset;
    }

    public void setIsNewAsset(boolean isNewAsset) {
        this.isNewAsset = isNewAsset;
    }

    public boolean getIsCached() {
        return isCached;
    }

    public void setIsCached(boolean isCached) {
        this.isCached = isCached;
    }

    public long getCacheId() {
        return cacheId;
    }

    public void setCacheId(long cacheId) {
        this.cacheId = cacheId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns an empty string in place of null, for callers that need text.
     */
    public String getSpatialString() {
        return (spatial == null) ? "" : spatial;
    }

    /** QUERY HELPER FUNCTIONS **/
    public static WorkingAssetDao getWorkingAssetDaoInstance() {
        return NektarApplication.getDaoSession().getWorkingAssetDao();
    }

    /**
     * Deletes the viewed asset(s) with their sections, elements and pictures.
     */
    public static void deleteAllCurrentWorkingAssetsAndElements() {
        // Loads every row with IsCurrentAsset true. More than one row may match, and an empty
        // result deletes nothing.
        List<WorkingAsset> assets = getWorkingAssetDaoInstance().queryBuilder()
                .where(WorkingAssetDao.Properties.IsCurrentAsset.eq(true)).list();
        for (WorkingAsset asset : assets) {
            // Child rows are removed by the asset's local row id before the asset rows themselves
            // are deleted.
            WorkingAssetSection.deleteSectionsForAsset(asset.id);
            WorkingAssetElement.deleteWorkingAssetElementsForAssetId(asset.id);
            WorkingAssetElementObject.deleteObjectForAssetId(asset.id);
        }
        // Removes the loaded asset rows in one transaction; the child deletes above run as
        // separate calls.
        getWorkingAssetDaoInstance().deleteInTx(assets);
    }
}
