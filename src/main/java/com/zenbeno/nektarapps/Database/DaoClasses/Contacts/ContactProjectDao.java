/*
 * Maps ContactProject objects to the CONTACT_PROJECTS SQLite table for greenDAO. The three
 * Properties ordinals match the CREATE TABLE columns, the bind indexes (ordinal + 1) and the
 * cursor offsets (offset + ordinal). Any column change must be applied to all of them. On insert a
 * null id is left NULL so that SQLite assigns it, and updateKeyAfterInsert copies the id back.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Contacts;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTACT_PROJECTS".
 */
public class ContactProjectDao extends AbstractDao<ContactProject, Long> {

    public static final String TABLENAME = "CONTACT_PROJECTS";

    /**
     * Properties of entity ContactProject.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal argument is the column position; ProjectId is a String and maps to a TEXT
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ContactId = new Property(1, int.class, "contactId", false, "ContactID");
        public final static Property ProjectId = new Property(2, String.class, "projectId", false, "ProjectID");
    }


    public ContactProjectDao(DaoConfig config) {
        super(config);
    }

    public ContactProjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the statement leaves an existing table untouched instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_PROJECTS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ContactID\" INTEGER NOT NULL ," + // 1: contactId
                "\"ProjectID\" TEXT );"); // 2: projectId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_PROJECTS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactProject entity) {
        // Resets every parameter to NULL first, so a null projectId is stored as NULL and not as a
        // value left by an earlier bind.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Always bound because the ContactID column is NOT NULL; an unset contactId is stored as
        // 0.
        stmt.bindLong(2, entity.getContactId());
        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(3, projectId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactProject entity) {
        // Same three bindings as the DatabaseStatement overload; keep the two identical.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getContactId());
        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(3, projectId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Null for a NULL _id keeps a missing key apart from 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ContactProject readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset + 2. With offset 0 that is _id, ContactID and ProjectID;
        // contactId needs no isNull check because its column is NOT NULL.
        ContactProject entity = new ContactProject( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),  // id
            cursor.getInt(offset + 1),  // contactId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // projectId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ContactProject entity, int offset) {
        // Overwrites an existing object's fields from the row in place, in the same column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContactId(cursor.getInt(offset + 1));
        entity.setProjectId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ContactProject entity, long rowId) {
        // Stores the id SQLite assigned so that the entity can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ContactProject entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactProject entity) {
        // Requires a non-null entity, while getKey tolerates null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update existing project links.
        return true;
    }

}
