package com.zenbeno.nektarapps.Database.DaoClasses.Assets;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.DaoSession;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * A section of an asset type definition, read with its element definitions from the asset type
 * definitions sync.
 */
public class AssetSectionDefinition_T
{
    public Long id;
    @SerializedName("SectionDefID")
    public long sectionDefId;
    @SerializedName("AssetDefID")
    public long assetDefId;
    @SerializedName("SectionName")
    public String sectionName;
    @SerializedName("SectionDescription")
    public String sectionDescription;
    @SerializedName("SectionOrder")
    public int sectionOrder;
    @SerializedName("IsCollapsedByDefault")
    public boolean isCollapsedByDefault;

    /**
     * Filled by Gson from "Elements"; for rows read from the database it is loaded on first use.
     */
    @SerializedName("Elements")
    public List<AssetElementDefinition_T> elements;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public AssetSectionDefinition_T() {
        this.elements = new ArrayList<>();
    }

    /**
     * Used by AssetSectionDefinition_TDao.readEntity; arguments follow the column order.
     */
    public AssetSectionDefinition_T(Long id, long sectionDefId, long assetDefId, String sectionName, String sectionDescription, int sectionOrder, boolean isCollapsedByDefault) {
        this.id = id;
        this.sectionDefId = sectionDefId;
        this.assetDefId = assetDefId;
        this.sectionName = sectionName;
        this.sectionDescription = sectionDescription;
        this.sectionOrder = sectionOrder;
        this.isCollapsedByDefault = isCollapsedByDefault;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    /**
     * To-many relationship, resolved on first access (and after resetElements()).
     */
    public List<AssetElementDefinition_T> getElements() {
        if (elements == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<AssetElementDefinition_T> elementsNew = daoSession.getAssetElementDefinition_TDao()._queryAssetSectionDefinition_T_Elements(sectionDefId);
            synchronized (this) {
                if (elements == null) {
                    elements = elementsNew;
                }
            }
        }
        return elements;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetElements() {
        elements = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /** QUERY HELPER FUNCTIONS **/
    public static AssetSectionDefinition_TDao getAssetSectionDefinitionDaoInstance() {
        return NektarApplication.getDaoSession().getAssetSectionDefinition_TDao();
    }
}
