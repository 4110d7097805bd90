/*
 * Models one field of a working asset: its definition ids, display settings, the entered value and
 * its edit state. The field is serialised with Gson and stored through WorkingAssetElementDao.
 * Rows hang off a working asset by parentAssetId, and the static helpers act on all rows of one
 * parent: listing them by order, deleting them, or resetting their values. The reset helpers write
 * SQL straight to the table and then detach every cached entity, so later loads read the fresh
 * values from the database.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Assets;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.Database.Constants.ElementTypes;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

import java.util.List;

import org.greenrobot.greendao.database.Database;

/**
 * A field of a working asset (ParentAssetID is the asset's row) with the value entered for it.
 */
public class WorkingAssetElement
{
    /**
     * Row id, null until insert.
     */
    public Long id;
    /**
     * Holds WorkingAsset.id, the local row id, which is the value the helpers below filter on; it
     * is not the AssetID string.
     */
    @SerializedName("ParentAssetID")
    public long parentAssetId;
    @SerializedName("ElementDefID")
    public long elementDefId;
    @SerializedName("AssetDefID")
    public int assetDefId;
    @SerializedName("SectionDefID")
    public long sectionDefId;
    @SerializedName(value = "Name", alternate = {"ElementName"})
    public String name;
    @SerializedName("Alias")
    public String alias;
    @SerializedName("Caption")
    public String caption;
    @SerializedName("Type")
    public ElementTypes.ElementType_T type;
    /**
     * Sort key used, ascending, by getWorkingAssetElements.
     */
    @SerializedName("ElementOrder")
    public int order;
    @SerializedName("Mandatory")
    public boolean isMandatory;
    @SerializedName("ReadOnly")
    public boolean isReadOnly;
    /**
     * isVisible starts true and value starts empty when the no-argument constructor is used, which
     * Gson uses when it is available, so a payload without Visible or Value keeps those defaults.
     */
    @SerializedName("Visible")
    public boolean isVisible = true;
    @SerializedName("Value")
    public String value = "";
    @SerializedName("AutoClear")
    public boolean shouldAutoClear;
    @SerializedName("LastModified")
    public String lastModified;
    /**
     * Both reset helpers set this back to 0 together with an empty value.
     */
    @SerializedName("WasEdited")
    public boolean wasEdited;

    public WorkingAssetElement() {
    }

    /**
     * Used by WorkingAssetElementDao.readEntity; arguments follow the column order.
     */
    public WorkingAssetElement(Long id, long parentAssetId, long elementDefId, int assetDefId, long sectionDefId, String name, String alias, String caption, ElementTypes.ElementType_T type, int order, boolean isMandatory, boolean isReadOnly, boolean isVisible, String value, boolean shouldAutoClear, String lastModified, boolean wasEdited) {
        this.id = id;
        this.parentAssetId = parentAssetId;
        this.elementDefId = elementDefId;
        this.assetDefId = assetDefId;
        this.sectionDefId = sectionDefId;
        this.name = name;
        this.alias = alias;
        this.caption = caption;
        this.type = type;
        this.order = order;
        this.isMandatory = isMandatory;
        this.isReadOnly = isReadOnly;
        this.isVisible = isVisible;
        this.value = value;
        this.shouldAutoClear = shouldAutoClear;
        this.lastModified = lastModified;
        this.wasEdited = wasEdited;
    }

    /**
     * Full constructor with a null id, for a new element that gets its key on insert.
     */
    public WorkingAssetElement(long parentAssetId, long elementDefId, int assetDefId, long sectionDefId, String name, String alias, String caption, ElementTypes.ElementType_T type, int order, boolean isMandatory, boolean isReadOnly, boolean isVisible, String value, boolean shouldAutoClear, String lastModified, boolean wasEdited) {
        this(null, parentAssetId, elementDefId, assetDefId, sectionDefId, name, alias, caption, type, order, isMandatory, isReadOnly, isVisible, value, shouldAutoClear, lastModified, wasEdited);
    }

    public String getValue() {
        // Never returns null: a null value reads as an empty string, so callers can compare or
        // show it directly.
        return (value == null) ? "" : value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getParentAssetId() {
        return parentAssetId;
    }

    public void setParentAssetId(long parentAssetId) {
        this.parentAssetId = parentAssetId;
    }

    public long getElementDefId() {
        return elementDefId;
    }

    public void setElementDefId(long elementDefId) {
        this.elementDefId = elementDefId;
    }

    public int getAssetDefId() {
        return assetDefId;
    }

    public void setAssetDefId(int assetDefId) {
        this.assetDefId = assetDefId;
    }

    public long getSectionDefId() {
        return sectionDefId;
    }

    public void setSectionDefId(long sectionDefId) {
        this.sectionDefId = sectionDefId;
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

    public boolean getWasEdited() {
        return wasEdited;
    }

    public void setWasEdited(boolean wasEdited) {
        this.wasEdited = wasEdited;
    }

    /** QUERY HELPER FUNCTIONS **/
    public static WorkingAssetElementDao getWorkingAssetElementDaoInstance() {
        return NektarApplication.getDaoSession().getWorkingAssetElementDao();
    }

    public static List<WorkingAssetElement> getWorkingAssetElements(long workingAssetId) {
        // Returns the elements of one asset, sorted by order ascending; an asset with no elements
        // gives an empty list.
        return getWorkingAssetElementDaoInstance().queryBuilder()
                .where(WorkingAssetElementDao.Properties.ParentAssetId.eq(workingAssetId))
                .orderAsc(WorkingAssetElementDao.Properties.Order).list();
    }

    public static void deleteWorkingAssetElementsForAssetId(Long workingAssetId) {
        // The delete runs in SQL without touching cached entities. The detachAll that follows
        // drops them, so a later load does not return objects for the deleted rows.
        getWorkingAssetElementDaoInstance().queryBuilder()
                .where(WorkingAssetElementDao.Properties.ParentAssetId.eq(workingAssetId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        getWorkingAssetElementDaoInstance().detachAll();
    }

    /**
     * Empties every value of the working asset's elements of this asset type.
     */
    public static void clearAllAssetValues(long workingAssetId, long assetDefId) {
        // Raw SQL bypasses the DAO, so cached entities keep the old values until detachAll below.
        Database db = getWorkingAssetElementDaoInstance().getDatabase();
        // Both conditions must match. For example, an element of asset row 5 and AssetDefID 12
        // with Value '7' and WasEdited 1 ends with '' and 0, while rows of the same asset with
        // another AssetDefID keep their values.
        db.execSQL("UPDATE WORKING_ASSET_ELEMENTS SET Value = '', WasEdited = 0 WHERE ParentAssetID = ? AND AssetDefID = ?",
                new Object[] {workingAssetId, assetDefId});
        getWorkingAssetElementDaoInstance().detachAll();
    }

    /**
     * Empties the values of the working asset's auto-clear elements.
     */
    public static void autoClearElements(long workingAssetId) {
        Database db = getWorkingAssetElementDaoInstance().getDatabase();
        // Matches only rows whose AutoClear column holds 1; the asset's other elements keep their
        // values.
        db.execSQL("UPDATE WORKING_ASSET_ELEMENTS SET Value = '', WasEdited = 0 WHERE ParentAssetID = ? AND AutoClear = 1",
                new Object[] {workingAssetId});
        // Same cache reset as in clearAllAssetValues, so reloaded elements show the emptied
        // values.
        getWorkingAssetElementDaoInstance().detachAll();
    }
}
