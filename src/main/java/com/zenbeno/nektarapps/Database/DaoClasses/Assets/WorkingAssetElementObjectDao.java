/*
 * Maps WorkingAssetElementObject records to rows of WORKING_ASSET_ELEMENT_OBJECTS for greenDAO's
 * AbstractDao, which calls the bind and read methods below during inserts, updates, loads and
 * queries. The Property ordinals, the createTable column order, the 1-based bind indices and the
 * cursor positions counted from offset must all agree. For example, with offset 0 the picture data
 * sits at cursor index 5 and is bound as parameter 6. The picture bytes are stored as a BLOB, and
 * only the id, AssetID and ElementID columns are NOT NULL.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Assets;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WORKING_ASSET_ELEMENT_OBJECTS".
 */
public class WorkingAssetElementObjectDao extends AbstractDao<WorkingAssetElementObject, Long> {

    /**
     * The same name is also written out literally in createTable and dropTable, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "WORKING_ASSET_ELEMENT_OBJECTS";

    /**
     * Properties of entity WorkingAssetElementObject.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position used by readEntity and bindValues. Id is the
         * only primary key property and lives in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AssetId = new Property(1, long.class, "assetId", false, "AssetID");
        public final static Property ElementId = new Property(2, long.class, "elementId", false, "ElementID");
        public final static Property Timestamp = new Property(3, String.class, "timestamp", false, "Timestamp");
        public final static Property Comment = new Property(4, String.class, "comment", false, "Comment");
        /**
         * The property's type is byte[], matching the BLOB column that holds the picture bytes.
         */
        public final static Property Data = new Property(5, byte[].class, "data", false, "Data");
        public final static Property Guid = new Property(6, String.class, "guid", false, "Guid");
    }


    public WorkingAssetElementObjectDao(DaoConfig config) {
        super(config);
    }

    public WorkingAssetElementObjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns the call into a no-op when the table already exists; without it, an
        // existing table makes the statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id AUTOINCREMENT gives each row inserted with a NULL id a new id. AssetID and ElementID
        // are NOT NULL because their fields are primitive longs and always have a value.
        db.execSQL("CREATE TABLE " + constraint + "\"WORKING_ASSET_ELEMENT_OBJECTS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AssetID\" INTEGER NOT NULL ," + // 1: assetId
                "\"ElementID\" INTEGER NOT NULL ," + // 2: elementId
                "\"Timestamp\" TEXT ," + // 3: timestamp
                "\"Comment\" TEXT ," + // 4: comment
                "\"Data\" BLOB ," + // 5: data
                "\"Guid\" TEXT );"); // 6: guid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORKING_ASSET_ELEMENT_OBJECTS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkingAssetElementObject entity) {
        // Clears the reused statement's earlier bindings, so every null field skipped below is
        // written as NULL rather than the previous record's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL on insert, so SQLite picks the id and
            // updateKeyAfterInsert stores it back in the record.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAssetId());
        stmt.bindLong(3, entity.getElementId());
        String timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindString(4, timestamp);
        }
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(5, comment);
        }
        byte[] data = entity.getData();
        if (data != null) {
            // The byte array is bound as it is; a null array leaves the Data column NULL.
            stmt.bindBlob(6, data);
        }
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(7, guid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkingAssetElementObject entity) {
        // Does the same bindings as the DatabaseStatement overload, but on Android's
        // SQLiteStatement. Keep the two overloads identical so both statement paths write the same
        // row.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAssetId());
        stmt.bindLong(3, entity.getElementId());
        String timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindString(4, timestamp);
        }
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(5, comment);
        }
        byte[] data = entity.getData();
        if (data != null) {
            stmt.bindBlob(6, data);
        }
        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(7, guid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at offset and returns null when it holds NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WorkingAssetElementObject readEntity(Cursor cursor, int offset) {
        // Reads the columns from offset onward in the constructor's parameter order. A NULL Data
        // column gives a null array, not an empty one.
        WorkingAssetElementObject entity = new WorkingAssetElementObject( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),  // id
            cursor.getLong(offset + 1),  // assetId
            cursor.getLong(offset + 2),  // elementId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),  // timestamp
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),  // comment
            cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5),  // data
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // guid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WorkingAssetElementObject entity, int offset) {
        // Overwrites every field of the given record from the cursor row, so no field keeps its
        // earlier value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAssetId(cursor.getLong(offset + 1));
        entity.setElementId(cursor.getLong(offset + 2));
        entity.setTimestamp(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setComment(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setData(cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5));
        entity.setGuid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(WorkingAssetElementObject entity, long rowId) {
        // Stores the row id SQLite assigned in the record, so it can be loaded or deleted by key
        // straight after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WorkingAssetElementObject entity) {
        // Returns null both for a null entity and for a record that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WorkingAssetElementObject entity) {
        // Unlike getKey, this throws a NullPointerException for a null entity; it returns false
        // when the record has no id yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows of this table.
        return true;
    }

}
