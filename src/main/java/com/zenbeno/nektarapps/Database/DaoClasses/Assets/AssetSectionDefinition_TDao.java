/*
 * Maps AssetSectionDefinition_T objects to the ASSET_SECTION_DEFINITIONS SQLite table through
 * greenDAO's AbstractDao. It creates the table, binds statements and reads cursors in the
 * seven-column order Properties gives, storing the boolean as 0 or 1. Attached entities receive
 * the DaoSession, which their getElements method needs in order to load element definitions on
 * first use. A relation query returns the sections of one asset definition, located through that
 * definition's row id and sorted by SectionOrder.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Assets;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.DaoSession;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ASSET_SECTION_DEFINITIONS".
 */
public class AssetSectionDefinition_TDao extends AbstractDao<AssetSectionDefinition_T, Long> {

    /**
     * Must match the quoted table name written in createTable, dropTable and the subquery's outer
     * table.
     */
    public static final String TABLENAME = "ASSET_SECTION_DEFINITIONS";

    /**
     * Properties of entity AssetSectionDefinition_T.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A column's ordinal equals its cursor offset and is one less than its bind index. For
         * example, SectionOrder at ordinal 5 is bound at index 6 and read at offset + 5. Any
         * change to the columns must be made in every mapping method at once.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SectionDefId = new Property(1, long.class, "sectionDefId", false, "SectionDefID");
        public final static Property AssetDefId = new Property(2, long.class, "assetDefId", false, "AssetDefID");
        public final static Property SectionName = new Property(3, String.class, "sectionName", false, "SectionName");
        public final static Property SectionDescription = new Property(4, String.class, "sectionDescription", false, "SectionDescription");
        public final static Property SectionOrder = new Property(5, int.class, "sectionOrder", false, "SectionOrder");
        /**
         * Stored as 1 or 0 in an INTEGER NOT NULL column.
         */
        public final static Property IsCollapsedByDefault = new Property(6, boolean.class, "isCollapsedByDefault", false, "IsCollapsedByDefault");
    }

    /**
     * Set only by the two-argument constructor. If it is null, attachEntity gives entities a null
     * session, and their getElements throws DaoException("Entity is detached from DAO context") on
     * first access.
     */
    private DaoSession daoSession;


    public AssetSectionDefinition_TDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps the session so that attachEntity can pass it on to each loaded section.
     */
    public AssetSectionDefinition_TDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the SQL reads "CREATE TABLE IF NOT EXISTS", so an existing table
        // is left untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ASSET_SECTION_DEFINITIONS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SectionDefID\" INTEGER NOT NULL ," + // 1: sectionDefId
                "\"AssetDefID\" INTEGER NOT NULL ," + // 2: assetDefId
                "\"SectionName\" TEXT ," + // 3: sectionName
                "\"SectionDescription\" TEXT ," + // 4: sectionDescription
                "\"SectionOrder\" INTEGER NOT NULL ," + // 5: sectionOrder
                "\"IsCollapsedByDefault\" INTEGER NOT NULL );"); // 6: isCollapsedByDefault
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL fails if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ASSET_SECTION_DEFINITIONS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AssetSectionDefinition_T entity) {
        // Removes the previous entity's bindings, so that a null sectionName or
        // sectionDescription, which is not bound below, is stored as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // Leaving parameter 1 NULL lets the AUTOINCREMENT key pick a new row id, which
        // updateKeyAfterInsert copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSectionDefId());
        stmt.bindLong(3, entity.getAssetDefId());
        String sectionName = entity.getSectionName();
        if (sectionName != null) {
            stmt.bindString(4, sectionName);
        }
        String sectionDescription = entity.getSectionDescription();
        if (sectionDescription != null) {
            stmt.bindString(5, sectionDescription);
        }
        stmt.bindLong(6, entity.getSectionOrder());
        // true is written as 1 and false as 0. readEntity maps any nonzero value back to true.
        stmt.bindLong(7, entity.getIsCollapsedByDefault() ? 1L: 0L);
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload, for Android's SQLiteStatement.
     * The two overloads must match.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AssetSectionDefinition_T entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSectionDefId());
        stmt.bindLong(3, entity.getAssetDefId());
        String sectionName = entity.getSectionName();
        if (sectionName != null) {
            stmt.bindString(4, sectionName);
        }
        String sectionDescription = entity.getSectionDescription();
        if (sectionDescription != null) {
            stmt.bindString(5, sectionDescription);
        }
        stmt.bindLong(6, entity.getSectionOrder());
        stmt.bindLong(7, entity.getIsCollapsedByDefault() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 is _id. A NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AssetSectionDefinition_T readEntity(Cursor cursor, int offset) {
        // The column constructor does not touch elements, so it stays null, and getElements
        // queries for it on the first call.
        AssetSectionDefinition_T entity = new AssetSectionDefinition_T( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),  // id
            cursor.getLong(offset + 1),  // sectionDefId
            cursor.getLong(offset + 2),  // assetDefId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),  // sectionName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),  // sectionDescription
            cursor.getInt(offset + 5),  // sectionOrder
            cursor.getShort(offset + 6) != 0 // isCollapsedByDefault
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AssetSectionDefinition_T entity, int offset) {
        // elements is not reset here. A refilled section keeps any element list it had already
        // loaded until resetElements is called.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSectionDefId(cursor.getLong(offset + 1));
        entity.setAssetDefId(cursor.getLong(offset + 2));
        entity.setSectionName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSectionDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSectionOrder(cursor.getInt(offset + 5));
        entity.setIsCollapsedByDefault(cursor.getShort(offset + 6) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(AssetSectionDefinition_T entity, long rowId) {
        // Stores the inserted row's id, so hasKey returns true afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AssetSectionDefinition_T entity) {
        // Returns null for a null entity and for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AssetSectionDefinition_T entity) {
        // Reads from entity directly, so the argument must be non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO that instances of this entity may be modified after they are loaded.
        return true;
    }

    @Override
    protected final void attachEntity(AssetSectionDefinition_T entity) {
        super.attachEntity(entity);
        // Gives each attached section the session, so that its getElements can reach
        // AssetElementDefinition_TDao._queryAssetSectionDefinition_T_Elements.
        entity.__setDaoSession(daoSession);
    }

    /**
     * Internal query to resolve the "sections" to-many relationship of AssetDefinition_T, given the
     * definition's row id: the sections stored under that row's AssetDefID.
     */
    public List<AssetSectionDefinition_T> _queryAssetDefinition_T_Sections(Long assetDefinitionRowId) {
        // The subquery converts the row id into an AssetDefID. For argument 5, it reads AssetDefID
        // from the ASSET_DEFINITIONS_T row with _id 5 (say 12), and every section with AssetDefID
        // 12 is returned, lowest SectionOrder first. If no row has _id 5, the subquery yields
        // NULL, the comparison is never true, and the list is empty.
        return queryBuilder().where(new WhereCondition.StringCondition(
                "T.\"AssetDefID\" = (SELECT AssetDefID FROM ASSET_DEFINITIONS_T WHERE _id = ?)", assetDefinitionRowId))
                .orderAsc(Properties.SectionOrder).list();
    }

}
