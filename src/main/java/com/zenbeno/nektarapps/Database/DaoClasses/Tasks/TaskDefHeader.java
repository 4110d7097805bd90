package com.zenbeno.nektarapps.Database.DaoClasses.Tasks;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.DaoSession;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * A task definition (a task and the operation it belongs to), read by Gson from the task
 * definitions sync and stored with its sections, elements and extended settings.
 */
public class TaskDefHeader
{
    public Long id;
    @SerializedName("TaskDefID")
    public int taskDefId;
    @SerializedName("TaskName")
    public String taskName;
    @SerializedName("OperationName")
    public String operationName;
    @SerializedName("AutoClear")
    public boolean shouldAutoClear;

    /**
     * Filled by Gson from "Sections"; for rows read from the database it is loaded on first use.
     */
    @SerializedName("Sections")
    public List<TaskDefSections> sections;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public TaskDefHeader() {
        this.sections = new ArrayList<>();
    }

    /**
     * Used by TaskDefHeaderDao.readEntity; arguments follow the column order.
     */
    public TaskDefHeader(Long id, int taskDefId, String taskName, String operationName, boolean shouldAutoClear) {
        this.id = id;
        this.taskDefId = taskDefId;
        this.taskName = taskName;
        this.operationName = operationName;
        this.shouldAutoClear = shouldAutoClear;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getTaskDefId() {
        return taskDefId;
    }

    public void setTaskDefId(int taskDefId) {
        this.taskDefId = taskDefId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public boolean getShouldAutoClear() {
        return shouldAutoClear;
    }

    public void setShouldAutoClear(boolean shouldAutoClear) {
        this.shouldAutoClear = shouldAutoClear;
    }

    /**
     * To-many relationship, resolved on first access (and after resetSections()).
     */
    public List<TaskDefSections> getSections() {
        if (sections == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<TaskDefSections> sectionsNew = daoSession.getTaskDefSectionsDao()._queryTaskDefHeader_Sections(taskDefId);
            synchronized (this) {
                if (sections == null) {
                    sections = sectionsNew;
                }
            }
        }
        return sections;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSections() {
        sections = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /** QUERY HELPER FUNCTIONS **/
    public static TaskDefHeaderDao getTaskDefHeaderDaoInstance() {
        return NektarApplication.getDaoSession().getTaskDefHeaderDao();
    }

    /**
     * The stored definition with this TaskDefID, or null when the definitions hold none.
     */
    public static TaskDefHeader getTaskDefByTaskDefId(int taskDefId) {
        List<TaskDefHeader> headers = getTaskDefHeaderDaoInstance().queryBuilder()
                .where(TaskDefHeaderDao.Properties.TaskDefId.eq(taskDefId)).limit(1).list();
        return headers.isEmpty() ? null : headers.get(0);
    }
}
