/*
 * Maps WorkingTaskElementObject to the WORKING_TASK_ELEMENT_OBJECTS table for greenDAO: it creates
 * and drops the table, binds an entity's fields into insert and update statements, and builds
 * entities back from cursor rows. One column order runs through every part: Properties ordinal n
 * is cursor column offset + n and statement position n + 1. Adding or reordering a column
 * therefore means changing createTable, both bindValues, both readEntity and the entity
 * constructor together.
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
 * DAO for table "WORKING_TASK_ELEMENT_OBJECTS".
 */
public class WorkingTaskElementObjectDao extends AbstractDao<WorkingTaskElementObject, Long> {

    public static final String TABLENAME = "WORKING_TASK_ELEMENT_OBJECTS";

    /**
     * Properties of entity WorkingTaskElementObject.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are the ordinal, the field type, the field name, whether it is the primary
         * key, and the column name; query builders, such as the delete by ParentTaskID, take their
         * column names from these.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ParentTaskId = new Property(1, long.class, "parentTaskId", false, "ParentTaskID");
        public final static Property ElementId = new Property(2, long.class, "elementId", false, "ElementID");
        public final static Property Timestamp = new Property(3, String.class, "timestamp", false, "Timestamp");
        public final static Property Data = new Property(4, byte[].class, "data", false, "Data");
    }


    public WorkingTaskElementObjectDao(DaoConfig config) {
        super(config);
    }

    public WorkingTaskElementObjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ParentTaskID and ElementID are NOT NULL because the entity holds them as primitive
        // longs; Timestamp and Data may be NULL and are read back as null fields.
        db.execSQL("CREATE TABLE " + constraint + "\"WORKING_TASK_ELEMENT_OBJECTS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ParentTaskID\" INTEGER NOT NULL ," + // 1: parentTaskId
                "\"ElementID\" INTEGER NOT NULL ," + // 2: elementId
                "\"Timestamp\" TEXT ," + // 3: timestamp
                "\"Data\" BLOB );"); // 4: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORKING_TASK_ELEMENT_OBJECTS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkingTaskElementObject entity) {
        // Statements are reused, so earlier bindings are cleared first; any position left unbound
        // below then goes in as NULL, which for _id lets SQLite assign a new id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getParentTaskId());
        stmt.bindLong(3, entity.getElementId());
        String timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindString(4, timestamp);
        }
        byte[] data = entity.getData();
        if (data != null) {
            stmt.bindBlob(5, data);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload above, but for Android's own
     * statement type; the two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkingTaskElementObject entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getParentTaskId());
        stmt.bindLong(3, entity.getElementId());
        String timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindString(4, timestamp);
        }
        byte[] data = entity.getData();
        if (data != null) {
            stmt.bindBlob(5, data);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key is column offset +
        // 0; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WorkingTaskElementObject readEntity(Cursor cursor, int offset) {
        // Example: with offset 3, as when three other columns come first in a joined row, id is
        // read from column 3, ElementID from column 5 and Data from column 7. A NULL Timestamp or
        // Data becomes a null field.
        WorkingTaskElementObject entity = new WorkingTaskElementObject( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),  // id
            cursor.getLong(offset + 1),  // parentTaskId
            cursor.getLong(offset + 2),  // elementId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),  // timestamp
            cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4) // data
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WorkingTaskElementObject entity, int offset) {
        // Fills an existing object instead of creating one, using the same column mapping as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentTaskId(cursor.getLong(offset + 1));
        entity.setElementId(cursor.getLong(offset + 2));
        entity.setTimestamp(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setData(cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(WorkingTaskElementObject entity, long rowId) {
        // Receives the row id after an insert, so the caller's object carries its new id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WorkingTaskElementObject entity) {
        // Returns null for a null entity, while hasKey below expects a non-null one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WorkingTaskElementObject entity) {
        // An entity whose id is null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets rows of this table be updated through the DAO, in addition to being inserted and
        // deleted.
        return true;
    }

}
