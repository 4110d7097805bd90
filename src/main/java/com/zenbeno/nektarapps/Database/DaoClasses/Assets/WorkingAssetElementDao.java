/*
 * Maps WorkingAssetElement objects to rows of the WORKING_ASSET_ELEMENTS table for greenDAO's
 * AbstractDao, which calls the bind and read methods below whenever it inserts, updates, loads or
 * queries rows. Four layouts must stay in step: the Properties ordinals, the column list in
 * createTable, the 1-based parameter indices in both bindValues overloads, and the cursor
 * positions counted from offset in both readEntity overloads. The Type field passes through
 * typeConverter in both directions, and every boolean field is stored as an INTEGER holding 1 or
 * 0. Adding, removing or moving a column means changing all of these places together.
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
 * DAO for table "WORKING_ASSET_ELEMENTS".
 */
public class WorkingAssetElementDao extends AbstractDao<WorkingAssetElement, Long> {

    /**
     * The same name is also written out literally in createTable and dropTable, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "WORKING_ASSET_ELEMENTS";

    /**
     * Properties of entity WorkingAssetElement.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position: readEntity reads it at cursor index offset
         * plus the ordinal, and bindValues binds it as parameter ordinal plus one. Id is the only
         * property flagged as primary key, and it lives in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ParentAssetId = new Property(1, long.class, "parentAssetId", false, "ParentAssetID");
        public final static Property ElementDefId = new Property(2, long.class, "elementDefId", false, "ElementDefID");
        /**
         * Unlike the other id properties, this one is an int, and readEntity reads it with getInt
         * to match.
         */
        public final static Property AssetDefId = new Property(3, int.class, "assetDefId", false, "AssetDefID");
        public final static Property SectionDefId = new Property(4, long.class, "sectionDefId", false, "SectionDefID");
        public final static Property Name = new Property(5, String.class, "name", false, "Name");
        public final static Property Alias = new Property(6, String.class, "alias", false, "Alias");
        public final static Property Caption = new Property(7, String.class, "caption", false, "Caption");
        public final static Property Type = new Property(8, String.class, "type", false, "Type");
        /**
         * The field order is stored in the column "ElementOrder", so QueryBuilder conditions must
         * go through this Property rather than a column named after the field.
         */
        public final static Property Order = new Property(9, int.class, "order", false, "ElementOrder");
        /**
         * This and the other boolean properties map to INTEGER NOT NULL columns holding 1 for true
         * and 0 for false.
         */
        public final static Property IsMandatory = new Property(10, boolean.class, "isMandatory", false, "Mandatory");
        public final static Property IsReadOnly = new Property(11, boolean.class, "isReadOnly", false, "ReadOnly");
        public final static Property IsVisible = new Property(12, boolean.class, "isVisible", false, "Visible");
        public final static Property Value = new Property(13, String.class, "value", false, "Value");
        public final static Property ShouldAutoClear = new Property(14, boolean.class, "shouldAutoClear", false, "AutoClear");
        public final static Property LastModified = new Property(15, String.class, "lastModified", false, "LastModified");
        public final static Property WasEdited = new Property(16, boolean.class, "wasEdited", false, "WasEdited");
    }

    /**
     * Turns the entity's ElementType_T into the text stored in the Type column and back again;
     * this single instance is shared by both bindValues overloads and both readEntity overloads.
     */
    private final ElementTypes.ElementType_T_Converter typeConverter = new ElementTypes.ElementType_T_Converter();

    public WorkingAssetElementDao(DaoConfig config) {
        super(config);
    }

    public WorkingAssetElementDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table already exists; with false, it fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Fields of primitive type get NOT NULL columns, while String and converted fields get
        // nullable TEXT columns, matching which parameters bindValues may leave unbound. _id is
        // AUTOINCREMENT, so SQLite assigns a new id whenever a row is inserted with a NULL id.
        db.execSQL("CREATE TABLE " + constraint + "\"WORKING_ASSET_ELEMENTS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ParentAssetID\" INTEGER NOT NULL ," + // 1: parentAssetId
                "\"ElementDefID\" INTEGER NOT NULL ," + // 2: elementDefId
                "\"AssetDefID\" INTEGER NOT NULL ," + // 3: assetDefId
                "\"SectionDefID\" INTEGER NOT NULL ," + // 4: sectionDefId
                "\"Name\" TEXT ," + // 5: name
                "\"Alias\" TEXT ," + // 6: alias
                "\"Caption\" TEXT ," + // 7: caption
                "\"Type\" TEXT ," + // 8: type
                "\"ElementOrder\" INTEGER NOT NULL ," + // 9: order
                "\"Mandatory\" INTEGER NOT NULL ," + // 10: isMandatory
                "\"ReadOnly\" INTEGER NOT NULL ," + // 11: isReadOnly
                "\"Visible\" INTEGER NOT NULL ," + // 12: isVisible
                "\"Value\" TEXT ," + // 13: value
                "\"AutoClear\" INTEGER NOT NULL ," + // 14: shouldAutoClear
                "\"LastModified\" TEXT ," + // 15: lastModified
                "\"WasEdited\" INTEGER NOT NULL );"); // 16: wasEdited
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORKING_ASSET_ELEMENTS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkingAssetElement entity) {
        // Statements are reused across entities, so earlier bindings are cleared first. Any
        // parameter this method then skips, such as a null name, is written as NULL instead of
        // keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so on insert SQLite picks a fresh row id, which
            // updateKeyAfterInsert then copies back into the entity.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getParentAssetId());
        stmt.bindLong(3, entity.getElementDefId());
        stmt.bindLong(4, entity.getAssetDefId());
        stmt.bindLong(5, entity.getSectionDefId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(7, alias);
        }
        String caption = entity.getCaption();
        if (caption != null) {
            stmt.bindString(8, caption);
        }
        ElementTypes.ElementType_T type = entity.getType();
        if (type != null) {
            // Only a non-null type is converted. The stored text is whatever
            // convertToDatabaseValue returns, and readEntity reverses it with
            // convertToEntityProperty.
            stmt.bindString(9, typeConverter.convertToDatabaseValue(type));
        }
        stmt.bindLong(10, entity.getOrder());
        // true binds 1 and false binds 0. For example, isMandatory true becomes 1 in parameter 11
        // and reads back as true from cursor index offset + 10.
        stmt.bindLong(11, entity.getIsMandatory() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsReadOnly() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsVisible() ? 1L: 0L);
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(14, value);
        }
        stmt.bindLong(15, entity.getShouldAutoClear() ? 1L: 0L);
        String lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindString(16, lastModified);
        }
        stmt.bindLong(17, entity.getWasEdited() ? 1L: 0L);
    }

    /**
     * Does the same bindings as the DatabaseStatement overload, but on Android's SQLiteStatement.
     * Both overloads must be changed together, or the two statement paths would write different
     * rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkingAssetElement entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getParentAssetId());
        stmt.bindLong(3, entity.getElementDefId());
        stmt.bindLong(4, entity.getAssetDefId());
        stmt.bindLong(5, entity.getSectionDefId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(7, alias);
        }
        String caption = entity.getCaption();
        if (caption != null) {
            stmt.bindString(8, caption);
        }
        ElementTypes.ElementType_T type = entity.getType();
        if (type != null) {
            stmt.bindString(9, typeConverter.convertToDatabaseValue(type));
        }
        stmt.bindLong(10, entity.getOrder());
        stmt.bindLong(11, entity.getIsMandatory() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsReadOnly() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsVisible() ? 1L: 0L);
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(14, value);
        }
        stmt.bindLong(15, entity.getShouldAutoClear() ? 1L: 0L);
        String lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindString(16, lastModified);
        }
        stmt.bindLong(17, entity.getWasEdited() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at offset and returns null when it holds NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WorkingAssetElement readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor, so the same code can read rows
        // whose columns come after another table's. For example, with offset 5 the Type column is
        // read from index 13. The arguments follow the WorkingAssetElement constructor's parameter
        // order.
        WorkingAssetElement entity = new WorkingAssetElement( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),  // id
            cursor.getLong(offset + 1),  // parentAssetId
            cursor.getLong(offset + 2),  // elementDefId
            cursor.getInt(offset + 3),  // assetDefId
            cursor.getLong(offset + 4),  // sectionDefId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),  // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),  // alias
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),  // caption
            cursor.isNull(offset + 8) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 8)),  // type
            cursor.getInt(offset + 9),  // order
            cursor.getShort(offset + 10) != 0,  // isMandatory
            cursor.getShort(offset + 11) != 0,  // isReadOnly
            cursor.getShort(offset + 12) != 0,  // isVisible
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),  // value
            cursor.getShort(offset + 14) != 0,  // shouldAutoClear
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),  // lastModified
            cursor.getShort(offset + 16) != 0 // wasEdited
        );
        return entity;
    }

    /**
     * Fills an existing object instead of creating a new one. It sets every field, so no field
     * keeps a value from before the read.
     */
    @Override
    public void readEntity(Cursor cursor, WorkingAssetElement entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentAssetId(cursor.getLong(offset + 1));
        entity.setElementDefId(cursor.getLong(offset + 2));
        entity.setAssetDefId(cursor.getInt(offset + 3));
        entity.setSectionDefId(cursor.getLong(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAlias(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCaption(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setType(cursor.isNull(offset + 8) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setOrder(cursor.getInt(offset + 9));
        // Any nonzero stored value reads as true and zero reads as false; the same holds for the
        // other boolean columns.
        entity.setIsMandatory(cursor.getShort(offset + 10) != 0);
        entity.setIsReadOnly(cursor.getShort(offset + 11) != 0);
        entity.setIsVisible(cursor.getShort(offset + 12) != 0);
        entity.setValue(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setShouldAutoClear(cursor.getShort(offset + 14) != 0);
        entity.setLastModified(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setWasEdited(cursor.getShort(offset + 16) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(WorkingAssetElement entity, long rowId) {
        // Copies the id that SQLite assigned into the entity, so right after insert the object can
        // be updated or deleted by its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WorkingAssetElement entity) {
        // Returns null both for a null entity and for an entity that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WorkingAssetElement entity) {
        // Unlike getKey, this throws a NullPointerException when entity is null; it returns false
        // when the entity has no id yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows of this table.
        return true;
    }

}
