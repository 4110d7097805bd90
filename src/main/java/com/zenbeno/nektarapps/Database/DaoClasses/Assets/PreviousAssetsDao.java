/*
 * Maps PreviousAssets objects to the four-column PREVIOUS_ASSETS table for greenDAO. Properties
 * gives each field its column position and name, createTable and dropTable manage the schema,
 * bindValues writes an entity into an insert or update statement, and readEntity and readKey
 * rebuild objects from a cursor. All of these share one column order, so a column added in one
 * place must be added at the same position in each. After an insert, updateKeyAfterInsert copies
 * the generated row id back into the entity.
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
 * DAO for table "PREVIOUS_ASSETS".
 */
public class PreviousAssetsDao extends AbstractDao<PreviousAssets, Long> {

    public static final String TABLENAME = "PREVIOUS_ASSETS";

    /**
     * Properties of entity PreviousAssets.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, and a statement binds it at position plus
         * one: Type (2) binds at index 3. Only Id is the primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Query = new Property(1, String.class, "query", false, "Query");
        public final static Property Type = new Property(2, String.class, "type", false, "Type");
        public final static Property Date = new Property(3, String.class, "date", false, "Date");
    }


    public PreviousAssetsDao(DaoConfig config) {
        super(config);
    }

    public PreviousAssetsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a call against an existing table does nothing; with false, SQLite
        // raises an error for the existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PREVIOUS_ASSETS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"Query\" TEXT ," + // 1: query
                "\"Type\" TEXT ," + // 2: type
                "\"Date\" TEXT );"); // 3: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PREVIOUS_ASSETS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PreviousAssets entity) {
        // A reused statement keeps its earlier bindings, so clearing first leaves every unbound
        // index NULL. A null field then writes NULL instead of a value left over from the previous
        // entity.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, which lets AUTOINCREMENT choose the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String query = entity.getQuery();
        if (query != null) {
            stmt.bindString(2, query);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(4, date);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PreviousAssets entity) {
        // Binds the same values at the same indexes as the overload above, but for Android's
        // SQLiteStatement; the two must stay in step.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String query = entity.getQuery();
        if (query != null) {
            stmt.bindString(2, query);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(4, date);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at the start of this entity's slice of the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PreviousAssets readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so with offset 0 the date
        // comes from column 3. A NULL text column becomes null, not the field's empty default.
        PreviousAssets entity = new PreviousAssets( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),  // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),  // query
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),  // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // date
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PreviousAssets entity, int offset) {
        // Overwrites every field of an existing instance in place, including setting query to null
        // when its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuery(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(PreviousAssets entity, long rowId) {
        // Stores the row id that SQLite assigned, so the caller's object now holds its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PreviousAssets entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PreviousAssets entity) {
        // A null id marks an entity that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
