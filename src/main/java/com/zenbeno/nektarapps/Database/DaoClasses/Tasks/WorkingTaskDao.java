/*
 * Maps WorkingTask to the WORKING_TASKS table for greenDAO, with 26 columns numbered the same way
 * everywhere. Properties ordinal n is bind index n+1 in bindValues and cursor position offset+n in
 * readEntity; Count, for example, is ordinal 10, bound at index 11 and read at offset+10. greenDAO
 * calls bindValues on insert and update, readKey and readEntity when building objects from query
 * rows, and updateKeyAfterInsert to give an inserted task its row id. Primitive fields map to NOT
 * NULL columns and are always bound, while String and Long fields map to nullable columns and are
 * bound only when set. Adding a column means changing Properties, createTable, both bindValues,
 * both readEntity methods and the WorkingTask constructor together.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WORKING_TASKS".
 */
public class WorkingTaskDao extends AbstractDao<WorkingTask, Long> {

    public static final String TABLENAME = "WORKING_TASKS";

    /**
     * Properties of entity WorkingTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only primary key property; greenDAO loads, updates and deletes WorkingTask rows by
         * this value.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskDefId = new Property(1, int.class, "taskDefId", false, "TaskDefID");
        public final static Property TaskId = new Property(2, String.class, "taskId", false, "TaskID");
        /**
         * The taskAssetId field lives in a column named AssetID, matching its JSON key; queries
         * should go through this property instead of a hand-written column name.
         */
        public final static Property TaskAssetId = new Property(3, String.class, "taskAssetId", false, "AssetID");
        public final static Property TaskName = new Property(4, String.class, "taskName", false, "TaskName");
        public final static Property OperationName = new Property(5, String.class, "operationName", false, "OperationName");
        public final static Property TaskDescription = new Property(6, String.class, "taskDescription", false, "TaskDescription");
        public final static Property NotificationComment = new Property(7, String.class, "notificationComment", false, "NotificationComment");
        /**
         * Queried with eq(0) to separate picked tasks from work order tasks.
         */
        public final static Property WorkOrderId = new Property(8, int.class, "workOrderId", false, "WorkOrderID");
        public final static Property LineItemId = new Property(9, int.class, "lineItemId", false, "WorkOrderLineItemID");
        public final static Property Count = new Property(10, int.class, "count", false, "Count");
        public final static Property Latitude = new Property(11, double.class, "latitude", false, "Latitude");
        public final static Property Longitude = new Property(12, double.class, "longitude", false, "Longitude");
        public final static Property User = new Property(13, String.class, "user", false, "User");
        public final static Property UserId = new Property(14, int.class, "userId", false, "UserID");
        public final static Property CreatedDate = new Property(15, String.class, "createdDate", false, "CreatedDate");
        /**
         * The modifiedDate field lives in the LastModified column.
         */
        public final static Property ModifiedDate = new Property(16, String.class, "modifiedDate", false, "LastModified");
        /**
         * The four boolean properties sit in INTEGER columns holding 0 or 1, which the eq(true)
         * and eq(false) filters in WorkingTask match against.
         */
        public final static Property IsCurrentTask = new Property(17, boolean.class, "isCurrentTask", false, "IsCurrentTask");
        public final static Property IsForEdit = new Property(18, boolean.class, "isForEdit", false, "IsForEdit");
        public final static Property IsCached = new Property(19, boolean.class, "isCached", false, "IsCached");
        public final static Property IsTaskRef = new Property(20, boolean.class, "isTaskRef", false, "IsTaskRef");
        public final static Property ParenTaskId = new Property(21, String.class, "parenTaskId", false, "ParentTaskID");
        public final static Property CacheId = new Property(22, long.class, "cacheId", false, "CacheID");
        public final static Property Message = new Property(23, String.class, "message", false, "Message");
        public final static Property AssetNumber = new Property(24, String.class, "assetNumber", false, "AssetNumber");
        public final static Property AssetIdentifier = new Property(25, String.class, "assetIdentifier", false, "AssetIdentifier");
    }


    public WorkingTaskDao(DaoConfig config) {
        super(config);
    }

    public WorkingTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeated create a no-op on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from handing out the id of a deleted row again, so new task
        // ids only grow.
        db.execSQL("CREATE TABLE " + constraint + "\"WORKING_TASKS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TaskDefID\" INTEGER NOT NULL ," + // 1: taskDefId
                "\"TaskID\" TEXT ," + // 2: taskId
                "\"AssetID\" TEXT ," + // 3: taskAssetId
                "\"TaskName\" TEXT ," + // 4: taskName
                "\"OperationName\" TEXT ," + // 5: operationName
                "\"TaskDescription\" TEXT ," + // 6: taskDescription
                "\"NotificationComment\" TEXT ," + // 7: notificationComment
                "\"WorkOrderID\" INTEGER NOT NULL ," + // 8: workOrderId
                "\"WorkOrderLineItemID\" INTEGER NOT NULL ," + // 9: lineItemId
                "\"Count\" INTEGER NOT NULL ," + // 10: count
                "\"Latitude\" REAL NOT NULL ," + // 11: latitude
                "\"Longitude\" REAL NOT NULL ," + // 12: longitude
                "\"User\" TEXT ," + // 13: user
                "\"UserID\" INTEGER NOT NULL ," + // 14: userId
                "\"CreatedDate\" TEXT ," + // 15: createdDate
                "\"LastModified\" TEXT ," + // 16: modifiedDate
                "\"IsCurrentTask\" INTEGER NOT NULL ," + // 17: isCurrentTask
                "\"IsForEdit\" INTEGER NOT NULL ," + // 18: isForEdit
                "\"IsCached\" INTEGER NOT NULL ," + // 19: isCached
                "\"IsTaskRef\" INTEGER NOT NULL ," + // 20: isTaskRef
                "\"ParentTaskID\" TEXT ," + // 21: parenTaskId
                "\"CacheID\" INTEGER NOT NULL ," + // 22: cacheId
                "\"Message\" TEXT ," + // 23: message
                "\"AssetNumber\" TEXT ," + // 24: assetNumber
                "\"AssetIdentifier\" TEXT );"); // 25: assetIdentifier
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that isn't there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORKING_TASKS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkingTask entity) {
        // The statement is reused between entities, so bindings are cleared first; every nullable
        // field skipped below then reaches SQLite as NULL instead of a stale value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so the insert lets AUTOINCREMENT choose the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTaskDefId());
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(3, taskId);
        }
        String taskAssetId = entity.getTaskAssetId();
        if (taskAssetId != null) {
            stmt.bindString(4, taskAssetId);
        }
        String taskName = entity.getTaskName();
        if (taskName != null) {
            stmt.bindString(5, taskName);
        }
        String operationName = entity.getOperationName();
        if (operationName != null) {
            stmt.bindString(6, operationName);
        }
        String taskDescription = entity.getTaskDescription();
        if (taskDescription != null) {
            stmt.bindString(7, taskDescription);
        }
        String notificationComment = entity.getNotificationComment();
        if (notificationComment != null) {
            stmt.bindString(8, notificationComment);
        }
        // int, double and long fields always bind, since their columns are NOT NULL.
        stmt.bindLong(9, entity.getWorkOrderId());
        stmt.bindLong(10, entity.getLineItemId());
        stmt.bindLong(11, entity.getCount());
        stmt.bindDouble(12, entity.getLatitude());
        stmt.bindDouble(13, entity.getLongitude());
        String user = entity.getUser();
        if (user != null) {
            stmt.bindString(14, user);
        }
        stmt.bindLong(15, entity.getUserId());
        String createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindString(16, createdDate);
        }
        String modifiedDate = entity.getModifiedDate();
        if (modifiedDate != null) {
            stmt.bindString(17, modifiedDate);
        }
        // Booleans are written as 1 or 0, matching the getShort(...) != 0 read in readEntity.
        stmt.bindLong(18, entity.getIsCurrentTask() ? 1L: 0L);
        stmt.bindLong(19, entity.getIsForEdit() ? 1L: 0L);
        stmt.bindLong(20, entity.getIsCached() ? 1L: 0L);
        stmt.bindLong(21, entity.getIsTaskRef() ? 1L: 0L);
        String parenTaskId = entity.getParenTaskId();
        if (parenTaskId != null) {
            stmt.bindString(22, parenTaskId);
        }
        stmt.bindLong(23, entity.getCacheId());
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(24, message);
        }
        String assetNumber = entity.getAssetNumber();
        if (assetNumber != null) {
            stmt.bindString(25, assetNumber);
        }
        String assetIdentifier = entity.getAssetIdentifier();
        if (assetIdentifier != null) {
            stmt.bindString(26, assetIdentifier);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkingTask entity) {
        // Mirrors the DatabaseStatement version for the Android SQLiteStatement; the two must bind
        // the same values at the same indexes.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTaskDefId());
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(3, taskId);
        }
        String taskAssetId = entity.getTaskAssetId();
        if (taskAssetId != null) {
            stmt.bindString(4, taskAssetId);
        }
        String taskName = entity.getTaskName();
        if (taskName != null) {
            stmt.bindString(5, taskName);
        }
        String operationName = entity.getOperationName();
        if (operationName != null) {
            stmt.bindString(6, operationName);
        }
        String taskDescription = entity.getTaskDescription();
        if (taskDescription != null) {
            stmt.bindString(7, taskDescription);
        }
        String notificationComment = entity.getNotificationComment();
        if (notificationComment != null) {
            stmt.bindString(8, notificationComment);
        }
        stmt.bindLong(9, entity.getWorkOrderId());
        stmt.bindLong(10, entity.getLineItemId());
        stmt.bindLong(11, entity.getCount());
        stmt.bindDouble(12, entity.getLatitude());
        stmt.bindDouble(13, entity.getLongitude());
        String user = entity.getUser();
        if (user != null) {
            stmt.bindString(14, user);
        }
        stmt.bindLong(15, entity.getUserId());
        String createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindString(16, createdDate);
        }
        String modifiedDate = entity.getModifiedDate();
        if (modifiedDate != null) {
            stmt.bindString(17, modifiedDate);
        }
        stmt.bindLong(18, entity.getIsCurrentTask() ? 1L: 0L);
        stmt.bindLong(19, entity.getIsForEdit() ? 1L: 0L);
        stmt.bindLong(20, entity.getIsCached() ? 1L: 0L);
        stmt.bindLong(21, entity.getIsTaskRef() ? 1L: 0L);
        String parenTaskId = entity.getParenTaskId();
        if (parenTaskId != null) {
            stmt.bindString(22, parenTaskId);
        }
        stmt.bindLong(23, entity.getCacheId());
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(24, message);
        }
        String assetNumber = entity.getAssetNumber();
        if (assetNumber != null) {
            stmt.bindString(25, assetNumber);
        }
        String assetIdentifier = entity.getAssetIdentifier();
        if (assetIdentifier != null) {
            stmt.bindString(26, assetIdentifier);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the _id at offset so greenDAO can check its identity scope before building a
        // full entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WorkingTask readEntity(Cursor cursor, int offset) {
        // offset lets these 26 columns start partway through a wider cursor. Nullable text columns
        // become Java null when the column is NULL, while primitive columns are read directly
        // because the schema marks them NOT NULL.
        WorkingTask entity = new WorkingTask( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),  // id
            cursor.getInt(offset + 1),  // taskDefId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),  // taskId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),  // taskAssetId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),  // taskName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),  // operationName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),  // taskDescription
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),  // notificationComment
            cursor.getInt(offset + 8),  // workOrderId
            cursor.getInt(offset + 9),  // lineItemId
            cursor.getInt(offset + 10),  // count
            cursor.getDouble(offset + 11),  // latitude
            cursor.getDouble(offset + 12),  // longitude
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),  // user
            cursor.getInt(offset + 14),  // userId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),  // createdDate
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),  // modifiedDate
            cursor.getShort(offset + 17) != 0,  // isCurrentTask
            cursor.getShort(offset + 18) != 0,  // isForEdit
            cursor.getShort(offset + 19) != 0,  // isCached
            cursor.getShort(offset + 20) != 0,  // isTaskRef
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21),  // parenTaskId
            cursor.getLong(offset + 22),  // cacheId
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23),  // message
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24),  // assetNumber
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // assetIdentifier
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WorkingTask entity, int offset) {
        // Refreshes an existing instance in place from the row, setting all 26 fields, so an
        // object shared elsewhere sees the stored values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskDefId(cursor.getInt(offset + 1));
        entity.setTaskId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTaskAssetId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTaskName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOperationName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTaskDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNotificationComment(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWorkOrderId(cursor.getInt(offset + 8));
        entity.setLineItemId(cursor.getInt(offset + 9));
        entity.setCount(cursor.getInt(offset + 10));
        entity.setLatitude(cursor.getDouble(offset + 11));
        entity.setLongitude(cursor.getDouble(offset + 12));
        entity.setUser(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUserId(cursor.getInt(offset + 14));
        entity.setCreatedDate(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setModifiedDate(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // Any nonzero stored value reads as true.
        entity.setIsCurrentTask(cursor.getShort(offset + 17) != 0);
        entity.setIsForEdit(cursor.getShort(offset + 18) != 0);
        entity.setIsCached(cursor.getShort(offset + 19) != 0);
        entity.setIsTaskRef(cursor.getShort(offset + 20) != 0);
        entity.setParenTaskId(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCacheId(cursor.getLong(offset + 22));
        entity.setMessage(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setAssetNumber(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setAssetIdentifier(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
    }

    @Override
    protected final Long updateKeyAfterInsert(WorkingTask entity, long rowId) {
        // Copies SQLite's row id onto the entity after insert, e.g. the insert that creates row 12
        // sets id to 12. The id is returned as the key greenDAO caches the entity under.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WorkingTask entity) {
        // Returns null for a null entity instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WorkingTask entity) {
        // False for a task built with the 23-argument constructor and never inserted; a task whose
        // id was set to -1 after a failed insert counts as having a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Fixed true for every WorkingTask, with no per-entity check.
        return true;
    }

}
