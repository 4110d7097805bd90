/*
 * Holds one asset search result for the SEARCH_ASSETS table, and is filled either by Gson from a
 * JSON array or by SearchAssetDao from a cursor. Gson maps each field from either its capitalised
 * or its camel-case JSON key. The nested deserializer then stamps every asset with the query it
 * was built with and a photo URL looked up by asset id, replacing any Query or PhotoData the JSON
 * carried. Static helpers reach the DAO through the application-wide DaoSession to list stored
 * rows, either all of them or those matching a query. Another helper reads back the query saved
 * with a stored row.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch;

import android.database.Cursor;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.ViewAssetSummaryController.AssetSummaryClass;

import org.greenrobot.greendao.database.Database;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * This is used for holding data of SearchAsset Table
 */
public class SearchAsset
{
    /**
     * Row key; null until SearchAssetDao inserts the entity and writes the generated row id back
     * through updateKeyAfterInsert.
     */
    public Long id;

    /**
     * Not one of the DAO's columns and not a constructor argument, so it lives only in memory and
     * starts false on every entity read from the database.
     */
    public boolean isSelected;

    /**
     * Whatever the JSON supplies here is overwritten by SearchAssetDeserializer with the query it
     * was constructed with.
     */
    @SerializedName(value = "Query", alternate = "query")
    public String query = "";

    @SerializedName(value = "AssetID", alternate = "assetID")
    public String assetId = "";

    /**
     * Stored in the only nullable text column besides PhotoData; getTagId derives a value only
     * when this is null, not when it holds the default empty string.
     */
    @SerializedName(value = "TagID", alternate = "tagID")
    public String tagId = "";

    @SerializedName(value = "ColumnOccurred", alternate = "columnOccurred")
    public String columnOccurred = "";

    @SerializedName(value = "ColumnValue", alternate = "columnValue")
    public String columnValue = "";

    @SerializedName(value = "AssetNumber", alternate = "assetNumber")
    public String assetNumber = "";

    @SerializedName(value = "AssetType", alternate = "assetType")
    public String assetType = "";

    /**
     * Latitude and longitude stay 0 when the JSON omits them, and they are stored in NOT NULL REAL
     * columns.
     */
    @SerializedName(value = "Latitude", alternate = "latitude")
    public double latitude = 0;

    @SerializedName(value = "Longitude", alternate = "longitude")
    public double longitude = 0;

    @SerializedName(value = "Spatial", alternate = "spatial")
    public String spatial = "";

    @SerializedName(value = "Distance", alternate = "distance")
    public double distance = 0;

    /**
     * Set by the deserializer from a lookup on assetId rather than taken from the JSON; it may be
     * null, and its column accepts null.
     */
    @SerializedName(value = "PhotoData", alternate = "photoData")
    public String photoData = "";

    public SearchAsset() {
    }

