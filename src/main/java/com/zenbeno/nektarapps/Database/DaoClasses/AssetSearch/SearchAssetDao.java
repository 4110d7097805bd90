/*
 * Maps SearchAsset to the SEARCH_ASSETS table for GreenDAO. Properties gives each column's
 * ordinal, field and column name, and createTable lays the columns out in that same order. Both
 * bindValues overloads fill statement parameters 1 to 13 in that order, and both readEntity
 * methods read cursor columns offset+0 to offset+12. The orders must stay aligned, so adding or
 * moving a column means changing Properties, the DDL, both binders and both readers together.
 * After an insert, the generated row id is written back into the entity so later updates and
 * deletes find its row.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long key type matches the INTEGER "_id" primary key column.
 */
public class SearchAssetDao extends AbstractDao<SearchAsset, Long> {

    /**
     * SearchAsset.getSearchQuery builds its raw SQL from this constant, while createTable and
     * dropTable spell the name out literally.
     */
    public static final String TABLENAME = "SEARCH_ASSETS";

    /**
     * Properties of entity SearchAsset.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Query = new Property(1, String.class, "query", false, "Query");
        public final static Property AssetId = new Property(2, String.class, "assetId", false, "AssetID");
        public final static Property TagId = new Property(3, String.class, "tagId", false, "TagID");
        public final static Property ColumnOccurred = new Property(4, String.class, "columnOccurred", false, "ColumnOccurred");
        public final static Property ColumnValue = new Property(5, String.class, "columnValue", false, "ColumnValue");
        public final static Property AssetNumber = new Property(6, String.class, "assetNumber", false, "AssetNumber");
        public final static Property AssetType = new Property(7, String.class, "assetType", false, "AssetType");
        public final static Property Latitude = new Property(8, double.class, "latitude", false, "Latitude");
        public final static Property Longitude = new Property(9, double.class, "longitude", false, "Longitude");
        public final static Property Spatial = new Property(10, String.class, "spatial", false, "Spatial");
        public final static Property Distance = new Property(11, double.class, "distance", false, "Distance");
        public final static Property PhotoData = new Property(12, String.class, "photoData", false, "PhotoData");
    }


    public SearchAssetDao(DaoConfig config) {
        super(config);
    }

    /**
     * Variant that also gives AbstractDao the owning session.
     */
    public SearchAssetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running creation against an existing table does nothing instead
        // of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only TagID and PhotoData allow NULL; the other text columns are bound with an unchecked
        // bindString, and Android's bindString rejects null, so those fields must be non-null
        // before insert.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_ASSETS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"Query\" TEXT NOT NULL ," + // 1: query
                "\"AssetID\" TEXT NOT NULL ," + // 2: assetId
                "\"TagID\" TEXT," + // 3: tagId
                "\"ColumnOccurred\" TEXT NOT NULL ," + // 4: columnOccurred
                "\"ColumnValue\" TEXT NOT NULL ," + // 5: columnValue
                "\"AssetNumber\" TEXT NOT NULL ," + // 6: assetNumber
                "\"AssetType\" TEXT NOT NULL ," + // 7: assetType
                "\"Latitude\" REAL NOT NULL ," + // 8: latitude
                "\"Longitude\" REAL NOT NULL ," + // 9: longitude
                "\"Spatial\" TEXT NOT NULL ," + // 10: spatial
                "\"Distance\" REAL NOT NULL ," + // 11: distance
                "\"PhotoData\" TEXT);"); // 12: photoData
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_ASSETS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchAsset entity) {
        // Clearing first means a null id, tag id or photo, each left unbound below, goes to SQLite
        // as NULL rather than as a previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // When id is unbound, the AUTOINCREMENT key column receives a new id from SQLite.
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getQuery());
        stmt.bindString(3, entity.getAssetId());

        // Goes through getTagId, so a null tag id with an asset number is stored as the derived
        // string rather than as NULL.
        String tagId = entity.getTagId();
        if (tagId != null) {
            stmt.bindString(4, tagId);
        }
        stmt.bindString(5, entity.getColumnOccurred());
        stmt.bindString(6, entity.getColumnValue());
        stmt.bindString(7, entity.getAssetNumber());
        stmt.bindString(8, entity.getAssetType());
        stmt.bindDouble(9, entity.getLatitude());
        stmt.bindDouble(10, entity.getLongitude());
        stmt.bindString(11, entity.getSpatial());
        stmt.bindDouble(12, entity.getDistance());

        // Despite its name, this holds photoData; a null value leaves parameter 13 unbound and
        // thus NULL.
        String relativePath = entity.getPhotoData();
        if (relativePath != null) {
            stmt.bindString(13, relativePath);
        }
    }

    /**
     * Same bindings for a raw SQLiteStatement; keep this in step with the DatabaseStatement
     * overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchAsset entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getQuery());
        stmt.bindString(3, entity.getAssetId());

        String tagId = entity.getTagId();
        if (tagId != null) {
            stmt.bindString(4, tagId);
        }
        stmt.bindString(5, entity.getColumnOccurred());
        stmt.bindString(6, entity.getColumnValue());
        stmt.bindString(7, entity.getAssetNumber());
        stmt.bindString(8, entity.getAssetType());
        stmt.bindDouble(9, entity.getLatitude());
        stmt.bindDouble(10, entity.getLongitude());
        stmt.bindString(11, entity.getSpatial());
        stmt.bindDouble(12, entity.getDistance());

        String relativePath = entity.getPhotoData();
        if (relativePath != null) {
            stmt.bindString(13, relativePath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block; offset lets the entity sit anywhere
        // inside a wider cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    @Override
    public SearchAsset readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull before reading, while NOT NULL columns are read
        // directly; REAL columns come back through getDouble.
        SearchAsset entity = new SearchAsset( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // query
                cursor.getString(offset + 2), // assetId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tagId
                cursor.getString(offset + 4), // columnOccurred
                cursor.getString(offset + 5), // columnValue
                cursor.getString(offset + 6), // assetNumber
                cursor.getString(offset + 7), // assetType
                cursor.getDouble(offset + 8), // latitude
                cursor.getDouble(offset + 9), // longitude
                cursor.getString(offset + 10), // spatial
                cursor.getDouble(offset + 11), // distance
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // photoData
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchAsset entity, int offset) {
        // Refills an existing entity in place, using the same column order as the
        // constructor-based reader.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuery(cursor.getString(offset + 1));
        entity.setAssetId(cursor.getString(offset + 2));
        // A NULL tag id is restored as null, so getTagId derives its value again on the next read.
        entity.setTagId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColumnOccurred(cursor.getString(offset + 4));
        entity.setColumnValue(cursor.getString(offset + 5));
        entity.setAssetNumber(cursor.getString(offset + 6));
        entity.setAssetType(cursor.getString(offset + 7));
        entity.setLatitude(cursor.getDouble(offset + 8));
        entity.setLongitude(cursor.getDouble(offset + 9));
        entity.setSpatial(cursor.getString(offset + 10));
        entity.setDistance(cursor.getDouble(offset + 11));
        entity.setPhotoData(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchAsset entity, long rowId) {
        // Writing the SQLite row id back lets later update or delete calls on the same object
        // target that row.
        entity.setId(rowId);
        return Long.valueOf(rowId);
    }

    @Override
    public Long getKey(SearchAsset entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchAsset entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits update and refresh on SearchAsset entities.
        return true;
    }
}
