/*
 * Keeps login credentials in one encrypted preferences file under three key sets: the regular
 * login pair, a pair saved for biometric sign-in, and a temporary pair that is only read here.
 * Every read and write opens the file anew through getEncryptedSharedPreferences, so no instance
 * is cached or shared between calls. The biometric helpers build on getBiometricAuthCredentials to
 * tell whether a biometric user exists and whether a login belongs to a different user than the
 * stored one.
 */
package com.zenbeno.nektarapps.LoginController

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

object LoginCredentials {
    var biometricsStatus = 0x001
    /**
     * Both fields are nullable because getString returns String?, and the readers below substitute
     * an empty string when a key is missing.
     */
    data class AuthCredentials(var username:String?, var password:String?)

    /**
     * Create a encrypted shared preferences instance
     */
    fun getEncryptedSharedPreferences(context : Context) : SharedPreferences {
        val encryptedPrefs = "NEKTAR_ENCRYPTED"
        /**
         * On API 23 and above the alias names an AES256-GCM master key in the Android keystore,
         * created on first use and reused on later calls.
         */
        val masterKeyAlias = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
        } else {
            ""
        }

        /**
         * Key names use deterministic AES256-SIV, so the same plain key always maps to the same
         * stored entry and lookups by name still work, while values use AES256-GCM.
         */
        return (EncryptedSharedPreferences.create(
                encryptedPrefs,
                masterKeyAlias,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)
        )
    }

    /**
     * Store auth credentials in encrypted shared pref file
     */
    fun setAuthCredentials(context : Context, authCredentials: AuthCredentials) : Boolean {
        // commit() writes synchronously and returns whether the write succeeded; both keys go into
        // one edit, so they are applied together.
        val encryptedSharedPreferences = getEncryptedSharedPreferences(context)

        //encrypt the objects and save them.
        return encryptedSharedPreferences.edit()
                .putString("User_UserName", authCredentials.username)
                .putString("User_Password", authCredentials.password).commit()
    }

    /**
     * Uses separate keys from the regular login, so saving the biometric pair never overwrites the
     * regular one and vice versa.
     */
    fun setBiometricAuthCredentials(context : Context, authCredentials: AuthCredentials) : Boolean {
        val encryptedSharedPreferences = getEncryptedSharedPreferences(context)

        //encrypt the objects and save them.
        return encryptedSharedPreferences.edit()
                .putString("Biometric_User_Username", authCredentials.username)
                .putString("Biometric_User_Password", authCredentials.password).commit()
    }

    /**
     * After both keys are removed, the username reads back as the default, so
     * isABiometricUserRegistered returns false.
     */
    fun removeBiometricAuthCredentials(context: Context) : Boolean {
        val encryptedSharedPreferences = getEncryptedSharedPreferences(context)
        return encryptedSharedPreferences.edit()
                .remove("Biometric_User_Username")
                .remove("Biometric_User_Password").commit()
    }

    /**
     * A key that was never saved reads back as an empty string, so a fresh install yields
     * AuthCredentials with empty username and password.
     */
    fun getAuthCredentials(context : Context) : AuthCredentials {
        val encryptedSharedPreferences = getEncryptedSharedPreferences(context)

        if(encryptedSharedPreferences != null) {
            val userUserName = encryptedSharedPreferences.getString("User_UserName", "")
            val userPassword = encryptedSharedPreferences.getString("User_Password", "")
            return AuthCredentials(userUserName, userPassword)
        }
        return AuthCredentials("", "")
    }

    fun getBiometricAuthCredentials(context : Context) : AuthCredentials {
        val encryptedSharedPreferences = getEncryptedSharedPreferences(context)

        if(encryptedSharedPreferences != null) {
            val userUserName = encryptedSharedPreferences.getString("Biometric_User_Username", "")
            val userPassword = encryptedSharedPreferences.getString("Biometric_User_Password", "")
            return AuthCredentials(userUserName, userPassword)
        }
        return AuthCredentials("", "")
    }

    /**
     * Reads a third key pair, Temp_User_UserName and Temp_User_Password, with the same
     * empty-string defaults as the other readers.
     */
    fun getTempAuthCredentials(context : Context) : AuthCredentials {
        val encryptedSharedPreferences = getEncryptedSharedPreferences(context)

        if(encryptedSharedPreferences != null) {
            val userUsername = encryptedSharedPreferences.getString("Temp_User_UserName", "")
            val userPassword = encryptedSharedPreferences.getString("Temp_User_Password", "")
            return AuthCredentials(userUsername, userPassword)
        }
        return AuthCredentials("", "")
    }

    fun hasUserChanged(context: Context, newAuthCredentials: AuthCredentials) : Boolean {
        val currentCredentials = LoginCredentials.getBiometricAuthCredentials(context) // access the biometric credentials
        // Kotlin's equals on String? is null-safe, so two null usernames count as the same user;
        // for example, stored "u1" and new "u1" give false, while an unregistered user read as
        // empty against "u1" gives true.
        if(currentCredentials.username.equals((newAuthCredentials.username)))
            return false
        return true
    }

    fun isABiometricUserRegistered(context: Context) : Boolean {
        val currentCredentials = LoginCredentials.getBiometricAuthCredentials(context) // access the biometric credentials
        val userName = currentCredentials.username
        // isNotBlank rejects both the empty default of an unregistered user and a username made
        // only of spaces.
        return userName != null && userName.isNotBlank()
    }
}
