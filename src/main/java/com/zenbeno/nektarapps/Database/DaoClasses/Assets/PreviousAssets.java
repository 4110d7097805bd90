/*
 * Holds one row of the recent-query history: a query string, a type that splits the history into
 * separate lists, and a date string from DateTimeNow. Static helpers reach PreviousAssetsDao
 * through the DaoSession from NektarApplication. Lookups filter by type. Inserts first delete any
 * row with the same query and type, so each pair appears once and carries the newest date.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Assets;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.CustomUtils.DateTimeNow;
import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A scanned or searched asset number, kept for the recent list (whose adapter takes these rows).
 */
public class PreviousAssets extends NektarBaseClass
{
    /**
     * Row id. It is null until insert, when PreviousAssetsDao.updateKeyAfterInsert fills in the
     * generated key.
     */
    public Long id;
    /**
     * Starts empty with the no-argument constructor, but the cursor constructor can set it to null
     * when the column is NULL.
     */
    @SerializedName("Query")
    public String query = "";
    @SerializedName("Type")
    public String type;
    @SerializedName("Date")
    public String date;

    public PreviousAssets() {
    }

    /**
     * Used by PreviousAssetsDao.readEntity; arguments follow the column order.
     */
    public PreviousAssets(Long id, String query, String type, String date) {
        this.id = id;
        this.query = query;
        this.type = type;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /** QUERY HELPER FUNCTIONS **/
    public static PreviousAssetsDao getPreviousAssetsDaoInstance() {
        return NektarApplication.getDaoSession().getPreviousAssetsDao();
    }

    /**
     * Returns every row whose Type equals the argument; no ordering is applied, so rows come back
     * in the order SQLite returns them.
     */
    public static List<PreviousAssets> getAllSearchQueries(String type) {
        return getPreviousAssetsDaoInstance().queryBuilder()
                .where(PreviousAssetsDao.Properties.Type.eq(type)).list();
    }

    /**
     * Stores the query as the latest of its type; an earlier entry of the same query is replaced.
     */
    public static void insertNewQuery(String query, String type) {
        PreviousAssetsDao dao = getPreviousAssetsDaoInstance();
        // The delete runs in SQL without detaching cached instances, so detachAll follows to keep
        // later loads from handing back the removed row's object. Example: storing "A12" of one
        // type twice leaves a single row, with the second call's date and a new, larger id.
        dao.queryBuilder().where(PreviousAssetsDao.Properties.Query.eq(query), PreviousAssetsDao.Properties.Type.eq(type))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        dao.detachAll();
        // A null id leaves the key unbound, so SQLite's AUTOINCREMENT assigns it.
        dao.insert(new PreviousAssets(null, query, type, DateTimeNow.getFormattedDateTime()));
    }

    public static void insertNewQuery(Set<String> queries, String type) {
        // Each query goes through the single-query path, so each one gets its own
        // delete-then-insert; an empty set does nothing.
        for (String query : new ArrayList<>(queries)) {
            insertNewQuery(query, type);
        }
    }
}
