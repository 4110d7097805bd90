/*
 * Holds one login response and keeps it as the only row of the AUTH table. Gson fills the fields
 * through the @SerializedName keys: access_token, token_type and expires_in follow OAuth 2 token
 * responses, and the other keys carry user and client details or the error and error_description
 * of a failed login. insertAuth empties the table before inserting, so one row remains after it
 * succeeds. getAuth reads that row back through AuthDao, chosen by the id kept in UserConstants.
 * Several String getters return "" for null, and AuthDao.bindValues reads through them, which
 * decides whether a column is written as text or as SQL NULL.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Auth;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.CustomClasses.UserConstants;
import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.DaoSession;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

import java.util.List;

public class Auth
{
    // Access Tokens and Expiry

    @SerializedName(value = "access_token")
    public String token = "";

    @SerializedName(value = "token_type")
    public String tokenType = "";

    /**
     * Kept as the raw number from the response; nothing in this class turns it into a point in
     * time.
     */
    @SerializedName(value = "expires_in")
    public long expiry = 0;

    @SerializedName(value = "UserID")
    public int userId = 0;

    @SerializedName(value = "IdentityID")
    public String identityId = "";

    @SerializedName(value = "UserName")
    public String userName = "";

    @SerializedName(value = "FullName")
    public String fullName = "";

    @SerializedName(value = "Email")
    public String email = "";

    @SerializedName(value = "Phone")
    public String phone = "";

    @SerializedName(value = "AvatarID")
    public String avatarId = "";

    @SerializedName(value = "ClientID")
    public int clientId = 0;

    @SerializedName(value = "ClientName")
    public String clientName = "";

    @SerializedName(value = "DatabaseID")
    public int databaseId = 0;

    @SerializedName(value = "RegionCode")
    public int regionCode = 0;

    @SerializedName(value = "IntercomUserHash")
    public String intercomUserHash = "";

    @SerializedName(value = "IsNektarAdmin")
    public boolean isNektarAdmin = false;

    // Errors fields

    @SerializedName(value = "error")
    public String error = "";

    @SerializedName(value = "error_description")
    public String errorDescription = "";

    /**
     * Database key with no JSON name; null until inserted, then set by
     * AuthDao.updateKeyAfterInsert to the new row id.
     */
    public Long id;

    /**
     * Leaves every field at its declared default ("" or 0), which is what getAuth hands back when
     * the table is empty.
     */
    public Auth() {
    }

    /**
     * Used by AuthDao.readEntity with cursor values in column order; a NULL text column arrives
     * here as null and replaces the "" default, which is why several getters guard against null.
     */
    public Auth(Long id, String token, String tokenType, long expiry, int userId,
            String identityId, String userName, String fullName, String email,
            String phone, String avatarId, int clientId, String clientName,
            int databaseId, int regionCode, String intercomUserHash,
            boolean isNektarAdmin, String error, String errorDescription) {
        this.id = id;
        this.token = token;
        this.tokenType = tokenType;
        this.expiry = expiry;
        this.userId = userId;
        this.identityId = identityId;
        this.userName = userName;
        this.fullName = fullName;
        this.email = email;
        this.phone = phone;
        this.avatarId = avatarId;
        this.clientId = clientId;
        this.clientName = clientName;
        this.databaseId = databaseId;
        this.regionCode = regionCode;
        this.intercomUserHash = intercomUserHash;
        this.isNektarAdmin = isNektarAdmin;
        this.error = error;
        this.errorDescription = errorDescription;
    }

    public  String getToken()
    {
        // Because of this guard AuthDao never binds NULL for the token: an Auth whose token is
        // null is written as "" and read back as "".
        return (token == null) ? "" : token;
    }

    public  void setToken(String token)
    {
        this.token = token;
    }

    public String getTokenType() {
        return (tokenType == null) ? "": tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public long getExpiry() {
        return expiry;
    }

    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return (userName == null) ? "" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public int getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(int databaseId) {
        this.databaseId = databaseId;
    }

    public int getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(int regionCode) {
        this.regionCode = regionCode;
    }

    public boolean isNektarAdmin() {
        return isNektarAdmin;
    }

    /**
     * Returns the same value as isNektarAdmin(); AuthDao.bindValues reads this one to write the
     * IsNektarAdmin column as 1 or 0.
     */
    public boolean getIsNektarAdmin() {
        return isNektarAdmin;
    }

    public void setIsNektarAdmin(boolean isNektarAdmin) {
        this.isNektarAdmin = isNektarAdmin;
    }

    public String getError() {
        return (error == null) ? "": error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrorDescription() {
        return (errorDescription == null) ? "": errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    // Helper methods
    public boolean hasError(){ return !getError().isEmpty(); }

    /**
     * Matches either of two error codes, ignoring case; getError turns null into "", so a missing
     * error gives false rather than an exception.
     */
    public boolean wasTwoFactorAuthError() {
        return this.getError().equalsIgnoreCase("2fa_required") || this.getError().equalsIgnoreCase("2fa_invalid");
    }

    public boolean wasTwoFactorAuthPhoneError() {
        return this.getError().equalsIgnoreCase("2fa_phone_number_not_confirmed");
    }


    public Long getId() {
        return this.id;
    }


    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Unlike the token, user name and error getters, this getter and the ones below return the
     * field unchanged, so a NULL column read back stays null here.
     */
    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getIntercomUserHash() {
        return intercomUserHash;
    }

    public void setIntercomUserHash(String intercomUserHash) {
        this.intercomUserHash = intercomUserHash;
    }

    /**
     * Takes the DAO from the application's shared DaoSession, so every static helper below works
     * on the same session.
     */
    public  static AuthDao getAuthDaoInstance() {

        DaoSession daoSession = NektarApplication.getDaoSession();
        return  daoSession.getAuthDao();
    }


    /**
     * Replaces whatever is stored with the given entity and returns the new row id; the insert
     * also writes that id into auth.id.
     */
    public static long insertAuth(Auth auth) {

        long id = -1;

        // Get the DAO Instance
        AuthDao authDao = getAuthDaoInstance();

        // Empties the AUTH table, then detachAll drops the session's cached Auth objects, so old
        // entities are no longer handed out from the cache.
        authDao.deleteAll();
        authDao.detachAll();

        id = authDao.insert(auth);

        return id;
    }

    public static Auth getAuth() {

        Auth auth = null;

        AuthDao authDao = getAuthDaoInstance();

        // -1 is treated as "no id stored".
        long authId = UserConstants.getAuthId();

        if(authId != -1){
            // greenDAO's load returns null when no row has that key, so this branch can give null;
            // the fallbacks below run only when no id is stored.
            auth =  authDao.load(authId);
        }else{
            List<Auth> authList = authDao.loadAll();

            if(authList != null && !authList.isEmpty()){
                // After insertAuth there is a single row, so the first row is normally the only
                // one.
                auth = authList.get(0);
            } else{
                // An empty Auth has token "" and error "", so hasError() is false for it.
                auth = new Auth();
            }
        }

        return auth;
    }
}
