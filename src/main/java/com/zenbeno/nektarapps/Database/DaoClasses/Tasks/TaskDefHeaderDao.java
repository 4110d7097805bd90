/*
 * Maps TaskDefHeader objects to rows of TASK_DEFINITION_HEADERS for greenDAO's AbstractDao, using
 * the same ordinal-to-column scheme in Properties, createTable, bindValues and readEntity, with
 * the AutoClear flag stored as 1 or 0. It has no relation query of its own; instead attachEntity
 * hands each inserted or loaded header the DaoSession, which TaskDefHeader.getSections needs to
 * lazily load sections from TaskDefSectionsDao by the header's TaskDefID.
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
 * DAO for table "TASK_DEFINITION_HEADERS".
 */
public class TaskDefHeaderDao extends AbstractDao<TaskDefHeader, Long> {

    public static final String TABLENAME = "TASK_DEFINITION_HEADERS";

    /**
     * Properties of entity TaskDefHeader.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskDefId = new Property(1, int.class, "taskDefId", false, "TaskDefID");
        public final static Property TaskName = new Property(2, String.class, "taskName", false, "TaskName");
        public final static Property OperationName = new Property(3, String.class, "operationName", false, "OperationName");
        /**
         * Ordinal 4 maps the shouldAutoClear field to a column named AutoClear, matching the Gson
         * key rather than the field name.
         */
        public final static Property ShouldAutoClear = new Property(4, boolean.class, "shouldAutoClear", false, "AutoClear");
    }

    /**
     * Set only by the two-argument constructor; attachEntity passes it to each header.
     */
    private DaoSession daoSession;


    /**
     * Without a session, attached headers get null and their getSections throws DaoException once
     * the sections list is null.
     */
    public TaskDefHeaderDao(DaoConfig config) {
        super(config);
    }

    public TaskDefHeaderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TaskDefID is not declared unique, so several rows can share one;
        // TaskDefHeader.getTaskDefByTaskDefId takes the first row returned.
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_DEFINITION_HEADERS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TaskDefID\" INTEGER NOT NULL ," + // 1: taskDefId
                "\"TaskName\" TEXT ," + // 2: taskName
                "\"OperationName\" TEXT ," + // 3: operationName
                "\"AutoClear\" INTEGER NOT NULL );"); // 4: shouldAutoClear
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_DEFINITION_HEADERS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskDefHeader entity) {
        // Clearing first makes each skipped null text field bind as SQL NULL instead of the
        // previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // TaskDefID is the value sections are matched on, not the _id key.
        stmt.bindLong(2, entity.getTaskDefId());
        String taskName = entity.getTaskName();
        if (taskName != null) {
            stmt.bindString(3, taskName);
        }
        String operationName = entity.getOperationName();
        if (operationName != null) {
            stmt.bindString(4, operationName);
        }
        // true binds 1 and false binds 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(5, entity.getShouldAutoClear() ? 1L: 0L);
    }

    /**
     * Mirror of the DatabaseStatement overload for the Android statement path; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskDefHeader entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTaskDefId());
        String taskName = entity.getTaskName();
        if (taskName != null) {
            stmt.bindString(3, taskName);
        }
        String operationName = entity.getOperationName();
        if (operationName != null) {
            stmt.bindString(4, operationName);
        }
        stmt.bindLong(5, entity.getShouldAutoClear() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TaskDefHeader readEntity(Cursor cursor, int offset) {
        // The column constructor leaves sections null, so the first getSections call on a loaded
        // header runs the sections query.
        TaskDefHeader entity = new TaskDefHeader( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),  // id
            cursor.getInt(offset + 1),  // taskDefId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),  // taskName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),  // operationName
            cursor.getShort(offset + 4) != 0 // shouldAutoClear
        );
        return entity;
    }

    /**
     * Refreshes the scalar fields only; a sections list already loaded stays until resetSections
     * is called.
     */
    @Override
    public void readEntity(Cursor cursor, TaskDefHeader entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskDefId(cursor.getInt(offset + 1));
        entity.setTaskName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOperationName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShouldAutoClear(cursor.getShort(offset + 4) != 0);
    }

    /**
     * Writes the assigned row id back so the header can later be updated by key.
     */
    @Override
    protected final Long updateKeyAfterInsert(TaskDefHeader entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TaskDefHeader entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Dereferences entity, so it must not be null, unlike getKey.
     */
    @Override
    public boolean hasKey(TaskDefHeader entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * greenDAO calls this when it attaches an inserted or loaded header; setting the session here
     * is what lets getSections query instead of throwing.
     */
    @Override
    protected final void attachEntity(TaskDefHeader entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
