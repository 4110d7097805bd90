/*
 * Maps SearchValueOccurrence objects to the SEARCH_VALUE_OCCURRENCES table with greenDAO, keyed by
 * a Long row id that SQLite generates when the entity's id is null. Schema creation, statement
 * binding and cursor reading all rely on one column order, in which property ordinal n is bind
 * index n+1 and cursor column offset+n. Apart from the id, only elementId and elementDefId are
 * required; the five text columns are nullable and get null checks on both write and read. The one
 * extra method lists the rows whose ItemID equals a given string, through a query built once and
 * then reused per thread.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "SEARCH_VALUE_OCCURRENCES".
*/
public class SearchValueOccurrenceDao extends AbstractDao<SearchValueOccurrence, Long> {

    /**
     * Duplicated as a literal in createTable and dropTable, so keep the three in step.
     */
    public static final String TABLENAME = "SEARCH_VALUE_OCCURRENCES";

    /**
     * Properties of entity SearchValueOccurrence.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column names here must match createTable exactly, including case, such as ElementID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ElementId = new Property(1, int.class, "elementId", false, "ElementID");
        public final static Property ElementDefId = new Property(2, int.class, "elementDefId", false, "ElementDefID");
        public final static Property Value = new Property(3, String.class, "value", false, "Value");
        public final static Property ItemId = new Property(4, String.class, "itemId", false, "ItemID");
        public final static Property SubstituteKey = new Property(5, String.class, "substituteKey", false, "SubstituteKey");
        public final static Property ElementName = new Property(6, String.class, "elementName", false, "ElementName");
        public final static Property HtmlString = new Property(7, String.class, "htmlString", false, "HtmlString");
    }

    /**
     * Built lazily on first use by _querySearchAsset_T_SearchValueOccurrences and then kept for
     * the lifetime of this DAO.
     */
    private Query<SearchValueOccurrence> searchAsset_T_SearchValueOccurrencesQuery;

    public SearchValueOccurrenceDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Unlike SearchAsset_TDao, the session is passed only to the base class and not kept in a
     * field; this DAO does not override attachEntity.
     */
    public SearchValueOccurrenceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ElementID and ElementDefID are NOT NULL; they map to primitive ints, so there is
        // always a value to bind.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_VALUE_OCCURRENCES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ElementID\" INTEGER NOT NULL ," + // 1: elementId
                "\"ElementDefID\" INTEGER NOT NULL ," + // 2: elementDefId
                "\"Value\" TEXT," + // 3: value
                "\"ItemID\" TEXT," + // 4: itemId
                "\"SubstituteKey\" TEXT," + // 5: substituteKey
                "\"ElementName\" TEXT," + // 6: elementName
                "\"HtmlString\" TEXT);"); // 7: htmlString
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_VALUE_OCCURRENCES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchValueOccurrence entity) {
        // Cleared first so that a skipped nullable slot stores NULL rather than the previous
        // entity's value on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The bind index is the ordinal plus one: elementId, ordinal 1, goes to index 2.
        stmt.bindLong(2, entity.getElementId());
        stmt.bindLong(3, entity.getElementDefId());
 
        // Each text field is bound only when it is non-null; a null leaves the cleared slot, which
        // stores NULL.
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
 
        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(5, itemId);
        }
 
        String substituteKey = entity.getSubstituteKey();
        if (substituteKey != null) {
            stmt.bindString(6, substituteKey);
        }
 
        String elementName = entity.getElementName();
        if (elementName != null) {
            stmt.bindString(7, elementName);
        }
 
        String htmlString = entity.getHtmlString();
        if (htmlString != null) {
            stmt.bindString(8, htmlString);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchValueOccurrence entity) {
        // Mirror of the DatabaseStatement overload for a raw Android SQLiteStatement; edit both
        // together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getElementId());
        stmt.bindLong(3, entity.getElementDefId());
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
 
        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(5, itemId);
        }
 
        String substituteKey = entity.getSubstituteKey();
        if (substituteKey != null) {
            stmt.bindString(6, substituteKey);
        }
 
        String elementName = entity.getElementName();
        if (elementName != null) {
            stmt.bindString(7, elementName);
        }
 
        String htmlString = entity.getHtmlString();
        if (htmlString != null) {
            stmt.bindString(8, htmlString);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is the first selected column, so the key sits at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchValueOccurrence readEntity(Cursor cursor, int offset) {
        // Every nullable text column is read through isNull, so NULL stays null; with offset 0, id
        // comes from column 0 and htmlString from column 7.
        SearchValueOccurrence entity = new SearchValueOccurrence( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // elementId
            cursor.getInt(offset + 2), // elementDefId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // value
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // itemId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // substituteKey
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // elementName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // htmlString
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchValueOccurrence entity, int offset) {
        // Uses the same offsets as the constructor path to refresh an existing instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setElementId(cursor.getInt(offset + 1));
        entity.setElementDefId(cursor.getInt(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setItemId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSubstituteKey(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setElementName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHtmlString(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SearchValueOccurrence entity, long rowId) {
        // Copies the row id SQLite generated into the entity so that later updates and deletes can
        // address the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SearchValueOccurrence entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchValueOccurrence entity) {
        // Requires a non-null entity; false means the row has not been inserted yet or its id was
        // cleared.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Fixed true; updateKeyAfterInsert and the in-place readEntity depend on the entity's
        // setters.
        return true;
    }
    
    /** Internal query to resolve the value occurrences of a SearchAsset_T by item id. */
    public List<SearchValueOccurrence> _querySearchAsset_T_SearchValueOccurrences(String itemid) {
        // Synchronizing on the DAO stops two threads from each building the query on first use;
        // after that the shared template is only read.
        synchronized (this) {
            if (searchAsset_T_SearchValueOccurrencesQuery == null) {
                // Starts from all SEARCH_VALUE_OCCURRENCES rows, which are then narrowed by ItemID
                // alone.
                QueryBuilder<SearchValueOccurrence> queryBuilder = queryBuilder();
                // placeholder parameter, bound below with setParameter
                queryBuilder.where(Properties.ItemId.eq(null));
                // The built query holds a single parameter, at index 0, which each call replaces.
                searchAsset_T_SearchValueOccurrencesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter here
        // does not disturb a call running on another thread.
        Query<SearchValueOccurrence> query = searchAsset_T_SearchValueOccurrencesQuery.forCurrentThread();
        query.setParameter(0, itemid);
        // Returns every matching row as an entity; when nothing matches, the list is empty.
        return query.list();
    }

}
