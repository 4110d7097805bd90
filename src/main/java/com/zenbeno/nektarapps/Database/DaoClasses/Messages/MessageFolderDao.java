/*
 * Maps MessageFolder entities to the MESSAGE_FOLDERS table for greenDAO. The table has four
 * columns. The two ints are always bound and read directly, the name is nullable, and the local
 * "_id" is assigned by SQLite on insert and written back by updateKeyAfterInsert. The column order
 * is shared by createTable, Properties, the bind indices and the cursor offsets, so any change
 * must be made in all of them.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Messages;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_FOLDERS".
 */
public class MessageFolderDao extends AbstractDao<MessageFolder, Long> {

    public static final String TABLENAME = "MESSAGE_FOLDERS";

    /**
     * Properties of entity MessageFolder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal equals the cursor offset and is one less than the bind index. For example,
         * FolderName has ordinal 3, is bound at 4 and is read at offset + 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FolderId = new Property(1, int.class, "folderId", false, "FolderID");
        public final static Property ParentFolderId = new Property(2, int.class, "parentFolderId", false, "ParentFolderID");
        public final static Property FolderName = new Property(3, String.class, "folderName", false, "FolderName");
    }


    public MessageFolderDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session variant ties this DAO to the DaoSession that created it.
     */
    public MessageFolderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // FolderID and ParentFolderID are NOT NULL; only FolderName and the auto-assigned "_id"
        // may be NULL. With IF NOT EXISTS, an existing table keeps its old shape.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_FOLDERS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FolderID\" INTEGER NOT NULL ," + // 1: folderId
                "\"ParentFolderID\" INTEGER NOT NULL ," + // 2: parentFolderId
                "\"FolderName\" TEXT );"); // 3: folderName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_FOLDERS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageFolder entity) {
        // The statement is reused, so bindings are cleared first. A skipped id or name is then
        // stored as NULL, with no value left from the previous folder.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The ints are always bound, so a folder never given a parent is stored with
        // ParentFolderID 0.
        stmt.bindLong(2, entity.getFolderId());
        stmt.bindLong(3, entity.getParentFolderId());
        String folderName = entity.getFolderName();
        if (folderName != null) {
            stmt.bindString(4, folderName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageFolder entity) {
        // Same bindings as the DatabaseStatement overload, used for plain Android SQLiteStatement
        // objects; keep the two identical.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getFolderId());
        stmt.bindLong(3, entity.getParentFolderId());
        String folderName = entity.getFolderName();
        if (folderName != null) {
            stmt.bindString(4, folderName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageFolder readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row. Only "_id" and FolderName are
        // checked for NULL, because the int columns are NOT NULL.
        MessageFolder entity = new MessageFolder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),  // id
            cursor.getInt(offset + 1),  // folderId
            cursor.getInt(offset + 2),  // parentFolderId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // folderName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageFolder entity, int offset) {
        // Refills an existing instance in column order, with the same null handling as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFolderId(cursor.getInt(offset + 1));
        entity.setParentFolderId(cursor.getInt(offset + 2));
        entity.setFolderName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(MessageFolder entity, long rowId) {
        // Writes the row id assigned by SQLite into the entity, so it is treated as stored from
        // then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageFolder entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageFolder entity) {
        // A null entity throws NullPointerException here, while getKey returns null for one. A
        // null id means the folder has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
