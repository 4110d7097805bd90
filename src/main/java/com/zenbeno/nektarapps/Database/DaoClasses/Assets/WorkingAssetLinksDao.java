/*
 * Maps WorkingAssetLinks objects to rows of WORKING_ASSET_LINKS for greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues writes an entity into an insert or
 * update statement, and readKey and both readEntity methods rebuild entities from a cursor. All of
 * them share one column order (_id, AssetID, AssetNumber, LinkID, Title, Url), so the Properties
 * ordinals, bind positions and cursor offsets must change together.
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
 * DAO for table "WORKING_ASSET_LINKS".
 */
public class WorkingAssetLinksDao extends AbstractDao<WorkingAssetLinks, Long> {

    /**
     * The same name is written out again inside the SQL strings below, so a rename must change
     * both.
     */
    public static final String TABLENAME = "WORKING_ASSET_LINKS";

    /**
     * Properties of entity WorkingAssetLinks.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index used for cursor reads, and bind positions are
         * that index plus one because SQLite parameters count from 1; the last argument is the
         * real column name, here _id rather than id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AssetId = new Property(1, String.class, "assetId", false, "AssetID");
        public final static Property AssetNumber = new Property(2, String.class, "assetNumber", false, "AssetNumber");
        public final static Property LinkId = new Property(3, int.class, "linkId", false, "LinkID");
        public final static Property Title = new Property(4, String.class, "title", false, "Title");
        public final static Property Url = new Property(5, String.class, "url", false, "Url");
    }


    public WorkingAssetLinksDao(DaoConfig config) {
        super(config);
    }

    public WorkingAssetLinksDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row; an entity inserted with
        // a null id receives the next one.
        db.execSQL("CREATE TABLE " + constraint + "\"WORKING_ASSET_LINKS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AssetID\" TEXT ," + // 1: assetId
                "\"AssetNumber\" TEXT ," + // 2: assetNumber
                "\"LinkID\" INTEGER NOT NULL ," + // 3: linkId
                "\"Title\" TEXT ," + // 4: title
                "\"Url\" TEXT );"); // 5: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORKING_ASSET_LINKS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkingAssetLinks entity) {
        // The statement object is reused across entities, so earlier bindings are cleared first;
        // any field left unbound after this is written as NULL, which is how null strings reach
        // the table.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so SQLite picks the key on insert.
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
        // No null check because linkId is a primitive int, matching the NOT NULL column.
        stmt.bindLong(4, entity.getLinkId());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkingAssetLinks entity) {
        // Same bindings as the DatabaseStatement version, for Android's SQLiteStatement type; the
        // two must be kept identical.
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
        stmt.bindLong(4, entity.getLinkId());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, 0 for a plain query on this
        // table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WorkingAssetLinks readEntity(Cursor cursor, int offset) {
        // Columns are read in constructor order; nullable ones are checked with isNull so SQL NULL
        // becomes Java null, while LinkID is read directly because the column is NOT NULL.
        WorkingAssetLinks entity = new WorkingAssetLinks( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),  // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),  // assetId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),  // assetNumber
            cursor.getInt(offset + 3),  // linkId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),  // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // url
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WorkingAssetLinks entity, int offset) {
        // Fills an existing object in place instead of creating one, which greenDAO uses when it
        // reloads an entity it already holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAssetId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAssetNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLinkId(cursor.getInt(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(WorkingAssetLinks entity, long rowId) {
        // Called after an insert: stores the new row id in the entity so later updates and deletes
        // find the row by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WorkingAssetLinks entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WorkingAssetLinks entity) {
        // An entity with no id has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows greenDAO to update rows and to reload existing entities through the in-place
        // readEntity.
        return true;
    }

}
