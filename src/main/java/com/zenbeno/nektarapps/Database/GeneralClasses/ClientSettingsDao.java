/*
 * Maps ClientSettings objects to rows of the CLIENT_SETTINGS table for greenDAO. Each Property's
 * ordinal is the column's place in createTable, the statement index used by bindValues (ordinal
 * plus one) and the cursor offset used by readEntity, so these four places must keep the same
 * column order. Writes go through bindValues and reads through readEntity, while
 * updateKeyAfterInsert stores the row id SQLite hands back after an insert. createTable has to
 * have run on the database before any row is read or written.
 */
package com.zenbeno.nektarapps.Database.GeneralClasses;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CLIENT_SETTINGS".
 */
public class ClientSettingsDao extends AbstractDao<ClientSettings, Long> {

    /**
     * Must match the quoted table name written into the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "CLIENT_SETTINGS";

    /**
     * Properties of entity ClientSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the primary key and maps to column "_id"; its ordinal 0 is the first cursor column
         * and statement index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DefaultAssetPrefix = new Property(1, String.class, "defaultAssetPrefix", false, "DefaultAssetPrefix");
        public final static Property IsWorkOrderEnabled = new Property(2, boolean.class, "isWorkOrderEnabled", false, "IsWorkOrderEnabled");
        /**
         * The field is fileManager but the column is FileManagerType, so queries should go through
         * this Property rather than a column name built from the field.
         */
        public final static Property FileManager = new Property(3, String.class, "fileManager", false, "FileManagerType");
        public final static Property CustomHelpName = new Property(4, String.class, "customHelpName", false, "CustomHelpName");
        public final static Property CustomHelpUrl = new Property(5, String.class, "customHelpUrl", false, "CustomHelpUrl");
    }


    public ClientSettingsDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session to the base class along with the config.
     */
    public ClientSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins "CREATE TABLE IF NOT EXISTS "CLIENT_SETTINGS"", so
        // running it on a database that already has the table is no error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is AUTOINCREMENT, so a row inserted with no id gets one assigned by SQLite;
        // IsWorkOrderEnabled is NOT NULL and always gets a bound value.
        db.execSQL("CREATE TABLE " + constraint + "\"CLIENT_SETTINGS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DefaultAssetPrefix\" TEXT ," + // 1: defaultAssetPrefix
                "\"IsWorkOrderEnabled\" INTEGER NOT NULL ," + // 2: isWorkOrderEnabled
                "\"FileManagerType\" TEXT ," + // 3: fileManager
                "\"CustomHelpName\" TEXT ," + // 4: customHelpName
                "\"CustomHelpUrl\" TEXT );"); // 5: customHelpUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this gives DROP TABLE IF EXISTS "CLIENT_SETTINGS", which does nothing
        // when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLIENT_SETTINGS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ClientSettings entity) {
        // Fields that are null are skipped rather than bound, so the bindings must be cleared
        // first; otherwise a reused statement would keep the previous entity's value in that slot
        // instead of NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id unbound (NULL), so an insert lets SQLite choose the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String defaultAssetPrefix = entity.getDefaultAssetPrefix();
        if (defaultAssetPrefix != null) {
            stmt.bindString(2, defaultAssetPrefix);
        }
        // The boolean is stored as 1 or 0 and is always bound, which keeps the NOT NULL column
        // filled.
        stmt.bindLong(3, entity.getIsWorkOrderEnabled() ? 1L: 0L);
        String fileManager = entity.getFileManager();
        if (fileManager != null) {
            stmt.bindString(4, fileManager);
        }
        String customHelpName = entity.getCustomHelpName();
        if (customHelpName != null) {
            stmt.bindString(5, customHelpName);
        }
        String customHelpUrl = entity.getCustomHelpUrl();
        if (customHelpUrl != null) {
            stmt.bindString(6, customHelpUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ClientSettings entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String defaultAssetPrefix = entity.getDefaultAssetPrefix();
        if (defaultAssetPrefix != null) {
            stmt.bindString(2, defaultAssetPrefix);
        }
        stmt.bindLong(3, entity.getIsWorkOrderEnabled() ? 1L: 0L);
        String fileManager = entity.getFileManager();
        if (fileManager != null) {
            stmt.bindString(4, fileManager);
        }
        String customHelpName = entity.getCustomHelpName();
        if (customHelpName != null) {
            stmt.bindString(5, customHelpName);
        }
        String customHelpUrl = entity.getCustomHelpUrl();
        if (customHelpUrl != null) {
            stmt.bindString(6, customHelpUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ClientSettings readEntity(Cursor cursor, int offset) {
        // Offset lets the row start mid-cursor: with offset 3, id comes from column 3 and
        // customHelpUrl from column 8.
        ClientSettings entity = new ClientSettings( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),  // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),  // defaultAssetPrefix
            cursor.getShort(offset + 2) != 0,  // isWorkOrderEnabled
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),  // fileManager
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),  // customHelpName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // customHelpUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ClientSettings entity, int offset) {
        // Refills an existing object in place, with the same column order and null handling as the
        // constructor-based read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDefaultAssetPrefix(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsWorkOrderEnabled(cursor.getShort(offset + 2) != 0);
        entity.setFileManager(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCustomHelpName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCustomHelpUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(ClientSettings entity, long rowId) {
        // Writes the new row id back into the entity so later updates and deletes find its row,
        // and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ClientSettings entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ClientSettings entity) {
        // Unlike getKey, this reads the id straight from the entity without a null check.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO issue updates for rows of this entity.
        return true;
    }

}
