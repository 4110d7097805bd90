/*
 * Maps WorkingAssetFiles entries to rows of WORKING_ASSET_FILES for greenDAO's AbstractDao, which
 * calls the bind and read methods below during inserts, updates, loads and queries. The Properties
 * ordinals, the createTable column order, the 1-based bind indices and the cursor positions
 * counted from offset must stay in step, so adding a column means editing each of them. Every text
 * column is nullable and is left unbound when its field is null. Apart from the key, IsFolder is
 * the only NOT NULL column, and it is stored as 1 or 0.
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
 * DAO for table "WORKING_ASSET_FILES".
 */
public class WorkingAssetFilesDao extends AbstractDao<WorkingAssetFiles, Long> {

    /**
     * The same name is also written out literally in createTable and dropTable, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "WORKING_ASSET_FILES";

    /**
     * Properties of entity WorkingAssetFiles.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position used by readEntity and bindValues. Id is the
         * only primary key property and lives in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * AssetID is a TEXT column here, so QueryBuilder conditions on it compare text values.
         */
        public final static Property AssetId = new Property(1, String.class, "assetId", false, "AssetID");
        public final static Property AssetNumber = new Property(2, String.class, "assetNumber", false, "AssetNumber");
        /**
         * The field fileName maps to the column "FileName".
         */
        public final static Property FileName = new Property(3, String.class, "fileName", false, "FileName");
        public final static Property Path = new Property(4, String.class, "path", false, "Path");
        public final static Property Url = new Property(5, String.class, "url", false, "Url");
        public final static Property IsFolder = new Property(6, boolean.class, "isFolder", false, "IsFolder");
        public final static Property LastModified = new Property(7, String.class, "lastModified", false, "LastModified");
    }


    public WorkingAssetFilesDao(DaoConfig config) {
        super(config);
    }

    public WorkingAssetFilesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes the call do nothing when the table already exists; without it, an
        // existing table makes the statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id AUTOINCREMENT gives each row inserted with a NULL id the next id. IsFolder is NOT
        // NULL because its field is a primitive boolean that always has a value.
        db.execSQL("CREATE TABLE " + constraint + "\"WORKING_ASSET_FILES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AssetID\" TEXT ," + // 1: assetId
                "\"AssetNumber\" TEXT ," + // 2: assetNumber
                "\"FileName\" TEXT ," + // 3: fileName
                "\"Path\" TEXT ," + // 4: path
                "\"Url\" TEXT ," + // 5: url
                "\"IsFolder\" INTEGER NOT NULL ," + // 6: isFolder
                "\"LastModified\" TEXT );"); // 7: lastModified
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORKING_ASSET_FILES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkingAssetFiles entity) {
        // Clears the reused statement's earlier bindings, so each null field skipped below is
        // written as NULL rather than the previous entry's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL on insert, so SQLite assigns the id and
            // updateKeyAfterInsert copies it back into the entry.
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
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
        // A folder binds 1 and a file binds 0. For example, a folder entry puts 1 in parameter 7
        // and reads back as true from cursor index offset + 6.
        stmt.bindLong(7, entity.getIsFolder() ? 1L: 0L);
        String lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindString(8, lastModified);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkingAssetFiles entity) {
        // Does the same bindings as the DatabaseStatement overload, but on Android's
        // SQLiteStatement. Both overloads must change together so the two statement paths write
        // the same row.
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
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
        stmt.bindLong(7, entity.getIsFolder() ? 1L: 0L);
        String lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindString(8, lastModified);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at offset and returns null when it holds NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WorkingAssetFiles readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor. For example, with offset 3,
        // lastModified is read from index 10. The arguments follow the WorkingAssetFiles
        // constructor's parameter order.
        WorkingAssetFiles entity = new WorkingAssetFiles( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),  // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),  // assetId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),  // assetNumber
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),  // fileName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),  // path
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),  // url
            cursor.getShort(offset + 6) != 0,  // isFolder
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // lastModified
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WorkingAssetFiles entity, int offset) {
        // Overwrites every field of the given entry from the cursor row, so nothing keeps its
        // earlier value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAssetId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAssetNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any nonzero stored value reads as a folder and zero reads as a file.
        entity.setIsFolder(cursor.getShort(offset + 6) != 0);
        entity.setLastModified(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(WorkingAssetFiles entity, long rowId) {
        // Copies the row id SQLite assigned into the entry, so it can be loaded, updated or
        // deleted by key straight after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WorkingAssetFiles entity) {
        // Returns null both for a null entity and for an entry that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WorkingAssetFiles entity) {
        // Unlike getKey, this throws a NullPointerException for a null entity; it returns false
        // when the entry has no id yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows of this table.
        return true;
    }

}