    /**
     * Full constructor used by SearchAssetDao.readEntity; its argument order follows the table's
     * column order 0 to 12.
     */
    public SearchAsset(Long id, String query, String assetId,
            String tagId, String columnOccurred, String columnValue,
            String assetNumber, String assetType,
            double latitude, double longitude, String spatial,
            double distance, String photoData) {
        this.id = id;
        this.query = query;
        this.assetId = assetId;
        this.tagId = tagId;
        this.columnOccurred = columnOccurred;
        this.columnValue = columnValue;
        this.assetNumber = assetNumber;
        this.assetType = assetType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.spatial = spatial;
        this.distance = distance;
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

    public String getTagId() {

        // Without a stored tag id, one is derived from the asset number
        String tagId = this.tagId;
        // Only a null tag id triggers derivation; e.g. tagId null and assetNumber "123" returns
        // the fixed prefix followed by "123", while both null returns null, which bindValues then
        // leaves unbound.
        if (tagId == null && assetNumber != null ) {
            tagId = "QR0000ADFAB77" + assetNumber;
        }

        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getColumnOccurred() {
        return this.columnOccurred;
    }

    public void setColumnOccurred(String columnOccurred) {
        this.columnOccurred = columnOccurred;
    }

    public String getColumnValue() {
        return this.columnValue;
    }

    public void setColumnValue(String columnValue) {
        this.columnValue = columnValue;
    }

    public String getAssetNumber() {
        return this.assetNumber;
    }

    public void setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
    }

    public String getAssetType() {
        return this.assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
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

    public String getSpatial() {
        return this.spatial;
    }

    public void setSpatial(String spatial) {
        this.spatial = spatial;
    }

    public double getDistance() {
        return this.distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getPhotoData() {
        return this.photoData;
    }

    public void setPhotoData(String photoData) {
        this.photoData = photoData;
    }

    /**
     * This method returns the DAO instance for searchAsset
     * @return SearchAssetDao instance
     */
    public static SearchAssetDao getSearchAssetDaoInstance() {
        // Every static helper here goes through this call, so NektarApplication's DaoSession must
        // be set up first.
        return NektarApplication.getDaoSession().getSearchAssetDao();
    }

    /**
     * This method takes search query as parameter and returns all matching records available in data base of SearchAsset table
     * @param searchQuery query String
     * @return List of SearchAsset
     */
    public static List<SearchAsset> getSearchAssetsForQuery(String searchQuery) {

        // A null query yields null rather than an empty list, so callers must check for null.
        if (searchQuery == null) {
            return null;
        }
        // Exact match on the Query column; an unmatched query returns an empty list.
        return getSearchAssetDaoInstance().queryBuilder().where(SearchAssetDao.Properties.Query.eq(searchQuery)).list();
    }

    /**
     * This method returns all records available in data base of SearchAsset table
     * @return List of SearchAsset
     */
    public static List<SearchAsset> getAllSearchAssets() {
        return getSearchAssetDaoInstance().queryBuilder().list();
    }

    /**
     * This method will return the search query saved in data base
     * @return Query String
     */
    public static String getSearchQuery() {

        String value = "";
        Database db = getSearchAssetDaoInstance().getDatabase();
        // Rows stored from one deserialized batch all carry the same query, so reading any single
        // row gives it; on an empty table moveToFirst fails and "" is returned.
        Cursor cursor = db.rawQuery("SELECT Query FROM " + SearchAssetDao.TABLENAME + " LIMIT 1", null);
        if (cursor.moveToFirst()) {
            value = cursor.getString(0);
        }
        cursor.close();

        return value;
    }

    public String getSearchCaption2() {

        // E.g. columnOccurred "Serial" and columnValue "A12" give "Serial: A12"; a null part
        // prints as "null".
        return String.format("%s: %s", getColumnOccurred(), getColumnValue());
    }


    /**
     * This is deserializer class for deserializing the search asset list
     */
    public static class SearchAssetDeserializer implements JsonDeserializer<List<SearchAsset>> {
        /**
         * Fixed per instance, so a new deserializer is needed for each search whose results are
         * parsed.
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
        public List<SearchAsset> deserialize(JsonElement jsonObj, Type type, JsonDeserializationContext context) throws JsonParseException {

            if (jsonObj == null) {
                return null;
            }

            List<SearchAsset> assets = new ArrayList<SearchAsset>();
            // Gson's getAsJsonArray throws IllegalStateException when the element is not an array,
            // e.g. a single object.
            JsonArray jsonArray = jsonObj.getAsJsonArray();

            for (JsonElement jsonElement : jsonArray) {
                // Mapping through the context applies the @SerializedName rules; query and
                // photoData are set afterwards so they win over the JSON values.
                SearchAsset asset = context.deserialize(jsonElement, SearchAsset.class);
                asset.query = query;
                // One photo lookup per asset, keyed by the asset id Gson has just filled in.
                asset.photoData = AssetSummaryClass.getAssetPhotoURLByAssetID(asset.assetId);
                assets.add(asset);
            }

            return assets;
        }
    }


}
