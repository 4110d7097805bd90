/*
 * Maps WorkingContact to the WORKING_CONTACTS table for greenDAO. The Properties ordinals, the
 * column order in createTable, the statement bind indexes and the cursor offsets share one
 * numbering: ordinal n is bind index n+1 and cursor position offset+n. For example, Email is
 * ordinal 3, bound at index 4 and read at offset+3. greenDAO calls bindValues on insert and
 * update, readKey and readEntity when turning query rows into objects, and updateKeyAfterInsert to
 * give an inserted contact its row id. A column change has to be made in each of these places
 * together.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WORKING_CONTACTS".
 */
public class WorkingContactDao extends AbstractDao<WorkingContact, Long> {

    public static final String TABLENAME = "WORKING_CONTACTS";

    /**
     * Properties of entity WorkingContact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key property, which greenDAO uses for load, update and delete by key; the
         * other properties serve queries such as the ParentTaskId filter in WorkingContact.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ParentTaskId = new Property(1, long.class, "parentTaskId", false, "ParentTaskID");
        public final static Property Name = new Property(2, String.class, "name", false, "Name");
        public final static Property Email = new Property(3, String.class, "email", false, "Email");
        public final static Property Company = new Property(4, String.class, "company", false, "Company");
        public final static Property ImageUrl = new Property(5, String.class, "imageUrl", false, "ImageUrl");
    }


    public WorkingContactDao(DaoConfig config) {
        super(config);
    }

    public WorkingContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WORKING_CONTACTS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ParentTaskID\" INTEGER NOT NULL ," + // 1: parentTaskId
                "\"Name\" TEXT ," + // 2: name
                "\"Email\" TEXT ," + // 3: email
                "\"Company\" TEXT ," + // 4: company
                "\"ImageUrl\" TEXT );"); // 5: imageUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that isn't there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORKING_CONTACTS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkingContact entity) {
        // The compiled statement is reused between entities, so bindings are cleared first; any
        // null field skipped below then reaches SQLite as NULL rather than the previous entity's
        // value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite's AUTOINCREMENT picks the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The primitive parent id is always bound, matching the NOT NULL column.
        stmt.bindLong(2, entity.getParentTaskId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(5, company);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkingContact entity) {
        // Same bindings as the method above, for the Android SQLiteStatement form; the two must
        // stay in step.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getParentTaskId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(5, company);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset, letting greenDAO check its identity scope before
        // building a full entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WorkingContact readEntity(Cursor cursor, int offset) {
        // The offset lets the same reader work when these six columns start partway through a
        // wider cursor; each nullable column turns SQL NULL into a Java null.
        WorkingContact entity = new WorkingContact( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),  // id
            cursor.getLong(offset + 1),  // parentTaskId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),  // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),  // email
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),  // company
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // imageUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WorkingContact entity, int offset) {
        // Overwrites every field of an existing instance from the row, so an object already held
        // elsewhere sees the stored values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentTaskId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCompany(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(WorkingContact entity, long rowId) {
        // Copies the SQLite row id onto the entity, e.g. the insert that creates row 5 sets id to
        // 5, and returns it as the key greenDAO caches the entity under.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WorkingContact entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WorkingContact entity) {
        // A contact built with the five-argument constructor and not yet inserted reports false
        // here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
