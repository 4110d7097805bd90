/*
 * Maps AssetElementAttribute_T rows of the five-column ASSET_ELEMENT_ATTRIBUTES table. The Type
 * value is stored as text and passes through AttributeTypes.AttributeTypeConverter when it is
 * written and when it is read. The DAO also serves the attributes to-many relation of
 * AssetElementDefinition_T by matching ElementDefID, using a query built once and cached. Unlike
 * the asset definition DAO, it keeps no session and does not override attachEntity, so nothing
 * here gives entities a session.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Assets;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenbeno.nektarapps.Database.Constants.AttributeTypes;
import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.DaoSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "ASSET_ELEMENT_ATTRIBUTES".
*/
public class AssetElementAttribute_TDao extends AbstractDao<AssetElementAttribute_T, Long> {

    public static final String TABLENAME = "ASSET_ELEMENT_ATTRIBUTES";

    /**
     * Properties of entity AssetElementAttribute_T.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AttributeId = new Property(1, int.class, "attributeId", false, "AttributeID");
        /**
         * Links an attribute to its element definition; the relation query filters on this column.
         */
        public final static Property ElementDefId = new Property(2, long.class, "elementDefId", false, "ElementDefID");
        public final static Property Value = new Property(3, String.class, "value", false, "Value");
        /**
         * Holds the converter's text form of the attribute type, not the entity's type object.
         */
        public final static Property Type = new Property(4, String.class, "type", false, "Type");
    }

    /**
     * Built on the first relation call and reused afterwards; creation is guarded by
     * synchronized(this).
     */
    private Query<AssetElementAttribute_T> assetElementDefinition_T_AttributesQuery;
    /**
     * A single converter, used by both the binding and reading paths. The text in existing rows is
     * only read back correctly while its mapping stays the same.
     */
    private final AttributeTypes.AttributeTypeConverter typeConverter = new AttributeTypes.AttributeTypeConverter();

    public AssetElementAttribute_TDao(DaoConfig config) {
        super(config);
    }
    
    public AssetElementAttribute_TDao(DaoConfig config, DaoSession daoSession) {
        // The session is passed to the base class but not kept here.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The schema declares no foreign key on ElementDefID, so the database itself neither
        // enforces nor cascades the link to element definitions.
        db.execSQL("CREATE TABLE " + constraint + "\"ASSET_ELEMENT_ATTRIBUTES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AttributeID\" INTEGER NOT NULL ," + // 1: attributeId
                "\"ElementDefID\" INTEGER NOT NULL ," + // 2: elementDefId
                "\"Value\" TEXT NOT NULL ," + // 3: value
                "\"Type\" TEXT NOT NULL );"); // 4: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ASSET_ELEMENT_ATTRIBUTES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AssetElementAttribute_T entity) {
        // Clearing first stops an earlier entity's id from staying bound when this entity's id is
        // null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAttributeId());
        stmt.bindLong(3, entity.getElementDefId());
        stmt.bindString(4, entity.getValue());
        // The type is converted before binding, and the Type column is NOT NULL, so the converter
        // must return a non-null string.
        stmt.bindString(5, typeConverter.convertToDatabaseValue(entity.getType()));
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AssetElementAttribute_T entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAttributeId());
        stmt.bindLong(3, entity.getElementDefId());
        stmt.bindString(4, entity.getValue());
        stmt.bindString(5, typeConverter.convertToDatabaseValue(entity.getType()));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AssetElementAttribute_T readEntity(Cursor cursor, int offset) {
        AssetElementAttribute_T entity = new AssetElementAttribute_T( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // attributeId
            cursor.getLong(offset + 2), // elementDefId
            cursor.getString(offset + 3), // value
            typeConverter.convertToEntityProperty(cursor.getString(offset + 4)) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AssetElementAttribute_T entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAttributeId(cursor.getInt(offset + 1));
        entity.setElementDefId(cursor.getLong(offset + 2));
        entity.setValue(cursor.getString(offset + 3));
        // Same conversion as in the constructor-based readEntity, applied to an existing object.
        entity.setType(typeConverter.convertToEntityProperty(cursor.getString(offset + 4)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AssetElementAttribute_T entity, long rowId) {
        // The inserted row id becomes the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AssetElementAttribute_T entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AssetElementAttribute_T entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "attributes" to-many relationship of AssetElementDefinition_T. */
    public List<AssetElementAttribute_T> _queryAssetElementDefinition_T_Attributes(long elementDefId) {
        // The lock only covers building the cached query, so two threads calling at once still
        // create it only once.
        synchronized (this) {
            if (assetElementDefinition_T_AttributesQuery == null) {
                QueryBuilder<AssetElementAttribute_T> queryBuilder = queryBuilder();
                // The null here is a placeholder; the real element definition id is set per call
                // as parameter 0.
                queryBuilder.where(Properties.ElementDefId.eq(null));
                assetElementDefinition_T_AttributesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a per-thread copy, so setting the parameter on one thread
        // doesn't change a query running on another.
        Query<AssetElementAttribute_T> query = assetElementDefinition_T_AttributesQuery.forCurrentThread();
        // Parameter 0 is the single where condition. For example, elementDefId 42 returns the rows
        // whose ElementDefID is 42.
        query.setParameter(0, elementDefId);
        // The query has no ordering, so the attributes come back in whatever order SQLite returns
        // them.
        return query.list();
    }

}
