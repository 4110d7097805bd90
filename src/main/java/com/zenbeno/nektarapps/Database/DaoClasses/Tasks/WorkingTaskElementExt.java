/*
 * Holds one row of the extended working-task element table: a parent task id, an element id and an
 * integer list value, with Gson names for JSON mapping. The static helpers reach the table through
 * the application's DAO session. One deletes every row of a parent task; the other keeps one value
 * per task and element pair, inserting a row when none matches and otherwise updating the first
 * match.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Tasks;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

import java.util.List;

/**
 * The list item chosen in a parent list element of a working task, which filters the items its
 * dependent (cascading) list element offers; -1 means none is chosen.
 */
public class WorkingTaskElementExt
{
    /**
     * Stays null until the row is inserted, after which the DAO fills it from the new row id. It
     * has no SerializedName, so Gson uses the field name.
     */
    public Long id;
    @SerializedName("ParentTaskID")
    public long parentTaskId;
    @SerializedName("ElementID")
    public int elementId;
    @SerializedName("ListValue")
    public int listValue;

    public WorkingTaskElementExt() {
    }

    /**
     * Used by WorkingTaskElementExtDao.readEntity; arguments follow the column order.
     */
    public WorkingTaskElementExt(Long id, long parentTaskId, int elementId, int listValue) {
        this.id = id;
        this.parentTaskId = parentTaskId;
        this.elementId = elementId;
        this.listValue = listValue;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getParentTaskId() {
        return parentTaskId;
    }

    public void setParentTaskId(long parentTaskId) {
        this.parentTaskId = parentTaskId;
    }

    public int getElementId() {
        return elementId;
    }

    public void setElementId(int elementId) {
        this.elementId = elementId;
    }

    public int getListValue() {
        return listValue;
    }

    public void setListValue(int listValue) {
        this.listValue = listValue;
    }

    /** QUERY HELPER FUNCTIONS **/
    public static WorkingTaskElementExtDao getWorkingTaskExtDaoInstance() {
        return NektarApplication.getDaoSession().getWorkingTaskElementExtDao();
    }

    public static void deleteExtListItemsByTaskId(int parentTaskId) {
        // The delete runs straight in the database and leaves cached entities alone. The detachAll
        // that follows then drops every cached WorkingTaskElementExt of this DAO, so no deleted
        // row can be returned from the cache later.
        getWorkingTaskExtDaoInstance().queryBuilder()
                .where(WorkingTaskElementExtDao.Properties.ParentTaskId.eq(parentTaskId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        getWorkingTaskExtDaoInstance().detachAll();
    }

    /**
     * Works as an upsert keyed by parent task and element. With no match, a new row with a null id
     * is inserted; otherwise only the first match's listValue changes. Calling it with listValue 3
     * and then 5 for the same pair leaves one row holding 5.
     */
    public static void insertOrUpdateExt(int parentTaskId, int elementId, int listValue) {
        WorkingTaskElementExtDao dao = getWorkingTaskExtDaoInstance();
        List<WorkingTaskElementExt> rows = dao.queryBuilder().where(
                WorkingTaskElementExtDao.Properties.ParentTaskId.eq(parentTaskId),
                WorkingTaskElementExtDao.Properties.ElementId.eq(elementId)).limit(1).list();
        if (rows.isEmpty()) {
            dao.insert(new WorkingTaskElementExt(null, parentTaskId, elementId, listValue));
        } else {
            rows.get(0).setListValue(listValue);
            dao.update(rows.get(0));
        }
    }
}
