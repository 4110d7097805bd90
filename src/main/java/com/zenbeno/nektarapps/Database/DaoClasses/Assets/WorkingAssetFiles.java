/*
 * Holds one file or folder entry and serves two roles: it is the Gson JSON model, with keys from
 * the SerializedName annotations, and it is the greenDAO entity stored by WorkingAssetFilesDao.
 * Its static helper fetches that DAO from the application's DaoSession.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Assets;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

/**
 * A file or folder of the viewed asset's file store folder.
 */
public class WorkingAssetFiles
{
    /**
     * This field has no SerializedName, so Gson uses the key "id". It stays null until the DAO
     * inserts the record and sets it.
     */
    public Long id;
    @SerializedName("AssetID")
    public String assetId;
    @SerializedName("AssetNumber")
    public String assetNumber;
    /**
     * The JSON key "Name" fills fileName, which the DAO stores in the column "FileName".
     */
    @SerializedName("Name")
    public String fileName;
    @SerializedName("Path")
    public String path;
    @SerializedName("Url")
    public String url;
    /**
     * Stored as an INTEGER holding 1 or 0. A JSON record without an "IsFolder" key leaves it at
     * false.
     */
    @SerializedName("IsFolder")
    public boolean isFolder;
    @SerializedName("LastModified")
    public String lastModified;

    public WorkingAssetFiles() {
    }

    /**
     * Used by WorkingAssetFilesDao.readEntity; arguments follow the column order.
     */
    public WorkingAssetFiles(Long id, String assetId, String assetNumber, String fileName, String path, String url, boolean isFolder, String lastModified) {
        this.id = id;
        this.assetId = assetId;
        this.assetNumber = assetNumber;
        this.fileName = fileName;
        this.path = path;
        this.url = url;
        this.isFolder = isFolder;
        this.lastModified = lastModified;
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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getIsFolder() {
        return isFolder;
    }

    public void setIsFolder(boolean isFolder) {
        this.isFolder = isFolder;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    /** QUERY HELPER FUNCTIONS **/
    public static WorkingAssetFilesDao getWorkingAssetFilesDaoInstance() {
        // Fetches the DAO from the session on every call rather than keeping a reference.
        return NektarApplication.getDaoSession().getWorkingAssetFilesDao();
    }
}
