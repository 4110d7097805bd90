package com.zenbeno.nektarapps.Database.DaoClasses.Permissions;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PERMISSIONS".
 */
public class PermissionDao extends AbstractDao<Permission, Long> {

    public static final String TABLENAME = "PERMISSIONS";

    /**
     * Properties of entity Permission.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PermissionId = new Property(1, int.class, "permissionId", false, "PermissionID");
        public final static Property PermissionDefId = new Property(2, String.class, "permissionDefId", false, "PermissionDefID");
        public final static Property Value = new Property(3, String.class, "value", false, "Value");
        public final static Property Name = new Property(4, String.class, "name", false, "Name");
    }


    public PermissionDao(DaoConfig config) {
        super(config);
    }

    public PermissionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PERMISSIONS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PermissionID\" INTEGER NOT NULL ," + // 1: permissionId
                "\"PermissionDefID\" TEXT ," + // 2: permissionDefId
                "\"Value\" TEXT ," + // 3: value
                "\"Name\" TEXT );"); // 4: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PERMISSIONS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Permission entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPermissionId());
        String permissionDefId = entity.getPermissionDefId();
        if (permissionDefId != null) {
            stmt.bindString(3, permissionDefId);
        }
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Permission entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPermissionId());
        String permissionDefId = entity.getPermissionDefId();
        if (permissionDefId != null) {
            stmt.bindString(3, permissionDefId);
        }
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Permission readEntity(Cursor cursor, int offset) {
        Permission entity = new Permission( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),  // id
            cursor.getInt(offset + 1),  // permissionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),  // permissionDefId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),  // value
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Permission entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPermissionId(cursor.getInt(offset + 1));
        entity.setPermissionDefId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(Permission entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Permission entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Permission entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
