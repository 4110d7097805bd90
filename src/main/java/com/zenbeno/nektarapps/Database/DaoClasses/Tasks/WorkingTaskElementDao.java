/*
 * Maps WorkingTaskElement objects to rows of the WORKING_TASK_ELEMENTS SQLite table and back, as a
 * greenDAO AbstractDao keyed by a Long id. The static createTable and dropTable build or remove
 * the table. The two bindValues overloads write an entity into an insert or update statement,
 * while the readEntity overloads and readKey rebuild entities from a cursor. All of these follow
 * one column order, ordinals 0 to 15 in Properties: the column at ordinal N is bound at statement
 * position N+1 and read at cursor position offset+N. Booleans are stored as 1 or 0 integers, and
 * the element type passes through a shared converter as text.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.DaoSession;
import com.zenbeno.nektarapps.Database.Constants.ElementTypes;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WORKING_TASK_ELEMENTS".
 */
public class WorkingTaskElementDao extends AbstractDao<WorkingTaskElement, Long> {

    /**
     * Must match the quoted table name inside createTable and dropTable, which repeat it as a
     * literal.
     */
    public static final String TABLENAME = "WORKING_TASK_ELEMENTS";

    /**
     * Properties of entity WorkingTaskElement.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, whether it is the primary key,
         * and the column name. Only Id is the key, and it maps to the "_id" column. Each ordinal
         * must equal the column's position in createTable and in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ParentTaskId = new Property(1, long.class, "parentTaskId", false, "ParentTaskID");
        public final static Property TaskId = new Property(2, String.class, "taskId", false, "TaskID");
        public final static Property Caption = new Property(3, String.class, "caption", false, "Caption");
        public final static Property ElementId = new Property(4, int.class, "elementId", false, "ElementID");
        public final static Property ElementOrder = new Property(5, int.class, "elementOrder", false, "ElementOrder");
        /**
         * Declared as String because the column holds text, while the entity's getter returns an
         * ElementTypes.ElementType_T that elementTypeConverter turns into that text.
         */
        public final static Property ElementType = new Property(6, String.class, "elementType", false, "ElementType");
        public final static Property Value = new Property(7, String.class, "value", false, "Value");
        public final static Property IsMandatory = new Property(8, boolean.class, "isMandatory", false, "Mandatory");
        public final static Property MobileLabel = new Property(9, String.class, "mobileLabel", false, "MobileLabel");
        public final static Property IsReadOnly = new Property(10, boolean.class, "isReadOnly", false, "ReadOnly");
        public final static Property IsVisible = new Property(11, boolean.class, "isVisible", false, "Visible");
        public final static Property ShouldAutoClear = new Property(12, boolean.class, "shouldAutoClear", false, "AutoClear");
        public final static Property TaskDefId = new Property(13, int.class, "taskDefId", false, "TaskDefID");
        public final static Property SectionId = new Property(14, long.class, "sectionId", false, "SectionID");
        public final static Property WasEdited = new Property(15, boolean.class, "wasEdited", false, "WasEdited");
    }

    /**
     * One converter instance serves both bindValues methods and both readEntity methods, so
     * writing and reading the ElementType column use the same mapping.
     */
    private final ElementTypes.ElementType_T_Converter elementTypeConverter = new ElementTypes.ElementType_T_Converter();

    public WorkingTaskElementDao(DaoConfig config) {
        super(config);
    }

    public WorkingTaskElementDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table already exists. With false, SQLite raises an error if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id, TaskID, Caption, ElementType, Value and MobileLabel accept NULL. Every other
        // column is NOT NULL, matching the primitive fields that are always bound. When _id is
        // left NULL on insert, SQLite assigns a fresh row id.
        db.execSQL("CREATE TABLE " + constraint + "\"WORKING_TASK_ELEMENTS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ParentTaskID\" INTEGER NOT NULL ," + // 1: parentTaskId
                "\"TaskID\" TEXT ," + // 2: taskId
                "\"Caption\" TEXT ," + // 3: caption
                "\"ElementID\" INTEGER NOT NULL ," + // 4: elementId
                "\"ElementOrder\" INTEGER NOT NULL ," + // 5: elementOrder
                "\"ElementType\" TEXT ," + // 6: elementType
                "\"Value\" TEXT ," + // 7: value
                "\"Mandatory\" INTEGER NOT NULL ," + // 8: isMandatory
                "\"MobileLabel\" TEXT ," + // 9: mobileLabel
                "\"ReadOnly\" INTEGER NOT NULL ," + // 10: isReadOnly
                "\"Visible\" INTEGER NOT NULL ," + // 11: isVisible
                "\"AutoClear\" INTEGER NOT NULL ," + // 12: shouldAutoClear
                "\"TaskDefID\" INTEGER NOT NULL ," + // 13: taskDefId
                "\"SectionID\" INTEGER NOT NULL ," + // 14: sectionId
                "\"WasEdited\" INTEGER NOT NULL );"); // 15: wasEdited
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORKING_TASK_ELEMENTS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkingTaskElement entity) {
        // Nullable fields are bound only when non-null, so clearing first ensures that any skipped
        // position is NULL rather than a value left from an earlier binding of the same statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves position 1 NULL, so SQLite assigns the row id and updateKeyAfterInsert
        // copies it back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getParentTaskId());
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(3, taskId);
        }
        String caption = entity.getCaption();
        if (caption != null) {
            stmt.bindString(4, caption);
        }
        stmt.bindLong(5, entity.getElementId());
        stmt.bindLong(6, entity.getElementOrder());
        ElementTypes.ElementType_T elementType = entity.getElementType();
        if (elementType != null) {
            // Stores the converter's text form of the type. A null type leaves the column NULL,
            // and readEntity turns that back into null without calling the converter.
            stmt.bindString(7, elementTypeConverter.convertToDatabaseValue(elementType));
        }
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(8, value);
        }
        // Booleans are stored as integers, true as 1 and false as 0, which the getShort(...) != 0
        // tests in readEntity turn back into booleans.
        stmt.bindLong(9, entity.getIsMandatory() ? 1L: 0L);
        String mobileLabel = entity.getMobileLabel();
        if (mobileLabel != null) {
            stmt.bindString(10, mobileLabel);
        }
        stmt.bindLong(11, entity.getIsReadOnly() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsVisible() ? 1L: 0L);
        stmt.bindLong(13, entity.getShouldAutoClear() ? 1L: 0L);
        stmt.bindLong(14, entity.getTaskDefId());
        stmt.bindLong(15, entity.getSectionId());
        stmt.bindLong(16, entity.getWasEdited() ? 1L: 0L);
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, for the platform SQLiteStatement type.
     * The two must stay identical, or stored rows would differ depending on which statement type
     * greenDAO passes in.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkingTaskElement entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getParentTaskId());
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(3, taskId);
        }
        String caption = entity.getCaption();
        if (caption != null) {
            stmt.bindString(4, caption);
        }
        stmt.bindLong(5, entity.getElementId());
        stmt.bindLong(6, entity.getElementOrder());
        ElementTypes.ElementType_T elementType = entity.getElementType();
        if (elementType != null) {
            stmt.bindString(7, elementTypeConverter.convertToDatabaseValue(elementType));
        }
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(8, value);
        }
        stmt.bindLong(9, entity.getIsMandatory() ? 1L: 0L);
        String mobileLabel = entity.getMobileLabel();
        if (mobileLabel != null) {
            stmt.bindString(10, mobileLabel);
        }
        stmt.bindLong(11, entity.getIsReadOnly() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsVisible() ? 1L: 0L);
        stmt.bindLong(13, entity.getShouldAutoClear() ? 1L: 0L);
        stmt.bindLong(14, entity.getTaskDefId());
        stmt.bindLong(15, entity.getSectionId());
        stmt.bindLong(16, entity.getWasEdited() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this row's slice. The offset lets the entity's columns
        // start later in a wider cursor, such as one produced by a join.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WorkingTaskElement readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which must equal the column order.
        // For example, Value is read from offset + 7, and a stored Mandatory of 1 reads back as
        // isMandatory true. Nullable columns are checked with isNull and come back as null; NOT
        // NULL columns are read directly.
        WorkingTaskElement entity = new WorkingTaskElement( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),  // id
            cursor.getLong(offset + 1),  // parentTaskId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),  // taskId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),  // caption
            cursor.getInt(offset + 4),  // elementId
            cursor.getInt(offset + 5),  // elementOrder
            cursor.isNull(offset + 6) ? null : elementTypeConverter.convertToEntityProperty(cursor.getString(offset + 6)),  // elementType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),  // value
            cursor.getShort(offset + 8) != 0,  // isMandatory
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),  // mobileLabel
            cursor.getShort(offset + 10) != 0,  // isReadOnly
            cursor.getShort(offset + 11) != 0,  // isVisible
            cursor.getShort(offset + 12) != 0,  // shouldAutoClear
            cursor.getInt(offset + 13),  // taskDefId
            cursor.getLong(offset + 14),  // sectionId
            cursor.getShort(offset + 15) != 0 // wasEdited
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WorkingTaskElement entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same positions and
        // null handling as the constructing overload, so a refreshed entity keeps its identity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentTaskId(cursor.getLong(offset + 1));
        entity.setTaskId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCaption(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setElementId(cursor.getInt(offset + 4));
        entity.setElementOrder(cursor.getInt(offset + 5));
        entity.setElementType(cursor.isNull(offset + 6) ? null : elementTypeConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setValue(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsMandatory(cursor.getShort(offset + 8) != 0);
        entity.setMobileLabel(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsReadOnly(cursor.getShort(offset + 10) != 0);
        entity.setIsVisible(cursor.getShort(offset + 11) != 0);
        entity.setShouldAutoClear(cursor.getShort(offset + 12) != 0);
        entity.setTaskDefId(cursor.getInt(offset + 13));
        entity.setSectionId(cursor.getLong(offset + 14));
        entity.setWasEdited(cursor.getShort(offset + 15) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(WorkingTaskElement entity, long rowId) {
        // Copies SQLite's new row id into the entity so that later updates and deletes find the
        // row. For example, rowId 42 makes getId() return 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WorkingTaskElement entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WorkingTaskElement entity) {
        // An entity with a null id is treated as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update statements for this entity type.
        return true;
    }

}
