/*
 * Maps TaskDefElementsExt objects to rows of TASK_DEFINITION_ELEMENTS_EXTENDED for greenDAO's
 * AbstractDao, which calls these hooks when it writes and loads entities. Property ordinal n is
 * SQL parameter n+1 in bindValues and cursor column offset+n in readEntity, so the DDL, Properties
 * and both overloads of each method must change together. After an insert the new row id is copied
 * back into the entity.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.DaoSession;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "TASK_DEFINITION_ELEMENTS_EXTENDED".
 */
public class TaskDefElementsExtDao extends AbstractDao<TaskDefElementsExt, Long> {

    public static final String TABLENAME = "TASK_DEFINITION_ELEMENTS_EXTENDED";

    /**
     * Properties of entity TaskDefElementsExt.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals here must match the createTable column order and the readEntity offsets; only
         * Id is marked as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ElementId = new Property(1, int.class, "elementId", false, "ElementID");
        public final static Property Type = new Property(2, String.class, "type", false, "Type");
        public final static Property AttributeValue = new Property(3, String.class, "attributeValue", false, "AttributeValue");
    }

    /**
     * Built on first use and then shared; guarded by synchronizing on this DAO.
     */
    private Query<TaskDefElementsExt> taskDefElements_ExtendedDefsQuery;

    public TaskDefElementsExtDao(DaoConfig config) {
        super(config);
    }

    public TaskDefElementsExtDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_DEFINITION_ELEMENTS_EXTENDED\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ElementID\" INTEGER NOT NULL ," + // 1: elementId
                "\"Type\" TEXT ," + // 2: type
                "\"AttributeValue\" TEXT );"); // 3: attributeValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_DEFINITION_ELEMENTS_EXTENDED\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskDefElementsExt entity) {
        // Statements are reused across entities, so clearing first makes each skipped null field
        // bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so the AUTOINCREMENT key assigns a new row id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // elementId is a primitive, so it is always bound; an unset one is stored as 0.
        stmt.bindLong(2, entity.getElementId());
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
        String attributeValue = entity.getAttributeValue();
        if (attributeValue != null) {
            stmt.bindString(4, attributeValue);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the raw Android statement path; keep the
     * two identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskDefElementsExt entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getElementId());
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
        String attributeValue = entity.getAttributeValue();
        if (attributeValue != null) {
            stmt.bindString(4, attributeValue);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TaskDefElementsExt readEntity(Cursor cursor, int offset) {
        // With offset 4, as when these columns follow others in a joined select, ElementID comes
        // from column 5; NULL text columns map to null.
        TaskDefElementsExt entity = new TaskDefElementsExt( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),  // id
            cursor.getInt(offset + 1),  // elementId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),  // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // attributeValue
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing instance, using the same offsets as the constructing
     * overload.
     */
    @Override
    public void readEntity(Cursor cursor, TaskDefElementsExt entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setElementId(cursor.getInt(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAttributeValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /**
     * Stores the row id SQLite assigned, so the caller's object can be updated or deleted by key
     * afterwards.
     */
    @Override
    protected final Long updateKeyAfterInsert(TaskDefElementsExt entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TaskDefElementsExt entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity, so it must not be null.
     */
    @Override
    public boolean hasKey(TaskDefElementsExt entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "extendedDefs" to-many relationship of TaskDefElements. */
    public List<TaskDefElementsExt> _queryTaskDefElements_ExtendedDefs(int elementId) {
        // Only building the shared query needs the lock; concurrent first calls still build it
        // once.
        synchronized (this) {
            if (taskDefElements_ExtendedDefsQuery == null) {
                QueryBuilder<TaskDefElementsExt> queryBuilder = queryBuilder();
                // null is a placeholder for parameter 0, replaced on every call below.
                queryBuilder.where(Properties.ElementId.eq(null));
                taskDefElements_ExtendedDefsQuery = queryBuilder.build();
            }
        }
        // A per-thread instance, so setting its parameter cannot disturb the same query running on
        // another thread.
        Query<TaskDefElementsExt> query = taskDefElements_ExtendedDefsQuery.forCurrentThread();
        query.setParameter(0, elementId);
        // E.g. elementId 42 returns every row with ElementID 42, or an empty list if none, in
        // whatever order SQLite returns them since no ordering is set.
        return query.list();
    }

}
