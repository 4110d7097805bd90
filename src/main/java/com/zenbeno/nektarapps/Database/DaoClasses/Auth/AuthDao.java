/*
 * A greenDAO DAO that maps Auth to the SQLite AUTH table. The four listings of the 19 columns must
 * stay in step: each Property's ordinal is the column's position in createTable, bindValues uses
 * ordinal + 1 as the 1-based statement parameter, and readEntity reads cursor column offset +
 * ordinal. Adding, removing or reordering a field means changing all of them and the Auth
 * constructor that readEntity calls. The greenDAO base class drives these methods: it binds an
 * entity to write it, reads entities from cursors, and calls updateKeyAfterInsert so the entity
 * learns its new row id.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Auth;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AuthDao extends AbstractDao<Auth, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "AUTH";

    /**
     * Properties of entity Auth.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and SQL column name; Id
         * is the only key and lives in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Field names, column names and JSON keys are three separate namings: token is stored in
         * AccessToken but arrives as access_token, expiry in ExpiresIn, userName in Username.
         */
        public final static Property Token = new Property(1, String.class, "token", false, "AccessToken");
        public final static Property TokenType = new Property(2, String.class, "tokenType", false, "TokenType");
        public final static Property Expiry = new Property(3, long.class, "expiry", false, "ExpiresIn");
        public final static Property UserId = new Property(4, int.class, "userId", false, "UserID");
        public final static Property IdentityId = new Property(5, String.class, "identityId", false, "IdentityID");
        public final static Property UserName = new Property(6, String.class, "userName", false, "Username");
        public final static Property FullName = new Property(7, String.class, "fullName", false, "FullName");
        public final static Property Email = new Property(8, String.class, "email", false, "Email");
        public final static Property Phone = new Property(9, String.class, "phone", false, "Phone");
        public final static Property AvatarId = new Property(10, String.class, "avatarId", false, "AvatarID");
        public final static Property ClientId = new Property(11, int.class, "clientId", false, "ClientID");
        public final static Property ClientName = new Property(12, String.class, "clientName", false, "ClientName");
        public final static Property DatabaseId = new Property(13, int.class, "databaseId", false, "DatabaseID");
        public final static Property RegionCode = new Property(14, int.class, "regionCode", false, "RegionCode");
        public final static Property IntercomUserHash = new Property(15, String.class, "intercomUserHash", false, "IntercomUserHash");
        public final static Property IsNektarAdmin = new Property(16, boolean.class, "isNektarAdmin", false, "IsNektarAdmin");
        public final static Property Error = new Property(17, String.class, "error", false, "Error");
        public final static Property ErrorDescription = new Property(18, String.class, "errorDescription", false, "ErrorDescription");

    };

    public AuthDao(DaoConfig config) {
        super(config);
    }
    
    public AuthDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has AUTH does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns for primitive fields are NOT NULL and text columns allow NULL. AUTOINCREMENT
        // stops SQLite from reusing ids of deleted rows, so after two insertAuth calls the
        // remaining row has _id 2 even though the table was emptied first.
        db.execSQL("CREATE TABLE " + constraint + "\"AUTH\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AccessToken\" TEXT," + // 1: token
                "\"TokenType\" TEXT," + // 2: tokenType
                "\"ExpiresIn\" INTEGER NOT NULL ," + // 3: expiry
                "\"UserID\" INTEGER NOT NULL ," + // 4: userId
                "\"IdentityID\" TEXT," + // 5: identityId
                "\"Username\" TEXT," + // 6: userName
                "\"FullName\" TEXT," + // 7: fullName
                "\"Email\" TEXT," + // 8: email
                "\"Phone\" TEXT," + // 9: phone
                "\"AvatarID\" TEXT," + // 10: avatarId
                "\"ClientID\" INTEGER NOT NULL ," + // 11: clientId
                "\"ClientName\" TEXT," + // 12: clientName
                "\"DatabaseID\" INTEGER NOT NULL ," + // 13: databaseId
                "\"RegionCode\" INTEGER NOT NULL ," + // 14: regionCode
                "\"IntercomUserHash\" TEXT," + // 15: intercomUserHash
                "\"IsNektarAdmin\" INTEGER NOT NULL ," + // 16: isNektarAdmin
                "\"Error\" TEXT," + // 17: error
                "\"ErrorDescription\" TEXT);"); // 18: errorDescription
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUTH\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Auth entity) {
        // A prepared statement can be reused across entities; clearing first makes every parameter
        // skipped below NULL instead of a value left from the previous entity.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, and on insert SQLite then picks the next _id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // getToken never returns null, so this check always passes; the same holds for tokenType,
        // userName, error and errorDescription, which are therefore always stored as text, never
        // as NULL.
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }
 
        String tokenType = entity.getTokenType();
        if (tokenType != null) {
            stmt.bindString(3, tokenType);
        }
        // Primitive fields are bound directly; parameter 4 is ordinal 3, ExpiresIn.
        stmt.bindLong(4, entity.getExpiry());
        stmt.bindLong(5, entity.getUserId());
 
        // getIdentityId returns the field as is, so a null identityId leaves parameter 6 as NULL.
        String identityId = entity.getIdentityId();
        if (identityId != null) {
            stmt.bindString(6, identityId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(7, userName);
        }
 
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(8, fullName);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(9, email);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(10, phone);
        }
 
        String avatarId = entity.getAvatarId();
        if (avatarId != null) {
            stmt.bindString(11, avatarId);
        }
        stmt.bindLong(12, entity.getClientId());
 
        String clientName = entity.getClientName();
        if (clientName != null) {
            stmt.bindString(13, clientName);
        }
        stmt.bindLong(14, entity.getDatabaseId());
        stmt.bindLong(15, entity.getRegionCode());
 
        String intercomUserHash = entity.getIntercomUserHash();
        if (intercomUserHash != null) {
            stmt.bindString(16, intercomUserHash);
        }
        // SQLite has no boolean type; true is stored as 1 and false as 0, and readEntity reads it
        // back with getShort(...) != 0.
        stmt.bindLong(17, entity.getIsNektarAdmin() ? 1L: 0L);
 
        String error = entity.getError();
        if (error != null) {
            stmt.bindString(18, error);
        }
 
        String errorDescription = entity.getErrorDescription();
        if (errorDescription != null) {
            stmt.bindString(19, errorDescription);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Auth entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }
 
        String tokenType = entity.getTokenType();
        if (tokenType != null) {
            stmt.bindString(3, tokenType);
        }
        stmt.bindLong(4, entity.getExpiry());
        stmt.bindLong(5, entity.getUserId());
 
        String identityId = entity.getIdentityId();
        if (identityId != null) {
            stmt.bindString(6, identityId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(7, userName);
        }
 
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(8, fullName);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(9, email);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(10, phone);
        }
 
        String avatarId = entity.getAvatarId();
        if (avatarId != null) {
            stmt.bindString(11, avatarId);
        }
        stmt.bindLong(12, entity.getClientId());
 
        String clientName = entity.getClientName();
        if (clientName != null) {
            stmt.bindString(13, clientName);
        }
        stmt.bindLong(14, entity.getDatabaseId());
        stmt.bindLong(15, entity.getRegionCode());
 
        String intercomUserHash = entity.getIntercomUserHash();
        if (intercomUserHash != null) {
            stmt.bindString(16, intercomUserHash);
        }
        stmt.bindLong(17, entity.getIsNektarAdmin() ? 1L: 0L);
 
        String error = entity.getError();
        if (error != null) {
            stmt.bindString(18, error);
        }
 
        String errorDescription = entity.getErrorDescription();
        if (errorDescription != null) {
            stmt.bindString(19, errorDescription);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor position of this entity's first column, so _id is read at offset +
        // 0; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Auth readEntity(Cursor cursor, int offset) {
        // Arguments follow the Auth constructor's parameter order, which matches the column order;
        // a NULL text column becomes null and overrides the "" default that field would otherwise
        // keep.
        Auth entity = new Auth( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // token
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tokenType
            cursor.getLong(offset + 3), // expiry
            cursor.getInt(offset + 4), // userId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // identityId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fullName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // email
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // phone
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // avatarId
            cursor.getInt(offset + 11), // clientId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // clientName
            cursor.getInt(offset + 13), // databaseId
            cursor.getInt(offset + 14), // regionCode
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // intercomUserHash
            cursor.getShort(offset + 16) != 0, // isNektarAdmin
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // error
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // errorDescription
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Auth entity, int offset) {
        // Overwrites every field of an existing instance from the current cursor row, using the
        // same column layout as the method above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTokenType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExpiry(cursor.getLong(offset + 3));
        entity.setUserId(cursor.getInt(offset + 4));
        entity.setIdentityId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFullName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEmail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPhone(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAvatarId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setClientId(cursor.getInt(offset + 11));
        entity.setClientName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDatabaseId(cursor.getInt(offset + 13));
        entity.setRegionCode(cursor.getInt(offset + 14));
        entity.setIntercomUserHash(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsNektarAdmin(cursor.getShort(offset + 16) != 0);
        entity.setError(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setErrorDescription(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Auth entity, long rowId) {
        // In SQLite an INTEGER PRIMARY KEY column holds the rowid, so the rowid from the insert is
        // the new _id; writing it into the entity is how insertAuth's object gets its id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Auth entity) {
        // Returns null for a null entity instead of reading from it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Auth entity) {
        // A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update operations on Auth rows as well as inserts and
        // deletes.
        return true;
    }
    
}
