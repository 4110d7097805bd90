/*
 * Holds one task row of WORKING_TASKS. WorkingTaskDao maps it to the table, Gson maps it to JSON
 * through the SerializedName keys, and Parcelable lets Android components pass it between them.
 * The columns workOrderId, isCurrentTask, isForEdit, isCached and count sort rows into kinds, and
 * the static helpers select on them: nonWorkOrderTasks keeps rows with none set, and the delete
 * helpers pick rows by flag and pass them to deleteTasksAndElements. That helper removes each
 * task's child rows in the section, element, list-choice, picture and contact tables before
 * deleting the task rows. TaskDefHeader is looked up by taskDefId to name work order tasks, to
 * answer shouldAutoClear and to decide after a sync which picked tasks survive.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Tasks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.CustomUtils.DateTimeNow;
import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * A task as the app holds it: a task picked for recording (its sections and elements are
 * copied from the definition under this row's id), a task header of the asset being viewed
 * (IsCurrentTask, read by Gson from the asset's task list), a work order task opened for entry
 * (IsForEdit) or a copy cached offline for a later upload (IsCached, with the cache item in CacheID).
 */
public class WorkingTask extends NektarBaseClass implements Parcelable
{
    /**
     * Null until inserted; the DAO then sets it from the SQLite row id, and deleteTasksAndElements
     * and processWorkingTaskSyncStuff use it as the task id for child rows.
     */
    public Long id;
    /**
     * Key into TaskDefHeader; shouldAutoClear, insertWorkingTaskForWorkOrder and
     * processWorkingTaskSyncStuff all look the definition up by this value.
     */
    @SerializedName("TaskDefID")
    public int taskDefId;
    @SerializedName("TaskID")
    public String taskId;
    @SerializedName("AssetID")
    public String taskAssetId;
    @SerializedName("TaskName")
    public String taskName;
    @SerializedName("OperationName")
    public String operationName;
    @SerializedName("TaskDescription")
    public String taskDescription;
    @SerializedName("NotificationComment")
    public String notificationComment;
    /**
     * Zero marks a task not tied to a work order; nonWorkOrderTasks selects on exactly that value.
     */
    @SerializedName("WorkOrderID")
    public int workOrderId;
    @SerializedName("WorkOrderLineItemID")
    public int lineItemId;
    /**
     * deleteAllCurrentWorkingTasksAndElementsWithoutCount selects current tasks whose count is -1.
     */
    @SerializedName("Count")
    public int count;
    @SerializedName("Latitude")
    public double latitude;
    @SerializedName("Longitude")
    public double longitude;
    @SerializedName("User")
    public String user;
    @SerializedName("UserID")
    public int userId;
    @SerializedName("CreatedDate")
    public String createdDate;
    @SerializedName("LastModified")
    public String modifiedDate;
    @SerializedName("IsCurrentTask")
    public boolean isCurrentTask;
    @SerializedName("IsForEdit")
    public boolean isForEdit;
    @SerializedName("IsCached")
    public boolean isCached;
    @SerializedName("IsTaskRef")
    public boolean isTaskRef;
    @SerializedName("ParentTaskID")
    public String parenTaskId;
    /**
     * Matched by getAllCachedTasksByCachedId together with the isCached flag.
     */
    @SerializedName("CacheID")
    public long cacheId;
    @SerializedName("Message")
    public String message;
    @SerializedName("AssetNumber")
    public String assetNumber;
    @SerializedName("AssetIdentifier")
    public String assetIdentifier;

    public WorkingTask() {
    }

