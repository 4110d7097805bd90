/*
 * Maps AssetElementDefinition_T objects to rows of the ASSET_ELEMENT_DEFINITIONS SQLite table
 * through greenDAO's AbstractDao. createTable and dropTable manage the schema. The two bindValues
 * overloads write an entity's fields into insert or update statements, and the readEntity
 * overloads build or refill an entity from a cursor, all in the fourteen-column order that
 * Properties lists. The element type enum passes through a converter to and from a TEXT column,
 * and booleans are stored as 0 or 1. Attached entities receive the DaoSession, and a cached,
 * parameterised query returns the elements of one section by SectionDefID.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Assets;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.DaoSession;
import com.zenbeno.nektarapps.Database.Constants.ElementTypes;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "ASSET_ELEMENT_DEFINITIONS".
 */
public class AssetElementDefinition_TDao extends AbstractDao<AssetElementDefinition_T, Long> {

    /**
     * Must match the quoted table name written in createTable and dropTable.
     */
    public static final String TABLENAME = "ASSET_ELEMENT_DEFINITIONS";

    /**
     * Properties of entity AssetElementDefinition_T.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal, which is the cursor offset used in
         * readEntity and one less than the bind index used in bindValues. For example, Type at
         * ordinal 7 is bound at index 8 and read at offset + 7. Adding or reordering a column
         * means changing createTable, both bindValues overloads, both readEntity overloads and
         * this list together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ElementDefId = new Property(1, long.class, "elementDefId", false, "ElementDefID");
        public final static Property SectionDefId = new Property(2, long.class, "sectionDefId", false, "SectionDefID");
        public final static Property AssetDefId = new Property(3, long.class, "assetDefId", false, "AssetDefID");
        public final static Property Name = new Property(4, String.class, "name", false, "Name");
        public final static Property Alias = new Property(5, String.class, "alias", false, "Alias");
        public final static Property Caption = new Property(6, String.class, "caption", false, "Caption");
        /**
         * Declared as String even though the entity holds an ElementType_T, because the column
         * stores the converter's text form. Conditions built on this property therefore compare
         * against that text.
         */
        public final static Property Type = new Property(7, String.class, "type", false, "Type");
        public final static Property Order = new Property(8, int.class, "order", false, "ElementOrder");
        /**
         * Each of the four boolean columns holds 1 or 0 in an INTEGER NOT NULL column, as written
         * by bindValues and read by readEntity.
         */
        public final static Property IsMandatory = new Property(9, boolean.class, "isMandatory", false, "Mandatory");
        public final static Property IsReadOnly = new Property(10, boolean.class, "isReadOnly", false, "ReadOnly");
        public final static Property IsVisible = new Property(11, boolean.class, "isVisible", false, "Visible");
        public final static Property ShouldAutoClear = new Property(12, boolean.class, "shouldAutoClear", false, "AutoClear");
        public final static Property LastModified = new Property(13, String.class, "lastModified", false, "LastModified");
    }

    /**
     * Set only by the two-argument constructor. When the DAO is made with the config alone, this
     * stays null and attachEntity passes null to each entity.
     */
    private DaoSession daoSession;

    /**
     * Built on the first relation lookup and reused after that. The build is guarded by
     * synchronized (this) in _queryAssetSectionDefinition_T_Elements.
     */
    private Query<AssetElementDefinition_T> assetSectionDefinition_T_ElementsQuery;
    /**
     * One instance is shared by the bind and read methods, so the enum is written and parsed by
     * the same converter.
     */
    private final ElementTypes.ElementType_T_Converter typeConverter = new ElementTypes.ElementType_T_Converter();

    public AssetElementDefinition_TDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps its own reference to the session so that attachEntity can hand it to entities.
     */
    public AssetElementDefinition_TDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement starts "CREATE TABLE IF NOT EXISTS", so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ASSET_ELEMENT_DEFINITIONS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ElementDefID\" INTEGER NOT NULL ," + // 1: elementDefId
                "\"SectionDefID\" INTEGER NOT NULL ," + // 2: sectionDefId
                "\"AssetDefID\" INTEGER NOT NULL ," + // 3: assetDefId
                "\"Name\" TEXT ," + // 4: name
                "\"Alias\" TEXT ," + // 5: alias
                "\"Caption\" TEXT ," + // 6: caption
                "\"Type\" TEXT ," + // 7: type
                "\"ElementOrder\" INTEGER NOT NULL ," + // 8: order
                "\"Mandatory\" INTEGER NOT NULL ," + // 9: isMandatory
                "\"ReadOnly\" INTEGER NOT NULL ," + // 10: isReadOnly
                "\"Visible\" INTEGER NOT NULL ," + // 11: isVisible
                "\"AutoClear\" INTEGER NOT NULL ," + // 12: shouldAutoClear
                "\"LastModified\" TEXT );"); // 13: lastModified
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ASSET_ELEMENT_DEFINITIONS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AssetElementDefinition_T entity) {
        // Clears the values left from the previous entity bound to this reused statement. The
        // nullable fields below are bound only when non-null, so without this step a null name or
        // type would keep the earlier row's value instead of becoming NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, hence NULL. The INTEGER PRIMARY KEY AUTOINCREMENT
        // column then receives a new row id, which updateKeyAfterInsert copies back into the
        // entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getElementDefId());
        stmt.bindLong(3, entity.getSectionDefId());
        stmt.bindLong(4, entity.getAssetDefId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(6, alias);
        }
        String caption = entity.getCaption();
        if (caption != null) {
            stmt.bindString(7, caption);
        }
        ElementTypes.ElementType_T type = entity.getType();
        if (type != null) {
            // Stores the converter's string for the enum. A null type leaves the Type column NULL,
            // and readEntity turns that back into null without calling the converter.
            stmt.bindString(8, typeConverter.convertToDatabaseValue(type));
        }
        stmt.bindLong(9, entity.getOrder());
        // Booleans become 1 or 0 to satisfy the NOT NULL INTEGER columns. readEntity treats any
        // nonzero value as true.
        stmt.bindLong(10, entity.getIsMandatory() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsReadOnly() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsVisible() ? 1L: 0L);
        stmt.bindLong(13, entity.getShouldAutoClear() ? 1L: 0L);
        String lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindString(14, lastModified);
        }
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload, for the plain Android
     * SQLiteStatement. The two overloads must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AssetElementDefinition_T entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getElementDefId());
        stmt.bindLong(3, entity.getSectionDefId());
        stmt.bindLong(4, entity.getAssetDefId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(6, alias);
        }
        String caption = entity.getCaption();
        if (caption != null) {
            stmt.bindString(7, caption);
        }
        ElementTypes.ElementType_T type = entity.getType();
        if (type != null) {
            stmt.bindString(8, typeConverter.convertToDatabaseValue(type));
        }
        stmt.bindLong(9, entity.getOrder());
        stmt.bindLong(10, entity.getIsMandatory() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsReadOnly() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsVisible() ? 1L: 0L);
        stmt.bindLong(13, entity.getShouldAutoClear() ? 1L: 0L);
        String lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindString(14, lastModified);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin. offset + 0 is _id, and a
        // NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AssetElementDefinition_T readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's column order. For a row read at offset 0 with
        // Mandatory stored as 1 and Visible as 0, isMandatory is true and isVisible is false.
        AssetElementDefinition_T entity = new AssetElementDefinition_T( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),  // id
            cursor.getLong(offset + 1),  // elementDefId
            cursor.getLong(offset + 2),  // sectionDefId
            cursor.getLong(offset + 3),  // assetDefId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),  // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),  // alias
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),  // caption
            cursor.isNull(offset + 7) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 7)),  // type
            cursor.getInt(offset + 8),  // order
            cursor.getShort(offset + 9) != 0,  // isMandatory
            cursor.getShort(offset + 10) != 0,  // isReadOnly
            cursor.getShort(offset + 11) != 0,  // isVisible
            cursor.getShort(offset + 12) != 0,  // shouldAutoClear
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // lastModified
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AssetElementDefinition_T entity, int offset) {
        // Refills an existing instance using the same column mapping as the overload that
        // constructs a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setElementDefId(cursor.getLong(offset + 1));
        entity.setSectionDefId(cursor.getLong(offset + 2));
        entity.setAssetDefId(cursor.getLong(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAlias(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCaption(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setOrder(cursor.getInt(offset + 8));
        entity.setIsMandatory(cursor.getShort(offset + 9) != 0);
        entity.setIsReadOnly(cursor.getShort(offset + 10) != 0);
        entity.setIsVisible(cursor.getShort(offset + 11) != 0);
        entity.setShouldAutoClear(cursor.getShort(offset + 12) != 0);
        entity.setLastModified(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(AssetElementDefinition_T entity, long rowId) {
        // rowId is the id SQLite gave the inserted row. Writing it into the entity makes hasKey
        // return true, so later saves update this row instead of inserting it again.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AssetElementDefinition_T entity) {
        // Returns null both for a null entity and for one that has not yet been inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AssetElementDefinition_T entity) {
        // Unlike getKey, this reads from entity directly, so the argument must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO that instances of this entity may be modified after they are loaded.
        return true;
    }

    @Override
    protected final void attachEntity(AssetElementDefinition_T entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity, then passes this DAO's daoSession
        // field to it through __setDaoSession. The field is null when the one-argument constructor
        // was used.
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "elements" to-many relationship of AssetSectionDefinition_T. */
    public List<AssetElementDefinition_T> _queryAssetSectionDefinition_T_Elements(long sectionDefId) {
        // Only the one-time build is synchronized, so two threads arriving together still end up
        // sharing a single built query.
        synchronized (this) {
            if (assetSectionDefinition_T_ElementsQuery == null) {
                QueryBuilder<AssetElementDefinition_T> queryBuilder = queryBuilder();
                // eq(null) reserves placeholder parameter 0 in the clause SectionDefID = ?. Each
                // call supplies the real value through setParameter.
                queryBuilder.where(Properties.SectionDefId.eq(null));
                assetSectionDefinition_T_ElementsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance belonging to the calling thread, so setting
        // the parameter here does not change the instance another thread is using.
        Query<AssetElementDefinition_T> query = assetSectionDefinition_T_ElementsQuery.forCurrentThread();
        query.setParameter(0, sectionDefId);
        // Returns every row whose SectionDefID equals the argument, or an empty list when none
        // match.
        return query.list();
    }

}
