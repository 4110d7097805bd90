/*
 * Entity for one section row of a working asset, filled by Gson from JSON and stored through
 * WorkingAssetSectionDao. Its static helpers reach the DAO through the application's DaoSession:
 * getAssetSectionsByAssetId reads one asset's sections in display order, and
 * deleteSectionsForAsset removes them with a bulk SQL delete followed by clearing the DAO's
 * in-memory entities.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Assets;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

import java.util.List;

/**
 * A section of a working asset, copied from its asset type definition.
 */
public class WorkingAssetSection
{
    /**
     * Local primary key, null until inserted; it is separate from workingAssetId, which links the
     * section to its asset.
     */
    public Long id;
    @SerializedName("WorkingAssetID")
    public long workingAssetId;
    @SerializedName("SectionDefID")
    public long sectionDefId;
    @SerializedName("AssetDefID")
    public long assetDefId;
    @SerializedName("SectionName")
    public String sectionName;
    @SerializedName("SectionDescription")
    public String sectionDescription;
    /**
     * Sort key for getAssetSectionsByAssetId; sections stored with orders 3, 1, 2 come back as 1,
     * 2, 3.
     */
    @SerializedName("SectionOrder")
    public int sectionOrder;
    /**
     * The DAO stores this as INTEGER 1 for true and 0 for false.
     */
    @SerializedName("IsCollapsedByDefault")
    public boolean isCollapsedByDefault;

    public WorkingAssetSection() {
    }

    /**
     * Used by WorkingAssetSectionDao.readEntity; arguments follow the column order.
     */
    public WorkingAssetSection(Long id, long workingAssetId, long sectionDefId, long assetDefId, String sectionName, String sectionDescription, int sectionOrder, boolean isCollapsedByDefault) {
        this.id = id;
        this.workingAssetId = workingAssetId;
        this.sectionDefId = sectionDefId;
        this.assetDefId = assetDefId;
        this.sectionName = sectionName;
        this.sectionDescription = sectionDescription;
        this.sectionOrder = sectionOrder;
        this.isCollapsedByDefault = isCollapsedByDefault;
    }

    /**
     * Leaves id null so that inserting the object lets the table assign the key.
     */
    public WorkingAssetSection(long workingAssetId, long sectionDefId, long assetDefId, String sectionName, String sectionDescription, int sectionOrder, boolean isCollapsedByDefault) {
        this(null, workingAssetId, sectionDefId, assetDefId, sectionName, sectionDescription, sectionOrder, isCollapsedByDefault);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getWorkingAssetId() {
        return workingAssetId;
    }

    public void setWorkingAssetId(long workingAssetId) {
        this.workingAssetId = workingAssetId;
    }

    public long getSectionDefId() {
        return sectionDefId;
    }

    public void setSectionDefId(long sectionDefId) {
        this.sectionDefId = sectionDefId;
    }

    public long getAssetDefId() {
        return assetDefId;
    }

    public void setAssetDefId(long assetDefId) {
        this.assetDefId = assetDefId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getSectionDescription() {
        return sectionDescription;
    }

    public void setSectionDescription(String sectionDescription) {
        this.sectionDescription = sectionDescription;
    }

    public int getSectionOrder() {
        return sectionOrder;
    }

    public void setSectionOrder(int sectionOrder) {
        this.sectionOrder = sectionOrder;
    }

    public boolean getIsCollapsedByDefault() {
        return isCollapsedByDefault;
    }

    public void setIsCollapsedByDefault(boolean isCollapsedByDefault) {
        this.isCollapsedByDefault = isCollapsedByDefault;
    }

    /** QUERY HELPER FUNCTIONS **/
    public static WorkingAssetSectionDao getWorkingAssetSectionDaoInstance() {
        return NektarApplication.getDaoSession().getWorkingAssetSectionDao();
    }

    /**
     * Gives an empty list, not null, when the asset has no sections.
     */
    public static List<WorkingAssetSection> getAssetSectionsByAssetId(long workingAssetId) {
        return getWorkingAssetSectionDaoInstance().queryBuilder()
                .where(WorkingAssetSectionDao.Properties.WorkingAssetId.eq(workingAssetId))
                .orderAsc(WorkingAssetSectionDao.Properties.SectionOrder).list();
    }

    public static void deleteSectionsForAsset(Long workingAssetId) {
        // The bulk delete runs straight in SQL and leaves any section objects already loaded in
        // the DAO's identity scope.
        getWorkingAssetSectionDaoInstance().queryBuilder()
                .where(WorkingAssetSectionDao.Properties.WorkingAssetId.eq(workingAssetId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        // Clears every section from the identity scope, not only this asset's, so later loads read
        // the table instead of returning deleted rows from memory.
        getWorkingAssetSectionDaoInstance().detachAll();
    }
}
