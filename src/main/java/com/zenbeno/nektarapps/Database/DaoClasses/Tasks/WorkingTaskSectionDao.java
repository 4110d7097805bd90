/*
 * Maps WorkingTaskSection to the WORKING_TASK_SECTIONS table for greenDAO: it creates and drops
 * the table, binds entity fields into statements and rebuilds entities from cursor rows. The raw
 * SQL in WorkingTaskSection names these same columns, so renaming a column means changing that SQL
 * too. Properties ordinal n is cursor column offset + n and statement position n + 1. createTable,
 * both bindValues, both readEntity and the entity constructor must keep that order. The boolean
 * field is stored as an INTEGER 0 or 1.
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
 * DAO for table "WORKING_TASK_SECTIONS".
 */
public class WorkingTaskSectionDao extends AbstractDao<WorkingTaskSection, Long> {

    public static final String TABLENAME = "WORKING_TASK_SECTIONS";

    /**
     * Properties of entity WorkingTaskSection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, field type, field name, primary-key flag and column name; the
         * query builders in WorkingTaskSection take ParentTaskID and SectionOrder from here.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ParentTaskId = new Property(1, long.class, "parentTaskId", false, "ParentTaskID");
        public final static Property SectionId = new Property(2, long.class, "sectionId", false, "SectionID");
        public final static Property TaskDefId = new Property(3, int.class, "taskDefId", false, "TaskDefID");
        public final static Property SectionName = new Property(4, String.class, "sectionName", false, "SectionName");
        public final static Property SectionDescription = new Property(5, String.class, "sectionDescription", false, "SectionDescription");
        public final static Property SectionOrder = new Property(6, int.class, "sectionOrder", false, "SectionOrder");
        public final static Property IsCollapsedByDefault = new Property(7, boolean.class, "isCollapsedByDefault", false, "IsCollapsedByDefault");
    }


    public WorkingTaskSectionDao(DaoConfig config) {
        super(config);
    }

    public WorkingTaskSectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every primitive field gets a NOT NULL column. SectionName and SectionDescription may be
        // NULL and come back as null. IsCollapsedByDefault is an INTEGER because SQLite has no
        // boolean type.
        db.execSQL("CREATE TABLE " + constraint + "\"WORKING_TASK_SECTIONS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ParentTaskID\" INTEGER NOT NULL ," + // 1: parentTaskId
                "\"SectionID\" INTEGER NOT NULL ," + // 2: sectionId
                "\"TaskDefID\" INTEGER NOT NULL ," + // 3: taskDefId
                "\"SectionName\" TEXT ," + // 4: sectionName
                "\"SectionDescription\" TEXT ," + // 5: sectionDescription
                "\"SectionOrder\" INTEGER NOT NULL ," + // 6: sectionOrder
                "\"IsCollapsedByDefault\" INTEGER NOT NULL );"); // 7: isCollapsedByDefault
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORKING_TASK_SECTIONS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkingTaskSection entity) {
        // Statements are reused, so earlier bindings are cleared; a null id or text leaves its
        // position NULL, and a NULL _id makes SQLite assign a new one.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getParentTaskId());
        stmt.bindLong(3, entity.getSectionId());
        // The int taskDefId is widened to long for binding.
        stmt.bindLong(4, entity.getTaskDefId());
        String sectionName = entity.getSectionName();
        if (sectionName != null) {
            stmt.bindString(5, sectionName);
        }
        String sectionDescription = entity.getSectionDescription();
        if (sectionDescription != null) {
            stmt.bindString(6, sectionDescription);
        }
        stmt.bindLong(7, entity.getSectionOrder());
        // true is stored as 1 and false as 0.
        stmt.bindLong(8, entity.getIsCollapsedByDefault() ? 1L: 0L);
    }

    /**
     * Does the same binding as the DatabaseStatement overload above, but for Android's statement
     * type; the two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkingTaskSection entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getParentTaskId());
        stmt.bindLong(3, entity.getSectionId());
        stmt.bindLong(4, entity.getTaskDefId());
        String sectionName = entity.getSectionName();
        if (sectionName != null) {
            stmt.bindString(5, sectionName);
        }
        String sectionDescription = entity.getSectionDescription();
        if (sectionDescription != null) {
            stmt.bindString(6, sectionDescription);
        }
        stmt.bindLong(7, entity.getSectionOrder());
        stmt.bindLong(8, entity.getIsCollapsedByDefault() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at column offset + 0; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WorkingTaskSection readEntity(Cursor cursor, int offset) {
        // Example: at offset 0, id is column 0 and IsCollapsedByDefault column 7; at offset 2
        // everything shifts by two. The flag is read with getShort and counts as true for any
        // nonzero value, not only 1.
        WorkingTaskSection entity = new WorkingTaskSection( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),  // id
            cursor.getLong(offset + 1),  // parentTaskId
            cursor.getLong(offset + 2),  // sectionId
            cursor.getInt(offset + 3),  // taskDefId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),  // sectionName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),  // sectionDescription
            cursor.getInt(offset + 6),  // sectionOrder
            cursor.getShort(offset + 7) != 0 // isCollapsedByDefault
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WorkingTaskSection entity, int offset) {
        // Fills an existing object with the same column mapping as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentTaskId(cursor.getLong(offset + 1));
        entity.setSectionId(cursor.getLong(offset + 2));
        entity.setTaskDefId(cursor.getInt(offset + 3));
        entity.setSectionName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSectionDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSectionOrder(cursor.getInt(offset + 6));
        entity.setIsCollapsedByDefault(cursor.getShort(offset + 7) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(WorkingTaskSection entity, long rowId) {
        // Receives the row id after an insert, so the caller's object carries its new id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WorkingTaskSection entity) {
        // Returns null for a null entity, while hasKey below expects a non-null one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WorkingTaskSection entity) {
        // An entity whose id is null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets rows be updated through the DAO, in addition to being inserted and deleted.
        return true;
    }

}
