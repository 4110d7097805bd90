/*
 * Holds one stored element row of a working task, plus static helpers that reach its table through
 * the application's shared DAO session. Gson fills the annotated fields from JSON, and the DAO
 * reads and writes rows through the constructors and accessors. An insert writes the new id back
 * onto the object. A bulk delete is followed by clearing the DAO's cached entities, so later loads
 * do not return rows that were removed.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Tasks;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

/**
 * The picture of an image element of a working task; the element's value is this row's id.
 */
public class WorkingTaskElementObject
{
    /**
     * Stays null until the row is inserted; a null id leaves the key column unbound, so the
     * database picks the next id. With no SerializedName, Gson maps it from a JSON key named "id".
     */
    public Long id;
    @SerializedName("ParentTaskID")
    public long parentTaskId;
    @SerializedName("ElementID")
    public long elementId;
    @SerializedName("Timestamp")
    public String timestamp;
    @SerializedName("Data")
    public byte[] data;

    public WorkingTaskElementObject() {
    }

    /**
     * Used by WorkingTaskElementObjectDao.readEntity; arguments follow the column order.
     */
    public WorkingTaskElementObject(Long id, long parentTaskId, long elementId, String timestamp, byte[] data) {
        this.id = id;
        this.parentTaskId = parentTaskId;
        this.elementId = elementId;
        this.timestamp = timestamp;
        this.data = data;
    }

    /**
     * Leaves id null, so an object built here is always inserted as a new row.
     */
    public WorkingTaskElementObject(long parentTaskId, long elementId, String timestamp, byte[] data) {
        this(null, parentTaskId, elementId, timestamp, data);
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

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /** QUERY HELPER FUNCTIONS **/
    public static WorkingTaskElementObjectDao getWorkingTaskElementObjectDaoInstance() {
        return NektarApplication.getDaoSession().getWorkingTaskElementObjectDao();
    }

    public static WorkingTaskElementObject getObjectById(int id) {
        // The int id is widened to long, the DAO's key type; load gives null when no row has that
        // id.
        return getWorkingTaskElementObjectDaoInstance().load((long) id);
    }

    /**
     * Returns the new row id, or -1 when the insert fails.
     */
    public static long insertTaskElementObject(WorkingTaskElementObject object) {
        // A successful insert also writes the new row id into object.id. Any exception, such as a
        // primary key clash for an object that already carries an id, becomes -1, so callers must
        // check the result.
        try {
            return getWorkingTaskElementObjectDaoInstance().insert(object);
        } catch (Exception e) {
            return -1;
        }
    }

    public static void deleteObjectForTaskId(int parentTaskId) {
        getWorkingTaskElementObjectDaoInstance().queryBuilder()
                .where(WorkingTaskElementObjectDao.Properties.ParentTaskId.eq(parentTaskId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        // The bulk delete runs in SQL and leaves cached entities in place, so everything cached is
        // detached afterwards, and not only this task's elements.
        getWorkingTaskElementObjectDaoInstance().detachAll();
    }
}
