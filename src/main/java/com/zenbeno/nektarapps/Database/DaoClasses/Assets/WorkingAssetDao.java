/*
 * Maps WorkingAsset objects to the 17-column WORKING_ASSETS table for greenDAO. Properties fixes
 * each field's position and column name, and createTable, both bindValues overloads and both
 * readEntity methods share that order, so a new column has to go in at the same place in all five.
 * Text columns may be NULL and are bound or read only when present. The int, long and boolean
 * fields are NOT NULL and always written, with booleans stored as 1 or 0. An inserted row gets its
 * key back through updateKeyAfterInsert.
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
 * DAO for table "WORKING_ASSETS".
 */
public class WorkingAssetDao extends AbstractDao<WorkingAsset, Long> {

    public static final String TABLENAME = "WORKING_ASSETS";

    /**
     * Properties of entity WorkingAsset.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Position plus one is the bind index: AssetDefId (4) binds at 5 and Message (16) at 17.
         * Column names follow the table, not the entity's JSON keys, so CreatedDate is read from
         * JSON as Created but stored in the CreatedDate column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AssetId = new Property(1, String.class, "assetId", false, "AssetID");
        public final static Property AssetNumber = new Property(2, String.class, "assetNumber", false, "AssetNumber");
        public final static Property AssetIdentifier = new Property(3, String.class, "assetIdentifier", false, "AssetIdentifier");
        public final static Property AssetDefId = new Property(4, int.class, "assetDefId", false, "AssetDefID");
        public final static Property AssetClass = new Property(5, String.class, "assetClass", false, "AssetClass");
        public final static Property AssetType = new Property(6, String.class, "assetType", false, "AssetType");
        public final static Property AssetSubType = new Property(7, String.class, "assetSubType", false, "AssetSubType");
        public final static Property ProjectId = new Property(8, String.class, "projectId", false, "ProjectID");
        public final static Property Spatial = new Property(9, String.class, "spatial", false, "Spatial");
        public final static Property CreatedDate = new Property(10, String.class, "createdDate", false, "CreatedDate");
        /**
         * This field is stored in the LastModified column, the same name as its JSON key.
         */
        public final static Property ModifiedDate = new Property(11, String.class, "modifiedDate", false, "LastModified");
        /**
         * A query comparing this property with true matches rows stored as 1.
         */
        public final static Property IsCurrentAsset = new Property(12, boolean.class, "isCurrentAsset", false, "IsCurrentAsset");
        public final static Property IsNewAsset = new Property(13, boolean.class, "isNewAsset", false, "IsNewAsset");
        public final static Property IsCached = new Property(14, boolean.class, "isCached", false, "IsCached");
        public final static Property CacheId = new Property(15, long.class, "cacheId", false, "CacheID");
        public final static Property Message = new Property(16, String.class, "message", false, "Message");
    }


    public WorkingAssetDao(DaoConfig config) {
        super(config);
    }

    public WorkingAssetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS a repeat call leaves the existing table as it is; without it, SQLite
        // rejects the statement when the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WORKING_ASSETS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AssetID\" TEXT ," + // 1: assetId
                "\"AssetNumber\" TEXT ," + // 2: assetNumber
                "\"AssetIdentifier\" TEXT ," + // 3: assetIdentifier
                "\"AssetDefID\" INTEGER NOT NULL ," + // 4: assetDefId
                "\"AssetClass\" TEXT ," + // 5: assetClass
                "\"AssetType\" TEXT ," + // 6: assetType
                "\"AssetSubType\" TEXT ," + // 7: assetSubType
                "\"ProjectID\" TEXT ," + // 8: projectId
                "\"Spatial\" TEXT ," + // 9: spatial
                "\"CreatedDate\" TEXT ," + // 10: createdDate
                "\"LastModified\" TEXT ," + // 11: modifiedDate
                "\"IsCurrentAsset\" INTEGER NOT NULL ," + // 12: isCurrentAsset
                "\"IsNewAsset\" INTEGER NOT NULL ," + // 13: isNewAsset
                "\"IsCached\" INTEGER NOT NULL ," + // 14: isCached
                "\"CacheID\" INTEGER NOT NULL ," + // 15: cacheId
                "\"Message\" TEXT );"); // 16: message
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORKING_ASSETS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkingAsset entity) {
        // A reused statement keeps its earlier bindings, so clearing first makes each skipped null
        // field bind as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, so AUTOINCREMENT assigns a fresh key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String assetId = entity.getAssetId();
        // Each text field binds only when non-null; otherwise its index keeps the NULL left by
        // clearBindings.
        if (assetId != null) {
            stmt.bindString(2, assetId);
        }
        String assetNumber = entity.getAssetNumber();
        if (assetNumber != null) {
            stmt.bindString(3, assetNumber);
        }
        String assetIdentifier = entity.getAssetIdentifier();
        if (assetIdentifier != null) {
            stmt.bindString(4, assetIdentifier);
        }
        // assetDefId is an int and is always bound, matching its NOT NULL column.
        stmt.bindLong(5, entity.getAssetDefId());
        String assetClass = entity.getAssetClass();
        if (assetClass != null) {
            stmt.bindString(6, assetClass);
        }
        String assetType = entity.getAssetType();
        if (assetType != null) {
            stmt.bindString(7, assetType);
        }
        String assetSubType = entity.getAssetSubType();
        if (assetSubType != null) {
            stmt.bindString(8, assetSubType);
        }
        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(9, projectId);
        }
        // spatial is stored as it is, so null becomes NULL; only getSpatialString on the entity
        // swaps null for an empty string.
        String spatial = entity.getSpatial();
        if (spatial != null) {
            stmt.bindString(10, spatial);
        }
        String createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindString(11, createdDate);
        }
        String modifiedDate = entity.getModifiedDate();
        if (modifiedDate != null) {
            stmt.bindString(12, modifiedDate);
        }
        // Booleans go in as 1 or 0: a cached copy binds 1 at index 15, and a row that is not
        // current binds 0 at index 13.
        stmt.bindLong(13, entity.getIsCurrentAsset() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsNewAsset() ? 1L: 0L);
        stmt.bindLong(15, entity.getIsCached() ? 1L: 0L);
        // cacheId is always bound, as 0 when unset.
        stmt.bindLong(16, entity.getCacheId());
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(17, message);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkingAsset entity) {
        // Same order and indexes as the DatabaseStatement overload, for Android's SQLiteStatement;
        // a change to one must be copied to the other.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String assetId = entity.getAssetId();
        if (assetId != null) {
            stmt.bindString(2, assetId);
        }
        String assetNumber = entity.getAssetNumber();
        if (assetNumber != null) {
            stmt.bindString(3, assetNumber);
        }
        String assetIdentifier = entity.getAssetIdentifier();
        if (assetIdentifier != null) {
            stmt.bindString(4, assetIdentifier);
        }
        stmt.bindLong(5, entity.getAssetDefId());
        String assetClass = entity.getAssetClass();
        if (assetClass != null) {
            stmt.bindString(6, assetClass);
        }
        String assetType = entity.getAssetType();
        if (assetType != null) {
            stmt.bindString(7, assetType);
        }
        String assetSubType = entity.getAssetSubType();
        if (assetSubType != null) {
            stmt.bindString(8, assetSubType);
        }
        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(9, projectId);
        }
        String spatial = entity.getSpatial();
        if (spatial != null) {
            stmt.bindString(10, spatial);
        }
        String createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindString(11, createdDate);
        }
        String modifiedDate = entity.getModifiedDate();
        if (modifiedDate != null) {
            stmt.bindString(12, modifiedDate);
        }
        // Same 1-or-0 encoding as above, at indexes 13 to 15.
        stmt.bindLong(13, entity.getIsCurrentAsset() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsNewAsset() ? 1L: 0L);
        stmt.bindLong(15, entity.getIsCached() ? 1L: 0L);
        stmt.bindLong(16, entity.getCacheId());
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(17, message);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column, at this entity's starting offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WorkingAsset readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its property position, so with offset 0 the message
        // comes from column 16. NOT NULL columns are read without a null check. A boolean is true
        // for any nonzero value, so a stored 1 in column 12 gives isCurrentAsset true.
        WorkingAsset entity = new WorkingAsset( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),  // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),  // assetId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),  // assetNumber
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),  // assetIdentifier
            cursor.getInt(offset + 4),  // assetDefId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),  // assetClass
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),  // assetType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),  // assetSubType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),  // projectId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),  // spatial
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),  // createdDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),  // modifiedDate
            cursor.getShort(offset + 12) != 0,  // isCurrentAsset
            cursor.getShort(offset + 13) != 0,  // isNewAsset
            cursor.getShort(offset + 14) != 0,  // isCached
            cursor.getLong(offset + 15),  // cacheId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // message
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WorkingAsset entity, int offset) {
        // Refills an existing instance field by field in the same order, replacing a text field
        // with null where its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAssetId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAssetNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAssetIdentifier(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Primitive fields skip the isNull check because their columns are NOT NULL.
        entity.setAssetDefId(cursor.getInt(offset + 4));
        entity.setAssetClass(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAssetType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAssetSubType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setProjectId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSpatial(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreatedDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setModifiedDate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Any nonzero stored value reads as true.
        entity.setIsCurrentAsset(cursor.getShort(offset + 12) != 0);
        entity.setIsNewAsset(cursor.getShort(offset + 13) != 0);
        entity.setIsCached(cursor.getShort(offset + 14) != 0);
        // cacheId reads back as 0 for a row stored without a cache link.
        entity.setCacheId(cursor.getLong(offset + 15));
        // Message is the last column, at position 16.
        entity.setMessage(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    @Override
    protected final Long updateKeyAfterInsert(WorkingAsset entity, long rowId) {
        // Writes SQLite's row id into the entity, so the caller's object holds its key right after
        // insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WorkingAsset entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WorkingAsset entity) {
        // False for an entity that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO the entity instance can be modified, as updateKeyAfterInsert and the
        // in-place readEntity both do.
        return true;
    }

}
