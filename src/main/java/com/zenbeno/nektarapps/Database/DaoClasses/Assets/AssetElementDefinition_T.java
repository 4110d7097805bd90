/*
 * Describes one field of an asset type section, filled either by Gson from synced JSON or by the
 * DAO from a stored row, with its attributes as a to-many list. Objects built without arguments or
 * by Gson start with an empty attribute list, while rows read through the full constructor leave
 * it null. On first access, getAttributes loads that list through the attached DaoSession using
 * elementDefId, and resetAttributes clears it so the next access queries again. A static helper
 * looks up one stored definition by asset type and element id and returns an empty object instead
 * of null.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Assets;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.DaoSession;
import com.zenbeno.nektarapps.Database.Constants.ElementTypes;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * An element (field) of an asset type section, read with its attributes from the asset type
 * definitions sync.
 */
public class AssetElementDefinition_T
{
    /**
     * Database row key, kept apart from elementDefId, which is the definition's own id and the key
     * that links its attributes.
     */
    public Long id;
    @SerializedName("ElementDefID")
    public long elementDefId;
    @SerializedName("SectionDefID")
    public long sectionDefId;
    @SerializedName("AssetDefID")
    public long assetDefId;
    @SerializedName("Name")
    public String name;
    @SerializedName("Alias")
    public String alias;
    @SerializedName("Caption")
    public String caption;
    @SerializedName("Type")
    public ElementTypes.ElementType_T type;
    @SerializedName("ElementOrder")
    public int order;
    @SerializedName("Mandatory")
    public boolean isMandatory;
    @SerializedName("ReadOnly")
    public boolean isReadOnly;
    /**
     * Defaults to true, so a definition missing "Visible" in JSON, or the empty one from the
     * lookup helper, counts as visible.
     */
    @SerializedName("Visible")
    public boolean isVisible = true;
    @SerializedName("AutoClear")
    public boolean shouldAutoClear;
    @SerializedName("LastModified")
    public String lastModified;

    /**
     * Filled by Gson from "Attributes"; for rows read from the database it is loaded on first use.
     */
    @SerializedName("Attributes")
    public List<AssetElementAttribute_T> attributes;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public AssetElementDefinition_T() {
        // The list is created here so that Gson-built or empty definitions never try the lazy
        // load, which would throw without a session.
        this.attributes = new ArrayList<>();
    }

    /**
     * Used by AssetElementDefinition_TDao.readEntity; arguments follow the column order.
     */
    public AssetElementDefinition_T(Long id, long elementDefId, long sectionDefId, long assetDefId, String name, String alias, String caption, ElementTypes.ElementType_T type, int order, boolean isMandatory, boolean isReadOnly, boolean isVisible, boolean shouldAutoClear, String lastModified) {
        // The attribute list is not set here and stays null, so for loaded rows the first
        // getAttributes call queries the database.
        this.id = id;
        this.elementDefId = elementDefId;
        this.sectionDefId = sectionDefId;
        this.assetDefId = assetDefId;
        this.name = name;
        this.alias = alias;
        this.caption = caption;
        this.type = type;
        this.order = order;
        this.isMandatory = isMandatory;
        this.isReadOnly = isReadOnly;
        this.isVisible = isVisible;
        this.shouldAutoClear = shouldAutoClear;
        this.lastModified = lastModified;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getElementDefId() {
        return elementDefId;
    }

    public void setElementDefId(long elementDefId) {
        this.elementDefId = elementDefId;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public ElementTypes.ElementType_T getType() {
        return type;
    }

    public void setType(ElementTypes.ElementType_T type) {
        this.type = type;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean getIsMandatory() {
        return isMandatory;
    }

    public void setIsMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }

    public boolean getIsReadOnly() {
        return isReadOnly;
    }

    public void setIsReadOnly(boolean isReadOnly) {
        this.isReadOnly = isReadOnly;
    }

    public boolean getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public boolean getShouldAutoClear() {
        return shouldAutoClear;
    }

    public void setShouldAutoClear(boolean shouldAutoClear) {
        this.shouldAutoClear = shouldAutoClear;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * To-many relationship, resolved on first access (and after resetAttributes()).
     */
    public List<AssetElementAttribute_T> getAttributes() {
        // Null means not loaded yet; an empty list counts as loaded and is returned without a
        // query.
        if (attributes == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Without a session there is no way to query, so a null list on a detached object
                // ends in this exception rather than in an empty result.
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock and is keyed on elementDefId; for example, a
            // definition with elementDefId 42 gets every attribute whose ElementDefID is 42.
            List<AssetElementAttribute_T> attributesNew = daoSession.getAssetElementAttribute_TDao()._queryAssetElementDefinition_T_Attributes(elementDefId);
            synchronized (this) {
                // Checked again under the lock so that, if two threads load at once, the list that
                // was stored first is kept and returned to both.
                if (attributes == null) {
                    attributes = attributesNew;
                }
            }
        }
        return attributes;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAttributes() {
        // Synchronized on the same monitor as the assignment in getAttributes, so a reset cannot
        // interleave with that guarded store.
        attributes = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /** QUERY HELPER FUNCTIONS **/
    public static AssetElementDefinition_TDao getAssetElementDefinitionDaoInstance() {
        return NektarApplication.getDaoSession().getAssetElementDefinition_TDao();
    }

    /**
     * The stored element definition of this asset type with this id; an empty definition when none is
     * stored.
     */
    public static AssetElementDefinition_T getAssetElementsForAssetAndElementDefId(int assetDefId, long elementDefId) {
        // Both ids must match and at most one row is fetched; if several rows match, the query
        // sets no order, so which one is returned is not fixed.
        List<AssetElementDefinition_T> definitions = getAssetElementDefinitionDaoInstance().queryBuilder().where(
                AssetElementDefinition_TDao.Properties.AssetDefId.eq(assetDefId),
                AssetElementDefinition_TDao.Properties.ElementDefId.eq(elementDefId)).limit(1).list();
        // When nothing matches, callers get a fresh definition with null name, zero ids, visible
        // set to true and an empty attribute list, so they can read it without a null check.
        return definitions.isEmpty() ? new AssetElementDefinition_T() : definitions.get(0);
    }
}
