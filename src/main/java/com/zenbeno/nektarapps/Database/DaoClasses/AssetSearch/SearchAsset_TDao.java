/*
 * Maps SearchAsset_T entities to rows of the SEARCH_ASSETS_T SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long row id. createTable and dropTable manage the schema. The
 * two bindValues overloads write an entity's eighteen fields into a statement, and readKey and the
 * two readEntity overloads read them back from a cursor. All of these share one column order:
 * property ordinal n is bind index n+1 and cursor column offset+n, so adding or moving a column
 * means changing Properties, the CREATE statement, both binders and both readers together. After
 * an insert, updateKeyAfterInsert copies the new row id into the entity, and attachEntity hands
 * each entity the DAO session.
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
 * DAO for table "SEARCH_ASSETS_T".
*/
public class SearchAsset_TDao extends AbstractDao<SearchAsset_T, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which use the literal rather
     * than this constant.
     */
    public static final String TABLENAME = "SEARCH_ASSETS_T";

    /**
     * Properties of entity SearchAsset_T.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; id
         * maps to column _id, and the other columns differ from their property names in case, for
         * example assetId is stored in AssetID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Query = new Property(1, String.class, "query", false, "Query");
        public final static Property AssetId = new Property(2, String.class, "assetId", false, "AssetID");
        /**
         * AssetDefId and ProjectId are primitive int, so they can never be null; they are bound
         * with bindLong and read back with getInt.
         */
        public final static Property AssetDefId = new Property(3, int.class, "assetDefId", false, "AssetDefID");
        public final static Property AssetNumber = new Property(4, String.class, "assetNumber", false, "AssetNumber");
        public final static Property ProjectId = new Property(5, int.class, "projectId", false, "ProjectID");
        public final static Property Identifier = new Property(6, String.class, "identifier", false, "Identifier");
        public final static Property AssetClass = new Property(7, String.class, "assetClass", false, "AssetClass");
        public final static Property AssetType = new Property(8, String.class, "assetType", false, "AssetType");
        public final static Property AssetSubType = new Property(9, String.class, "assetSubType", false, "AssetSubType");
        public final static Property Created = new Property(10, String.class, "created", false, "Created");
        public final static Property LastModified = new Property(11, String.class, "lastModified", false, "LastModified");
        public final static Property Distance = new Property(12, String.class, "distance", false, "Distance");
        public final static Property DistanceString = new Property(13, String.class, "distanceString", false, "DistanceString");
        public final static Property Spatial = new Property(14, String.class, "spatial", false, "Spatial");
        /**
         * Latitude and Longitude are primitive doubles stored as REAL, whereas Distance is kept as
         * text.
         */
        public final static Property Latitude = new Property(15, double.class, "latitude", false, "Latitude");
        public final static Property Longitude = new Property(16, double.class, "longitude", false, "Longitude");
        public final static Property PhotoData = new Property(17, String.class, "photoData", false, "PhotoData");
    }

    /**
     * Stays null when the single-argument constructor is used, in which case attachEntity hands
     * entities a null session.
     */
    private DaoSession daoSession;


    public SearchAsset_TDao(DaoConfig config) {
        super(config);
    }
    
    public SearchAsset_TDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only Identifier, AssetClass and PhotoData allow NULL; every other text or number column
        // is NOT NULL, and the binders mirror this by binding those fields without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_ASSETS_T\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"Query\" TEXT NOT NULL ," + // 1: query
                "\"AssetID\" TEXT NOT NULL ," + // 2: assetId
                "\"AssetDefID\" INTEGER NOT NULL ," + // 3: assetDefId
                "\"AssetNumber\" TEXT NOT NULL ," + // 4: assetNumber
                "\"ProjectID\" INTEGER NOT NULL ," + // 5: projectId
                "\"Identifier\" TEXT," + // 6: identifier
                "\"AssetClass\" TEXT," + // 7: assetClass
                "\"AssetType\" TEXT NOT NULL ," + // 8: assetType
                "\"AssetSubType\" TEXT NOT NULL ," + // 9: assetSubType
                "\"Created\" TEXT NOT NULL ," + // 10: created
                "\"LastModified\" TEXT NOT NULL ," + // 11: lastModified
                "\"Distance\" TEXT NOT NULL ," + // 12: distance
                "\"DistanceString\" TEXT NOT NULL ," + // 13: distanceString
                "\"Spatial\" TEXT NOT NULL ," + // 14: spatial
                "\"Latitude\" REAL NOT NULL ," + // 15: latitude
                "\"Longitude\" REAL NOT NULL ," + // 16: longitude
                "\"PhotoData\" TEXT);"); // 17: photoData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_ASSETS_T\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchAsset_T entity) {
        // Clearing first matters because statements are reused: a nullable column skipped below
        // would otherwise keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves index 1 unbound, so the INTEGER PRIMARY KEY AUTOINCREMENT column
        // receives a new row id from SQLite; an id that is already set is written as is.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indices are 1-based, one above the Property ordinal: query is ordinal 1 and index
        // 2.
        stmt.bindString(2, entity.getQuery());
        stmt.bindString(3, entity.getAssetId());
        stmt.bindLong(4, entity.getAssetDefId());
        stmt.bindString(5, entity.getAssetNumber());
        stmt.bindLong(6, entity.getProjectId());
 
        // Nullable columns are bound only when present; a null getter result leaves the cleared
        // slot, which stores NULL.
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(7, identifier);
        }
 
        String assetClass = entity.getAssetClass();
        if (assetClass != null) {
            stmt.bindString(8, assetClass);
        }
        stmt.bindString(9, entity.getAssetType());
        stmt.bindString(10, entity.getAssetSubType());
        stmt.bindString(11, entity.getCreated());
        stmt.bindString(12, entity.getLastModified());
        stmt.bindString(13, entity.getDistance());
        stmt.bindString(14, entity.getDistanceString());
        stmt.bindString(15, entity.getSpatial());
        stmt.bindDouble(16, entity.getLatitude());
        stmt.bindDouble(17, entity.getLongitude());
 
        String photoData = entity.getPhotoData();
        if (photoData != null) {
            // PhotoData is the last column, ordinal 17, so it takes the highest index, 18.
            stmt.bindString(18, photoData);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchAsset_T entity) {
        // Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement, so
        // both must be edited together. On this class bindString throws IllegalArgumentException
        // for null, so the NOT NULL text fields must be set before an insert.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getQuery());
        stmt.bindString(3, entity.getAssetId());
        stmt.bindLong(4, entity.getAssetDefId());
        stmt.bindString(5, entity.getAssetNumber());
        stmt.bindLong(6, entity.getProjectId());
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(7, identifier);
        }
 
        String assetClass = entity.getAssetClass();
        if (assetClass != null) {
            stmt.bindString(8, assetClass);
        }
        stmt.bindString(9, entity.getAssetType());
        stmt.bindString(10, entity.getAssetSubType());
        stmt.bindString(11, entity.getCreated());
        stmt.bindString(12, entity.getLastModified());
        stmt.bindString(13, entity.getDistance());
        stmt.bindString(14, entity.getDistanceString());
        stmt.bindString(15, entity.getSpatial());
        stmt.bindDouble(16, entity.getLatitude());
        stmt.bindDouble(17, entity.getLongitude());
 
        String photoData = entity.getPhotoData();
        if (photoData != null) {
            stmt.bindString(18, photoData);
        }
    }

    @Override
    protected final void attachEntity(SearchAsset_T entity) {
        // Runs the base behaviour before giving the entity a reference to this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset+0 because id is the first column; the offset lets callers read from
        // a cursor whose entity columns start later in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchAsset_T readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order; only id, identifier, assetClass and photoData
        // are checked with isNull, and the rest are NOT NULL columns read directly.
        SearchAsset_T entity = new SearchAsset_T( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // query
            cursor.getString(offset + 2), // assetId
            cursor.getInt(offset + 3), // assetDefId
            cursor.getString(offset + 4), // assetNumber
            cursor.getInt(offset + 5), // projectId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // identifier
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // assetClass
            cursor.getString(offset + 8), // assetType
            cursor.getString(offset + 9), // assetSubType
            cursor.getString(offset + 10), // created
            cursor.getString(offset + 11), // lastModified
            cursor.getString(offset + 12), // distance
            cursor.getString(offset + 13), // distanceString
            cursor.getString(offset + 14), // spatial
            cursor.getDouble(offset + 15), // latitude
            cursor.getDouble(offset + 16), // longitude
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // photoData
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchAsset_T entity, int offset) {
        // Refills an existing instance field by field using the same offsets as the constructor
        // path, so both readers must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuery(cursor.getString(offset + 1));
        entity.setAssetId(cursor.getString(offset + 2));
        entity.setAssetDefId(cursor.getInt(offset + 3));
        entity.setAssetNumber(cursor.getString(offset + 4));
        entity.setProjectId(cursor.getInt(offset + 5));
        entity.setIdentifier(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAssetClass(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAssetType(cursor.getString(offset + 8));
        entity.setAssetSubType(cursor.getString(offset + 9));
        entity.setCreated(cursor.getString(offset + 10));
        entity.setLastModified(cursor.getString(offset + 11));
        entity.setDistance(cursor.getString(offset + 12));
        entity.setDistanceString(cursor.getString(offset + 13));
        entity.setSpatial(cursor.getString(offset + 14));
        entity.setLatitude(cursor.getDouble(offset + 15));
        entity.setLongitude(cursor.getDouble(offset + 16));
        entity.setPhotoData(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SearchAsset_T entity, long rowId) {
        // rowId is the value SQLite assigned on insert, and writing it back lets later update or
        // delete calls address the row; for example, an entity inserted with a null id that SQLite
        // stores as row 42 then returns 42 from getId().
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SearchAsset_T entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchAsset_T entity) {
        // Unlike getKey, this dereferences entity directly, so the entity must not be null; an
        // entity not yet inserted, with a null id, reports false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Fixed true, matching the setters this DAO uses to write the generated key and to refresh
        // an entity in place.
        return true;
    }
    
}
