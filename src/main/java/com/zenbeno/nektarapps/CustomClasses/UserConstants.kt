package com.zenbeno.nektarapps.CustomClasses

import com.zenbeno.nektarapps.Database.GeneralClasses.ClientSettings
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication
import com.zenbeno.nektarapps.R

/**
 * Process-wide state of the current login and client, filled at login and at start. The API host is
 * a setting: the system property nektar.apiHostname (host[:port]), read on every call.
 */
object UserConstants {

    const val API_HOSTNAME_PROPERTY = "nektar.apiHostname"

    @JvmField
    var urlScheme = "https"

    @JvmStatic
    val apiHostname: String
        get() = System.getProperty(API_HOSTNAME_PROPERTY) ?: "localhost"

    /** The whole address of a picture in the server's storage: nektar_image_storage on the API host. */
    @JvmStatic
    fun getImageStorageUrl(type: String?, id: String?): String =
        "https://$apiHostname/" + NektarApplication.getResourceString(R.string.nektar_image_storage, type, id)

    @JvmField
    var isV2Enabled = false

    @JvmField
    var isApiTestingEnabled = false

    @JvmField
    var isWebStagingEnabled = false

    /** The database id of the login, from the token response. */
    @JvmField
    var databaseId = 0

    /** The AUTH row of the current login; -1 when nobody is logged in. */
    @JvmStatic
    var authId = -1L

    @JvmStatic
    var userId = -1

    @JvmStatic
    var userEmail: String? = null

    @JvmStatic
    var userClientId = -1

    @JvmStatic
    var userHasProfilePic = false

    @JvmField
    var clientId: String? = null

    @JvmStatic
    fun getClientId() = clientId

    @JvmStatic
    fun setClientId(clientId: String?) {
        this.clientId = clientId
    }

    @JvmField
    var clientName: String? = null

    @JvmStatic
    fun setClientName(clientName: String?) {
        this.clientName = clientName
    }

    @JvmStatic
    var clientShortName: String? = null

    /**
     * V2 ("asset types") decides which endpoints and tables the app uses; it is kept for the next start.
     */
    @JvmStatic
    fun setIsV2Enabled(enabled: Boolean) {
        isV2Enabled = enabled
        NektarApplication.getMainSharedPreferences().edit().putBoolean("Beta_AssetTypesEnabled", enabled).apply()
    }

    @JvmStatic
    fun allowV2Functions(): Boolean = isV2Enabled

    /** Where the client keeps asset files, from the client settings. */
    @JvmField
    var fileManagerProvider = ClientSettings.FILE_MANAGER_PROVIDER.NONE

    @JvmStatic
    fun setFileManagerProvider(provider: ClientSettings.FILE_MANAGER_PROVIDER?) {
        fileManagerProvider = provider ?: ClientSettings.FILE_MANAGER_PROVIDER.NONE
    }
}
