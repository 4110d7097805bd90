/*
 * Maps ListItem entities to the LIST_ITEMS SQLite table through greenDAO, which calls these
 * methods when it builds, runs and reads statements. createTable and dropTable manage the schema.
 * The two bindValues overloads copy an entity's fields into insert and update statements. The
 * readEntity overloads rebuild entities from cursor rows. updateKeyAfterInsert, getKey and hasKey
 * track the local "_id" key. The column order in createTable, the Properties ordinals, the bind
 * indices and the cursor offsets all follow one sequence, and a change to any of them must be made
 * in all of them.
 */
package com.zenbeno.nektarapps.Database.DaoClasses;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LIST_ITEMS".
 */
public class ListItemDao extends AbstractDao<ListItem, Long> {

    /**
     * Table name used in the SQL built below; the same literal is repeated inside the createTable
     * and dropTable strings.
     */
    public static final String TABLENAME = "LIST_ITEMS";

    /**
     * Properties of entity ListItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's cursor offset and is one less than its bind index. For
         * example, Name has ordinal 2, is bound at index 3 and is read at offset + 2. Only Id is
         * flagged as the primary key, and it maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ListItemId = new Property(1, int.class, "listItemId", false, "ListItemID");
        public final static Property Name = new Property(2, String.class, "name", false, "Name");
        public final static Property ListId = new Property(3, int.class, "listId", false, "ListID");
        public final static Property ParentListItemId = new Property(4, int.class, "parentListItemId", false, "ParentListItemID");
        public final static Property ParentListId = new Property(5, int.class, "parentListId", false, "ParentListID");
        public final static Property ClientId = new Property(6, int.class, "clientId", false, "ClientID");
        public final static Property LastModified = new Property(7, String.class, "lastModified", false, "LastModified");
        /**
         * Booleans are stored in INTEGER columns as 1 or 0, so query conditions on these
         * properties compare against those numbers.
         */
        public final static Property IsDeleted = new Property(8, boolean.class, "isDeleted", false, "IsDeleted");
        public final static Property IsActive = new Property(9, boolean.class, "isActive", false, "IsActive");
    }


    public ListItemDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session variant ties this DAO to the DaoSession that created it.
     */
    public ListItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, an existing table is kept as it is, so a column added later would
        // not reach databases that already hold the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only "_id", Name and LastModified may hold NULL. Every int and boolean column is NOT
        // NULL, which holds because bindValues always binds those fields.
        db.execSQL("CREATE TABLE " + constraint + "\"LIST_ITEMS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ListItemID\" INTEGER NOT NULL ," + // 1: listItemId
                "\"Name\" TEXT ," + // 2: name
                "\"ListID\" INTEGER NOT NULL ," + // 3: listId
                "\"ParentListItemID\" INTEGER NOT NULL ," + // 4: parentListItemId
                "\"ParentListID\" INTEGER NOT NULL ," + // 5: parentListId
                "\"ClientID\" INTEGER NOT NULL ," + // 6: clientId
                "\"LastModified\" TEXT ," + // 7: lastModified
                "\"IsDeleted\" INTEGER NOT NULL ," + // 8: isDeleted
                "\"IsActive\" INTEGER NOT NULL );"); // 9: isActive
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIST_ITEMS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ListItem entity) {
        // Statements are reused across entities, so old values are cleared first. Any parameter
        // left unbound below is then NULL rather than the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves "_id" NULL, so on insert SQLite assigns the next AUTOINCREMENT row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive ints are always bound. A value never set on the entity is stored as 0, not
        // NULL.
        stmt.bindLong(2, entity.getListItemId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getListId());
        stmt.bindLong(5, entity.getParentListItemId());
        stmt.bindLong(6, entity.getParentListId());
        stmt.bindLong(7, entity.getClientId());
        String lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindString(8, lastModified);
        }
        // true is stored as 1 and false as 0, matching the `!= 0` test used in readEntity.
        stmt.bindLong(9, entity.getIsDeleted() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsActive() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ListItem entity) {
        // Same bindings as the DatabaseStatement overload, used for plain Android SQLiteStatement
        // objects. The two must stay identical or rows would differ by statement type.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getListItemId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getListId());
        stmt.bindLong(5, entity.getParentListItemId());
        stmt.bindLong(6, entity.getParentListId());
        stmt.bindLong(7, entity.getClientId());
        String lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindString(8, lastModified);
        }
        stmt.bindLong(9, entity.getIsDeleted() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsActive() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, which is nonzero when they
        // follow other columns in a joined query. "_id" is always the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ListItem readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull before reading; the NOT NULL int columns are
        // read directly. Booleans count as true for any nonzero value, so a stored 2 also reads as
        // true.
        ListItem entity = new ListItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),  // id
            cursor.getInt(offset + 1),  // listItemId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),  // name
            cursor.getInt(offset + 3),  // listId
            cursor.getInt(offset + 4),  // parentListItemId
            cursor.getInt(offset + 5),  // parentListId
            cursor.getInt(offset + 6),  // clientId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),  // lastModified
            cursor.getShort(offset + 8) != 0,  // isDeleted
            cursor.getShort(offset + 9) != 0 // isActive
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ListItem entity, int offset) {
        // Overwrites every field of an existing instance, in the same order as the constructor
        // path, for reloading an entity already in memory.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setListItemId(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setListId(cursor.getInt(offset + 3));
        entity.setParentListItemId(cursor.getInt(offset + 4));
        entity.setParentListId(cursor.getInt(offset + 5));
        entity.setClientId(cursor.getInt(offset + 6));
        entity.setLastModified(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsDeleted(cursor.getShort(offset + 8) != 0);
        entity.setIsActive(cursor.getShort(offset + 9) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(ListItem entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so later calls see it as stored:
        // hasKey returns true and updates target that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ListItem entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ListItem entity) {
        // Unlike getKey, a null entity throws NullPointerException here. A null id means the
        // entity has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update and refresh on ListItem rows.
        return true;
    }

}
