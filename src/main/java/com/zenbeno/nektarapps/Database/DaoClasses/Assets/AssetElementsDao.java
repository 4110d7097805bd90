/*
 * Maps AssetElements objects to the eight-column ASSET_ELEMENTS SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. The two bindValues overloads write an
 * entity into a statement, and the readEntity overloads build or refill one from a cursor, each in
 * the column order Properties gives. The element type passes through a converter to a TEXT column,
 * and booleans are kept as 0 or 1. This DAO keeps no session reference of its own and defines no
 * relation query.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Assets;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.DaoSession;
import com.zenbeno.nektarapps.Database.Constants.ElementTypes;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ASSET_ELEMENTS".
 */
public class AssetElementsDao extends AbstractDao<AssetElements, Long> {

    /**
     * Must match the quoted table name written in createTable and dropTable.
     */
    public static final String TABLENAME = "ASSET_ELEMENTS";

    /**
     * Properties of entity AssetElements.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A column's ordinal here is its cursor offset and one less than its bind index. For
         * example, IsMandatory at ordinal 6 is bound at index 7 and read at offset + 6.
         * createTable, bindValues and readEntity must change together with this list.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ElementId = new Property(1, int.class, "elementId", false, "ElementID");
        public final static Property Name = new Property(2, String.class, "name", false, "Name");
        public final static Property Caption = new Property(3, String.class, "caption", false, "Caption");
        /**
         * Declared as String because the column holds the converter's text for the ElementType_T
         * enum, not the enum itself.
         */
        public final static Property Type = new Property(4, String.class, "type", false, "Type");
        public final static Property Order = new Property(5, int.class, "order", false, "ElementOrder");
        public final static Property IsMandatory = new Property(6, boolean.class, "isMandatory", false, "Mandatory");
        public final static Property IsVisible = new Property(7, boolean.class, "isVisible", false, "Visible");
    }

    /**
     * One instance is shared by both bindValues overloads and both readEntity overloads, so
     * writing and parsing follow the same rules.
     */
    private final ElementTypes.ElementType_T_Converter typeConverter = new ElementTypes.ElementType_T_Converter();

    public AssetElementsDao(DaoConfig config) {
        super(config);
    }

    public AssetElementsDao(DaoConfig config, DaoSession daoSession) {
        // Passes the session only to the base class. This DAO stores no copy and gives none to its
        // entities.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes "CREATE TABLE IF NOT EXISTS", which does
        // nothing when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ASSET_ELEMENTS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ElementID\" INTEGER NOT NULL ," + // 1: elementId
                "\"Name\" TEXT ," + // 2: name
                "\"Caption\" TEXT ," + // 3: caption
                "\"Type\" TEXT ," + // 4: type
                "\"ElementOrder\" INTEGER NOT NULL ," + // 5: order
                "\"Mandatory\" INTEGER NOT NULL ," + // 6: isMandatory
                "\"Visible\" INTEGER NOT NULL );"); // 7: isVisible
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL fails if the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ASSET_ELEMENTS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AssetElements entity) {
        // Clears the previous entity's values from the reused statement, so that name, caption or
        // type left unbound below become NULL instead of keeping stale data.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so the AUTOINCREMENT key assigns a new row id.
        // updateKeyAfterInsert then writes that id back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getElementId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String caption = entity.getCaption();
        if (caption != null) {
            stmt.bindString(4, caption);
        }
        ElementTypes.ElementType_T type = entity.getType();
        if (type != null) {
            // A null type is not passed to the converter, and the column is left NULL.
            stmt.bindString(5, typeConverter.convertToDatabaseValue(type));
        }
        stmt.bindLong(6, entity.getOrder());
        // Booleans are written as 1 or 0, and readEntity maps any nonzero value back to true.
        stmt.bindLong(7, entity.getIsMandatory() ? 1L: 0L);
        stmt.bindLong(8, entity.getIsVisible() ? 1L: 0L);
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload, for Android's SQLiteStatement.
     * Both overloads must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AssetElements entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getElementId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String caption = entity.getCaption();
        if (caption != null) {
            stmt.bindString(4, caption);
        }
        ElementTypes.ElementType_T type = entity.getType();
        if (type != null) {
            stmt.bindString(5, typeConverter.convertToDatabaseValue(type));
        }
        stmt.bindLong(6, entity.getOrder());
        stmt.bindLong(7, entity.getIsMandatory() ? 1L: 0L);
        stmt.bindLong(8, entity.getIsVisible() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 is the _id column of this entity within the cursor. A NULL there gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AssetElements readEntity(Cursor cursor, int offset) {
        // Arguments are read in column order. For example, a row with Mandatory 0 and Visible 1
        // produces isMandatory false and isVisible true.
        AssetElements entity = new AssetElements( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),  // id
            cursor.getInt(offset + 1),  // elementId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),  // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),  // caption
            cursor.isNull(offset + 4) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 4)),  // type
            cursor.getInt(offset + 5),  // order
            cursor.getShort(offset + 6) != 0,  // isMandatory
            cursor.getShort(offset + 7) != 0 // isVisible
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AssetElements entity, int offset) {
        // Refills an existing object using the same offsets as the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setElementId(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCaption(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setOrder(cursor.getInt(offset + 5));
        entity.setIsMandatory(cursor.getShort(offset + 6) != 0);
        entity.setIsVisible(cursor.getShort(offset + 7) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(AssetElements entity, long rowId) {
        // Stores the id SQLite assigned on insert, so hasKey returns true for this entity from
        // then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AssetElements entity) {
        // Returns null for a null entity as well as for one that has never been inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AssetElements entity) {
        // Calls entity.getId() directly, so a null argument is not accepted here, unlike in
        // getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO that instances of this entity may be modified after they are loaded.
        return true;
    }

}
