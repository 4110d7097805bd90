/*
 * Holds one richer asset search result together with a to-many list of SearchValueOccurrence rows
 * linked by asset id. Gson fills it from JSON, nested occurrences included. The deserializer
 * stamps each asset with the query and a photo URL, and inserts the asset's occurrences into their
 * own table as it goes. Once __setDaoSession attaches the entity to a session, the occurrence
 * getter queries on first access and caches the result, and delete, refresh and update delegate to
 * the entity's DAO. A detached entity throws DaoException on all of these. getSearchCaption2
 * builds a display caption from the first occurrence with its HTML markup turned into plain text.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch;

import android.database.Cursor;
import android.os.Build;
import android.text.Html;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.ViewAssetSummaryController.AssetSummaryClass;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.database.Database;

/**
 * This is used for holding data of SearchAsset_T Table
 */
public class SearchAsset_T {

    /**
     * Row key; null until the entity is stored.
     */
    public Long id;

    @SerializedName(value = "Query", alternate = "query")
    public String query = "";

    @SerializedName(value = "AssetID", alternate = "assetID")
    public String assetId = "";

    /**
     * Defaults to -1 when the JSON omits it, so a missing value is distinguishable from 0.
     */
    @SerializedName(value = "AssetDefID", alternate = "assetDefID")
    public int assetDefId = -1;

    @SerializedName(value = "AssetNumber", alternate = "assetNumber")
    public String assetNumber = "";

    /**
     * Also -1 when absent from the JSON.
     */
    @SerializedName(value = "ProjectID", alternate = "projectID")
    public int projectId = -1;

    @SerializedName(value = "Identifier", alternate = "identifier")
    public String identifier = "";

    @SerializedName(value = "AssetClass", alternate = "assetClass")
    public String assetClass = "";

    @SerializedName(value = "AssetType", alternate = "assetType")
    public String assetType = "";

    @SerializedName(value = "AssetSubType", alternate = "assetSubType")
    public String assetSubType = "";

    /**
     * Accepts three JSON spellings, including "CreatedDate".
     */
    @SerializedName(value = "Created", alternate = {"created", "CreatedDate"})
    public String created = "";

    @SerializedName(value = "LastModified", alternate = "lastModified")
    public String lastModified = "";

    /**
     * Held as a String here, unlike the double distance of SearchAsset.
     */
    @SerializedName(value = "Distance", alternate = "distance")
    public String distance = "";

    @SerializedName(value = "DistanceString", alternate = "distanceString")
    public String distanceString = "";

    @SerializedName(value = "Spatial", alternate = "spatial")
    public String spatial = "";

    @SerializedName(value = "Latitude", alternate = "latitude")
    public double latitude = 0;

    @SerializedName(value = "Longitude", alternate = "longitude")
    public double longitude = 0;

    @SerializedName(value = "PhotoData", alternate = "photoData")
    public String photoData = "";

    /**
     * Not among the full constructor's arguments, so it starts false whenever that constructor
     * builds the entity.
     */
    public boolean isSelected;

    /**
     * Filled directly by Gson when the JSON has it; otherwise it stays null until
     * getSearchValueOccurrences loads it.
     */
    @SerializedName(value = "SearchValueOccurrences", alternate = "searchValueOccurrences")
    public List<SearchValueOccurrence> searchValueOccurrences;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SearchAsset_TDao myDao;

    public SearchAsset_T() {
    }

