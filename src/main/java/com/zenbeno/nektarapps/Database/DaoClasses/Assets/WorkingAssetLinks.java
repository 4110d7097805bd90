/*
 * Plain entity for one link row tied to an asset. Gson fills the public fields from the JSON keys
 * named in @SerializedName, and WorkingAssetLinksDao maps the same fields to and from table
 * columns through the getters, the setters and the full constructor.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Assets;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

/**
 * A web link attached to the viewed asset.
 */
public class WorkingAssetLinks
{
    /**
     * Primary key, null until the row is inserted; the DAO then writes the new row id back into
     * it.
     */
    public Long id;
    @SerializedName("AssetID")
    public String assetId;
    @SerializedName("AssetNumber")
    public String assetNumber;
    /**
     * Primitive, so it is never null and is 0 when the JSON omits it; the LinkID column is
     * declared NOT NULL to match.
     */
    @SerializedName("LinkID")
    public int linkId;
    @SerializedName("Title")
    public String title;
    @SerializedName("Url")
    public String url;

    public WorkingAssetLinks() {
    }

    /**
     * Used by WorkingAssetLinksDao.readEntity; arguments follow the column order.
     */
    public WorkingAssetLinks(Long id, String assetId, String assetNumber, int linkId, String title, String url) {
        this.id = id;
        this.assetId = assetId;
        this.assetNumber = assetNumber;
        this.linkId = linkId;
        this.title = title;
        this.url = url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getAssetNumber() {
        return assetNumber;
    }

    public void setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
    }

    public int getLinkId() {
        return linkId;
    }

    public void setLinkId(int linkId) {
        this.linkId = linkId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** QUERY HELPER FUNCTIONS **/
    public static WorkingAssetLinksDao getWorkingAssetLinksDaoInstance() {
        // Each call asks the application's DaoSession for the DAO instead of holding a reference,
        // so no DAO is kept in this class.
        return NektarApplication.getDaoSession().getWorkingAssetLinksDao();
    }
}
