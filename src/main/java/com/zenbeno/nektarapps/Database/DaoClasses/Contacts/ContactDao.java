/*
 * Maps Contact objects to the nine-column CONTACTS SQLite table for greenDAO. The Properties
 * ordinals, the CREATE TABLE column list, the bind indexes and the cursor offsets all follow one
 * order: index = ordinal + 1 on write and offset + ordinal on read. A change to any one of these
 * must be made in all of them. On insert a null id is left as NULL so that SQLite picks the row
 * id, and updateKeyAfterInsert copies it back into the Contact. The two bindValues overloads
 * repeat the same mapping for greenDAO's statement wrapper and for the raw Android statement.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Contacts;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTACTS".
 */
public class ContactDao extends AbstractDao<Contact, Long> {

    public static final String TABLENAME = "CONTACTS";

    /**
     * Properties of entity Contact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, as in the numbered notes of createTable and
         * the offsets of readEntity; only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ContactId = new Property(1, int.class, "contactId", false, "ContactID");
        public final static Property Name = new Property(2, String.class, "name", false, "Name");
        public final static Property Email = new Property(3, String.class, "email", false, "Email");
        public final static Property Phone = new Property(4, String.class, "phone", false, "Phone");
        public final static Property ContactCompanyId = new Property(5, int.class, "contactCompanyId", false, "ContactCompanyID");
        public final static Property ContactTypeId = new Property(6, int.class, "contactTypeId", false, "ContactTypeID");
        public final static Property ImageUrl = new Property(7, String.class, "imageUrl", false, "ImageUrl");
        public final static Property UserId = new Property(8, int.class, "userId", false, "UserID");
    }


    public ContactDao(DaoConfig config) {
        super(config);
    }

    public ContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT means SQLite never reuses the _id of a deleted row. The four int fields
        // map to NOT NULL columns, which matches their always being bound.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACTS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ContactID\" INTEGER NOT NULL ," + // 1: contactId
                "\"Name\" TEXT ," + // 2: name
                "\"Email\" TEXT ," + // 3: email
                "\"Phone\" TEXT ," + // 4: phone
                "\"ContactCompanyID\" INTEGER NOT NULL ," + // 5: contactCompanyId
                "\"ContactTypeID\" INTEGER NOT NULL ," + // 6: contactTypeId
                "\"ImageUrl\" TEXT ," + // 7: imageUrl
                "\"UserID\" INTEGER NOT NULL );"); // 8: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACTS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Contact entity) {
        // Clearing resets all nine parameters to NULL, so every string skipped below is stored as
        // NULL. For example, take id null, contactId 42, name "Ann", email and phone null, company
        // 3, type 1, imageUrl null and userId 0. That binds 42, "Ann", 3, 1 and 0 to parameters 2,
        // 3, 6, 7 and 9, and leaves 1, 4, 5 and 8 NULL, so SQLite assigns the _id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Each int field is bound without a check; an unset value is stored as 0, never as NULL.
        stmt.bindLong(2, entity.getContactId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
        stmt.bindLong(6, entity.getContactCompanyId());
        stmt.bindLong(7, entity.getContactTypeId());
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(8, imageUrl);
        }
        stmt.bindLong(9, entity.getUserId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Contact entity) {
        // Must match the DatabaseStatement overload index for index; greenDAO may use either one
        // depending on the statement it holds.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getContactId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
        stmt.bindLong(6, entity.getContactCompanyId());
        stmt.bindLong(7, entity.getContactTypeId());
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(8, imageUrl);
        }
        stmt.bindLong(9, entity.getUserId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only _id at offset and gives null for NULL instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Contact readEntity(Cursor cursor, int offset) {
        // With offset 0 this reads columns 0 to 8; a query that puts other columns first passes a
        // larger offset, so offset 3 reads columns 3 to 11. The int columns are read without an
        // isNull check because the schema forbids NULL there.
        Contact entity = new Contact( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),  // id
            cursor.getInt(offset + 1),  // contactId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),  // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),  // email
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),  // phone
            cursor.getInt(offset + 5),  // contactCompanyId
            cursor.getInt(offset + 6),  // contactTypeId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),  // imageUrl
            cursor.getInt(offset + 8) // userId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Contact entity, int offset) {
        // Fills an existing Contact from the row, column for column as the constructor form does,
        // for callers that reuse objects.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContactId(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContactCompanyId(cursor.getInt(offset + 5));
        entity.setContactTypeId(cursor.getInt(offset + 6));
        entity.setImageUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserId(cursor.getInt(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(Contact entity, long rowId) {
        // Writes SQLite's new row id into the entity so that hasKey turns true and later updates
        // target this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Contact entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Contact entity) {
        // Throws NullPointerException for a null entity; callers must check first, whereas getKey
        // handles null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to update stored contacts in place.
        return true;
    }

}