    /**
     * Omits isSelected and the occurrence list, which start false and null here.
     */
    public SearchAsset_T(Long id, String query, String assetId,
            int assetDefId, String assetNumber, int projectId,
            String identifier, String assetClass,
            String assetType, String assetSubType,
            String created, String lastModified,
            String distance, String distanceString,
            String spatial, double latitude, double longitude,
            String photoData) {
        this.id = id;
        this.query = query;
        this.assetId = assetId;
        this.assetDefId = assetDefId;
        this.assetNumber = assetNumber;
        this.projectId = projectId;
        this.identifier = identifier;
        this.assetClass = assetClass;
        this.assetType = assetType;
        this.assetSubType = assetSubType;
        this.created = created;
        this.lastModified = lastModified;
        this.distance = distance;
        this.distanceString = distanceString;
        this.spatial = spatial;
        this.latitude = latitude;
        this.longitude = longitude;
        this.photoData = photoData;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQuery() {
        return this.query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getAssetId() {
        return this.assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public int getAssetDefId() {
        return this.assetDefId;
    }

    public void setAssetDefId(int assetDefId) {
        this.assetDefId = assetDefId;
    }

    public String getAssetNumber() {
        return this.assetNumber;
    }

    public void setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
    }

    public int getProjectId() {
        return this.projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getIdentifier() {
        // Callers never see null; a null identifier reads as "".
        return identifier == null ? "" : identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getAssetClass() {
        return this.assetClass;
    }

    public void setAssetClass(String assetClass) {
        this.assetClass = assetClass;
    }

    public String getAssetType() {
        return this.assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public String getAssetSubType() {
        return this.assetSubType;
    }

    public void setAssetSubType(String assetSubType) {
        this.assetSubType = assetSubType;
    }

    public String getCreated() {
        return this.created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getLastModified() {
        return this.lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public String getDistance() {
        return this.distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistanceString() {
        return this.distanceString;
    }

    public void setDistanceString(String distanceString) {
        this.distanceString = distanceString;
    }

    public String getSpatial() {
        return this.spatial;
    }

    public void setSpatial(String spatial) {
        this.spatial = spatial;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getPhotoData() {
        return this.photoData;
    }

    public void setPhotoData(String photoData) {
        this.photoData = photoData;
    }

    public String getTagId() {
        // Unlike SearchAsset, nothing stored is consulted; e.g. assetNumber "A7" gives the fixed
        // prefix followed by "A7", and a null asset number returns null.
        return assetNumber != null ? "QR0000ADFAB77" + assetNumber : assetNumber;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SearchValueOccurrence> getSearchValueOccurrences() {
        // A list already set, whether from JSON or an earlier load and even if empty, is returned
        // as is without touching the session.
        if (searchValueOccurrences == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SearchValueOccurrenceDao targetDao = daoSession.getSearchValueOccurrenceDao();
            // Occurrences are matched on assetId, not on the row's id.
            List<SearchValueOccurrence> searchValueOccurrencesNew = targetDao._querySearchAsset_T_SearchValueOccurrences(assetId);
            // Two threads may both query, but only the first result is kept, so every caller ends
            // up sharing the same list.
            synchronized (this) {
                if (searchValueOccurrences == null) {
                    searchValueOccurrences = searchValueOccurrencesNew;
                }
            }
        }
        return searchValueOccurrences;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSearchValueOccurrences() {
        // After a reset, the next get must query again, which needs an attached session.
        searchValueOccurrences = null;
    }

    /**
     * Convenient call for {@link SearchAsset_TDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Copied to a local so the null check and the call use the same reference even if
        // __setDaoSession runs meanwhile.
        SearchAsset_TDao myDao = this.myDao;
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link SearchAsset_TDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        SearchAsset_TDao myDao = this.myDao;
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link SearchAsset_TDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        SearchAsset_TDao myDao = this.myDao;
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity, clearing both the session and the DAO so later calls
        // throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSearchAsset_TDao() : null;
    }

    /**
     * This method returns the DAO instance for searchAsset
     * @return SearchAsset_TDao instance
     */
    public static SearchAsset_TDao getSearchAsset_TDaoInstance() {
        // Requires NektarApplication's DaoSession to be set up before use.
        return NektarApplication.getDaoSession().getSearchAsset_TDao();
    }

    public static List<SearchAsset_T> getAllSearchAssets() {
        // Returns every stored row regardless of query; the occurrence lists stay unloaded until
        // each entity's getter is called.
        return getSearchAsset_TDaoInstance().queryBuilder().list();
    }

    /**
     * This method will return the search query saved in data base
     * @return Query String
     */
    public static String getSearchQuery() {

        String value = "";
        Database db  = getSearchAsset_TDaoInstance().getDatabase();
        // The table name is written literally here; with no stored rows moveToFirst fails and ""
        // is returned.
        Cursor cursor = db.rawQuery("SELECT Query FROM SEARCH_ASSETS_T LIMIT 1", null);
        if (cursor.moveToFirst()) {
            value = cursor.getString(0);
        }
        cursor.close();

        return value;
    }

    public String getSearchCaption2() {
        // May throw DaoException when the list was never set and the entity is detached.
        List<SearchValueOccurrence> occurrences = getSearchValueOccurrences();
        if ( occurrences != null && !occurrences.isEmpty()) {
            SearchValueOccurrence occurrence = occurrences.get(0);
            // From API 24, the flags overload of Html.fromHtml is used with 0, the legacy mode,
            // and older releases use the single-argument form; e.g. element "Serial" and HTML
            // "<b>A12</b>" give "Serial: A12".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return String.format("%s: %s", occurrence.getElementName(), Html.fromHtml(occurrence.getHtmlString(), 0));
            }
            else {
                return String.format("%s: %s", occurrence.getElementName(), Html.fromHtml(occurrence.getHtmlString()));
            }
        }
        // With no occurrences, or a null list, the caption is empty.
        return "";
    }


    /**
     * This is deserializer class for deserializing the search asset list
     */
    public static class SearchAssetDeserializer implements JsonDeserializer<List<SearchAsset_T>> {
        /**
         * Fixed per instance, so each search needs its own deserializer.
         */
        private String query;

        /**
         * This is default constructor which accept search query and save it to use it when asset objects are deserialized
         *
         * @param query query String
         */
        public SearchAssetDeserializer(String query) {
            this.query = query;
        }

        @Override
        public List<SearchAsset_T> deserialize(JsonElement jsonObj, Type type, JsonDeserializationContext context) throws JsonParseException {

            if (jsonObj == null) {
                return null;
            }

            List<SearchAsset_T> assets = new ArrayList<SearchAsset_T>();
            // getAsJsonArray throws IllegalStateException when the element is not a JSON array.
            JsonArray jsonArray = jsonObj.getAsJsonArray();

            for (JsonElement jsonElement : jsonArray) {
                // Mapping through the context also builds the nested SearchValueOccurrences list
                // from the JSON.
                SearchAsset_T asset = context.deserialize(jsonElement, SearchAsset_T.class);
                asset.query = query;
                // Query and photo URL are set after mapping, so they replace any JSON values.
                asset.photoData = AssetSummaryClass.getAssetPhotoURLByAssetID(asset.assetId);
                assets.add(asset);

                //Saving search value occurrence to data base
                if (asset.searchValueOccurrences != null) {
                    // Parsing thus writes to the database, one transaction per asset that has
                    // occurrences, storing the rows the lazy getter later looks up by asset id;
                    // the in-memory list is also set, so the getter returns it without a query.
                    SearchValueOccurrence.getSearchValueOccurrenceDaoInstance().insertInTx(asset.searchValueOccurrences);
                }
            }
            return assets;
        }

    }



}
