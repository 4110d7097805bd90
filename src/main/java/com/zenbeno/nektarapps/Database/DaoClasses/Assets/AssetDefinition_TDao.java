/*
 * Maps AssetDefinition_T to and from the ASSET_DEFINITIONS_T SQLite table for greenDAO's
 * AbstractDao. The Properties ordinals, the column order in createTable, the one-based bind
 * positions in bindValues and the cursor offsets in readEntity all describe the same sixteen
 * columns in the same order. Adding or moving a column therefore means changing all four together.
 * Entities that pass through attachEntity receive this DAO's session, which enables their lazy
 * sections and convenience methods. The _id row id is the key, and null means the entity has not
 * been inserted.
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
 * DAO for table "ASSET_DEFINITIONS_T".
*/
public class AssetDefinition_TDao extends AbstractDao<AssetDefinition_T, Long> {

    /**
     * Must match the table name in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "ASSET_DEFINITIONS_T";

    /**
     * Properties of entity AssetDefinition_T.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, entity field name, primary-key flag and column name.
         * The ordinal is the cursor offset used by readEntity and is one less than the bind
         * position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AssetDefId = new Property(1, int.class, "assetDefId", false, "AssetDefID");
        public final static Property Color = new Property(2, String.class, "color", false, "Color");
        public final static Property ClientId = new Property(3, int.class, "clientId", false, "ClientID");
        public final static Property AssetClass = new Property(4, String.class, "assetClass", false, "AssetClass");
        public final static Property AssetType = new Property(5, String.class, "assetType", false, "AssetType");
        public final static Property AssetSubType = new Property(6, String.class, "assetSubType", false, "AssetSubType");
        public final static Property Description = new Property(7, String.class, "description", false, "Description");
        /**
         * The column name differs from the field name; query by this Property rather than by a
         * literal "iconUrl".
         */
        public final static Property IconUrl = new Property(8, String.class, "iconUrl", false, "IconResourcePath");
        public final static Property IsActive = new Property(9, boolean.class, "isActive", false, "IsActive");
        public final static Property IsDeleted = new Property(10, boolean.class, "isDeleted", false, "IsDeleted");
        public final static Property AssetCount = new Property(11, int.class, "assetCount", false, "AssetCount");
        /**
         * Stored in the AutoClear column, which is also the JSON key.
         */
        public final static Property ShouldAutoClear = new Property(12, boolean.class, "shouldAutoClear", false, "AutoClear");
        public final static Property LastModified = new Property(13, String.class, "lastModified", false, "LastModified");
        public final static Property IsLegacyType = new Property(14, boolean.class, "isLegacyType", false, "IsLegacyType");
        public final static Property IncludeProject = new Property(15, int.class, "includeProject", false, "IncludeProject");
    }

    /**
     * Handed to each attached entity. With the one-argument constructor it stays null, and
     * entities attached through that DAO end up detached.
     */
    private DaoSession daoSession;


    public AssetDefinition_TDao(DaoConfig config) {
        super(config);
    }
    
    public AssetDefinition_TDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table is a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is NOT NULL, and booleans are stored as INTEGER 0 or 1.
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"ASSET_DEFINITIONS_T\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AssetDefID\" INTEGER NOT NULL ," + // 1: assetDefId
                "\"Color\" TEXT NOT NULL ," + // 2: color
                "\"ClientID\" INTEGER NOT NULL ," + // 3: clientId
                "\"AssetClass\" TEXT NOT NULL ," + // 4: assetClass
                "\"AssetType\" TEXT NOT NULL ," + // 5: assetType
                "\"AssetSubType\" TEXT NOT NULL ," + // 6: assetSubType
                "\"Description\" TEXT NOT NULL ," + // 7: description
                "\"IconResourcePath\" TEXT NOT NULL ," + // 8: iconUrl
                "\"IsActive\" INTEGER NOT NULL ," + // 9: isActive
                "\"IsDeleted\" INTEGER NOT NULL ," + // 10: isDeleted
                "\"AssetCount\" INTEGER NOT NULL ," + // 11: assetCount
                "\"AutoClear\" INTEGER NOT NULL ," + // 12: shouldAutoClear
                "\"LastModified\" TEXT NOT NULL ," + // 13: lastModified
                "\"IsLegacyType\" INTEGER NOT NULL ," + // 14: isLegacyType
                "\"IncludeProject\" INTEGER NOT NULL );"); // 15: includeProject
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ASSET_DEFINITIONS_T\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AssetDefinition_T entity) {
        // Clearing first matters because the id is bound only when present. Otherwise a previous
        // entity's id could remain in position 1, and an insert of a new entity would collide with
        // that row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves position 1 unbound (NULL), so SQLite assigns the next autoincrement id
        // on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Each bind position is the Property ordinal plus one; for example, Color has ordinal 2
        // and position 3.
        stmt.bindLong(2, entity.getAssetDefId());
        stmt.bindString(3, entity.getColor());
        stmt.bindLong(4, entity.getClientId());
        stmt.bindString(5, entity.getAssetClass());
        stmt.bindString(6, entity.getAssetType());
        stmt.bindString(7, entity.getAssetSubType());
        stmt.bindString(8, entity.getDescription());
        stmt.bindString(9, entity.getIconUrl());
        // true is written as 1 and false as 0, matching the getShort != 0 test in readEntity.
        stmt.bindLong(10, entity.getIsActive() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsDeleted() ? 1L: 0L);
        stmt.bindLong(12, entity.getAssetCount());
        stmt.bindLong(13, entity.getShouldAutoClear() ? 1L: 0L);
        stmt.bindString(14, entity.getLastModified());
        stmt.bindLong(15, entity.getIsLegacyType() ? 1L: 0L);
        stmt.bindLong(16, entity.getIncludeProject());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AssetDefinition_T entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAssetDefId());
        // android.database.sqlite.SQLiteStatement.bindString rejects null, so every String field
        // must be non-null at save time.
        stmt.bindString(3, entity.getColor());
        stmt.bindLong(4, entity.getClientId());
        stmt.bindString(5, entity.getAssetClass());
        stmt.bindString(6, entity.getAssetType());
        stmt.bindString(7, entity.getAssetSubType());
        stmt.bindString(8, entity.getDescription());
        stmt.bindString(9, entity.getIconUrl());
        stmt.bindLong(10, entity.getIsActive() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsDeleted() ? 1L: 0L);
        stmt.bindLong(12, entity.getAssetCount());
        stmt.bindLong(13, entity.getShouldAutoClear() ? 1L: 0L);
        stmt.bindString(14, entity.getLastModified());
        stmt.bindLong(15, entity.getIsLegacyType() ? 1L: 0L);
        stmt.bindLong(16, entity.getIncludeProject());
    }

    @Override
    protected final void attachEntity(AssetDefinition_T entity) {
        super.attachEntity(entity);
        // Runs after the base class has registered the entity, so the entity gets both the session
        // and, through __setDaoSession, this DAO.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start partway into a wider row, such as a join;
        // column 0 relative to it is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AssetDefinition_T readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which puts shouldAutoClear (offset
        // 12) before lastModified (offset 13).
        AssetDefinition_T entity = new AssetDefinition_T( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // assetDefId
            cursor.getString(offset + 2), // color
            cursor.getInt(offset + 3), // clientId
            cursor.getString(offset + 4), // assetClass
            cursor.getString(offset + 5), // assetType
            cursor.getString(offset + 6), // assetSubType
            cursor.getString(offset + 7), // description
            cursor.getString(offset + 8), // iconUrl
            cursor.getShort(offset + 9) != 0, // isActive
            cursor.getShort(offset + 10) != 0, // isDeleted
            cursor.getInt(offset + 11), // assetCount
            cursor.getShort(offset + 12) != 0, // shouldAutoClear
            cursor.getString(offset + 13), // lastModified
            cursor.getShort(offset + 14) != 0, // isLegacyType
            cursor.getInt(offset + 15) // includeProject
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AssetDefinition_T entity, int offset) {
        // Refills an existing object in place. It does not touch the sections list, so a list
        // loaded earlier stays until resetSections is called.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAssetDefId(cursor.getInt(offset + 1));
        entity.setColor(cursor.getString(offset + 2));
        entity.setClientId(cursor.getInt(offset + 3));
        entity.setAssetClass(cursor.getString(offset + 4));
        entity.setAssetType(cursor.getString(offset + 5));
        entity.setAssetSubType(cursor.getString(offset + 6));
        entity.setDescription(cursor.getString(offset + 7));
        entity.setIconUrl(cursor.getString(offset + 8));
        entity.setIsActive(cursor.getShort(offset + 9) != 0);
        entity.setIsDeleted(cursor.getShort(offset + 10) != 0);
        entity.setAssetCount(cursor.getInt(offset + 11));
        entity.setShouldAutoClear(cursor.getShort(offset + 12) != 0);
        entity.setLastModified(cursor.getString(offset + 13));
        entity.setIsLegacyType(cursor.getShort(offset + 14) != 0);
        entity.setIncludeProject(cursor.getInt(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AssetDefinition_T entity, long rowId) {
        // Stores the row id SQLite produced on insert, so the entity is keyed from then on.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AssetDefinition_T entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AssetDefinition_T entity) {
        // A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Allows update and refresh on entities of this table.
        return true;
    }

}
