/*
 * Maps WorkingTaskElementExt objects to the WORKING_TASK_ELEMENTS_EXTENDED table and back, as a
 * greenDAO AbstractDao keyed by a Long id. The table has four columns in a fixed order: id,
 * ParentTaskID, ElementID and ListValue. The Properties ordinals, the bind positions (ordinal + 1)
 * and the cursor offsets (offset + ordinal) all follow this order. Only the id may be NULL: it is
 * left unbound on insert so SQLite assigns it, and updateKeyAfterInsert writes it back to the
 * entity.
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
 * DAO for table "WORKING_TASK_ELEMENTS_EXTENDED".
 */
public class WorkingTaskElementExtDao extends AbstractDao<WorkingTaskElementExt, Long> {

    public static final String TABLENAME = "WORKING_TASK_ELEMENTS_EXTENDED";

    /**
     * Properties of entity WorkingTaskElementExt.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 are the column positions. The query helpers in WorkingTaskElementExt
         * filter on ParentTaskId and ElementId.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ParentTaskId = new Property(1, long.class, "parentTaskId", false, "ParentTaskID");
        public final static Property ElementId = new Property(2, int.class, "elementId", false, "ElementID");
        public final static Property ListValue = new Property(3, int.class, "listValue", false, "ListValue");
    }


    public WorkingTaskElementExtDao(DaoConfig config) {
        super(config);
    }

    public WorkingTaskElementExtDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No unique constraint spans ParentTaskID and ElementID, so keeping one row per pair
        // depends on callers such as insertOrUpdateExt looking for an existing row before
        // inserting.
        db.execSQL("CREATE TABLE " + constraint + "\"WORKING_TASK_ELEMENTS_EXTENDED\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ParentTaskID\" INTEGER NOT NULL ," + // 1: parentTaskId
                "\"ElementID\" INTEGER NOT NULL ," + // 2: elementId
                "\"ListValue\" INTEGER NOT NULL );"); // 3: listValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORKING_TASK_ELEMENTS_EXTENDED\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkingTaskElementExt entity) {
        // Clearing first keeps position 1 NULL when the id is null, so an insert gets a fresh row
        // id instead of one bound for an earlier entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getParentTaskId());
        stmt.bindLong(3, entity.getElementId());
        stmt.bindLong(4, entity.getListValue());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkingTaskElementExt entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getParentTaskId());
        stmt.bindLong(3, entity.getElementId());
        stmt.bindLong(4, entity.getListValue());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at the start of this row's columns, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WorkingTaskElementExt readEntity(Cursor cursor, int offset) {
        // Values come back exactly as stored, so a ListValue saved as -1 reads back as -1.
        WorkingTaskElementExt entity = new WorkingTaskElementExt( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),  // id
            cursor.getLong(offset + 1),  // parentTaskId
            cursor.getInt(offset + 2),  // elementId
            cursor.getInt(offset + 3) // listValue
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WorkingTaskElementExt entity, int offset) {
        // Refreshes an existing instance in place, using the same offsets as the constructing
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentTaskId(cursor.getLong(offset + 1));
        entity.setElementId(cursor.getInt(offset + 2));
        entity.setListValue(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(WorkingTaskElementExt entity, long rowId) {
        // A new row id of 7 becomes the entity's id 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WorkingTaskElementExt entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WorkingTaskElementExt entity) {
        // A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO run updates such as the one in insertOrUpdateExt.
        return true;
    }

}
