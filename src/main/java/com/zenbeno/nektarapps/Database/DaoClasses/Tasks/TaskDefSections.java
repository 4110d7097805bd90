package com.zenbeno.nektarapps.Database.DaoClasses.Tasks;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.DaoSession;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * A section of a task definition; its elements come with it in the same JSON.
 */
public class TaskDefSections
{
    public Long id;
    @SerializedName("SectionID")
    public long sectionId;
    @SerializedName("TaskDefID")
    public int taskDefId;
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
    public List<TaskDefElements> elements;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public TaskDefSections() {
        this.elements = new ArrayList<>();
    }

    /**
     * Used by TaskDefSectionsDao.readEntity; arguments follow the column order.
     */
    public TaskDefSections(Long id, long sectionId, int taskDefId, String sectionName, String sectionDescription, int sectionOrder, boolean isCollapsedByDefault) {
        this.id = id;
        this.sectionId = sectionId;
        this.taskDefId = taskDefId;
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

    public long getSectionId() {
        return sectionId;
    }

    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
    }

    public int getTaskDefId() {
        return taskDefId;
    }

    public void setTaskDefId(int taskDefId) {
        this.taskDefId = taskDefId;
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
    public List<TaskDefElements> getElements() {
        if (elements == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<TaskDefElements> elementsNew = daoSession.getTaskDefElementsDao()._queryTaskDefSections_Elements(sectionId);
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
    public static TaskDefSectionsDao getTaskDefSectionsDaoInstance() {
        return NektarApplication.getDaoSession().getTaskDefSectionsDao();
    }
}
