/*
 * Maps ContactCompany objects to the CONTACT_COMPANIES SQLite table for greenDAO. Properties fixes
 * each field's ordinal, which is the cursor column offset on read and one less than the bind index
 * on write. The CREATE TABLE text, bindValues and readEntity must therefore keep the same column
 * order. An insert leaves a null id unbound so that SQLite assigns the row id, and
 * updateKeyAfterInsert then writes that id back into the entity.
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
 * DAO for table "CONTACT_COMPANIES".
 */
public class ContactCompanyDao extends AbstractDao<ContactCompany, Long> {

    public static final String TABLENAME = "CONTACT_COMPANIES";

    /**
     * Properties of entity ContactCompany.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position shared with createTable and readEntity; true
         * marks the primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ContactCompanyId = new Property(1, int.class, "contactCompanyId", false, "ContactCompanyID");
        public final static Property Name = new Property(2, String.class, "name", false, "Name");
    }


    public ContactCompanyDao(DaoConfig config) {
        super(config);
    }

    public ContactCompanyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_COMPANIES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ContactCompanyID\" INTEGER NOT NULL ," + // 1: contactCompanyId
                "\"Name\" TEXT );"); // 2: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_COMPANIES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactCompany entity) {
        // A statement can be reused, so clearing first resets every parameter to NULL. Without it,
        // a company with a null name would keep the previous entity's name.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound unconditionally because the column is NOT NULL and an int cannot be null; a
        // company whose id was never set is stored as 0.
        stmt.bindLong(2, entity.getContactCompanyId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactCompany entity) {
        // Same binding as the DatabaseStatement overload, but for a raw Android statement; both
        // overloads must change together when a column is added.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getContactCompanyId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL _id, so a missing key is not mistaken for 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ContactCompany readEntity(Cursor cursor, int offset) {
        ContactCompany entity = new ContactCompany( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),  // id
            cursor.getInt(offset + 1),  // contactCompanyId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ContactCompany entity, int offset) {
        // Refreshes an existing object in place from the row at offset, reading the same columns
        // as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContactCompanyId(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ContactCompany entity, long rowId) {
        // rowId is the id SQLite gave the new row; storing it lets later updates and deletes find
        // the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ContactCompany entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactCompany entity) {
        // Expects a non-null entity, unlike getKey, which answers null for a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO update rows that already exist for this entity, not just insert new
        // ones.
        return true;
    }

}
