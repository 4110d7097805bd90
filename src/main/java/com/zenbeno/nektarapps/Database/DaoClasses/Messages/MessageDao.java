/*
 * Maps Message entities to the MESSAGES table for greenDAO. createTable and dropTable manage the
 * schema. The bindValues overloads copy fields into insert and update statements, the readEntity
 * overloads build or refill entities from cursor rows, and the key methods track the local "_id".
 * Unlike the other DAOs here, most columns are nullable, so every Integer and String field is
 * bound only when non-null and read back through an isNull check. The three boolean flags are
 * always bound as 1 or 0. The column order is shared by the table definition, Properties, bind
 * indices and cursor offsets.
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
 * DAO for table "MESSAGES".
 */
public class MessageDao extends AbstractDao<Message, Long> {

    /**
     * Table name for the SQL in this class; the createTable and dropTable strings repeat the same
     * literal.
     */
    public static final String TABLENAME = "MESSAGES";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal equals the cursor offset and is one less than the bind index. For example,
         * MessageType has ordinal 10, is bound at 11 and is read at offset + 10.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The Integer type matches the nullable MessageID column, and the same holds for FolderId
         * and FromUserId.
         */
        public final static Property MessageId = new Property(1, Integer.class, "messageId", false, "MessageID");
        public final static Property FolderId = new Property(2, Integer.class, "folderId", false, "FolderID");
        public final static Property FromUserId = new Property(3, Integer.class, "fromUserId", false, "FromUserID");
        public final static Property FromUsername = new Property(4, String.class, "fromUsername", false, "FromUsername");
        /**
         * The Java name toUsersString maps to the "ToUsers" column, the same key the entity uses
         * for JSON. Queries must go through this property, not the Java field name.
         */
        public final static Property ToUsersString = new Property(5, String.class, "toUsersString", false, "ToUsers");
        public final static Property Subject = new Property(6, String.class, "subject", false, "Subject");
        public final static Property CreatedDate = new Property(7, String.class, "createdDate", false, "CreatedDate");
        public final static Property MessageBody = new Property(8, String.class, "messageBody", false, "MessageBody");
        public final static Property MessageSnippet = new Property(9, String.class, "messageSnippet", false, "MessageSnippet");
        public final static Property MessageType = new Property(10, String.class, "messageType", false, "MessageType");
        /**
         * Stored as 1 or 0 in NOT NULL INTEGER columns; query conditions on these properties
         * compare against those numbers.
         */
        public final static Property IsRead = new Property(11, boolean.class, "isRead", false, "IsRead");
        public final static Property IsDeleted = new Property(12, boolean.class, "isDeleted", false, "IsDeleted");
        public final static Property IsSent = new Property(13, boolean.class, "isSent", false, "IsSent");
    }


    public MessageDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session variant ties this DAO to the DaoSession that created it.
     */
    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, an existing MESSAGES table is left unchanged, even if its columns
        // differ from this definition.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the three flags are NOT NULL. Every ID and text column accepts NULL, which matches
        // the null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MessageID\" INTEGER ," + // 1: messageId
                "\"FolderID\" INTEGER ," + // 2: folderId
                "\"FromUserID\" INTEGER ," + // 3: fromUserId
                "\"FromUsername\" TEXT ," + // 4: fromUsername
                "\"ToUsers\" TEXT ," + // 5: toUsersString
                "\"Subject\" TEXT ," + // 6: subject
                "\"CreatedDate\" TEXT ," + // 7: createdDate
                "\"MessageBody\" TEXT ," + // 8: messageBody
                "\"MessageSnippet\" TEXT ," + // 9: messageSnippet
                "\"MessageType\" TEXT ," + // 10: messageType
                "\"IsRead\" INTEGER NOT NULL ," + // 11: isRead
                "\"IsDeleted\" INTEGER NOT NULL ," + // 12: isDeleted
                "\"IsSent\" INTEGER NOT NULL );"); // 13: isSent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Message entity) {
        // Cached statements are reused, so clearing first makes every parameter that is skipped
        // below NULL instead of a value left from an earlier entity.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves "_id" NULL, so on insert SQLite assigns the next AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Integer messageId = entity.getMessageId();
        // Each nullable Integer is widened to long for binding. When it is null, the column stays
        // NULL and is read back as null, not 0.
        if (messageId != null) {
            stmt.bindLong(2, messageId);
        }
        Integer folderId = entity.getFolderId();
        if (folderId != null) {
            stmt.bindLong(3, folderId);
        }
        Integer fromUserId = entity.getFromUserId();
        if (fromUserId != null) {
            stmt.bindLong(4, fromUserId);
        }
        // The text fields follow the same rule: a null String is skipped and stored as NULL.
        String fromUsername = entity.getFromUsername();
        if (fromUsername != null) {
            stmt.bindString(5, fromUsername);
        }
        String toUsersString = entity.getToUsersString();
        if (toUsersString != null) {
            stmt.bindString(6, toUsersString);
        }
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(7, subject);
        }
        String createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindString(8, createdDate);
        }
        String messageBody = entity.getMessageBody();
        if (messageBody != null) {
            stmt.bindString(9, messageBody);
        }
        String messageSnippet = entity.getMessageSnippet();
        if (messageSnippet != null) {
            stmt.bindString(10, messageSnippet);
        }
        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(11, messageType);
        }
        // The flags are always bound, as 1 for true and 0 for false, so the NOT NULL constraints
        // hold.
        stmt.bindLong(12, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsDeleted() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsSent() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Message entity) {
        // Same bindings as the DatabaseStatement overload, used for plain Android SQLiteStatement
        // objects. Both must be changed together.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Integer messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindLong(2, messageId);
        }
        Integer folderId = entity.getFolderId();
        if (folderId != null) {
            stmt.bindLong(3, folderId);
        }
        Integer fromUserId = entity.getFromUserId();
        if (fromUserId != null) {
            stmt.bindLong(4, fromUserId);
        }
        String fromUsername = entity.getFromUsername();
        if (fromUsername != null) {
            stmt.bindString(5, fromUsername);
        }
        String toUsersString = entity.getToUsersString();
        if (toUsersString != null) {
            stmt.bindString(6, toUsersString);
        }
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(7, subject);
        }
        String createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindString(8, createdDate);
        }
        String messageBody = entity.getMessageBody();
        if (messageBody != null) {
            stmt.bindString(9, messageBody);
        }
        String messageSnippet = entity.getMessageSnippet();
        if (messageSnippet != null) {
            stmt.bindString(10, messageSnippet);
        }
        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(11, messageType);
        }
        stmt.bindLong(12, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsDeleted() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsSent() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, which is nonzero when they
        // follow other columns in a joined query. "_id" comes first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Message readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which is the column order. Each nullable
        // column is checked with isNull so NULL becomes null rather than 0 or an empty value. The
        // flags are true for any nonzero value.
        Message entity = new Message( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),  // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),  // messageId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),  // folderId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),  // fromUserId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),  // fromUsername
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),  // toUsersString
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),  // subject
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),  // createdDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),  // messageBody
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),  // messageSnippet
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),  // messageType
            cursor.getShort(offset + 11) != 0,  // isRead
            cursor.getShort(offset + 12) != 0,  // isDeleted
            cursor.getShort(offset + 13) != 0 // isSent
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // Refills an existing instance field by field, with the same null handling as the
        // constructor path. The unmapped isChecked field is left as it was.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setFolderId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setFromUserId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setFromUsername(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setToUsersString(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSubject(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreatedDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMessageBody(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMessageSnippet(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMessageType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsRead(cursor.getShort(offset + 11) != 0);
        entity.setIsDeleted(cursor.getShort(offset + 12) != 0);
        entity.setIsSent(cursor.getShort(offset + 13) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Message entity, long rowId) {
        // Stores the row id assigned by SQLite in the entity, so hasKey becomes true and later
        // updates target that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Message entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Message entity) {
        // A null entity throws NullPointerException here. A null id marks an entity that has not
        // been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update and refresh on Message rows.
        return true;
    }

}
