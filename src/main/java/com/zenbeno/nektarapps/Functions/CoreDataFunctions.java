/*
 * Wraps one shared OkHttp client to log the user in, keep an OAuth token in shared preferences and
 * send JSON requests, then uses those requests to replace local database tables with server data.
 * Authorised requests call getOAuthToken while building the request; it reuses the stored token or
 * calls authenticateUser, whose saveTokenResponse stores the new token and credentials. The Fetch
 * methods started by SyncDefinitions each clear their tables, run one GET and bulk-insert the
 * result. SyncDefinitions runs them in sequence on a background thread or as eight parallel tasks
 * sharing servicesProcessed and a progress dialog, and onSyncComplete records the UTC time that
 * checkForSyncNeeded later sends.
 */
package com.zenbeno.nektarapps.Functions;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenbeno.nektarapps.CustomClasses.NektarResult;
import com.zenbeno.nektarapps.CustomClasses.UserConstants;
import com.zenbeno.nektarapps.CustomControls.CustomProgressDialog;
import com.zenbeno.nektarapps.CustomUtils.Log;
import com.zenbeno.nektarapps.CustomUtils.NetworkStatus;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetDefinition_T;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetDefinition_TDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetElementAttribute_T;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetElementAttribute_TDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetElementDefinition_T;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetElementDefinition_TDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetElements;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetElementsDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetSectionDefinition_T;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetSectionDefinition_TDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAsset;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetElement;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetElementObject;
import com.zenbeno.nektarapps.Database.DaoClasses.Auth.Auth;
import com.zenbeno.nektarapps.Database.DaoClasses.Cache.WorkingCache;
import com.zenbeno.nektarapps.Database.DaoClasses.Contacts.Contact;
import com.zenbeno.nektarapps.Database.DaoClasses.Contacts.ContactCompany;
import com.zenbeno.nektarapps.Database.DaoClasses.Contacts.ContactCompanyDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Contacts.ContactDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Contacts.ContactProject;
import com.zenbeno.nektarapps.Database.DaoClasses.Contacts.ContactProjectDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Contacts.ContactType;
import com.zenbeno.nektarapps.Database.DaoClasses.Contacts.ContactTypeDao;
import com.zenbeno.nektarapps.Database.DaoClasses.ListItem;
import com.zenbeno.nektarapps.Database.DaoClasses.ListItemDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Permissions.Permission;
import com.zenbeno.nektarapps.Database.DaoClasses.Permissions.PermissionDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Project;
import com.zenbeno.nektarapps.Database.DaoClasses.ProjectDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefElements;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefElementsDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefElementsExt;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefElementsExtDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefHeader;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefHeaderDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefSections;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefSectionsDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTask;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskElement;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskElementExt;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskSection;
import com.zenbeno.nektarapps.Database.GeneralClasses.ClientDetails;
import com.zenbeno.nektarapps.Database.GeneralClasses.ClientSettings;
import com.zenbeno.nektarapps.Database.GeneralClasses.ClientSettingsDao;
import com.zenbeno.nektarapps.Database.GeneralClasses.User;
import com.zenbeno.nektarapps.LoginController.LoginCredentials;
import com.zenbeno.nektarapps.MenuController.MenuActivity;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoreDataFunctions {
    /**
     * Class name used as the log tag and also passed to NetworkStatus.getNetworkStatus by every
     * request method and by SyncDefinitions.
     */
    private static final String TAG = CoreDataFunctions.class.getName();

    /**
     * Completion counter for the parallel sync path. It stays null until SyncDefinitions first
     * takes the quick-sync branch, which creates it and resets it to 0; each of the eight
     * Fetch*Async tasks then increments it once in onPostExecute on the main thread.
     */
    private static AtomicInteger servicesProcessed = null;
    /**
     * Number of tasks started by startNektarSyncAsyncTasks; when servicesProcessed reaches it the
     * sync is complete. Progress is drawn as count × 10, so in this path the dialog stops at 80 of
     * its maximum 100.
     */
    private static final int totalServicesCount = 8;

    /**
     * Media type given to every JSON request body created with RequestBody.create in this class.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Last error description from a failed token request. saveTokenResponse overwrites it only
     * when the server gives a non-empty description and resets it to "" after a successful login,
     * so after a failure with no description it may still hold an older message.
     */
    public static String authError = "";

    /**
     * One client for all requests, with 90-second connect, write and read timeouts and a 10 MiB
     * response cache. Most requests here set FORCE_NETWORK; makeGetJsonRequest with useCache true
     * is the one that accepts cached answers, up to an hour old.
     */
    private static final OkHttpClient client;
    /**
     * The call most recently started by any request method. Each request overwrites it, so code
     * that cancels it reaches only the latest call; the request methods check isCanceled after
     * execute and then skip reading the body.
     */
    public static Call mCall;

    /**
     * Copied from the Sync_AllowQuickSync preference in SyncDefinitions.doInBackground; true sends
     * the sync down the parallel-task path.
     */
    private static boolean isQuickSyncAllowed = false;

    static {
        // Built in the static initialiser, so the NektarApplication context must already exist
        // when this class is first touched, because constructCache asks it for the cache
        // directory.
        client = new OkHttpClient.Builder()
                .connectTimeout(90, TimeUnit.SECONDS)
                .writeTimeout(90, TimeUnit.SECONDS)
                .readTimeout(90, TimeUnit.SECONDS)
                .cache(constructCache())
                .build();

        mCall = null;
    }

    /**
     * Places the HTTP cache in the app's cache directory; 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    private static Cache constructCache() {
        final int cacheSize = 10 * 1024 * 1024; // 10 MiB
        final File cacheDirectory = NektarApplication.getAppContext().getCacheDir();

        return new Cache(cacheDirectory, cacheSize);
    }

    /**
     * Makes a POST request to authenticate a user with the provided credentials. On success the token values are
     * stored in shared preferences and the credentials in encrypted shared preferences.
     *
     * @param username Username
     * @param password Password
     * @param grantType Grant type sent to the token endpoint
     * @param twoFactorCode Two factor code, sent only if not empty
     * @param useClientInfo Whether to send the ids of the selected client
     * @return Returns the resulting Auth, or an empty Auth if no response was received
     */
    public static Auth authenticateUser(String username, String password, String grantType, String twoFactorCode, boolean useClientInfo) {
        // Without a network this returns a fresh Auth from its no-argument constructor, the same
        // value saveTokenResponse gives when no response is parsed.
        if (!NetworkStatus.getNetworkStatus(TAG)){
            Log.test(TAG, "Network unavailable");
            return new Auth();
        }

        // Lenient parsing lets the token response be read even when it is not strict JSON.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        JsonElement jsonResponse = null;

        try {
            String responseString = "";

            // The isLegacy parameter is the inverse of allowV2Functions: with V2 functions allowed
            // the URL carries isLegacy=false, otherwise isLegacy=true.
            String apiEndpoint = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(R.string.authenticate_user_post_beta))
                    .appendQueryParameter("isLegacy", Boolean.toString(!UserConstants.allowV2Functions()))
                    .toString();

            Log.v(TAG, "AUTH URL: " + apiEndpoint);
            // The password is replaced in the log line; a null twoFactorCode prints as the text
            // null.
            Log.v(TAG, "AUTH PARAMS: " + String.format("(%s|%s|%s|%s)", username, "[PASSWORD REMOVED]", grantType, twoFactorCode));

            try {
                Calendar cal = new GregorianCalendar();
                // ZONE_OFFSET is the raw offset in milliseconds without daylight saving, and
                // integer division drops any part hour: +5:30 gives 19,800,000 / 3,600,000 = 5,
                // and -3:30 gives -3.
                int offsetHours = cal.get(Calendar.ZONE_OFFSET) / (1000 * 60 * 60);
                // Reports only whether the default zone has daylight saving rules at all, not
                // whether they are in effect now; the offset above never includes them.
                boolean useDst = cal.getTimeZone().useDaylightTime();

                // device_udid comes from the Device_UDID preference. The ANDROID_ID fallback is
                // upper-cased and is read from Settings.Secure before the preference lookup runs,
                // even when the preference exists.
                FormBody.Builder postDataBuilder = new FormBody.Builder()
                        .add("username", username)
                        .add("password", password)
                        .add("grant_type", grantType)
                        .add("timezone_offset", String.valueOf(offsetHours))
                        .add("timezone_use_dst", String.valueOf(useDst))
                        .add("platform", "Android")
                        .add("device_udid", NektarApplication.getStringFromSharedPrefs("Device_UDID",
                                Settings.Secure.getString(NektarApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID).toUpperCase()));

                // The 2fa_code field is sent only for a non-null, non-empty code, so the refreshes
                // made by getOAuthToken, which pass null, never include it.
                if (twoFactorCode != null && !twoFactorCode.isEmpty()) {
                    postDataBuilder.add("2fa_code", twoFactorCode);
                }

                // Client ids are added only when requested and a client is selected; with no
                // selected client the form goes out without emclid and emdid rather than failing.
                if (useClientInfo) {
                    ClientDetails client = ClientDetails.getSelectedClient();

                    if (client != null) {
                        postDataBuilder
                                .add("emclid", String.valueOf(client.clientId))
                                .add("emdid", String.valueOf(client.databaseId));
                    }
                }

                RequestBody postData = postDataBuilder.build();

                // FORCE_NETWORK keeps the response cache out of the login request, so every call
                // reaches the server.
                Request request = new Request.Builder()
                        .url(apiEndpoint)
                        .header("Content-Type", "application/x-www-form-urlencoded")
                        .addHeader("Content-Length", String.valueOf(postData.contentLength()))
                        .addHeader("Accept", "application/json")
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .post(postData)
                        .build();

                Log.test("REQUEST AUTH STRING>>>>", request.toString());
                Log.test("REQUEST HEADERS>>>>", request.headers().toString());

                // Stored in mCall so another thread can cancel the login; execute blocks this
                // thread until the response arrives or a 90-second timeout expires.
                mCall = client.newCall(request);
                Response response = mCall.execute();

                // Unlike the other request methods, the body is read for any status code, so the
                // JSON of an error response still reaches saveTokenResponse and can fill
                // authError.
                if (!mCall.isCanceled()) {
                    responseString = response.body().string();

                    Log.test("RESPONSE STRING>>>>", responseString);
                }

            } catch (IOException ex) {
                // Network and parsing failures are only logged; responseString stays empty and the
                // method carries on with a null response.
                Log.e(TAG, "An IO Exception occurred while making JSON request. The exception is as follows: " + ex, ex);
            } catch (Exception ex) {
                Log.e(TAG, "An Exception occurred while making JSON request. The exception is as follows: " + ex, ex);
            }

            // A null or empty body leaves jsonResponse null, which saveTokenResponse turns into an
            // empty Auth.
            if (responseString != null && !responseString.isEmpty()) {
                jsonResponse = gson.fromJson(responseString, JsonElement.class);
            }

            Log.v(TAG, "Request Response: " + jsonResponse);
        } catch (Exception ex) {
            Log.e(TAG, "An error occurred in CoreDataFunctions.authenticateUser(). The error is as follows: " + ex, ex);
        }

        // Reached even after an exception, so every outcome of the request goes through
        // saveTokenResponse.
        return saveTokenResponse(jsonResponse, username, password);
    }

    /**
     * Turns the parsed token response into an Auth, records it through Auth.insertAuth and, on
     * success, writes the token and its timing to shared preferences and the username and password
     * to encrypted preferences.
     */
    private static Auth saveTokenResponse(JsonElement jsonResponse, String username, String password) {
        Auth token;

        if (jsonResponse != null) {
            Gson gson = new GsonBuilder().serializeNulls().create();

            token = gson.fromJson(jsonResponse, Auth.class);
            // The Auth is inserted and its id stored in UserConstants before the error check, so a
            // failed response is recorded as well.
            UserConstants.setAuthId(Auth.insertAuth(token));

            if (token.hasError()) {
                Log.e(TAG, "The response resulted in an error while trying to request a token. The response is as follows: " + jsonResponse.toString());

                if (!token.getErrorDescription().isEmpty()) {
                    authError = token.errorDescription;
                }
            }else {
                Log.i(TAG, "Extracting token values.....");

                // The database id from the token becomes the app-wide UserConstants.databaseId.
                UserConstants.databaseId = token.databaseId;

                java.util.Calendar cal = java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                // Seconds since the epoch; dividing the millisecond clock by 1000 matches the
                // seconds used in the expiry check in getOAuthToken.
                long currentTime = cal.getTimeInMillis() / 1000;

                SharedPreferences.Editor spEdit = NektarApplication.getMainSharedPreferences().edit();
                spEdit.putString("Auth_AccessToken", token.getToken());
                spEdit.putString("Auth_TokenType", token.getTokenType());
                // Auth_TokenSavedTime and Auth_TokenExpiryTime are the two values getOAuthToken
                // combines: the token counts as valid until one hour before saved time plus
                // expiry.
                spEdit.putLong("Auth_TokenSavedTime", currentTime);
                spEdit.putLong("Auth_TokenExpiryTime", token.getExpiry());
                Log.test("TOKEN TIMES>>>>>", String.valueOf((currentTime) + " " + (token.getExpiry()) + " " + (currentTime - 3600L)));
                spEdit.putString("User_UserName", username);
                spEdit.putString("Temp_User_UserName", username);
                // apply writes asynchronously, but the in-memory values change at once, so
                // getOAuthToken can read the new token straight after this returns.
                spEdit.apply();

                // The same username plus the password go into encrypted preferences, each under
                // both the User_ and the Temp_User_ keys.
                SharedPreferences sharedPreferences = LoginCredentials.INSTANCE.getEncryptedSharedPreferences(NektarApplication.getAppContext());
                SharedPreferences.Editor spEditor = sharedPreferences.edit();
                spEditor.putString("User_UserName", username);
                spEditor.putString("User_Password", password);
                spEditor.putString("Temp_User_UserName", username);
                spEditor.putString("Temp_User_Password", password);
                // commit writes synchronously, so the credentials are on disk before the Auth is
                // returned.
                spEditor.commit();

                // A successful login clears any earlier error message.
                authError = "";
            }
        }else {
            token = new Auth();
        }

        return token;
    }

    /**
     * Returns the stored OAuth token, requesting a new one if there is none or it has expired.
     *
     * @return Returns the token if the operation succeeded, else "Error"
     */
    public static String getOAuthToken() {
        // Empty when no login has stored a token yet, which sends control to the final else branch
        // that logs in.
        String token = NektarApplication.getStringFromSharedPrefs("Auth_AccessToken", "");
        long tokenTimeSaved;
        long tokenTimeExpires;
        long currentTime;

        // Credentials are loaded on every call, even when the stored token is still valid, since
        // both refresh branches pass them to authenticateUser.
        LoginCredentials.AuthCredentials credentials = LoginCredentials.INSTANCE.getAuthCredentials(NektarApplication.getAppContext());

        String username = credentials.getUsername();
        String password = credentials.getPassword();

        java.util.Calendar cal = java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        currentTime = cal.getTimeInMillis() / 1000;

        if (token != null && !token.isEmpty()) {
            // The check below rearranges to current <= saved + expiry - 3600. With saved =
            // 1,000,000 and the default expiry 604,800 the token is reused up to 1,601,200, one
            // hour before the nominal end, and at 1,601,201 a new login starts. A missing saved
            // time reads as 0, putting the limit at 601,200 seconds after the epoch, so such a
            // token counts as expired.
            tokenTimeSaved = NektarApplication.getLongFromSharedPrefs("Auth_TokenSavedTime", 0);
            tokenTimeExpires = NektarApplication.getLongFromSharedPrefs("Auth_TokenExpiryTime", 604800);

            // 604800 = 7 days
            // 3600 = 1 hour
            if ((currentTime - tokenTimeExpires) <= (tokenTimeSaved - 3600)) {
                Log.v(TAG, "Authorization was a success. The existing token was still valid and will be returned");

                // Token is still valid
                return token;
            } else {
                // Old token was invalid, attempt to fetch new token
                Auth auth = authenticateUser(username, password, "password", null, false);

                // After a login without error the values are read back from preferences, where
                // saveTokenResponse has just put them.
                if (!auth.hasError()) {
                    // This re-check uses strict < and the currentTime taken before the login
                    // request, so a token whose window ends exactly at that second is rejected
                    // here although the first check would accept it.
                    tokenTimeSaved = NektarApplication.getLongFromSharedPrefs("Auth_TokenSavedTime", 0);
                    tokenTimeExpires = NektarApplication.getLongFromSharedPrefs("Auth_TokenExpiryTime", 604800);
                    token = NektarApplication.getStringFromSharedPrefs("Auth_AccessToken", "");

                    // 604800 = 7 days
                    // 3600 = 1 hour
                    if (token != null && !token.isEmpty() && (currentTime - tokenTimeExpires) < (tokenTimeSaved - 3600)) {
                        Log.v(TAG, "Authorization was a success. A new token was received and will be returned");

                        // Token is valid
                        return token;
                    }

                    // New token is missing or still invalid. Return error.
                    Log.e(TAG, "An error occurred getting an OAuth token. The previous token was expired so an attempt to create " +
                            "a new token was made. The new token was already expired upon receipt.");
                    // The literal "Error" is returned instead of null; the request methods place
                    // whatever comes back straight after "bearer " in the Authorization header.
                    return "Error";
                } else {
                    // Error getting new token. Return error;
                    Log.e(TAG, "An error occurred getting an OAuth token. The previous token was expired so an attempt to create " +
                            "a new token was made, but it failed.");
                    return "Error";
                }
            }
        } else {
            // Old token was null, attempt to fetch new token
            Auth auth = authenticateUser(username, password, "password", null, false);

            // Same read-back and check as the expired-token branch, reached when no token was
            // stored at all.
            if (!auth.hasError()) {
                tokenTimeSaved = NektarApplication.getLongFromSharedPrefs("Auth_TokenSavedTime", 0);
                tokenTimeExpires = NektarApplication.getLongFromSharedPrefs("Auth_TokenExpiryTime", 604800);
                token = NektarApplication.getStringFromSharedPrefs("Auth_AccessToken", "");

                // 604800 = 7 days
                // 3600 = 1 hour
                if (token != null && !token.isEmpty() && (currentTime - tokenTimeExpires) < (tokenTimeSaved - 3600)) {
                    Log.v(TAG, "Token was initially non existent but authorization was a success. A new token was received and will be returned");

                    // Token is valid
                    return token;
                }

                // New token is missing or still invalid. Return error.
                Log.e(TAG, "An error occurred getting an OAuth token. No token was already existing so a new token was generated. The " +
                        "new token was already expired upon receipt.");
                return "Error";
            } else {
                // Error getting new token. Return error;
                Log.e(TAG, "An error occurred getting an OAuth token. There was no existing token so an attempt at creating a new token was" +
                        " made, but it failed.");
                return "Error";
            }
        }
    }

    /**
     * Makes a POST request to the specified Uri.
     *
     * @param url    The location where this JSON will be sent
     * @param params The JSON body of the request
     * @return Returns a JSONArray that consists of the unparsed results from the server, or
     * null if the operation failed
     */
    @Deprecated
    public static JSONArray makePostFormJsonRequest(String url, JSONObject params) {
        // Offline returns null, while a failed, cancelled or non-2xx request returns an empty
        // JSONArray, so callers can tell the two apart.
        if (!NetworkStatus.getNetworkStatus(TAG)){
            Log.test(TAG, "Network unavailable");
            return null;
        }

        JSONArray jsonResponse = null;

        try {
            String responseString = "";

            Log.v(TAG, "Request URL: " + url);
            Log.v(TAG, "Request JSON: " + params.toString());

            try {
                // The body carries the JSON text of params under the JSON media type.
                RequestBody postData = RequestBody.create(JSON, params.toString());
                Request request = new Request.Builder()
                        .url(url)
                        .header("Authorization", "bearer " + getOAuthToken())
                        .addHeader("Content-Type", "application/x-www-form-urlencoded")
                        .addHeader("Content-Length", String.valueOf(postData.contentLength()))
                        .addHeader("Accept", "application/json")
                        .post(postData)
                        .build();

                Log.v("REQUEST STRING", String.valueOf(request));
                Log.v("REQUEST HEADERS", String.valueOf(request.headers()));
                // bodyToString copies the body into a buffer for the log only; the request still
                // sends the original body.
                Log.v("REQUEST BODY", String.valueOf(bodyToString(postData)));

                mCall = client.newCall(request);
                Response response = mCall.execute();
                // The body is read only for a 2xx status on a call that was not cancelled;
                // anything else leaves responseString empty.
                if (response.isSuccessful() && !mCall.isCanceled()) {
                    responseString = response.body().string();

                    Log.test("RESPONSE STRING", responseString);
                }
            } catch (IOException ex) {
                Log.e(TAG, "An IO Exception occurred while making JSON request. The exception is as follows: " + ex, ex);
            } catch (Exception ex) {
                Log.e(TAG, "An Exception occurred while making JSON request. The exception is as follows: " + ex, ex);
            }

            // The result is always an array. An object without a "d" key is wrapped whole: {"a":1}
            // becomes [{"a":1}].
            if (!responseString.isEmpty()) {
                JSONObject jReturn = new JSONObject(responseString);
                String jsonArrayString = "[" + jReturn.toString() + "]";

                if (jReturn.has("d")) {
                    //Strip the "d" and related brackets from the JSON response
                    jsonArrayString = jReturn.get("d").toString();
                    // With a "d" key its content replaces the wrapper: {"d":[1,2]} yields [1,2]
                    // unchanged, while {"d":{"a":1}} yields [{"a":1}] because its first character
                    // is not [.
                    String subString = jsonArrayString.substring(0, 1);

                    if (!subString.equals("[")) {
                        jsonArrayString = "[" + jsonArrayString + "]";
                    }
                }

                jsonResponse = new JSONArray(jsonArrayString);
            } else {
                // An empty body gives an empty JSONArray, not null.
                return new JSONArray();
            }

            Log.v(TAG, "Request Response: " + jsonResponse);
        } catch (Exception ex) {
            Log.e(TAG, "An exception occurred in CoreDataFunctions.makePostFormJsonRequest. The error is as follows: " + ex, ex);
        } catch (Error er) {
            Log.e(TAG, "An error occurred in CoreDataFunctions.makePostFormJsonRequest. The error is as follows: " + er, er);

            Toast.makeText(NektarApplication.getAppContext(), "An error occurred. The device ran out of memory. Please try closing some background apps to free some memory.", Toast.LENGTH_LONG).show();
        }

        return jsonResponse;
    }

    /**
     * Makes a GET request to the specified Uri.
     *
     * @param url The location where this JSON will be sent
     * @return Returns a JSONArray or JSONObject that consists of the unparsed results from the server, or
     * null if the operation failed
     */
    @Deprecated
    public static Object makeGetFormJsonRequest(String url) {
        // Offline gives null; an empty or failed response gives an empty JSONArray; otherwise the
        // body is parsed as an array or an object.
        if (!NetworkStatus.getNetworkStatus(TAG)){
            Log.test(TAG, "Network unavailable");
            return null;
        }

        Object jsonResponse = null;

        try {
            String responseString = "";

            Log.v(TAG, "Request URL: " + url);

            try {
                // FORCE_NETWORK means this GET never answers from the HTTP cache.
                Request request = new Request.Builder()
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .url(url)
                        .header("Authorization", "bearer " + getOAuthToken())
                        .addHeader("Content-Type", "application/x-www-form-urlencoded")
                        .addHeader("Accept", "application/json")
                        .get()
                        .build();

                Log.v("REQUEST STRING", String.valueOf(request));
                Log.v("REQUEST HEADERS", String.valueOf(request.headers()));

                mCall = client.newCall(request);
                Response response = mCall.execute();
                if (response.isSuccessful() && !mCall.isCanceled()) {
                    responseString = response.body().string();

                    Log.test("RESPONSE STRING", String.valueOf(responseString));
                }
            } catch (IOException ex) {
                Log.e(TAG, "An IO Exception occurred while making JSON request. The exception is as follows: " + ex, ex);
            } catch (Exception ex) {
                Log.e(TAG, "An Exception occurred while making JSON request. The exception is as follows: " + ex, ex);
            }

            if (!responseString.isEmpty()) {
                // The shape is chosen from the first and last characters only: "[1,2]" parses as a
                // JSONArray, anything else goes to JSONObject. A body with a newline after the
                // closing ] is therefore treated as an object, throws, and the method returns null
                // after logging.
                if (responseString.startsWith("[") && responseString.endsWith("]")) {
                    jsonResponse = new JSONArray(responseString);
                } else {
                    jsonResponse = new JSONObject(responseString);
                }
            } else {
                return new JSONArray();
            }

            Log.v(TAG, "Request Response: " + jsonResponse);
        } catch (Exception ex) {
            Log.e(TAG, "An exception occurred in CoreDataFunctions.makeGetFormJsonRequest. The error is as follows: " + ex, ex);
        } catch (Error er) {
            Log.e(TAG, "An error occurred in CoreDataFunctions.makeGetFormJsonRequest. The error is as follows: " + er, er);

            Toast.makeText(NektarApplication.getAppContext(), "An error occurred. The device ran out of memory. Please try closing some background apps to free some memory.", Toast.LENGTH_LONG).show();
        }

        return jsonResponse;
    }

    /**
     * Makes a PUT request to the specified Uri.
     *
     * @param url    The location where this JSON will be sent
     * @param params The JSON body of the request
     * @return Returns a JSONElement that consists of the unparsed results from the server, or an
     * null value if the operation failed for any reason
     */
    public static JsonElement makePutJsonRequest(String url, JSONObject params) {
        // PUT with a JSONObject body. Offline returns null, and a failed, cancelled or non-2xx
        // request also ends with null, because jsonResponse starts as the result Gson gives for an
        // empty string, which is null.
        if (!NetworkStatus.getNetworkStatus(TAG)){
            Log.test(TAG, "Network unavailable");
            return null;
        }

        Gson gson = new Gson();
        JsonElement jsonResponse = gson.fromJson("", JsonElement.class);

        try {
            String responseString = "";

            Log.v(TAG, "Request PUT URL in CoreDataFunctions.makePutJsonRequest: " + url);

            try {
                // No cacheControl is set in this overload, unlike the JsonElement overload below.
                RequestBody postData = RequestBody.create(JSON, params.toString());
                Request request = new Request.Builder()
                        .url(url)
                        .header("Authorization", "bearer " + getOAuthToken())
                        .addHeader("Content-type", "application/json")
                        .addHeader("Accept", "application/json")
                        .put(postData)
                        .build();

                Log.v("REQUEST PUT STRING in CoreDataFunctions.makePutJsonRequest", String.valueOf(request));
                Log.v("REQUEST HEADER PUT STRING in CoreDataFunctions.makePutJsonRequest", String.valueOf(request.headers()));
                Log.v("REQUEST BODY PUT STRING in CoreDataFunctions.makePutJsonRequest", String.valueOf(bodyToString(request.body())));

                mCall = client.newCall(request);
                Response response = mCall.execute();
                if (response.isSuccessful() && !mCall.isCanceled()) {
                    responseString = response.body().string();

                    Log.test("RESPONSE PUT STRING", responseString);
                }
            } catch (IOException ex) {
                Log.e(TAG, "An IO Exception occurred while making PUT JSON request in CoreDataFunctions.makePutJsonRequest. The exception is as follows: " + ex, ex);
            } catch (Exception ex) {
                Log.e(TAG, "An Exception occurred while making PUT JSON request in CoreDataFunctions.makePutJsonRequest. The exception is as follows: " + ex, ex);
            }

            if (!responseString.isEmpty()) {
                // Any JSON shape is accepted: an object, array or primitive body comes back as the
                // matching JsonElement.
                jsonResponse = gson.fromJson(responseString, JsonElement.class);
            }

            Log.v(TAG, "Request Response in CoreDataFunctions.makePutJsonRequest: " + jsonResponse);
        } catch (Exception ex) {
            Log.e(TAG, "An exception occurred in CoreDataFunctions.makePutJsonRequest. The error is as follows: " + ex, ex);
        } catch (Error er) {
            Log.e(TAG, "An error occurred in CoreDataFunctions.makePutJsonRequest. The error is as follows: " + er, er);

            Toast.makeText(NektarApplication.getAppContext(), "An error occurred. The device ran out of memory. Please try closing some background apps to free some memory.", Toast.LENGTH_LONG).show();
        }

        return jsonResponse;
    }

    /**
     * Makes a PUT request to the specified Uri.
     *
     * @param url    The location where this JSON will be sent
     * @param params The JSON body of the request
     * @return Returns a JSONElement that consists of the unparsed results from the server, or an
     * null value if the operation failed for any reason
     */
    public static JsonElement makePutJsonRequest(String url, JsonElement params) {
        // Same as the JSONObject overload apart from the body type and FORCE_NETWORK; params is
        // sent through its toString, which Gson renders as compact JSON.
        if (!NetworkStatus.getNetworkStatus(TAG)){
            Log.test(TAG, "Network unavailable");
            return null;
        }

        Gson gson = new Gson();
        JsonElement jsonResponse = gson.fromJson("", JsonElement.class);

        try {
            String responseString = "";

            Log.v(TAG, "Request PUT URL in CoreDataFunctions.makePutJsonRequest: " + url);

            try {
                RequestBody postData = RequestBody.create(JSON, params.toString());

                Request request = new Request.Builder()
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .url(url)
                        .header("Authorization", "bearer " + getOAuthToken())
                        .addHeader("Content-type", "application/json")
                        .addHeader("Accept", "application/json")
                        .put(postData)
                        .build();

                Log.v("REQUEST PUT STRING in CoreDataFunctions.makePutJsonRequest", String.valueOf(request));
                Log.v("REQUEST HEADER PUT STRING in CoreDataFunctions.makePutJsonRequest", String.valueOf(request.headers()));
                Log.v("REQUEST BODY PUT STRING in CoreDataFunctions.makePutJsonRequest", String.valueOf(bodyToString(request.body())));

                mCall = client.newCall(request);
                Response response = mCall.execute();
                if (response.isSuccessful() && !mCall.isCanceled()) {
                    responseString = response.body().string();

                    Log.test("RESPONSE PUT STRING", responseString);
                }
            } catch (IOException ex) {
                Log.e(TAG, "An IO Exception occurred while making PUT JSON request in CoreDataFunctions.makePutJsonRequest. The exception is as follows: " + ex, ex);
            } catch (Exception ex) {
                Log.e(TAG, "An Exception occurred while making PUT JSON request in CoreDataFunctions.makePutJsonRequest. The exception is as follows: " + ex, ex);
            }

            if (!responseString.isEmpty()) {
                jsonResponse = gson.fromJson(responseString, JsonElement.class);
            }

            Log.v(TAG, "Request Response in CoreDataFunctions.makePutJsonRequest: " + jsonResponse);
        } catch (Exception ex) {
            Log.e(TAG, "An exception occurred in CoreDataFunctions.makePutJsonRequest. The error is as follows: " + ex, ex);
        } catch (Error er) {
            Log.e(TAG, "An error occurred in CoreDataFunctions.makePutJsonRequest. The error is as follows: " + er, er);

            Toast.makeText(NektarApplication.getAppContext(), "An error occurred. The device ran out of memory. Please try closing some background apps to free some memory.", Toast.LENGTH_LONG).show();
        }

        return jsonResponse;
    }

    /**
     * Makes a POST request to the specified Uri.
     *
     * @param url    The location where this JSON will be sent
     * @param params The JSON body of the request
     * @return Returns a JSONElement that consists of the unparsed results from the server, or
     * null if the operation failed
     */
    public static JsonElement makePostJsonRequest(String url, JsonElement params) {
        // POST counterpart of the JsonElement PUT: null when offline or when no 2xx body arrives,
        // otherwise the parsed body.
        if (!NetworkStatus.getNetworkStatus(TAG)){
            Log.test(TAG, "Network unavailable");
            return null;
        }

        Gson gson = new Gson();
        JsonElement jsonResponse = gson.fromJson("", JsonElement.class);

        try {
            String responseString = "";

            Log.v(TAG, "Request POST URL in CoreDataFunctions.makePostJsonRequest: " + url);

            try {
                RequestBody postData = RequestBody.create(JSON, params.toString());

                Request request = new Request.Builder()
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .url(url)
                        .header("Authorization", "bearer " + getOAuthToken())
                        .addHeader("Content-type", "application/json")
                        .addHeader("Accept", "application/json")
                        .post(postData)
                        .build();

                Log.v("REQUEST POST STRING in CoreDataFunctions.makePostJsonRequest", String.valueOf(request));
                Log.v("REQUEST HEADER POST STRING in CoreDataFunctions.makePostJsonRequest", String.valueOf(request.headers()));
                Log.v("REQUEST BODY POST STRING in CoreDataFunctions.makePostJsonRequest", String.valueOf(bodyToString(request.body())));

                mCall = client.newCall(request);
                Response response = mCall.execute();
                if (response.isSuccessful() && !mCall.isCanceled()) {
                    responseString = response.body().string();

                    Log.test("RESPONSE POST STRING", responseString);
                }
            } catch (IOException ex) {
                Log.e(TAG, "An IO Exception occurred while making POST JSON request in CoreDataFunctions.makePostJsonRequest. The exception is as follows: " + ex, ex);
            } catch (Exception ex) {
                Log.e(TAG, "An Exception occurred while making POST JSON request in CoreDataFunctions.makePostJsonRequest. The exception is as follows: " + ex, ex);
            }

            if (!responseString.isEmpty()) {
                jsonResponse = gson.fromJson(responseString, JsonElement.class);
            }

            Log.v(TAG, "Request Response in CoreDataFunctions.makePostJsonRequest: " + jsonResponse);
        } catch (Exception ex) {
            Log.e(TAG, "An exception occurred in CoreDataFunctions.makePostJsonRequest. The error is as follows: " + ex, ex);
        } catch (Error er) {
            Log.e(TAG, "An error occurred in CoreDataFunctions.makePostJsonRequest. The error is as follows: " + er, er);

            Toast.makeText(NektarApplication.getAppContext(), "An error occurred. The device ran out of memory. Please try closing some background apps to free some memory.", Toast.LENGTH_LONG).show();
        }

        return jsonResponse;
    }

    /**
     * Shortcut for an authorised GET that always goes to the network; every Fetch method in this
     * class uses it.
     */
    public static JsonElement makeGetJsonRequest(String url) {
        return makeGetJsonRequest(url, true, false);
    }

    /**
     * Makes an authorized GET request to the specified Uri.
     *
     * @param url The location where this JSON will be sent
     * @return Returns a JsonElement that consists of the unparsed results from the server, or
     * null if the operation failed
     */
    public static JsonElement makeGetJsonRequest(String url, boolean useCache) {
        // Authorised GET; useCache true lets a cached response up to an hour old answer it.
        return makeGetJsonRequest(url, true, useCache);
    }

    /**
     * Makes a GET request to the specified Uri.
     *
     * @param url The location where this JSON will be sent
     * @return Returns a JsonElement that consists of the unparsed results from the server, or
     * null if the operation failed
     */
    public static JsonElement makeGetJsonRequest(String url, boolean addAuthorization, boolean useCache) {
        // Returns null offline, null when nothing usable comes back, and the parsed JsonElement
        // otherwise.
        if (!NetworkStatus.getNetworkStatus(TAG)){
            Log.test(TAG, "Network unavailable");
            return null;
        }

        Gson gson = new Gson();
        JsonElement jsonResponse = gson.fromJson("", JsonElement.class);

        try {
            String responseString = "";

            Log.v(TAG, "Request GET URL in CoreDataFunctions.makeGetJsonRequest: " + url);

            try {
                Request.Builder getRequest = new Request.Builder()
                        .cacheControl(useCache ? new CacheControl.Builder().maxAge(3600, TimeUnit.SECONDS).build() : CacheControl.FORCE_NETWORK)
                        .url(url)
                        .addHeader("Content-type", "application/json")
                        .addHeader("Accept", "application/json")
                        .get();

                // Without authorisation getOAuthToken is not called, so this request cannot
                // trigger a token refresh or login.
                if (addAuthorization) {
                    getRequest.addHeader("Authorization", "bearer " + getOAuthToken());
                }

                Request request = getRequest.build();

                Log.v("REQUEST GET STRING in CoreDataFunctions.makeGetJsonRequest", String.valueOf(request));
                Log.v("REQUEST HEADER GET STRING in CoreDataFunctions.makeGetJsonRequest", String.valueOf(request.headers()));

                // The local call is used for the checks and mCall only publishes it for
                // cancellation, so a request started on another thread meanwhile does not change
                // which call is checked. try-with-resources closes the response even when reading
                // the body throws.
                Call call = client.newCall(request);
                mCall = call;
                try (Response response = call.execute()) {
                    if (response.isSuccessful() && !call.isCanceled()) {
                        responseString = response.body().string();

                        Log.test("RESPONSE STRING", responseString);
                    }
                }
            } catch (IOException ex) {
                Log.e(TAG, "An IO Exception occurred while making GET JSON request in CoreDataFunctions.makeGetJsonRequest. The exception is as follows: " + ex, ex);
            } catch (Exception ex) {
                Log.e(TAG, "An Exception occurred while making GET JSON request in CoreDataFunctions.makeGetJsonRequest. The exception is as follows: " + ex, ex);
            }

            if (!responseString.isEmpty()) {
                jsonResponse = gson.fromJson(responseString, JsonElement.class);
            }

            Log.v(TAG, "Request Response in CoreDataFunctions.makeGetJsonRequest: " + jsonResponse);
        } catch (Exception ex) {
            Log.e(TAG, "An exception occurred in CoreDataFunctions.makeGetJsonRequest. The error is as follows: " + ex, ex);
        } catch (Error er) {
            Log.e(TAG, "An error occurred in CoreDataFunctions.makeGetJsonRequest. The error is as follows: " + er, er);

            Toast.makeText(NektarApplication.getAppContext(), "An error occurred. The device ran out of memory. Please try closing some background apps to free some memory.", Toast.LENGTH_LONG).show();
        }

        return jsonResponse;
    }

    /**
     * Returns the raw body stream of an authorised GET instead of parsing it; null when offline,
     * on failure, on a non-2xx status or on a cancelled call. The response is left open, so the
     * caller owns the stream and must close it to release the connection.
     */
    public static InputStream makeGetJsonRequest(String url, Class type) {
        if (!NetworkStatus.getNetworkStatus(TAG)){
            Log.test(TAG, "Network unavailable");
            return null;
        }

        Gson gson = new Gson();

        try {
            Log.v(TAG, "Request GET URL in CoreDataFunctions.makeGetJsonRequest: " + url);

            try {
                Request request = new Request.Builder()
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .url(url)
                        .header("Authorization", "bearer " + getOAuthToken())
                        .addHeader("Content-type", "application/json")
                        .addHeader("Accept", "application/json")
                        .get()
                        .build();

                Log.v("REQUEST GET STRING in CoreDataFunctions.makeGetJsonRequest", String.valueOf(request));
                Log.v("REQUEST HEADER GET STRING in CoreDataFunctions.makeGetJsonRequest", String.valueOf(request.headers()));

                mCall = client.newCall(request);
                Response response = mCall.execute();
                if (response.isSuccessful() && !mCall.isCanceled()) {
                    return response.body().byteStream();
                }
            } catch (IOException ex) {
                Log.e(TAG, "An IO Exception occurred while making GET JSON request in CoreDataFunctions.makeGetJsonRequest. The exception is as follows: " + ex, ex);
            } catch (Exception ex) {
                Log.e(TAG, "An Exception occurred while making GET JSON request in CoreDataFunctions.makeGetJsonRequest. The exception is as follows: " + ex, ex);
            }
        } catch (Exception ex) {
            Log.e(TAG, "An exception occurred in CoreDataFunctions.makeGetJsonRequest. The error is as follows: " + ex, ex);
        } catch (Error er) {
            Log.e(TAG, "An error occurred in CoreDataFunctions.makeGetJsonRequest. The error is as follows: " + er, er);

            Toast.makeText(NektarApplication.getAppContext(), "An error occurred. The device ran out of memory. Please try closing some background apps to free some memory.", Toast.LENGTH_LONG).show();
        }

        return null;
    }

    /**
     * Makes a DELETE request to the specified Uri.
     *
     * @param url The location where this JSON will be sent
     * @return Returns a JSONElement that consists of the unparsed results from the server, or an
     * null value if the operation failed for any reason
     */
    public static JsonElement makeDeleteJsonRequest(String url, JsonElement params) {
        // DELETE carrying a JSON body; results follow the PUT methods: null unless a 2xx body
        // arrives, otherwise the parsed body.
        if (!NetworkStatus.getNetworkStatus(TAG)){
            Log.test(TAG, "Network unavailable");
            return null;
        }

        Gson gson = new Gson();
        JsonElement jsonResponse = gson.fromJson("", JsonElement.class);

        try {
            String responseString = "";

            Log.v(TAG, "Request DELETE URL in CoreDataFunctions.makeDeleteJsonRequest: " + url);

            try {
                RequestBody postData = RequestBody.create(JSON, params.toString());

                Request request = new Request.Builder()
                        .url(url)
                        .header("Authorization", "bearer " + getOAuthToken())
                        .addHeader("Content-type", "application/json")
                        .addHeader("Accept", "application/json")
                        .delete(postData)
                        .build();

                Log.v("REQUEST DELETE STRING in CoreDataFunctions.makeDeleteJsonRequest", String.valueOf(request));
                Log.v("REQUEST HEADER DELETE STRING in CoreDataFunctions.makeDeleteJsonRequest", String.valueOf(request.headers()));
                Log.v("REQUEST BODY DELETE STRING in CoreDataFunctions.makeDeleteJsonRequest", String.valueOf(bodyToString(request.body())));

                mCall = client.newCall(request);
                Response response = mCall.execute();

                if (response.isSuccessful() && !mCall.isCanceled()) {
                    responseString = response.body().string();

                    Log.test("RESPONSE DELETE STRING", responseString);
                }
            } catch (IOException ex) {
                Log.e(TAG, "An IO Exception occurred while making DELETE JSON request in CoreDataFunctions.makeDeleteJsonRequest. The exception is as follows: " + ex, ex);
            } catch (Exception ex) {
                Log.e(TAG, "An Exception occurred while making DELETE JSON request in CoreDataFunctions.makeDeleteJsonRequest. The exception is as follows: " + ex, ex);
            }

            if (!responseString.isEmpty()) {
                jsonResponse = gson.fromJson(responseString, JsonElement.class);
            }

            Log.v(TAG, "Request Response in CoreDataFunctions.makeDeleteJsonRequest: " + jsonResponse);
        } catch (Exception ex) {
            Log.e(TAG, "An exception occurred in CoreDataFunctions.makeDeleteJsonRequest. The error is as follows: " + ex, ex);
        } catch (Error er) {
            Log.e(TAG, "An error occurred in CoreDataFunctions.makeDeleteJsonRequest. The error is as follows: " + er, er);

            Toast.makeText(NektarApplication.getAppContext(), "An error occurred. The device ran out of memory. Please try closing some background apps to free some memory.", Toast.LENGTH_LONG).show();
        }

        return jsonResponse;
    }

    /**
     * Deletes all DAO data through NektarApplication and removes the dashboard layout and
     * notification registration. Putting null for Sync_LastSyncOccurred removes that key and
     * Sync_InitialSyncOccurred becomes false, so the next checkForSyncNeeded reports a first-time
     * sync.
     */
    public static void clearAllClientSpecificDataEntities() {
        NektarApplication.deleteAllDaos();

        SharedPreferences sharedPreferences = NektarApplication.getMainSharedPreferences();

        SharedPreferences.Editor spEdit = sharedPreferences.edit();
        if (sharedPreferences.contains("Dashboard_LayoutID")) {
            spEdit.remove("Dashboard_LayoutID");
        }

        spEdit.remove("NotificationHub_RegistrationID");
        spEdit.putString("Sync_LastSyncOccurred", null);
        spEdit.putBoolean("Sync_InitialSyncOccurred", false);
        spEdit.apply();
    }

    /**
     * Empties the asset, list item, task, contact and project tables filled by a sync, together
     * with their working asset and task rows; permissions, client settings and auth data are not
     * touched here.
     */
    public static void clearAllSyncRelatedDataTables() {
        AssetElements.getAssetElementDaoInstance().deleteAll();
        AssetDefinition_T.getAssetDefinitionDaoInstance().deleteAll();
        AssetSectionDefinition_T.getAssetSectionDefinitionDaoInstance().deleteAll();
        AssetElementDefinition_T.getAssetElementDefinitionDaoInstance().deleteAll();
        AssetElementAttribute_T.getAssetElementAttrsDaoInstance().deleteAll();
        WorkingAsset.getWorkingAssetDaoInstance().deleteAll();
        WorkingAssetElement.getWorkingAssetElementDaoInstance().deleteAll();
        WorkingAssetElementObject.getWorkingAssetElementObjectDaoInstance().deleteAll();

        // List item rows are deleted and then detached, so cached entities are not handed out
        // again.
        ListItem.getListItemDaoInstance().deleteAll();
        ListItem.getListItemDaoInstance().detachAll();

        TaskDefHeader.getTaskDefHeaderDaoInstance().deleteAll();
        TaskDefSections.getTaskDefSectionsDaoInstance().deleteAll();
        TaskDefElements.getTaskDefElementsDaoInstance().deleteAll();
        TaskDefElementsExt.getTaskDefElementsExtDaoInstance().deleteAll();
        WorkingTask.getWorkingTaskDaoInstance().deleteAll();
        WorkingTaskSection.getWorkingTaskSectionDaoInstance().deleteAll();
        WorkingTaskElement.getWorkingTaskElementDaoInstance().deleteAll();

        Contact.getContactDaoInstance().deleteAll();
        ContactType.getContactTypeDaoInstance().deleteAll();
        ContactCompany.getContactCompanyDaoInstance().deleteAll();
        ContactProject.getContactProjectDaoInstance().deleteAll();

        Project.getProjectDaoInstance().deleteAll();
    }

    /**
     * Decides whether the user should be asked to sync. Returns a map with SyncNeeded "true" and a
     * resource Message, a map holding only SyncNeeded "False" with a capital F, so callers must
     * compare ignoring case, or null when the server check throws.
     */
    public static Map<String, String> checkForSyncNeeded() {
        Log.d(TAG, "Checking if sync is needed...");

        Map<String, String> resultMap = null;

        boolean syncRequired;
        SharedPreferences sharedPreferences = NektarApplication.getMainSharedPreferences();
        boolean initialSyncOccurred = sharedPreferences.getBoolean("Sync_InitialSyncOccurred", false);

        // A fresh install, or one reset by clearAllClientSpecificDataEntities, has no
        // Sync_InitialSyncOccurred flag and gets the first-time message without any network call.
        if (!initialSyncOccurred) {
            resultMap = new HashMap<>();

            resultMap.put("SyncNeeded", "true");
            resultMap.put("Message", NektarApplication.getResourceString(R.string.first_time_sync_msg));

            Log.d(TAG, "Initial sync has not occurred yet. Provided user with initial sync dialog");
        } else {
            // Local data is judged missing when there are no list items, or when the asset table
            // for the active mode is empty: AssetDefinition_T rows with V2 functions,
            // AssetElements rows without. Any of these asks for a resync without contacting the
            // server.
            long listItemCount = ListItem.getListItemCount();

            if (listItemCount == 0
                    || (UserConstants.allowV2Functions() && AssetDefinition_T.getAssetDefinitionDaoInstance().count() == 0)
                    || (!UserConstants.allowV2Functions() && AssetElements.getAssetElementDaoInstance().count() == 0)) {
                resultMap = new HashMap<>();

                resultMap.put("SyncNeeded", "true");
                resultMap.put("Message", NektarApplication.getResourceString(R.string.list_definition_resync_msg));

                Log.d(TAG, "It appears that no list definitions have been previously synced. Provided user with sync dialog");
            } else {
                try {
                    // lastSyncDate is the UTC text stored by onSyncComplete, or an empty value if
                    // none was stored.
                    String apiEndpoint = new Uri.Builder()
                            .scheme("https")
                            .authority(UserConstants.getApiHostname())
                            .appendPath(NektarApplication.getResourceString(R.string.check_for_sync_get_beta))
                            .appendQueryParameter("lastSyncDate", sharedPreferences.getString("Sync_LastSyncOccurred", ""))
                            .build()
                            .toString();

                    JsonElement jsonResponse = makeGetJsonRequest(apiEndpoint);

                    if (jsonResponse != null) {
                        Gson gson = new GsonBuilder().serializeNulls().create();

                        NektarResult nektarResult = gson.fromJson(jsonResponse, NektarResult.class);

                        // A sync is required only when the result succeeded and its value is JSON
                        // true; a JSON null or false, a failed result or a null response all mean
                        // no sync.
                        syncRequired = nektarResult.success && !nektarResult.value.isJsonNull() && nektarResult.value.getAsBoolean();
                    } else {
                        syncRequired = false;
                    }

                    if (syncRequired) {
                        resultMap = new HashMap<>();

                        resultMap.put("SyncNeeded", "true");
                        resultMap.put("Message", NektarApplication.getResourceString(R.string.items_resync_msg));

                        Log.d(TAG, "A sync is required. Provided user with sync dialog");
                    } else {
                        resultMap = new HashMap<>();

                        resultMap.put("SyncNeeded", "False");
                    }

                } catch (Exception ex) {
                    Log.e(TAG, "An error occurred checking if a sync was required. The error was: " + ex, ex);

                    Toast.makeText(NektarApplication.getAppContext(), NektarApplication.getResourceString(R.string.error_server_conn_msg), Toast.LENGTH_SHORT).show();

                    // Null here differs from the "False" map: it means the check itself could not
                    // finish, and a connection-error toast has already been shown.
                    return null;
                }
            }
        }

        return resultMap;
    }

    /**
     * Gets details for the specified user
     */
    public static void FetchUserDetails() {
        // Two GETs: the stored username is resolved to a user id, then that id fetches the user
        // record, whose id, email and client id go to preferences and UserConstants. Nothing
        // happens if no username is stored, and any exception is logged and ignored.
        Log.d(TAG, "Fetching User Details...");

        try {
            int userID;

            SharedPreferences sp = NektarApplication.getMainSharedPreferences();
            String username = sp.getString("User_UserName", "");

            if (username != null && !username.isEmpty()) {
                String apiEndpoint = new Uri.Builder()
                        .scheme("https")
                        .authority(UserConstants.getApiHostname())
                        .appendPath(NektarApplication.getResourceString(R.string.fetch_user_id_for_username_get_beta, username))
                        .build()
                        .toString();

                JsonElement jsonResponse = makeGetJsonRequest(apiEndpoint);

                if (jsonResponse != null && !jsonResponse.isJsonNull()) {
                    NektarResult nektarResult = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);
                    // If the id lookup returns nothing, -1 is used and the second request asks for
                    // user -1.
                    userID = nektarResult.value.getAsInt();
                } else {
                    userID = -1;
                }

                apiEndpoint = new Uri.Builder()
                        .scheme("https")
                        .authority(UserConstants.getApiHostname())
                        .appendPath(NektarApplication.getResourceString(R.string.fetch_user_get_beta, String.valueOf(userID)))
                        .build()
                        .toString();

                jsonResponse = makeGetJsonRequest(apiEndpoint);

                if (jsonResponse != null && !jsonResponse.isJsonNull()) {
                    NektarResult nektarResult = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);

                    User user = new GsonBuilder().serializeNulls().create().fromJson(nektarResult.value, User.class);

                    // Read before the editor below writes the new id, so it holds the id from the
                    // previous login.
                    String previousUserID = sp.getString("User_UserID", null);

                    boolean sameUser = false;

                    SharedPreferences.Editor spEditor = sp.edit();

                    spEditor.putString("User_UserID", String.valueOf(user.userId));
                    spEditor.putString("User_UserEmail", user.email);
                    spEditor.putString("User_ClientID", String.valueOf(user.clientId));

                    UserConstants.setUserId(user.userId);
                    UserConstants.setUserEmail(user.email);
                    UserConstants.setUserClientId(user.clientId);

                    // Compared with the looked-up userID, not user.userId. A first login with no
                    // stored id, or the same id, counts as the same user: stored "42" and
                    // looked-up 42 keep the profile picture flag, while stored "42" and looked-up
                    // 57 reset User_HasProfilePic to false.
                    if (previousUserID == null || previousUserID.equals(String.valueOf(userID))) {
                        sameUser = true;
                    }

                    if (!sameUser) {
                        spEditor.putBoolean("User_HasProfilePic", false);
                    }

                    // UserConstants receives sameUser itself, so it is true for a returning user
                    // even if no profile picture flag was ever stored.
                    UserConstants.setUserHasProfilePic(sameUser);

                    spEditor.apply();
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "Exception raised while fetching user details. The exception is as follows: " + ex, ex);
        }
    }

    /**
     * Gets details for the specified user's id
     */
    public static JsonElement FetchUserDetailsByUserID(String userId) {
        // Returns the value field of the user record for the given id; a null or empty id, being
        // offline or a failed request return null, and a JSON null response is returned as it is.
        Log.i(TAG, "Fetching User Details For userID...");

        JsonElement jsonResponse = null;

        try {
            if (userId != null && !userId.isEmpty()) {
                String apiEndpoint = new Uri.Builder()
                        .scheme("https")
                        .authority(UserConstants.getApiHostname())
                        .appendPath(NektarApplication.getResourceString(R.string.fetch_user_get_beta, userId))
                        .build()
                        .toString();

                jsonResponse = makeGetJsonRequest(apiEndpoint);

                if (jsonResponse != null && !jsonResponse.isJsonNull()) {
                    NektarResult nektarResult = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);

                    jsonResponse = nektarResult.value;
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "Exception raised while fetching client details. The exception is as follows: " + ex, ex);
        }

        return jsonResponse;
    }

    /**
     * Gets details for the specified user
     */
    public static JsonElement FetchUserDetailsByUserName(String userName) {
        // Same two-step lookup as FetchUserDetails but returns the value of the record without
        // storing anything; a failed id lookup still continues with id -1.
        Log.i(TAG, "Fetching User Details For userName...");

        JsonElement jsonResponse = null;

        try {
            if (userName != null && !userName.isEmpty()) {
                int userId;

                String apiEndpoint = new Uri.Builder()
                        .scheme("https")
                        .authority(UserConstants.getApiHostname())
                        .appendPath(NektarApplication.getResourceString(R.string.fetch_user_id_for_username_get_beta, userName))
                        .build()
                        .toString();

                jsonResponse = makeGetJsonRequest(apiEndpoint);

                if (jsonResponse == null || jsonResponse.isJsonNull()) {
                    userId = -1;
                } else {
                    NektarResult nektarResult = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);
                    userId = nektarResult.value.getAsInt();
                }

                apiEndpoint = new Uri.Builder()
                        .scheme("https")
                        .authority(UserConstants.getApiHostname())
                        .appendPath(NektarApplication.getResourceString(R.string.fetch_user_get_beta, String.valueOf(userId)))
                        .build()
                        .toString();

                jsonResponse = makeGetJsonRequest(apiEndpoint);

                if (jsonResponse != null && !jsonResponse.isJsonNull()) {
                    NektarResult nektarResult = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);

                    jsonResponse = nektarResult.value;
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "Exception raised while fetching client details. The exception is as follows: " + ex, ex);
        }

        return jsonResponse;
    }

    /**
     * Gets details for the user's client
     */
    public static void FetchClientDetails() {
        // Needs User_ClientID, which FetchUserDetails writes; with none stored it does nothing.
        // The client's id, name and short name go to preferences and UserConstants along with its
        // V2 flag.
        Log.i(TAG, "Fetching Client Details...");

        try {
            SharedPreferences sharedPreferences = NektarApplication.getMainSharedPreferences();

            String clientID = sharedPreferences.getString("User_ClientID", "");

            if (clientID != null && !clientID.isEmpty()) {
                String apiEndpoint = new Uri.Builder()
                        .scheme("https")
                        .authority(UserConstants.getApiHostname())
                        .appendPath(NektarApplication.getResourceString(R.string.fetch_client_details_get_beta, clientID))
                        .build()
                        .toString();

                JsonElement jsonResponse = makeGetJsonRequest(apiEndpoint);

                // A null response, from being offline or a failed request, leaves the stored
                // client values unchanged.
                if (jsonResponse == null) {
                    return;
                }

                NektarResult nektarResult = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);

                // getAsJsonObject throws for a value that is not an object, and the catch below
                // only logs it.
                JsonObject jsonClient = nektarResult.value.getAsJsonObject();

                if (jsonClient != null) {
                    ClientDetails clientDetails = new GsonBuilder().serializeNulls().create().fromJson(jsonClient, ClientDetails.class);

                    sharedPreferences.edit()
                            .putString("Client_ClientID", String.valueOf(clientDetails.clientId))
                            .putString("Client_ClientName", clientDetails.clientName)
                            .putString("Client_ClientShortName", clientDetails.clientShortName)
                            .apply();

                    UserConstants.setClientId(String.valueOf(clientDetails.clientId));
                    UserConstants.setClientName(clientDetails.clientName);
                    UserConstants.setClientShortName(clientDetails.clientShortName);
                    UserConstants.setIsV2Enabled(clientDetails.v2Enabled);

                    // Crashlytics user logging runs only after the UserConstants values above are
                    // set.
                    NektarApplication.logUserOnCrashlytics();
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "Exception raised while fetching client details. The exception is as follows: " + ex, ex);
        }
    }

    /**
     * Gets client settings for the specified client
     */
    public static void FetchClientSettings() {
        // Replaces the single stored ClientSettings row with the server's, sets the file manager
        // provider and copies the default asset prefix and work order flag into preferences. Needs
        // User_ClientID like FetchClientDetails.
        Log.d(TAG, "Fetching Client Settings...");

        try {
            SharedPreferences sharedPreferences = NektarApplication.getMainSharedPreferences();

            String clientID = sharedPreferences.getString("User_ClientID", "");

            if (clientID != null && !clientID.isEmpty()) {
                String apiEndpoint = new Uri.Builder()
                        .scheme("https")
                        .authority(UserConstants.getApiHostname())
                        .appendPath(NektarApplication.getResourceString(R.string.fetch_client_settings_get_beta, clientID))
                        .build()
                        .toString();

                JsonElement jsonResponse = makeGetJsonRequest(apiEndpoint);

                if (jsonResponse == null) {
                    return;
                }

                NektarResult nektarResult = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);

                JsonObject jsonClientSettings = nektarResult.value.getAsJsonObject();

                if (jsonClientSettings != null) {
                    ClientSettings clientSettings = new GsonBuilder().serializeNulls().create().fromJson(jsonClientSettings, ClientSettings.class);

                    ClientSettingsDao cSettDao = ClientSettings.getClientSettingsDaoInstance();
                    // The old row is deleted only after a settings object has been parsed, so a
                    // failed request keeps the previous settings.
                    cSettDao.deleteAll();
                    cSettDao.insert(clientSettings);

                    UserConstants.setFileManagerProvider(clientSettings.getFileManagerType());

                    SharedPreferences.Editor spEdit = sharedPreferences.edit();
                    spEdit.putString("clientSettings_DefaultAssetPrefix", clientSettings.defaultAssetPrefix);
                    // isWorkOrderEnabled is stored under the work order menu permission key.
                    spEdit.putBoolean("workOrderMenuPermission_WorkOrderEnabled", clientSettings.isWorkOrderEnabled);
                    spEdit.apply();
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "Exception raised while fetching client settings. The exception is as follows: " + ex, ex);
        }
    }

    /**
     * Gets mobile permissions for the current user group
     */
    public static void FetchMobilePermissions() {
        // Permissions are deleted before the request, so an offline device or a failed request
        // leaves the table empty until the next successful fetch.
        Log.i(TAG, "Fetching Mobile Permissions...");

        try {
            PermissionDao dao = Permission.getPermissionDaoInstance();
            dao.deleteAll();

            String apiEndpoint = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(R.string.fetch_mobile_permissions_get_beta))
                    .build()
                    .toString();

            JsonElement jsonResponse = makeGetJsonRequest(apiEndpoint);

            if (jsonResponse != null) {
                NektarResult nektarResult = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);

                if (nektarResult.success) {
                    JsonArray jArry = nektarResult.value.getAsJsonArray();

                    if (jArry.size() > 0) {
                        Gson gson = new GsonBuilder().serializeNulls().create();

                        // The anonymous TypeToken subclass keeps the generic
                        // Collection<Permission> type for Gson, which builds an ArrayList for it.
                        Type ListType = new TypeToken<Collection<Permission>>() {
                        }.getType();
                        ArrayList<Permission> entities = gson.fromJson(jArry, ListType);

                        dao.insertInTx(entities);
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "An error occurred inserting mobile permissions into the database. The error is: " + ex, ex);
        }
    }

    /**
     * Gets asset elements for the specified client
     */
    public static void FetchAssetElements() {
        // Asset path used when V2 functions are off. Clears the AssetElements table before
        // requesting, then inserts whatever array the result holds.
        Log.i(TAG, "Fetching Asset Elements...");

        try {
            AssetElementsDao dao = AssetElements.getAssetElementDaoInstance();
            dao.deleteAll();

            // Working asset rows are cleared with the definitions before the request, so they are
            // gone even if the fetch fails.
            WorkingAsset.getWorkingAssetDaoInstance().deleteAll();
            WorkingAssetElement.getWorkingAssetElementDaoInstance().deleteAll();
            WorkingAssetElementObject.getWorkingAssetElementObjectDaoInstance().deleteAll();

            String apiEndpoint = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(R.string.fetch_asset_elements_get_beta))
                    .build()
                    .toString();

            JsonElement jsonResponse = makeGetJsonRequest(apiEndpoint);

            if (jsonResponse == null || jsonResponse.isJsonNull()) {
                return;
            }

            Log.i(TAG, "Inserting asset elements");

            NektarResult nektarResult = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);

            // Nothing is inserted for an unsuccessful result or an empty array, so the cleared
            // tables stay empty.
            if (nektarResult.isSuccess()) {
                JsonArray jArry = nektarResult.value.getAsJsonArray();

                if (jArry.size() > 0) {
                    Gson gson = new GsonBuilder().serializeNulls().create();

                    Type listType = new TypeToken<Collection<AssetElements>>() {
                    }.getType();
                    ArrayList<AssetElements> elements = gson.fromJson(jArry, listType);
                    dao.insertInTx(elements);
                }
            }

            Log.i(TAG, "Finished inserting asset elements");
        } catch (Exception ex) {
            Log.e(TAG, "An error occurred inserting asset elements into the database. The error is: " + ex, ex);
        }
    }

    /**
     * Gets asset type definitions (t) for the specified client
     */
    public static void FetchAssetElements_T() {
        // V2 asset path: four definition tables and the working asset tables are cleared first,
        // then the nested definitions are flattened into their tables.
        Log.i(TAG, "Fetching Asset_T Definitions...");

        try {
            AssetDefinition_TDao assetDao = AssetDefinition_T.getAssetDefinitionDaoInstance();
            assetDao.deleteAll();

            AssetSectionDefinition_TDao sectionDao = AssetSectionDefinition_T.getAssetSectionDefinitionDaoInstance();
            sectionDao.deleteAll();

            AssetElementDefinition_TDao elementDao = AssetElementDefinition_T.getAssetElementDefinitionDaoInstance();
            elementDao.deleteAll();

            AssetElementAttribute_TDao attrsDao = AssetElementAttribute_T.getAssetElementAttrsDaoInstance();
            attrsDao.deleteAll();

            WorkingAsset.getWorkingAssetDaoInstance().deleteAll();
            WorkingAssetElement.getWorkingAssetElementDaoInstance().deleteAll();
            WorkingAssetElementObject.getWorkingAssetElementObjectDaoInstance().deleteAll();

            String apiEndpoint = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(R.string.fetch_asset_type_defs_t_get_beta))
                    .build()
                    .toString();

            JsonElement jsonResponse = makeGetJsonRequest(apiEndpoint);

            if (jsonResponse == null || jsonResponse.isJsonNull()) {
                return;
            }

            Log.i(TAG, "Inserting asset_t definitions");

            NektarResult nektarResult = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);

            if (nektarResult.isSuccess()) {
                JsonArray jArry = nektarResult.value.getAsJsonArray();

                if (jArry.size() > 0) {
                    Gson gson = new GsonBuilder().serializeNulls().create();

                    Type listType = new TypeToken<Collection<AssetDefinition_T>>() {
                    }.getType();
                    ArrayList<AssetDefinition_T> definitions = gson.fromJson(jArry, listType);
                    assetDao.insertInTx(definitions);

                    // Each parsed definition carries its sections, each section its elements and
                    // each element its attributes, and every level goes into its own table. One
                    // definition with two sections of three elements each gives 1 definition row,
                    // 2 section rows, 6 element rows and 6 attribute batches.
                    for (AssetDefinition_T definition : definitions) {
                        List<AssetSectionDefinition_T> sections = definition.getSections();

                        if (sections != null && !sections.isEmpty()) {
                            sectionDao.insertInTx(sections);

                            for (AssetSectionDefinition_T section : sections) {
                                List<AssetElementDefinition_T> elements = section.getElements();
                                elementDao.insertInTx(elements);

                                if (elements != null && !elements.isEmpty()) {
                                    for (AssetElementDefinition_T element : elements) {
                                        List<AssetElementAttribute_T> attributes = element.getAttributes();

                                        attrsDao.insertInTx(attributes);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            Log.i(TAG, "Finished inserting asset_t definitions");
        } catch (Exception ex) {
            Log.e(TAG, "An error occurred inserting asset_t definitions into the database. The error is: " + ex, ex);
        }
    }

    /**
     * Gets list items for the specified client
     */
    public static void FetchListItems() {
        // Clears and detaches list items before fetching, then inserts the server's list. Unlike
        // the other fetches it also catches Error, so an OutOfMemoryError while parsing a large
        // list is logged here instead of propagating.
        Log.i(TAG, "Fetching List Items...");

        try {
            ListItemDao dao = ListItem.getListItemDaoInstance();
            dao.deleteAll();
            dao.detachAll();

            String apiEndpoint = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(R.string.fetch_list_items_get_beta))
                    .build()
                    .toString();

            JsonElement jsonResponse = makeGetJsonRequest(apiEndpoint);

            if (jsonResponse == null || jsonResponse.isJsonNull()) {
                return;
            }

            Log.i(TAG, "Inserting list items");

            NektarResult nektarResult = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);

            if (nektarResult.isSuccess()) {
                JsonArray jArry = nektarResult.value.getAsJsonArray();

                if (jArry.size() > 0) {
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    Type listType = new TypeToken<Collection<ListItem>>() {
                    }.getType();
                    ArrayList<ListItem> elements = gson.fromJson(jArry, listType);
                    dao.insertInTx(elements);
                }
            }

            Log.i(TAG, "Finished inserting list items");
        } catch (Exception ex) {
            Log.e(TAG, "An exception occurred inserting list items into the database. The error is: " + ex, ex);
        } catch (Error er) {
            Log.e(TAG, "An error occurred inserting list items into the database. The error is: " + er, er);
        }
    }

    /**
     * Gets task definitions for the specified client
     */
    public static void FetchTaskDefinitionsV6() {
        // Clears the header, section, element and extended-element tables plus the four working
        // task tables below, then flattens headers, sections, elements and extended definitions
        // into them.
        Log.i(TAG, "Fetching Task Definitions...");

        try {
            TaskDefHeaderDao headerDao = TaskDefHeader.getTaskDefHeaderDaoInstance();
            headerDao.deleteAll();

            TaskDefSectionsDao sectionDao = TaskDefSections.getTaskDefSectionsDaoInstance();
            sectionDao.deleteAll();

            TaskDefElementsDao elementsDao = TaskDefElements.getTaskDefElementsDaoInstance();
            elementsDao.deleteAll();

            TaskDefElementsExtDao elementsExtDao = TaskDefElementsExt.getTaskDefElementsExtDaoInstance();
            elementsExtDao.deleteAll();

            WorkingTask.getWorkingTaskDaoInstance().deleteAll();
            WorkingTaskSection.getWorkingTaskSectionDaoInstance().deleteAll();
            WorkingTaskElement.getWorkingTaskElementDaoInstance().deleteAll();
            WorkingTaskElementExt.getWorkingTaskExtDaoInstance().deleteAll();

            String apiEndpoint = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(R.string.fetch_task_definitions_get_beta))
                    .build()
                    .toString();

            JsonElement jsonResponse = makeGetJsonRequest(apiEndpoint);

            // Returning here leaves all eight task tables cleared above empty.
            if (jsonResponse == null || jsonResponse.isJsonNull()) {
                return;
            }

            Log.i(TAG, "Inserting task definitions");

            NektarResult nektarResult = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);

            if (nektarResult.isSuccess()) {
                JsonArray jArry = nektarResult.value.getAsJsonArray();

                if (jArry.size() > 0) {
                    Gson gson = new GsonBuilder().serializeNulls().create();

                    Type listType = new TypeToken<Collection<TaskDefHeader>>() {
                    }.getType();
                    ArrayList<TaskDefHeader> defHeaders = gson.fromJson(jArry, listType);
                    headerDao.insertInTx(defHeaders);

                    // Sections and elements are inserted only when non-empty; each element's
                    // extended definitions go in as one batch per element.
                    for (TaskDefHeader header : defHeaders) {
                        List<TaskDefSections> sections = header.getSections();

                        if (sections != null && !sections.isEmpty()) {
                            sectionDao.insertInTx(sections);

                            for (TaskDefSections section : sections) {
                                List<TaskDefElements> elements = section.getElements();

                                if (elements != null && !elements.isEmpty()) {
                                    elementsDao.insertInTx(elements);

                                    for (TaskDefElements element : elements) {
                                        List<TaskDefElementsExt> extElements = element.getExtendedDefs();

                                        elementsExtDao.insertInTx(extElements);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            Log.i(TAG, "Finished inserting task element task definitions");
        } catch (Exception ex) {
            Log.e(TAG, "An error occurred inserting task definitions into the database. The error is: " + ex, ex);
        }
    }

    /**
     * Gets contacts for the specified client
     */
    public static void FetchContacts() {
        // Contacts, contact types, contact companies, project contacts and projects all follow one
        // pattern: clear the table, GET, and bulk-insert the result's array when it succeeds and
        // is non-empty. Contacts are the fourth sequential step.
        Log.i(TAG, "Fetching Contacts...");

        try {
            ContactDao dao = Contact.getContactDaoInstance();
            dao.deleteAll();

            String apiEndpoint = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(R.string.fetch_contacts_get_beta))
                    .build()
                    .toString();

            JsonElement jsonResponse = makeGetJsonRequest(apiEndpoint);

            if (jsonResponse == null || jsonResponse.isJsonNull()) {
                return;
            }

            Log.i(TAG, "Inserting contacts");

            NektarResult nektarResult = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);

            if (nektarResult.isSuccess()) {
                JsonArray jArry = nektarResult.value.getAsJsonArray();

                if (jArry.size() > 0) {
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    Type ListType = new TypeToken<Collection<Contact>>() {
                    }.getType();
                    List<Contact> entities = gson.fromJson(jArry, ListType);
                    dao.insertInTx(entities);
                }
            }

            Log.i(TAG, "Finished inserting contacts");
        } catch (Exception ex) {
            Log.e(TAG, "An error occurred inserting contacts into the database. The error is: " + ex, ex);
        }
    }

    /**
     * Gets contact types for the specified client
     */
    public static void FetchContactTypes() {
        // Run by FetchContactTypesAsync in the parallel sync and as the fifth step of
        // startNektarSyncFetch.
        Log.i(TAG, "Fetching Contact Types...");

        try {
            ContactTypeDao dao = ContactType.getContactTypeDaoInstance();
            dao.deleteAll();

            String apiEndpoint = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(R.string.fetch_contact_types_get_beta))
                    .build()
                    .toString();

            JsonElement jsonResponse = makeGetJsonRequest(apiEndpoint);

            if (jsonResponse == null || jsonResponse.isJsonNull()) {
                return;
            }

            Log.i(TAG, "Inserting contact types");

            NektarResult nektarResult = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);

            if (nektarResult.isSuccess()) {
                JsonArray jArry = nektarResult.value.getAsJsonArray();

                if (jArry.size() > 0) {
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    Type ListType = new TypeToken<Collection<ContactType>>() {
                    }.getType();
                    List<ContactType> entities = gson.fromJson(jArry, ListType);
                    dao.insertInTx(entities);
                }
            }

            Log.i(TAG, "Finished inserting contact types");
        } catch (Exception ex) {
            Log.e(TAG, "An error occurred inserting contact types into the database. The error is: " + ex, ex);
        }
    }

    /**
     * Gets contact companies for the specified client
     */
    public static void FetchContactCompanies() {
        // Run by FetchContactCompaniesAsync or as the sixth sequential step; a failure leaves the
        // companies table empty.
        Log.i(TAG, "Fetching Contact Companies...");

        try {
            ContactCompanyDao dao = ContactCompany.getContactCompanyDaoInstance();
            dao.deleteAll();

            String apiEndpoint = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(R.string.fetch_contact_companies_get_beta))
                    .build()
                    .toString();

            JsonElement jsonResponse = makeGetJsonRequest(apiEndpoint);

            if (jsonResponse == null || jsonResponse.isJsonNull()) {
                return;
            }

            Log.i(TAG, "Inserting contact companies");

            NektarResult nektarResult = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);

            if (nektarResult.isSuccess()) {
                JsonArray jArry = nektarResult.value.getAsJsonArray();

                if (jArry.size() > 0) {
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    Type ListType = new TypeToken<Collection<ContactCompany>>() {
                    }.getType();
                    List<ContactCompany> entities = gson.fromJson(jArry, ListType);
                    dao.insertInTx(entities);
                }
            }

            Log.i(TAG, "Finished inserting contact companies");
        } catch (Exception ex) {
            Log.e(TAG, "An error occurred inserting contact companies into the database. The error is: " + ex, ex);
        }
    }

    /**
     * Gets project contacts for the specified client
     */
    public static void FetchProjectContacts() {
        // Run by FetchProjectContactsAsync or as the seventh sequential step.
        Log.i(TAG, "Fetching Project Contacts...");

        try {
            ContactProjectDao dao = ContactProject.getContactProjectDaoInstance();
            dao.deleteAll();

            String apiEndpoint = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(R.string.fetch_project_contacts_get_beta))
                    .build()
                    .toString();

            JsonElement jsonResponse = makeGetJsonRequest(apiEndpoint);

            if (jsonResponse == null || jsonResponse.isJsonNull()) {
                return;
            }

            Log.i(TAG, "Inserting contact projects");

            NektarResult nektarResult = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);

            if (nektarResult.isSuccess()) {
                JsonArray jArry = nektarResult.value.getAsJsonArray();

                if (jArry.size() > 0) {
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    Type ListType = new TypeToken<Collection<ContactProject>>() {
                    }.getType();
                    List<ContactProject> entities = gson.fromJson(jArry, ListType);
                    dao.insertInTx(entities);
                }
            }

            Log.i(TAG, "Finished inserting project contacts");
        } catch (Exception ex) {
            Log.e(TAG, "An error occurred inserting project contacts into the database. The error is: " + ex, ex);
        }
    }

    /**
     * Gets projects for the specified client
     */
    public static void FetchProjects() {
        // Run by FetchProjectsAsync or as the eighth sequential step, after which
        // startNektarSyncFetch still fetches permissions.
        Log.i(TAG, "Fetching Projects...");

        try {
            ProjectDao dao = Project.getProjectDaoInstance();
            dao.deleteAll();

            String apiEndpoint = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(R.string.fetch_projects_get_beta))
                    .build()
                    .toString();

            JsonElement jsonResponse = makeGetJsonRequest(apiEndpoint);

            if (jsonResponse == null || jsonResponse.isJsonNull()) {
                return;
            }

            Log.i(TAG, "Inserting projects");

            NektarResult nektarResult = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);

            if (nektarResult.isSuccess()) {
                JsonArray jArry = nektarResult.value.getAsJsonArray();

                if (jArry.size() > 0) {
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    Type ListType = new TypeToken<Collection<Project>>() {
                    }.getType();
                    List<Project> entities = gson.fromJson(jArry, ListType);
                    dao.insertInTx(entities);
                }
            }

            Log.i(TAG, "Finished inserting projects");
        } catch (Exception ex) {
            Log.e(TAG, "An error occurred inserting projects into the database. The error is: " + ex, ex);
        }
    }


    /**
     * Marks a sync as finished by storing the current UTC time as Sync_LastSyncOccurred and
     * setting Sync_InitialSyncOccurred; the delegate is called in finally, so it runs even if
     * storing the date fails.
     */
    private static void onSyncComplete(SyncDelegate delegate) {
        try {
            /*
             *  Store the current UTC time as the last sync date so it can later be compared with the
             *  server's last sync date, and mark the initial sync as done.
             */
            final SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            // UTC with Locale.ENGLISH gives yyyy-MM-dd HH:mm:ss text with ASCII digits whatever
            // the device's zone or language; this text is what checkForSyncNeeded sends as
            // lastSyncDate.
            dateFormat.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            String currentTimeFormat3 = dateFormat.format(new Date());

            SharedPreferences sharedPreferences = NektarApplication.getMainSharedPreferences();

            SharedPreferences.Editor spEdit = sharedPreferences.edit();

            // Set the last sync occurred time in shared preferences as the current time in UTC
            spEdit.putString("Sync_LastSyncOccurred", currentTimeFormat3);

            boolean initialSyncOccurred = sharedPreferences.getBoolean("Sync_InitialSyncOccurred", false);

            if (!initialSyncOccurred) {
                // Set the initial sync to TRUE to indicate sync has occurred
                spEdit.putBoolean("Sync_InitialSyncOccurred", true);
            }

            spEdit.apply();
        } catch (Exception ex) {
            Log.e(TAG, "An error occurred storing the date of the last sync.");
        } finally {
            if (delegate != null) {
                delegate.definitionSyncComplete();
            }
        }
    }

    /**
     * Renders a request body as UTF-8 text for the logs by writing it into an okio Buffer; any
     * failure, a null body included, returns null instead of throwing.
     */
    private static String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();

            request.writeTo(buffer);

            return buffer.readUtf8();
        } catch (final Exception ex) {
            return null;
        }
    }

    /**
     * Callback run from onSyncComplete when a definition sync finishes, from either the sequential
     * or the parallel path.
     */
    public interface SyncDelegate {
        void definitionSyncComplete();
    }

    /**
     * AsyncTask that starts a definition sync behind a progress dialog. doInBackground returns one
     * of four result strings and onPostExecute acts on it: an alert for cached items or offline,
     * onSyncComplete after a sequential fetch, or eight parallel tasks for quick sync.
     */
    public static class SyncDefinitions extends AsyncTask<Void, Object, String> {
        /**
         * Main preferences, read in doInBackground for Sync_AllowQuickSync.
         */
        SharedPreferences sharedPrefs = null;
        /**
         * The context lives in a ThreadLocal set by the constructor, so it is visible only on the
         * constructing thread; the constructor and the dialog callbacks, which run on the main
         * thread, must share that thread or get returns null.
         */
        private final ThreadLocal<Context> context = new ThreadLocal<>();
        private SyncDelegate delegate;
        private CustomProgressDialog dialog;

        public SyncDefinitions(Context context, SyncDelegate delegate) {
            this.context.set(context);

            this.delegate = delegate;

            sharedPrefs = NektarApplication.getMainSharedPreferences();
        }

        @Override
        protected void onPreExecute() {
            // The dialog starts indeterminate with a 0 to 100 horizontal bar and cannot be
            // cancelled; updateDialogProgress or the parallel tasks make it determinate on the
            // first update.
            dialog = new CustomProgressDialog(context.get());
            dialog.setTitle(context.get().getString(R.string.syncing_definitions_title_text));
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.setMax(100);
            dialog.setProgress(0);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.show();
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);

            // values must be a message String followed by an int progress, the pair each
            // publishProgress call in startNektarSyncFetch sends; any other shape throws
            // ClassCastException.
            String message = (String) values[0];
            int progress = (int) values[1];

            updateDialogProgress(message, progress);
        }

        @Override
        protected String doInBackground(Void... Params) {
            String result;

            // Runs on a background thread. Unsynced local changes in WorkingCache block the sync
            // entirely, before quick sync is even considered.
            if (NetworkStatus.getNetworkStatus(CoreDataFunctions.TAG)) {
                if (WorkingCache.getCacheCount() > 0) {
                    result = "CachedItems";
                } else {
                    // Quick sync does no fetching here; it prepares the shared counter and returns
                    // "Continue" so the parallel tasks are started from onPostExecute on the main
                    // thread.
                    isQuickSyncAllowed = sharedPrefs.getBoolean("Sync_AllowQuickSync", false);

                    if (!isQuickSyncAllowed) {
                        startNektarSyncFetch();

                        result = "Success";
                    } else {
                        if (CoreDataFunctions.servicesProcessed == null) {
                            CoreDataFunctions.servicesProcessed = new AtomicInteger();
                        }

                        // Reset to 0 on each quick sync so a count left from an earlier run cannot
                        // end this one early.
                        CoreDataFunctions.servicesProcessed.set(0);

                        result = "Continue";
                    }
                }
            } else {
                result = "Offline";
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // doInBackground returns only these four strings, so the default tag -1 does not arise
            // from it; tags 3 and -1 both fall to the default branch below, which starts the
            // parallel tasks.
            int cacheTag;

            switch (result) {
                default: {
                    cacheTag = -1;
                    break;
                }
                case "CachedItems": {
                    cacheTag = 0;
                    break;
                }
                case "Offline": {
                    cacheTag = 1;
                    break;
                }
                case "Success": {
                    cacheTag = 2;
                    break;
                }
                case "Continue": {
                    cacheTag = 3;
                    break;
                }
            }

            switch (cacheTag) {
                case 0: {
                    // Cached items and offline each show an alert and end the sync without calling
                    // the delegate.
                    MenuActivity.showPositiveAlert(context.get()
                            , NektarApplication.getResourceString(R.string.unable_to_sync_text)
                            , NektarApplication.getResourceString(R.string.unable_to_sync_msg));
                    break;
                }

                case 1: {
                    MenuActivity.showPositiveAlert(context.get()
                            , NektarApplication.getResourceString(R.string.network_status_text)
                            , NektarApplication.getResourceString(R.string.error_active_internet_msg));
                    break;
                }

                case 2: {
                    // The sequential fetch already ran in doInBackground; this only records the
                    // sync time and notifies the delegate.
                    onSyncComplete(delegate);

                    break;
                }

                default: {
                    startNektarSyncAsyncTasks();

                    break;
                }
            }

            // The dialog stays up for "Continue" because the parallel tasks share it and the one
            // that completes the count dismisses it; the context is removed only when the dialog
            // is dismissed here.
            if (!result.equals("Continue") && dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                context.remove();
            }

            super.onPostExecute(result);
        }

        /**
         * Starts eight tasks on the shared thread pool, so several fetches run at once and finish
         * in any order; each increments servicesProcessed when it ends. Mobile permissions are not
         * among them.
         */
        private void startNektarSyncAsyncTasks() {
            new CoreDataFunctions.FetchAssetElementsAsync(dialog, delegate).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
            new CoreDataFunctions.FetchListItemsAsync(dialog, delegate).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
            new CoreDataFunctions.FetchTaskDefinitionsAsync(dialog, delegate).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
            new CoreDataFunctions.FetchContactsAsync(dialog, delegate).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
            new CoreDataFunctions.FetchContactTypesAsync(dialog, delegate).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
            new CoreDataFunctions.FetchContactCompaniesAsync(dialog, delegate).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
            new CoreDataFunctions.FetchProjectContactsAsync(dialog, delegate).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
            new FetchProjectsAsync(dialog, delegate).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
        }

        /**
         * Runs the fetches one after another on the background thread, publishing progress in
         * steps of 10 from 10 to 90; each Fetch method catches its own exceptions, so one failure
         * does not stop the later ones.
         */
        private void startNektarSyncFetch() {
            // One asset path runs, chosen by allowV2Functions, matching the table
            // checkForSyncNeeded counts for that mode.
            if (UserConstants.allowV2Functions()) {
                CoreDataFunctions.FetchAssetElements_T();
            } else {
                CoreDataFunctions.FetchAssetElements();
            }

            publishProgress("Asset elements fetched", 10);

            CoreDataFunctions.FetchListItems();

            publishProgress("List items fetched", 20);

            CoreDataFunctions.FetchTaskDefinitionsV6();

            publishProgress("Task definitions fetched", 30);

            CoreDataFunctions.FetchContacts();

            publishProgress("Contacts fetched", 40);

            CoreDataFunctions.FetchContactTypes();

            publishProgress("Contact types fetched", 50);

            CoreDataFunctions.FetchContactCompanies();

            publishProgress("Contact companies fetched", 60);

            CoreDataFunctions.FetchProjectContacts();

            publishProgress("Project contacts fetched", 70);

            CoreDataFunctions.FetchProjects();

            publishProgress("Projects fetched", 80);

            CoreDataFunctions.FetchMobilePermissions();

            publishProgress("Permissions fetched", 90);
        }

        /**
         * Makes the bar determinate on the first update and logs the message; a progress of 0 or
         * less leaves the bar as it is, and nothing happens once the dialog is gone or hidden.
         */
        private void updateDialogProgress(String message, int progress) {
            if (dialog != null && dialog.isShowing()) {
                if (dialog.isIndeterminate()) {
                    dialog.setIndeterminate(false);
                }

                if (progress > 0) {
                    dialog.setProgress(progress);
                }

                Log.i(TAG, message);
            }
        }
    }

    /**
     * One of the eight parallel sync tasks; the seven classes after it differ only in the Fetch
     * method they call. Each holds the dialog and delegate passed from SyncDefinitions.
     */
    public static class FetchAssetElementsAsync extends AsyncTask<Void, Object, Void> {
        private SyncDelegate delegate;
        private CustomProgressDialog dialog;

        public FetchAssetElementsAsync(CustomProgressDialog dialog, SyncDelegate delegate) {
            this.dialog = dialog;
            this.delegate = delegate;
        }

        @Override
        protected Void doInBackground(Void... Params) {
            // Chooses the same asset path as startNektarSyncFetch.
            if (UserConstants.allowV2Functions()) {
                FetchAssetElements_T();
            } else {
                FetchAssetElements();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Incremented on the main thread before the dialog check, so the count advances even
            // when the dialog is not showing.
            servicesProcessed.incrementAndGet();

            if (dialog != null && dialog.isShowing()) {
                if (dialog.isIndeterminate()) {
                    dialog.setIndeterminate(false);
                }

                int servicesProcessedVal = servicesProcessed.get();

                // Progress is count × 10: the fifth finished task sets 50, the eighth 80.
                dialog.setProgress(servicesProcessedVal * 10);

                // onSyncComplete runs only inside the dialog check, so the task that brings the
                // count to 8 signals completion only while the dialog is still showing; with the
                // dialog gone, reaching 8 calls nothing.
                if (servicesProcessedVal >= totalServicesCount) {
                    onSyncComplete(delegate);

                    dialog.dismiss();
                }
            }
        }
    }

    public static class FetchListItemsAsync extends AsyncTask<Void, Object, Void> {
        private SyncDelegate delegate;
        private CustomProgressDialog dialog;

        public FetchListItemsAsync(CustomProgressDialog dialog, SyncDelegate delegate) {
            this.dialog = dialog;
            this.delegate = delegate;
        }

        @Override
        protected Void doInBackground(Void... Params) {
            // Same list item fetch as the second sequential step; this task counts toward the
            // eight completions like the others.
            FetchListItems();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            servicesProcessed.incrementAndGet();

            if (dialog != null && dialog.isShowing()) {
                if (dialog.isIndeterminate()) {
                    dialog.setIndeterminate(false);
                }

                int servicesProcessedVal = servicesProcessed.get();

                dialog.setProgress(servicesProcessedVal * 10);

                if (servicesProcessedVal >= totalServicesCount) {
                    onSyncComplete(delegate);

                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * FetchTaskDefinitionsV6 also clears the working task tables, so any task being worked on
     * locally is removed when this runs.
     */
    public static class FetchTaskDefinitionsAsync extends AsyncTask<Void, Object, Void> {
        private SyncDelegate delegate;
        private CustomProgressDialog dialog;

        public FetchTaskDefinitionsAsync(CustomProgressDialog dialog, SyncDelegate delegate) {
            this.dialog = dialog;
            this.delegate = delegate;
        }

        @Override
        protected Void doInBackground(Void... Params) {
            FetchTaskDefinitionsV6();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            servicesProcessed.incrementAndGet();

            if (dialog != null && dialog.isShowing()) {
                if (dialog.isIndeterminate()) {
                    dialog.setIndeterminate(false);
                }

                int servicesProcessedVal = servicesProcessed.get();

                dialog.setProgress(servicesProcessedVal * 10);

                if (servicesProcessedVal >= totalServicesCount) {
                    onSyncComplete(delegate);

                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * Runs in parallel with the contact type, company and project contact tasks, each of which
     * writes a separate table.
     */
    public static class FetchContactsAsync extends AsyncTask<Void, Object, Void> {
        private SyncDelegate delegate;
        private CustomProgressDialog dialog;

        public FetchContactsAsync(CustomProgressDialog dialog, SyncDelegate delegate) {
            this.dialog = dialog;
            this.delegate = delegate;
        }

        @Override
        protected Void doInBackground(Void... Params) {
            FetchContacts();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            servicesProcessed.incrementAndGet();

            if (dialog != null && dialog.isShowing()) {
                if (dialog.isIndeterminate()) {
                    dialog.setIndeterminate(false);
                }

                int servicesProcessedVal = servicesProcessed.get();

                dialog.setProgress(servicesProcessedVal * 10);

                if (servicesProcessedVal >= totalServicesCount) {
                    onSyncComplete(delegate);

                    dialog.dismiss();
                }
            }
        }
    }

    public static class FetchContactTypesAsync extends AsyncTask<Void, Object, Void> {
        private SyncDelegate delegate;
        private CustomProgressDialog dialog;

        public FetchContactTypesAsync(CustomProgressDialog dialog, SyncDelegate delegate) {
            this.dialog = dialog;
            this.delegate = delegate;
        }

        @Override
        protected Void doInBackground(Void... Params) {
            FetchContactTypes();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            servicesProcessed.incrementAndGet();

            if (dialog != null && dialog.isShowing()) {
                if (dialog.isIndeterminate()) {
                    dialog.setIndeterminate(false);
                }

                int servicesProcessedVal = servicesProcessed.get();

                dialog.setProgress(servicesProcessedVal * 10);

                if (servicesProcessedVal >= totalServicesCount) {
                    onSyncComplete(delegate);

                    dialog.dismiss();
                }
            }
        }
    }

    public static class FetchContactCompaniesAsync extends AsyncTask<Void, Object, Void> {
        private SyncDelegate delegate;
        private CustomProgressDialog dialog;

        public FetchContactCompaniesAsync(CustomProgressDialog dialog, SyncDelegate delegate) {
            this.dialog = dialog;
            this.delegate = delegate;
        }

        @Override
        protected Void doInBackground(Void... Params) {
            FetchContactCompanies();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            servicesProcessed.incrementAndGet();

            if (dialog != null && dialog.isShowing()) {
                if (dialog.isIndeterminate()) {
                    dialog.setIndeterminate(false);
                }

                int servicesProcessedVal = servicesProcessed.get();

                dialog.setProgress(servicesProcessedVal * 10);

                if (servicesProcessedVal >= totalServicesCount) {
                    onSyncComplete(delegate);

                    dialog.dismiss();
                }
            }
        }
    }

    public static class FetchProjectContactsAsync extends AsyncTask<Void, Object, Void> {
        private SyncDelegate delegate;
        private CustomProgressDialog dialog;

        public FetchProjectContactsAsync(CustomProgressDialog dialog, SyncDelegate delegate) {
            this.dialog = dialog;
            this.delegate = delegate;
        }

        @Override
        protected Void doInBackground(Void... Params) {
            FetchProjectContacts();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            servicesProcessed.incrementAndGet();

            if (dialog != null && dialog.isShowing()) {
                if (dialog.isIndeterminate()) {
                    dialog.setIndeterminate(false);
                }

                int servicesProcessedVal = servicesProcessed.get();

                dialog.setProgress(servicesProcessedVal * 10);

                if (servicesProcessedVal >= totalServicesCount) {
                    onSyncComplete(delegate);

                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * Whichever of the eight tasks finishes last, this one included, completes the sync and
     * dismisses the shared dialog.
     */
    public static class FetchProjectsAsync extends AsyncTask<Void, Object, Void> {
        private SyncDelegate delegate;
        private CustomProgressDialog dialog;

        public FetchProjectsAsync(CustomProgressDialog dialog, SyncDelegate delegate) {
            this.dialog = dialog;
            this.delegate = delegate;
        }

        @Override
        protected Void doInBackground(Void... Params) {
            FetchProjects();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            servicesProcessed.incrementAndGet();

            if (dialog != null && dialog.isShowing()) {
                if (dialog.isIndeterminate()) {
                    dialog.setIndeterminate(false);
                }

                int servicesProcessedVal = servicesProcessed.get();

                dialog.setProgress(servicesProcessedVal * 10);

                if (servicesProcessedVal >= totalServicesCount) {
                    onSyncComplete(delegate);

                    dialog.dismiss();
                }
            }
        }
    }
}