    /**
     * Used by WorkingTaskDao.readEntity; arguments follow the column order.
     */
    public WorkingTask(Long id, int taskDefId, String taskId, String taskAssetId, String taskName, String operationName, String taskDescription, String notificationComment, int workOrderId, int lineItemId, int count, double latitude, double longitude, String user, int userId, String createdDate, String modifiedDate, boolean isCurrentTask, boolean isForEdit, boolean isCached, boolean isTaskRef, String parenTaskId, long cacheId, String message, String assetNumber, String assetIdentifier) {
        this.id = id;
        this.taskDefId = taskDefId;
        this.taskId = taskId;
        this.taskAssetId = taskAssetId;
        this.taskName = taskName;
        this.operationName = operationName;
        this.taskDescription = taskDescription;
        this.notificationComment = notificationComment;
        this.workOrderId = workOrderId;
        this.lineItemId = lineItemId;
        this.count = count;
        this.latitude = latitude;
        this.longitude = longitude;
        this.user = user;
        this.userId = userId;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.isCurrentTask = isCurrentTask;
        this.isForEdit = isForEdit;
        this.isCached = isCached;
        this.isTaskRef = isTaskRef;
        this.parenTaskId = parenTaskId;
        this.cacheId = cacheId;
        this.message = message;
        this.assetNumber = assetNumber;
        this.assetIdentifier = assetIdentifier;
    }

