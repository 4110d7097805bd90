/*
 * Holds per-task copies of task-definition sections and the static helpers that list, delete, copy
 * and re-parent them in WORKING_TASK_SECTIONS. Listing and deleting go through the DAO query
 * builder, while copying and re-parenting run raw SQL on the DAO's database. After each bulk
 * change the DAO cache is cleared, keeping loaded entities in step with the table. A task's
 * sections are built from the rows of TASK_DEFINITION_SECTIONS whose TaskDefID matches.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Tasks;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

import java.util.List;

import org.greenrobot.greendao.database.Database;

/**
 * A section of a working task, copied from its definition.
 */
public class WorkingTaskSection
{
    /**
     * Stays null until inserted; the copy query leaves _id out, so copied rows always get fresh
     * ids.
     */
    public Long id;
    @SerializedName("ParentTaskID")
    public long parentTaskId;
    @SerializedName("SectionID")
    public long sectionId;
    /**
     * An int, while parentTaskId and sectionId are longs; the DAO binds it into an INTEGER column
     * and reads it back with getInt.
     */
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

    public WorkingTaskSection() {
    }

    /**
     * Used by WorkingTaskSectionDao.readEntity; arguments follow the column order.
     */
    public WorkingTaskSection(Long id, long parentTaskId, long sectionId, int taskDefId, String sectionName, String sectionDescription, int sectionOrder, boolean isCollapsedByDefault) {
        this.id = id;
        this.parentTaskId = parentTaskId;
        this.sectionId = sectionId;
        this.taskDefId = taskDefId;
        this.sectionName = sectionName;
        this.sectionDescription = sectionDescription;
        this.sectionOrder = sectionOrder;
        this.isCollapsedByDefault = isCollapsedByDefault;
    }

    public WorkingTaskSection(long parentTaskId, long sectionId, int taskDefId, String sectionName, String sectionDescription, int sectionOrder, boolean isCollapsedByDefault) {
        this(null, parentTaskId, sectionId, taskDefId, sectionName, sectionDescription, sectionOrder, isCollapsedByDefault);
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

    /** QUERY HELPER FUNCTIONS **/
    public static WorkingTaskSectionDao getWorkingTaskSectionDaoInstance() {
        return NektarApplication.getDaoSession().getWorkingTaskSectionDao();
    }

    public static List<WorkingTaskSection> getTaskSectionsByTaskId(int parentTaskId) {
        // Rows come back sorted by SectionOrder, lowest first, and the list is empty when the task
        // has no sections; the int id is widened for the comparison.
        return getWorkingTaskSectionDaoInstance().queryBuilder()
                .where(WorkingTaskSectionDao.Properties.ParentTaskId.eq(parentTaskId))
                .orderAsc(WorkingTaskSectionDao.Properties.SectionOrder).list();
    }

    public static void deleteSectionsForTask(long parentTaskId) {
        // The SQL delete leaves cached entities alone, so detachAll then drops every cached
        // section, not only this task's.
        getWorkingTaskSectionDaoInstance().queryBuilder()
                .where(WorkingTaskSectionDao.Properties.ParentTaskId.eq(parentTaskId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        getWorkingTaskSectionDaoInstance().detachAll();
    }

    /**
     * Replaces the task's sections with copies of its definition's sections.
     */
    public static void createTaskSectionsCopyByTaskDefId(int parentTaskId, int taskDefId) {
        // A zero in either id returns before anything is deleted, so the task keeps whatever
        // sections it had.
        if (taskDefId == 0) { return; }
        if (parentTaskId == 0) { return; }

        // Deleting first means a second call for the same task still leaves one copy of each
        // section, not two.
        deleteSectionsForTask(parentTaskId);
        Database db = getWorkingTaskSectionDaoInstance().getDatabase();
        // ParentTaskID is bound to the task's id, every other column is copied from the definition
        // rows, and _id is left to the database. Example: if definition 5 has three sections and
        // task 12 had two, task 12 ends with exactly three rows, each with ParentTaskID 12 and
        // TaskDefID 5.
        db.execSQL("INSERT INTO WORKING_TASK_SECTIONS (ParentTaskID, SectionID, TaskDefID, SectionName, SectionDescription, SectionOrder, IsCollapsedByDefault) " +
                "SELECT ?, SectionID, TaskDefID, SectionName, SectionDescription, SectionOrder, IsCollapsedByDefault FROM TASK_DEFINITION_SECTIONS WHERE TaskDefID = ?",
                new Object[] {parentTaskId, taskDefId});
    }

    /**
     * Moves the sections of one working task to another task id.
     */
    public static void createTaskSectionsCopyByTaskDefId(int sourceTaskId, int destinationTaskId, int taskDefId) {
        // sourceTaskId is not checked here, so a source of 0 moves only rows whose ParentTaskID is
        // 0.
        if (taskDefId == 0) { return; }
        if (destinationTaskId == 0) { return; }

        Database db = getWorkingTaskSectionDaoInstance().getDatabase();
        // Only the source's rows for this definition move and no rows are inserted; sections the
        // destination already has are kept alongside the moved ones.
        db.execSQL("UPDATE WORKING_TASK_SECTIONS SET ParentTaskID = ? WHERE ParentTaskID = ? AND TaskDefID = ?",
                new Object[] {destinationTaskId, sourceTaskId, taskDefId});
        // Cached sections would still show the old ParentTaskID after the raw update, so every
        // cached section is detached.
        getWorkingTaskSectionDaoInstance().detachAll();
    }
}
