/*
 * Maps WorkingAssetSection objects to rows of WORKING_ASSET_SECTIONS for greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues writes an entity into a statement, and
 * readKey and both readEntity methods rebuild entities from a cursor. The eight columns keep one
 * order across Properties, bind positions (index plus one) and cursor offsets, and the boolean is
 * stored as an INTEGER 0 or 1.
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
 * DAO for table "WORKING_ASSET_SECTIONS".
 */
public class WorkingAssetSectionDao extends AbstractDao<WorkingAssetSection, Long> {

    /**
     * The same name is written out again inside the SQL strings below, so a rename must change
     * both.
     */
    public static final String TABLENAME = "WORKING_ASSET_SECTIONS";

    /**
     * Properties of entity WorkingAssetSection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column index 0 is the only nullable numeric column; it is null until the row is
         * inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * long.class marks a primitive, so the column is NOT NULL and is always bound without a
         * null check.
         */
        public final static Property WorkingAssetId = new Property(1, long.class, "workingAssetId", false, "WorkingAssetID");
        public final static Property SectionDefId = new Property(2, long.class, "sectionDefId", false, "SectionDefID");
        public final static Property AssetDefId = new Property(3, long.class, "assetDefId", false, "AssetDefID");
        public final static Property SectionName = new Property(4, String.class, "sectionName", false, "SectionName");
        public final static Property SectionDescription = new Property(5, String.class, "sectionDescription", false, "SectionDescription");
        public final static Property SectionOrder = new Property(6, int.class, "sectionOrder", false, "SectionOrder");
        /**
         * Java boolean kept in an INTEGER column as 0 or 1.
         */
        public final static Property IsCollapsedByDefault = new Property(7, boolean.class, "isCollapsedByDefault", false, "IsCollapsedByDefault");
    }


    public WorkingAssetSectionDao(DaoConfig config) {
        super(config);
    }

    public WorkingAssetSectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"WORKING_ASSET_SECTIONS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WorkingAssetID\" INTEGER NOT NULL ," + // 1: workingAssetId
                "\"SectionDefID\" INTEGER NOT NULL ," + // 2: sectionDefId
                "\"AssetDefID\" INTEGER NOT NULL ," + // 3: assetDefId
                "\"SectionName\" TEXT ," + // 4: sectionName
                "\"SectionDescription\" TEXT ," + // 5: sectionDescription
                "\"SectionOrder\" INTEGER NOT NULL ," + // 6: sectionOrder
                "\"IsCollapsedByDefault\" INTEGER NOT NULL );"); // 7: isCollapsedByDefault
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORKING_ASSET_SECTIONS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkingAssetSection entity) {
        // The statement is reused, so earlier values are cleared; fields left unbound afterwards
        // are written as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so SQLite assigns the key on insert.
            stmt.bindLong(1, id);
        }
        // The three id fields are primitives and always bound; an object made with the no-arg
        // constructor binds 0 for each.
        stmt.bindLong(2, entity.getWorkingAssetId());
        stmt.bindLong(3, entity.getSectionDefId());
        stmt.bindLong(4, entity.getAssetDefId());
        String sectionName = entity.getSectionName();
        if (sectionName != null) {
            // Only the two text fields may be null; unbound, they become NULL in the row.
            stmt.bindString(5, sectionName);
        }
        String sectionDescription = entity.getSectionDescription();
        if (sectionDescription != null) {
            stmt.bindString(6, sectionDescription);
        }
        stmt.bindLong(7, entity.getSectionOrder());
        // true binds 1 and false binds 0.
        stmt.bindLong(8, entity.getIsCollapsedByDefault() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkingAssetSection entity) {
        // Same bindings for Android's SQLiteStatement type; keep both overloads identical.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getWorkingAssetId());
        stmt.bindLong(3, entity.getSectionDefId());
        stmt.bindLong(4, entity.getAssetDefId());
        String sectionName = entity.getSectionName();
        if (sectionName != null) {
            stmt.bindString(5, sectionName);
        }
        String sectionDescription = entity.getSectionDescription();
        if (sectionDescription != null) {
            stmt.bindString(6, sectionDescription);
        }
        stmt.bindLong(7, entity.getSectionOrder());
        stmt.bindLong(8, entity.getIsCollapsedByDefault() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, 0 for a plain query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WorkingAssetSection readEntity(Cursor cursor, int offset) {
        // Reads in constructor order; only _id and the two text columns are checked with isNull,
        // and the flag is read with getShort so any non-zero value means true, e.g. 1 gives true
        // and 0 gives false.
        WorkingAssetSection entity = new WorkingAssetSection( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),  // id
            cursor.getLong(offset + 1),  // workingAssetId
            cursor.getLong(offset + 2),  // sectionDefId
            cursor.getLong(offset + 3),  // assetDefId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),  // sectionName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),  // sectionDescription
            cursor.getInt(offset + 6),  // sectionOrder
            cursor.getShort(offset + 7) != 0 // isCollapsedByDefault
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WorkingAssetSection entity, int offset) {
        // Fills an existing object in place, used when greenDAO reloads an entity it already
        // holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWorkingAssetId(cursor.getLong(offset + 1));
        entity.setSectionDefId(cursor.getLong(offset + 2));
        entity.setAssetDefId(cursor.getLong(offset + 3));
        entity.setSectionName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSectionDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSectionOrder(cursor.getInt(offset + 6));
        // Same non-zero rule as the constructor path above.
        entity.setIsCollapsedByDefault(cursor.getShort(offset + 7) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(WorkingAssetSection entity, long rowId) {
        // Writes the id SQLite assigned on insert back into the entity so later updates find the
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WorkingAssetSection entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WorkingAssetSection entity) {
        // An entity with no id has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows updates and in-place reloads of existing entities.
        return true;
    }

}
