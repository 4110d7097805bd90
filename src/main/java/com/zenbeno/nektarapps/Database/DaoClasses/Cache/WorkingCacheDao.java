/*
 * Maps WorkingCache objects to rows of WORKING_CACHE for greenDAO's AbstractDao. createTable and
 * dropTable manage the schema, bindValues writes an entity into an insert or update statement, and
 * readKey and both readEntity methods rebuild entities from a cursor. The five columns (_id then
 * four text fields) keep one order across Properties, bind positions and cursor offsets, so the
 * three must change together.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WORKING_CACHE".
 */
public class WorkingCacheDao extends AbstractDao<WorkingCache, Long> {

    /**
     * The same name is written out again inside the SQL strings below, so a rename must change
     * both.
     */
    public static final String TABLENAME = "WORKING_CACHE";

    /**
     * Properties of entity WorkingCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the cursor column index; bind positions are that index plus one
         * because SQLite parameters count from 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Every field except the key is a nullable String, so none of these columns carries NOT
         * NULL.
         */
        public final static Property AssetNumber = new Property(1, String.class, "assetNumber", false, "AssetNumber");
        public final static Property AssetClassAndType = new Property(2, String.class, "assetClassAndType", false, "AssetClassAndType");
        public final static Property AssetTag = new Property(3, String.class, "assetTag", false, "AssetTag");
        public final static Property DateTime = new Property(4, String.class, "dateTime", false, "DateTime");
    }


    /**
     * greenDAO builds DAOs from a DaoConfig that holds the table's statements and identity scope.
     */
    public WorkingCacheDao(DaoConfig config) {
        super(config);
    }

    public WorkingCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted entry, so a deleted entry's
        // id is not handed to a new entry that tasks or assets could then be matched to.
        db.execSQL("CREATE TABLE " + constraint + "\"WORKING_CACHE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AssetNumber\" TEXT ," + // 1: assetNumber
                "\"AssetClassAndType\" TEXT ," + // 2: assetClassAndType
                "\"AssetTag\" TEXT ," + // 3: assetTag
                "\"DateTime\" TEXT );"); // 4: dateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORKING_CACHE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkingCache entity) {
        // The statement is reused between entities, so earlier values are cleared; any field left
        // unbound is written as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so SQLite assigns the key on insert.
            stmt.bindLong(1, id);
        }
        String assetNumber = entity.getAssetNumber();
        if (assetNumber != null) {
            stmt.bindString(2, assetNumber);
        }
        String assetClassAndType = entity.getAssetClassAndType();
        if (assetClassAndType != null) {
            stmt.bindString(3, assetClassAndType);
        }
        String assetTag = entity.getAssetTag();
        if (assetTag != null) {
            stmt.bindString(4, assetTag);
        }
        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(5, dateTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkingCache entity) {
        // Same bindings for Android's SQLiteStatement type; keep both overloads identical.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String assetNumber = entity.getAssetNumber();
        if (assetNumber != null) {
            stmt.bindString(2, assetNumber);
        }
        String assetClassAndType = entity.getAssetClassAndType();
        if (assetClassAndType != null) {
            stmt.bindString(3, assetClassAndType);
        }
        String assetTag = entity.getAssetTag();
        if (assetTag != null) {
            stmt.bindString(4, assetTag);
        }
        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(5, dateTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, 0 for a plain query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WorkingCache readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull, so SQL NULL comes back as Java null for each field.
        WorkingCache entity = new WorkingCache( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),  // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),  // assetNumber
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),  // assetClassAndType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),  // assetTag
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // dateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WorkingCache entity, int offset) {
        // Fills an existing object in place, used when greenDAO reloads an entity it already
        // holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAssetNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAssetClassAndType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAssetTag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(WorkingCache entity, long rowId) {
        // Writes the id SQLite assigned on insert back into the entity; WorkingCache's helpers
        // need it to find the tasks and assets cached under this entry.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WorkingCache entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WorkingCache entity) {
        // An entity with no id has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows updates and in-place reloads of existing entities.
        return true;
    }

}
