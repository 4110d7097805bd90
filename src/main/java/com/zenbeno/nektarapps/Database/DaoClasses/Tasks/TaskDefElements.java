package com.zenbeno.nektarapps.Database.DaoClasses.Tasks;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.DaoSession;
import com.zenbeno.nektarapps.Database.Constants.ElementTypes;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * An element (input field) of a task definition section. WorkingTaskElement copies these rows
 * into a working task with raw SQL, so the column names are the ones that SQL reads.
 */
public class TaskDefElements
{
    public Long id;
    @SerializedName("ElementID")
    public int elementId;
    @SerializedName("TaskDefID")
    public int taskDefId;
    @SerializedName("SectionID")
    public long sectionId;
    @SerializedName("Caption")
    public String caption;
    @SerializedName("ElementOrder")
    public int elementOrder;
    @SerializedName("ElementType")
    public ElementTypes.ElementType_T elementType;
    @SerializedName("Mandatory")
    public boolean isMandatory;
    @SerializedName("MobileLabel")
    public String mobileLabel;
    @SerializedName("ReadOnly")
    public boolean isReadOnly;
    @SerializedName("Visible")
    public boolean isVisible = true;
    @SerializedName("AutoClear")
    public boolean shouldAutoClear;

    /**
     * Filled by Gson from "ExtendedDefs"; for rows read from the database it is loaded on first use.
     */
    @SerializedName("ExtendedDefs")
    public List<TaskDefElementsExt> extendedDefs;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public TaskDefElements() {
        this.extendedDefs = new ArrayList<>();
    }

    /**
     * Used by TaskDefElementsDao.readEntity; arguments follow the column order.
     */
    public TaskDefElements(Long id, int elementId, int taskDefId, long sectionId, String caption, int elementOrder, ElementTypes.ElementType_T elementType, boolean isMandatory, String mobileLabel, boolean isReadOnly, boolean isVisible, boolean shouldAutoClear) {
        this.id = id;
        this.elementId = elementId;
        this.taskDefId = taskDefId;
        this.sectionId = sectionId;
        this.caption = caption;
        this.elementOrder = elementOrder;
        this.elementType = elementType;
        this.isMandatory = isMandatory;
        this.mobileLabel = mobileLabel;
        this.isReadOnly = isReadOnly;
        this.isVisible = isVisible;
        this.shouldAutoClear = shouldAutoClear;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getElementId() {
        return elementId;
    }

    public void setElementId(int elementId) {
        this.elementId = elementId;
    }

    public int getTaskDefId() {
        return taskDefId;
    }

    public void setTaskDefId(int taskDefId) {
        this.taskDefId = taskDefId;
    }

    public long getSectionId() {
        return sectionId;
    }

    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public int getElementOrder() {
        return elementOrder;
    }

    public void setElementOrder(int elementOrder) {
        this.elementOrder = elementOrder;
    }

    public ElementTypes.ElementType_T getElementType() {
        return elementType;
    }

    public void setElementType(ElementTypes.ElementType_T elementType) {
        this.elementType = elementType;
    }

    public boolean getIsMandatory() {
        return isMandatory;
    }

    public void setIsMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }

    public String getMobileLabel() {
        return mobileLabel;
    }

    public void setMobileLabel(String mobileLabel) {
        this.mobileLabel = mobileLabel;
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

    /**
     * To-many relationship, resolved on first access (and after resetExtendedDefs()).
     */
    public List<TaskDefElementsExt> getExtendedDefs() {
        if (extendedDefs == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<TaskDefElementsExt> extendedDefsNew = daoSession.getTaskDefElementsExtDao()._queryTaskDefElements_ExtendedDefs(elementId);
            synchronized (this) {
                if (extendedDefs == null) {
                    extendedDefs = extendedDefsNew;
                }
            }
        }
        return extendedDefs;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetExtendedDefs() {
        extendedDefs = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /** QUERY HELPER FUNCTIONS **/
    public static TaskDefElementsDao getTaskDefElementsDaoInstance() {
        return NektarApplication.getDaoSession().getTaskDefElementsDao();
    }
}
