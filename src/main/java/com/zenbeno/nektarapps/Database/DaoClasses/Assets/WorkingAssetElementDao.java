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

    public static final String TABLENAME = "WORKING_ASSET_ELEMENTS";

    /**
     * Properties of entity WorkingAssetElement.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WorkingAssetId = new Property(1, long.class, "workingAssetId", false, "WorkingAssetID");
        public final static Property ParentAssetId = new Property(2, long.class, "parentAssetId", false, "ParentAssetID");
        public final static Property ElementDefId = new Property(3, long.class, "elementDefId", false, "ElementDefID");
        public final static Property AssetDefId = new Property(4, int.class, "assetDefId", false, "AssetDefID");
        public final static Property SectionDefId = new Property(5, long.class, "sectionDefId", false, "SectionDefID");
        public final static Property Name = new Property(6, String.class, "name", false, "Name");
        public final static Property Alias = new Property(7, String.class, "alias", false, "Alias");
        public final static Property Caption = new Property(8, String.class, "caption", false, "Caption");
        public final static Property Type = new Property(9, String.class, "type", false, "Type");
        public final static Property Order = new Property(10, int.class, "order", false, "ElementOrder");
        public final static Property IsMandatory = new Property(11, boolean.class, "isMandatory", false, "Mandatory");
        public final static Property IsReadOnly = new Property(12, boolean.class, "isReadOnly", false, "ReadOnly");
        public final static Property IsVisible = new Property(13, boolean.class, "isVisible", false, "Visible");
        public final static Property Value = new Property(14, String.class, "value", false, "Value");
        public final static Property ShouldAutoClear = new Property(15, boolean.class, "shouldAutoClear", false, "AutoClear");
        public final static Property LastModified = new Property(16, String.class, "lastModified", false, "LastModified");
        public final static Property WasEdited = new Property(17, boolean.class, "wasEdited", false, "WasEdited");
    }

    private final ElementTypes.ElementType_T_Converter typeConverter = new ElementTypes.ElementType_T_Converter();

    public WorkingAssetElementDao(DaoConfig config) {
        super(config);
    }

    public WorkingAssetElementDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WORKING_ASSET_ELEMENTS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WorkingAssetID\" INTEGER NOT NULL ," + // 1: workingAssetId
                "\"ParentAssetID\" INTEGER NOT NULL ," + // 2: parentAssetId
                "\"ElementDefID\" INTEGER NOT NULL ," + // 3: elementDefId
                "\"AssetDefID\" INTEGER NOT NULL ," + // 4: assetDefId
                "\"SectionDefID\" INTEGER NOT NULL ," + // 5: sectionDefId
                "\"Name\" TEXT ," + // 6: name
                "\"Alias\" TEXT ," + // 7: alias
                "\"Caption\" TEXT ," + // 8: caption
                "\"Type\" TEXT ," + // 9: type
                "\"ElementOrder\" INTEGER NOT NULL ," + // 10: order
                "\"Mandatory\" INTEGER NOT NULL ," + // 11: isMandatory
                "\"ReadOnly\" INTEGER NOT NULL ," + // 12: isReadOnly
                "\"Visible\" INTEGER NOT NULL ," + // 13: isVisible
                "\"Value\" TEXT ," + // 14: value
                "\"AutoClear\" INTEGER NOT NULL ," + // 15: shouldAutoClear
                "\"LastModified\" TEXT ," + // 16: lastModified
                "\"WasEdited\" INTEGER NOT NULL );"); // 17: wasEdited
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORKING_ASSET_ELEMENTS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkingAssetElement entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getWorkingAssetId());
        stmt.bindLong(3, entity.getParentAssetId());
        stmt.bindLong(4, entity.getElementDefId());
        stmt.bindLong(5, entity.getAssetDefId());
        stmt.bindLong(6, entity.getSectionDefId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(8, alias);
        }
        String caption = entity.getCaption();
        if (caption != null) {
            stmt.bindString(9, caption);
        }
        ElementTypes.ElementType_T type = entity.getType();
        if (type != null) {
            stmt.bindString(10, typeConverter.convertToDatabaseValue(type));
        }
        stmt.bindLong(11, entity.getOrder());
        stmt.bindLong(12, entity.getIsMandatory() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsReadOnly() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsVisible() ? 1L: 0L);
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(15, value);
        }
        stmt.bindLong(16, entity.getShouldAutoClear() ? 1L: 0L);
        String lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindString(17, lastModified);
        }
        stmt.bindLong(18, entity.getWasEdited() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkingAssetElement entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getWorkingAssetId());
        stmt.bindLong(3, entity.getParentAssetId());
        stmt.bindLong(4, entity.getElementDefId());
        stmt.bindLong(5, entity.getAssetDefId());
        stmt.bindLong(6, entity.getSectionDefId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(8, alias);
        }
        String caption = entity.getCaption();
        if (caption != null) {
            stmt.bindString(9, caption);
        }
        ElementTypes.ElementType_T type = entity.getType();
        if (type != null) {
            stmt.bindString(10, typeConverter.convertToDatabaseValue(type));
        }
        stmt.bindLong(11, entity.getOrder());
        stmt.bindLong(12, entity.getIsMandatory() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsReadOnly() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsVisible() ? 1L: 0L);
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(15, value);
        }
        stmt.bindLong(16, entity.getShouldAutoClear() ? 1L: 0L);
        String lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindString(17, lastModified);
        }
        stmt.bindLong(18, entity.getWasEdited() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WorkingAssetElement readEntity(Cursor cursor, int offset) {
        WorkingAssetElement entity = new WorkingAssetElement( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),  // id
            cursor.getLong(offset + 1),  // workingAssetId
            cursor.getLong(offset + 2),  // parentAssetId
            cursor.getLong(offset + 3),  // elementDefId
            cursor.getInt(offset + 4),  // assetDefId
            cursor.getLong(offset + 5),  // sectionDefId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),  // name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),  // alias
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),  // caption
            cursor.isNull(offset + 9) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 9)),  // type
            cursor.getInt(offset + 10),  // order
            cursor.getShort(offset + 11) != 0,  // isMandatory
            cursor.getShort(offset + 12) != 0,  // isReadOnly
            cursor.getShort(offset + 13) != 0,  // isVisible
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),  // value
            cursor.getShort(offset + 15) != 0,  // shouldAutoClear
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),  // lastModified
            cursor.getShort(offset + 17) != 0 // wasEdited
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WorkingAssetElement entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWorkingAssetId(cursor.getLong(offset + 1));
        entity.setParentAssetId(cursor.getLong(offset + 2));
        entity.setElementDefId(cursor.getLong(offset + 3));
        entity.setAssetDefId(cursor.getInt(offset + 4));
        entity.setSectionDefId(cursor.getLong(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAlias(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCaption(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setType(cursor.isNull(offset + 9) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 9)));
        entity.setOrder(cursor.getInt(offset + 10));
        entity.setIsMandatory(cursor.getShort(offset + 11) != 0);
        entity.setIsReadOnly(cursor.getShort(offset + 12) != 0);
        entity.setIsVisible(cursor.getShort(offset + 13) != 0);
        entity.setValue(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setShouldAutoClear(cursor.getShort(offset + 15) != 0);
        entity.setLastModified(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setWasEdited(cursor.getShort(offset + 17) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(WorkingAssetElement entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WorkingAssetElement entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WorkingAssetElement entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