    /**
     * Leaves id null for an insert to fill, and also leaves assetNumber and assetIdentifier null.
     */
    public WorkingTask(int taskDefId, String taskId, String taskAssetId, String taskName, String operationName, String taskDescription, String notificationComment, int workOrderId, int lineItemId, int count, double latitude, double longitude, String user, int userId, String createdDate, String modifiedDate, boolean isCurrentTask, boolean isForEdit, boolean isCached, boolean isTaskRef, String parenTaskId, long cacheId, String message) {
        this(null, taskDefId, taskId, taskAssetId, taskName, operationName, taskDescription, notificationComment, workOrderId, lineItemId, count, latitude, longitude, user, userId, createdDate, modifiedDate, isCurrentTask, isForEdit, isCached, isTaskRef, parenTaskId, cacheId, message, null, null);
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

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskAssetId() {
        return taskAssetId;
    }

    public void setTaskAssetId(String taskAssetId) {
        this.taskAssetId = taskAssetId;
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

    public String getTaskDescription() {
        return taskDescription;
    }

    public void setTaskDescription(String taskDescription) {
        this.taskDescription = taskDescription;
    }

    public String getNotificationComment() {
        return notificationComment;
    }

    public void setNotificationComment(String notificationComment) {
        this.notificationComment = notificationComment;
    }

    public int getWorkOrderId() {
        return workOrderId;
    }

    public void setWorkOrderId(int workOrderId) {
        this.workOrderId = workOrderId;
    }

    public int getLineItemId() {
        return lineItemId;
    }

    public void setLineItemId(int lineItemId) {
        this.lineItemId = lineItemId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public boolean getIsCurrentTask() {
        return isCurrentTask;
    }

    public void setIsCurrentTask(boolean isCurrentTask) {
        this.isCurrentTask = isCurrentTask;
    }

    public boolean getIsForEdit() {
        return isForEdit;
    }

    public void setIsForEdit(boolean isForEdit) {
        this.isForEdit = isForEdit;
    }

    public boolean getIsCached() {
        return isCached;
    }

    public void setIsCached(boolean isCached) {
        this.isCached = isCached;
    }

    public boolean getIsTaskRef() {
        return isTaskRef;
    }

    public void setIsTaskRef(boolean isTaskRef) {
        this.isTaskRef = isTaskRef;
    }

    public String getParenTaskId() {
        return parenTaskId;
    }

    public void setParenTaskId(String parenTaskId) {
        this.parenTaskId = parenTaskId;
    }

    public long getCacheId() {
        return cacheId;
    }

    public void setCacheId(long cacheId) {
        this.cacheId = cacheId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAssetNumber() {
        return assetNumber;
    }

    public void setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
    }

    public String getAssetIdentifier() {
        return assetIdentifier;
    }

    public void setAssetIdentifier(String assetIdentifier) {
        this.assetIdentifier = assetIdentifier;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel keeps no field names,
     * so adding or moving a field in one method without the other shifts every later value.
     */
    protected WorkingTask(Parcel in) {
        // readValue pairs with writeValue and restores a null id as null, which a plain readLong
        // could not.
        id = (Long) in.readValue(Long.class.getClassLoader());
        taskDefId = in.readInt();
        taskId = in.readString();
        taskAssetId = in.readString();
        taskName = in.readString();
        operationName = in.readString();
        taskDescription = in.readString();
        notificationComment = in.readString();
        workOrderId = in.readInt();
        lineItemId = in.readInt();
        count = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        user = in.readString();
        userId = in.readInt();
        createdDate = in.readString();
        modifiedDate = in.readString();
        // Booleans travel as one byte each, 1 for true and 0 for false.
        isCurrentTask = in.readByte() != 0;
        isForEdit = in.readByte() != 0;
        isCached = in.readByte() != 0;
        isTaskRef = in.readByte() != 0;
        parenTaskId = in.readString();
        cacheId = in.readLong();
        message = in.readString();
        assetNumber = in.readString();
        assetIdentifier = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeInt(taskDefId);
        dest.writeString(taskId);
        dest.writeString(taskAssetId);
        dest.writeString(taskName);
        dest.writeString(operationName);
        dest.writeString(taskDescription);
        dest.writeString(notificationComment);
        dest.writeInt(workOrderId);
        dest.writeInt(lineItemId);
        dest.writeInt(count);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(user);
        dest.writeInt(userId);
        dest.writeString(createdDate);
        dest.writeString(modifiedDate);
        dest.writeByte((byte) (isCurrentTask ? 1 : 0));
        dest.writeByte((byte) (isForEdit ? 1 : 0));
        dest.writeByte((byte) (isCached ? 1 : 0));
        dest.writeByte((byte) (isTaskRef ? 1 : 0));
        dest.writeString(parenTaskId);
        dest.writeLong(cacheId);
        dest.writeString(message);
        dest.writeString(assetNumber);
        dest.writeString(assetIdentifier);
    }

    @Override
    public int describeContents() {
        // Zero because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Lets the Android framework rebuild tasks from a Parcel, singly or as arrays.
     */
    public static final Creator<WorkingTask> CREATOR = new Creator<WorkingTask>() {
        @Override
        public WorkingTask createFromParcel(Parcel in) {
            return new WorkingTask(in);
        }

        @Override
        public WorkingTask[] newArray(int size) {
            return new WorkingTask[size];
        }
    };

    /**
     * The date the task was made (or, for a cached task, cached).
     */
    public String getDate() {
        // Returns an empty string for a missing date so callers can display it without a null
        // check.
        return (createdDate == null) ? "" : createdDate;
    }

    /**
     * Whether the task's definition clears its auto-clear elements after each recording.
     */
    public boolean shouldAutoClear() {
        // A missing definition counts as not auto-clearing: a taskDefId absent from TaskDefHeader
        // yields false.
        TaskDefHeader header = TaskDefHeader.getTaskDefByTaskDefId(taskDefId);
        return header != null && header.shouldAutoClear;
    }

    /** QUERY HELPER FUNCTIONS **/
    public static WorkingTaskDao getWorkingTaskDaoInstance() {
        return NektarApplication.getDaoSession().getWorkingTaskDao();
    }

    /**
     * The tasks picked for recording: not an asset's task header, not a work order's, not cached.
     */
    private static QueryBuilder<WorkingTask> nonWorkOrderTasks() {
        // All four conditions are joined with AND, so a row is picked only when workOrderId is 0
        // and every flag is false. A work order task with workOrderId 15, or a cached copy, is
        // left out.
        return getWorkingTaskDaoInstance().queryBuilder().where(
                WorkingTaskDao.Properties.WorkOrderId.eq(0),
                WorkingTaskDao.Properties.IsCurrentTask.eq(false),
                WorkingTaskDao.Properties.IsForEdit.eq(false),
                WorkingTaskDao.Properties.IsCached.eq(false));
    }

    public static List<WorkingTask> getAllNonWorkOrderWorkingTasks() {
        return nonWorkOrderTasks().list();
    }

    public static long getAllNonWorkOrderWorkingTasksCount() {
        // Counts with SQL COUNT instead of loading the rows.
        return nonWorkOrderTasks().count();
    }

    public static long getNonWorkOrderWorkingTasksCount() {
        // Gives the same number as getAllNonWorkOrderWorkingTasksCount.
        return getAllNonWorkOrderWorkingTasksCount();
    }

    public static WorkingTask getWorkingTaskById(Integer id, boolean isCached) {
        // Returns null both when no row has this id and when the row exists but its isCached flag
        // differs from the argument. Since id is the primary key, the list has at most one entry.
        List<WorkingTask> tasks = getWorkingTaskByIdAsArray(id, isCached);
        return tasks.isEmpty() ? null : tasks.get(0);
    }

    public static List<WorkingTask> getWorkingTaskByIdAsArray(Integer id, boolean isCached) {
        // Both conditions must hold, e.g. id 7 with isCached true finds nothing if row 7 is an
        // ordinary picked task.
        return getWorkingTaskDaoInstance().queryBuilder().where(
                WorkingTaskDao.Properties.Id.eq(id),
                WorkingTaskDao.Properties.IsCached.eq(isCached)).list();
    }

    public static List<WorkingTask> getAllCachedTasksByCachedId(int cacheId) {
        // Lists the cached copies stored under one cache item; the int argument is compared
        // against the long CacheID column.
        return getWorkingTaskDaoInstance().queryBuilder().where(
                WorkingTaskDao.Properties.IsCached.eq(true),
                WorkingTaskDao.Properties.CacheId.eq(cacheId)).list();
    }

    public static void updateWorkingTaskComment(Long id, String comment) {
        // load goes by primary key; when no row exists there is nothing to update and the call
        // does nothing.
        WorkingTask task = getWorkingTaskDaoInstance().load(id);
        if (task != null) {
            task.setNotificationComment(comment);
            // update writes every column of the loaded task back, not only the comment.
            getWorkingTaskDaoInstance().update(task);
        }
    }

    public static void updateWorkingTaskLocation(Long id, double latitude, double longitude) {
        // Same load-modify-update steps as updateWorkingTaskComment, writing both coordinates in
        // one update.
        WorkingTask task = getWorkingTaskDaoInstance().load(id);
        if (task != null) {
            task.setLatitude(latitude);
            task.setLongitude(longitude);
            getWorkingTaskDaoInstance().update(task);
        }
    }

    /**
     * Adds a work order task for entry; its id is -1 when the insert fails.
     */
    public static WorkingTask insertWorkingTaskForWorkOrder(int taskDefId, boolean isForEdit, int workOrderId, int lineItemId) {
        // A missing definition still produces a task, with empty strings for its task and
        // operation names.
        TaskDefHeader header = TaskDefHeader.getTaskDefByTaskDefId(taskDefId);
        // Argument order follows the 23-parameter constructor. The new task has no task or asset
        // ids, an empty comment, count and location 0, and created and modified set to the current
        // time. Every flag is false except isForEdit. Since workOrderId is passed through
        // unchanged, an argument of 0 with isForEdit false gives a row that nonWorkOrderTasks also
        // selects.
        WorkingTask task = new WorkingTask(taskDefId, null, null,
                (header == null) ? "" : header.taskName, (header == null) ? "" : header.operationName,
                null, "", workOrderId, lineItemId, 0, 0, 0, null, 0,
                DateTimeNow.getFormattedDateTimeWithSecondsAndMeridian(), DateTimeNow.getFormattedDateTimeWithSecondsAndMeridian(),
                false, isForEdit, false, false, null, 0, null);
        // A successful insert sets id through WorkingTaskDao.updateKeyAfterInsert; on any
        // exception the id becomes -1 instead, so callers test for -1 rather than null.
        try {
            getWorkingTaskDaoInstance().insert(task);
        } catch (Exception e) {
            task.setId(-1L);
        }
        return task;
    }

    /**
     * Deletes the tasks with everything recorded under them: sections, elements, list choices,
     * pictures and contacts.
     */
    private static void deleteTasksAndElements(List<WorkingTask> tasks) {
        // Each task's child rows are deleted table by table before any task row goes, and outside
        // the transaction used for the tasks below.
        for (WorkingTask task : tasks) {
            // Needs a stored task with a non-null id, narrowed to int for the child delete
            // helpers.
            int id = task.getId().intValue();
            WorkingTaskSection.deleteSectionsForTask(id);
            WorkingTaskElement.deleteWorkingTaskElementByTaskId(id);
            WorkingTaskElementExt.deleteExtListItemsByTaskId(id);
            WorkingTaskElementObject.deleteObjectForTaskId(id);
            WorkingContact.deleteContactsForTask(id);
        }
        // Deletes the task rows together in one transaction; an empty list deletes nothing.
        getWorkingTaskDaoInstance().deleteInTx(tasks);
    }

    public static void deleteAllWorkingTasksAndElementsForEdit() {
        // Selects on the isForEdit flag alone, so every task opened for entry is removed along
        // with its children.
        deleteTasksAndElements(getWorkingTaskDaoInstance().queryBuilder()
                .where(WorkingTaskDao.Properties.IsForEdit.eq(true)).list());
    }

    /**
     * Deletes every task row; the caller clears the element, picture and contact tables itself.
     */
    public static void deleteAllWorkingTasks() {
        // Unlike the other deletes, this removes only WORKING_TASKS rows and leaves the child
        // tables as they are.
        getWorkingTaskDaoInstance().deleteAll();
    }

    public static void deleteAllCurrentWorkingTasksAndElements() {
        // Removes every row flagged as a current task, whatever its count.
        deleteTasksAndElements(getWorkingTaskDaoInstance().queryBuilder()
                .where(WorkingTaskDao.Properties.IsCurrentTask.eq(true)).list());
    }

    /**
     * Deletes the current asset's tasks of one definition (stored with a count of -1), keeping the
     * asset's task header counts.
     */
    public static void deleteAllCurrentWorkingTasksAndElementsWithoutCount() {
        // Narrower than deleteAllCurrentWorkingTasksAndElements: a current task with count 3
        // stays, one with count -1 goes.
        deleteTasksAndElements(getWorkingTaskDaoInstance().queryBuilder().where(
                WorkingTaskDao.Properties.IsCurrentTask.eq(true),
                WorkingTaskDao.Properties.Count.eq(-1)).list());
    }

    /**
     * After new task definitions are stored: tasks picked for recording whose definition is gone are
     * deleted, the others get their sections and elements copied afresh from the new definition.
     */
    public static void processWorkingTaskSyncStuff() {
        // The picked tasks are read once before the loop, so deletions inside it don't change
        // which tasks are visited.
        for (WorkingTask task : getAllNonWorkOrderWorkingTasks()) {
            // Each task looks its definition up separately; a null result means the newly stored
            // definitions don't include it.
            if (TaskDefHeader.getTaskDefByTaskDefId(task.taskDefId) == null) {
                deleteTasksAndElements(java.util.Collections.singletonList(task));
            } else {
                // Both copies are keyed by the existing task id, so the task row itself is kept.
                WorkingTaskSection.createTaskSectionsCopyByTaskDefId(task.getId().intValue(), task.taskDefId);
                WorkingTaskElement.createWorkingTaskElementsCopy(task.getId().intValue(), task.taskDefId);
            }
        }
    }
}
