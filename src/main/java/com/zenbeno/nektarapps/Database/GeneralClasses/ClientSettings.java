/*
 * Holds the client's settings: Gson fills them from JSON, and they are stored through the shared
 * DAO session. getClientSettings reads the stored row. hasClientHelp and getFileManagerType turn
 * the raw fields into the answers callers need: whether custom help exists, and which file store
 * the client uses.
 */
package com.zenbeno.nektarapps.Database.GeneralClasses;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

import java.util.List;

/**
 * The client's settings, read from the client settings request; the table keeps one row.
 */
public class ClientSettings
{
    /**
     * Has no SerializedName, so Gson would map it from a JSON key named "id".
     */
    public Long id;
    @SerializedName("DefaultAssetPrefix")
    public String defaultAssetPrefix;
    @SerializedName("IsWorkOrderEnabled")
    public boolean isWorkOrderEnabled;
    /**
     * Comes from the JSON key FileManagerType, so it is read as a provider only through
     * getFileManagerType.
     */
    @SerializedName("FileManagerType")
    public String fileManager;
    @SerializedName("CustomHelpName")
    public String customHelpName;
    @SerializedName("CustomHelpUrl")
    public String customHelpUrl;

    public ClientSettings() {
    }

    /**
     * Used by ClientSettingsDao.readEntity; arguments follow the column order.
     */
    public ClientSettings(Long id, String defaultAssetPrefix, boolean isWorkOrderEnabled, String fileManager, String customHelpName, String customHelpUrl) {
        this.id = id;
        this.defaultAssetPrefix = defaultAssetPrefix;
        this.isWorkOrderEnabled = isWorkOrderEnabled;
        this.fileManager = fileManager;
        this.customHelpName = customHelpName;
        this.customHelpUrl = customHelpUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDefaultAssetPrefix() {
        return defaultAssetPrefix;
    }

    public void setDefaultAssetPrefix(String defaultAssetPrefix) {
        this.defaultAssetPrefix = defaultAssetPrefix;
    }

    public boolean getIsWorkOrderEnabled() {
        return isWorkOrderEnabled;
    }

    public void setIsWorkOrderEnabled(boolean isWorkOrderEnabled) {
        this.isWorkOrderEnabled = isWorkOrderEnabled;
    }

    public String getFileManager() {
        return fileManager;
    }

    public void setFileManager(String fileManager) {
        this.fileManager = fileManager;
    }

    public String getCustomHelpName() {
        return customHelpName;
    }

    public void setCustomHelpName(String customHelpName) {
        this.customHelpName = customHelpName;
    }

    public String getCustomHelpUrl() {
        return customHelpUrl;
    }

    public void setCustomHelpUrl(String customHelpUrl) {
        this.customHelpUrl = customHelpUrl;
    }

    /** The file stores a client's asset folders can live in. */
    public enum FILE_MANAGER_PROVIDER {
        /**
         * Constant names are matched against the stored string without regard to case.
         */
        NONE, EGNYTE, SHAREPOINT
    }

    /**
     * The stored FileManagerType as a provider; NONE when unset or unknown.
     */
    public FILE_MANAGER_PROVIDER getFileManagerType() {
        // Example: "sharepoint" or "SharePoint" gives SHAREPOINT. An unlisted name gives NONE
        // after the loop, and so does null, since equalsIgnoreCase(null) is false.
        for (FILE_MANAGER_PROVIDER provider : FILE_MANAGER_PROVIDER.values()) {
            if (provider.name().equalsIgnoreCase(fileManager)) { return provider; }
        }
        return FILE_MANAGER_PROVIDER.NONE;
    }

    /** QUERY HELPER FUNCTIONS **/
    public static ClientSettingsDao getClientSettingsDaoInstance() {
        return NektarApplication.getDaoSession().getClientSettingsDao();
    }

    /**
     * The stored settings, or null before they are fetched.
     */
    public static ClientSettings getClientSettings() {
        // limit(1) with no ordering returns whichever row the query reads first, and list gives an
        // empty list rather than null when the table has no rows.
        List<ClientSettings> settings = getClientSettingsDaoInstance().queryBuilder().limit(1).list();
        return settings.isEmpty() ? null : settings.get(0);
    }

    public static boolean hasClientHelp() {
        ClientSettings settings = getClientSettings();
        // True only when settings are stored and the help name is non-empty; customHelpUrl is not
        // checked.
        return settings != null && settings.customHelpName != null && !settings.customHelpName.isEmpty();
    }
}
