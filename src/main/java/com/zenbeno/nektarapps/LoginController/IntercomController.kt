/*
 * Links the signed-in user to the Intercom SDK and opens Intercom's screens.
 * registerUserToIntercom and updateUser build the same attributes from Auth.getAuth(), the
 * "NEKTAR" preferences and UserConstants. registerUserToIntercom registers the identified user and
 * then pushes the attributes, while updateUser only sets the user hash and pushes them.
 * logoutIntercom ends the Intercom session, and the remaining helpers open the help center or
 * messenger, log events and read the app version. Only the three user-session functions return
 * early below Lollipop.
 */
package com.zenbeno.nektarapps.LoginController

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.zenbeno.nektarapps.CustomClasses.UserConstants
import com.zenbeno.nektarapps.Database.DaoClasses.Auth.Auth
import com.zenbeno.nektarapps.R
import io.intercom.android.sdk.Company
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration

/**
 * Holds only companion functions and no instance state.
 */
class IntercomController {

    companion object {
        /**
         * @method -   registerUserToIntercom
         *
         * @param -
         *
         * @broef -   Regsiter the user to intercom
         */
        fun registerUserToIntercom(context: Context){
            // Below API 21 this returns without contacting Intercom.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) { return }

            val agedwarePrefs = context.getSharedPreferences("NEKTAR", Context.MODE_PRIVATE)
            val userData = Auth.getAuth()

            val company: Company = Company.Builder()
                .withName(UserConstants.clientName)
                .withCompanyId(UserConstants.getClientId())
                .build()
            // Despite its name, this holds the built UserAttributes, which are sent both inside
            // the registration and through updateUser. "android_device_id" falls back to "-1" when
            // "Device_UDID" is unset, and "android_build_number" is the fixed value 200.
            val userAttributesBuilder = UserAttributes.Builder()
                .withCustomAttribute("username", userData.userName)
                .withCustomAttribute("client_id", userData.clientId)
                .withCustomAttribute("database_id", userData.databaseId)
                .withCustomAttribute("product_name", context.getString(R.string.app_name))
                .withCustomAttribute("android_device_id", agedwarePrefs.getString("Device_UDID", "-1"))
                .withCustomAttribute("android_build_number", 200)
                .withCompany(company)
                .build()
            val userAttributes = userAttributesBuilder
            val registration = Registration.create()
                .withUserId(userData.identityId)
                .withEmail(userData.email)
                .withUserAttributes(userAttributes)
            val intercomInstance = Intercom.client()
            // The user hash is set before registerIdentifiedUser, so identity verification has it
            // when the user is registered.
            intercomInstance.setUserHash(userData.intercomUserHash)
            intercomInstance.registerIdentifiedUser(registration)
            intercomInstance.updateUser(userAttributesBuilder)
        }

        /**
         * Builds the same attributes as registerUserToIntercom but only sets the hash and sends
         * the attributes, without registering. It therefore relies on a user already being
         * registered with Intercom.
         */
        fun updateUser(context: Context){
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) { return }

            val agedwarePrefs = context.getSharedPreferences("NEKTAR", Context.MODE_PRIVATE)
            val userData = Auth.getAuth()
            val company = Company.Builder()
                .withName(UserConstants.clientName)
                .withCompanyId(UserConstants.getClientId())
                .build()

            val userAttributesBuilder = UserAttributes.Builder()
                .withCustomAttribute("username", userData.userName)
                .withCustomAttribute("client_id", userData.clientId)
                .withCustomAttribute("database_id", userData.databaseId)
                .withCustomAttribute("product_name", context.getString(R.string.app_name))
                .withCustomAttribute("android_device_id", agedwarePrefs.getString("Device_UDID", "-1"))
                .withCustomAttribute("android_build_number", 200)
                .withCompany(company)
                .build()
            val userAttributes = userAttributesBuilder
            val registration = Registration.create()
                .withUserId(userData.identityId)
                .withEmail(userData.email)
                .withUserAttributes(userAttributes)
            val intercomInstance = Intercom.client()
            intercomInstance.setUserHash(userData.intercomUserHash)
            intercomInstance.updateUser(userAttributesBuilder)
        }

        fun logoutIntercom() {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) { return }

            Intercom.client().logout()
        }

        /**
         * @method -   showHelp
         *
         * @param -
         *
         * @broef -   This will open the help center from intercom
         */
        fun showHelp(){
            Intercom.client().displayHelpCenter()
        }

        @JvmOverloads
        fun showMessenger(message: String? = ""){
            // A null, empty or whitespace-only message opens the messenger home; any other text
            // opens the composer prefilled with it.
            if (message == null || message.isBlank())
                Intercom.client().displayMessenger()
            else
                Intercom.client().displayMessageComposer(message)
        }

        /**
         * Returns this package's versionName, or "0.0" when the package lookup throws
         * NameNotFoundException.
         */
        fun getAppVersion(context: Context): String {
            //first get a package manager
            val packageManager = context.packageManager

            var packageInfo: PackageInfo? = null
            var projectVersion: String = "0.0"

            try {
                //now get the package info version information
                packageInfo = packageManager.getPackageInfo(context.packageName, 0)

                projectVersion = packageInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                //keep the default version
            }

            return projectVersion
        }

        /**
         * Forwards the event name to Intercom with no metadata and no API-level check.
         */
        fun logEvent(eventString: String){
            Intercom.client().logEvent(eventString)
        }
    }
}
