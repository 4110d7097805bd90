/*
 * Sets up process-wide state when the app starts and exposes it through static accessors: the
 * application context, one greenDAO session over the "nektar-db" database, an OS label, a camera
 * flag, and the "NEKTAR" shared preferences file. onCreate stores the context first, because every
 * static helper below (preference getters, resource lookups, permission checks, sounds) reads
 * mContext and fails with a null context if called before it runs. The instance registers itself
 * with the process lifecycle so that start, stop and destroy events report to Intercom through
 * IntercomController and post the beacon location. That happens only once location permission is
 * granted and a BeaconController exists, which setupBeaconController or getBeaconController create
 * on demand. Static helpers also play fail/success sounds with a vibration and decide the app's
 * night mode.
 */
package com.zenbeno.nektarapps.NektarApplicationController;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zenbeno.nektarapps.BeaconController.BeaconController;
import com.zenbeno.nektarapps.CustomClasses.UserConstants;
import com.zenbeno.nektarapps.CustomUtils.Log;
import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.DaoMaster;
import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.DaoSession;
import com.zenbeno.nektarapps.Database.NektarOpenHelper;
import com.zenbeno.nektarapps.GCMPushNotifications.FirebaseService;
import com.zenbeno.nektarapps.LoginController.IntercomController;
import com.zenbeno.nektarapps.R;
import com.squareup.picasso.Picasso;

import io.intercom.android.sdk.Intercom;

import java.io.IOException;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class NektarApplication extends MultiDexApplication implements LifecycleObserver, Thread.UncaughtExceptionHandler {

    private static final String TAG = NektarApplication.class.getName();

    /**
     * Application context assigned in onCreate; null before that, so any static helper here throws
     * NullPointerException if invoked earlier.
     */
    protected static Context mContext;

    /**
     * Single session created in onCreate and shared by all database code through getDaoSession.
     */
    private static DaoSession daoSession;
    /**
     * Stays null until setupBeaconController runs after a passing permission check; the lifecycle
     * handlers skip all Intercom and beacon work while it is null.
     */
    private static BeaconController beaconController;

    /**
     * Empty until onCreate replaces it with "qnx" or the JVM os.name value.
     */
    private static String osString = "";

    public static boolean hasCameraFeature;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: the flag reads just below go through getBooleanFromSharedPrefs, which
        // dereferences mContext.
        mContext = getApplicationContext();

        osString = setOsString();

        // The flags are copied into UserConstants once per process, so changing these preferences
        // later has no effect on these fields until the next start.
        UserConstants.isV2Enabled = NektarApplication.getBooleanFromSharedPrefs("Beta_AssetTypesEnabled", false);
        UserConstants.isApiTestingEnabled = NektarApplication.getBooleanFromSharedPrefs("API_TestingEnabled", false);
        UserConstants.isWebStagingEnabled = NektarApplication.getBooleanFromSharedPrefs("Web_StagingEnabled", false);

        Intercom.initialize(this, "YOUR_INTERCOM_ANDROID_SDK_KEY", "YOUR_INTERCOM_APP_ID");
        Intercom.registerForLaterInitialisation(this);

        // The process lifecycle is already past ON_CREATE when Application.onCreate runs, so
        // adding the observer brings it up to the current state and calls onCreated right away.
        attachLifeCycleObserver();

        Log.initializeAppDir();

        NektarOpenHelper gr = new NektarOpenHelper(this, "nektar-db");
        Database db = gr.getWritableDb();
        // The database is opened writable on the main thread at startup, and this one session
        // backs getDaoSession for the rest of the process.
        daoSession = new DaoMaster(db).newSession();

        // Turns off greenDAO's global SQL and bind-value logging; the public setters below can
        // switch it back on at runtime.
        setupDaoLogging();

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        FirebaseService.Companion.createChannelAndHandleNotifications(this);

        Intercom.initialize(this, "YOUR_INTERCOM_ANDROID_SDK_KEY", "YOUR_INTERCOM_APP_ID");

        hasCameraFeature = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);

        // A saved "General_DarkMode" wins; when it was never saved, the current system theme is
        // the default, e.g. a phone in dark mode with no saved value gives MODE_NIGHT_YES. Either
        // branch pins the theme instead of following later system changes.
        if (getBooleanFromSharedPrefs("General_DarkMode", isDarkModeActive())) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    private void attachLifeCycleObserver() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Called when the process lifecycle is created.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private void onCreated() {
        // Without location permission no BeaconController is made here; getBeaconController
        // creates it later once permission has been granted.
        Log.i(TAG, "App is created");
        if (!hasRequiredPermissionsForBeacons()) {
            return;
        }

        setupBeaconController();
    }

    /**
     * ON_START is dispatched when the first activity of the process becomes visible.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onMoveForeground() {
        Log.i(TAG, "App is in foreground");
        // Both checks gate the Intercom registration too, so without location permission or a
        // controller the user is not registered from here.
        if (!hasRequiredPermissionsForBeacons() ||
                beaconController == null) {
            return;
        }

        IntercomController.Companion.registerUserToIntercom(getApplicationContext());
        IntercomController.Companion.logEvent("Android app is in foreground");
    }

    /**
     * ON_STOP is dispatched after the last visible activity stops, i.e. when the whole app goes to
     * the background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onMoveBackground() {
        Log.i(TAG, "App is in background");
        if (!hasRequiredPermissionsForBeacons() ||
                beaconController == null) {
            return;
        }

        IntercomController.Companion.updateUser(getApplicationContext());
        IntercomController.Companion.logEvent("Android app entered background");

        // Sends the current beacon location each time the app leaves the foreground.
        beaconController.postBeaconLocation();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onTerminated() {
        Log.i(TAG, "App is terminated");
        if (!hasRequiredPermissionsForBeacons() ||
                beaconController == null) {
            return;
        }

        IntercomController.Companion.updateUser(getApplicationContext());
        IntercomController.Companion.logEvent("Android app is being terminated");


        beaconController.postBeaconLocation();
    }

    /**
     * get a globally available application context
     *
     * @return Context Object
     */
    public static Context getAppContext() {
        return mContext;
    }

    public static String getOsString() {
        return osString;
    }

    /**
     * Despite the name it only returns the label; onCreate assigns it to osString. Example:
     * os.name "Linux" with Play Services not available returns "qnx"; with
     * ConnectionResult.SUCCESS it returns "Linux".
     */
    public String setOsString() {
        String result = System.getProperty("os.name");

        int googlePlayStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());

        //if the os is qnx or google play isn't available, show qnx
        if (result.equalsIgnoreCase("qnx") || googlePlayStatus != ConnectionResult.SUCCESS) {
            result = "qnx";
        }

        return result;
    }

    /**
     * easy access to get a color resource
     *
     * @param res Resource
     * @return color object
     */
    public static int getResourceColor(int res) {
        // Resolves against the application context, so theme-dependent values come from the
        // application theme rather than an activity's.
        return ContextCompat.getColor(mContext, res);
    }

    /**
     * easy access to get a string resource
     *
     * @param res Resource
     * @return string object
     */
    public static String getResourceString(int res) {
        return mContext.getString(res);
    }

    /**
     * easy access to get a string formatted resource
     *
     * @param res    Resource
     * @param format arguments
     * @return string object
     */
    public static String getResourceString(int res, Object... format) {
        return mContext.getString(res, format);
    }

    /**
     * Updates and/or saves the passed shared Preference Tag based on the passed value
     *
     * @param pref_tag label of to use
     * @param value    the value
     * @return boolean whether or not the operation was successful
     */
    public static boolean updateMainSharePreferences(String pref_tag, Object value) {
        // Only String, Boolean and Integer values are written; any other type, such as a Long or
        // null, adds nothing, yet commit still runs and its result is returned, so true does not
        // mean the value was stored.
        boolean successful;
        SharedPreferences settings = mContext.getSharedPreferences("NEKTAR", Application.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        if (value instanceof String) {
            editor.putString(pref_tag, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(pref_tag, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(pref_tag, (Integer) value);
        }

        // commit writes synchronously on the calling thread and reports whether the write reached
        // disk.
        successful = editor.commit();

        return successful;
    }

    /**
     * Returns the saved String info from shared preferences stored with the passed tag
     *
     * @param pref_tag label
     * @param def      defaultValue
     * @return String
     */
    public static String getStringFromSharedPrefs(String pref_tag, String def) {
        try {
            // A missing key yields def; if def itself is null, the check below turns it into "". A
            // key stored with another type throws, and the catch returns def.
            String value = mContext.getSharedPreferences("NEKTAR", Application.MODE_PRIVATE).getString(pref_tag, def);
            return value == null ? "" : value;
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Returns the saved boolean info from shared preferences stored with the passed tag
     *
     * @param pref_tag label
     * @param def      defaultValue
     * @return Boolean
     */
    public static boolean getBooleanFromSharedPrefs(String pref_tag, boolean def) {
        // Unlike the String getter there is no catch, so a key stored with a different type throws
        // ClassCastException to the caller.
        return mContext.getSharedPreferences("NEKTAR", Application.MODE_PRIVATE).getBoolean(pref_tag, def);
    }

    /**
     * Returns the saved int info from shared preferences stored with the passed tag
     *
     * @param pref_tag label
     * @param def      defaultValue
     * @return Integer
     */
    public static int getIntFromSharedPrefs(String pref_tag, int def) {
        return mContext.getSharedPreferences("NEKTAR", Application.MODE_PRIVATE).getInt(pref_tag, def);
    }

    /**
     * Returns the saved long value from shared preferences stored with the passed tag
     *
     * @param pref_tag label
     * @param def      defaultValue
     * @return long info stored with passed label
     */
    public static long getLongFromSharedPrefs(String pref_tag, int def) {
        // The int default is widened to long before lookup.
        return mContext.getSharedPreferences("NEKTAR", Application.MODE_PRIVATE).getLong(pref_tag, def);
    }

    public static SharedPreferences getMainSharedPreferences(){
        return mContext.getSharedPreferences("NEKTAR", Application.MODE_PRIVATE);
    }

    public static void logUserOnCrashlytics() {
        Log.v(TAG, "Recording user info to Firebase Crashlytics...");

        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

        // Reads the signed-in user's values from preferences, with "-1" or "Not Available" when
        // they were never saved.
        crashlytics.setUserId(NektarApplication.getStringFromSharedPrefs("User_UserID", "-1"));

        crashlytics.setCustomKey("Username", NektarApplication.getStringFromSharedPrefs("User_UserName", "Not Available"));
        crashlytics.setCustomKey("Client Name", NektarApplication.getStringFromSharedPrefs("Client_ClientName", "Not Available"));
        crashlytics.setCustomKey("Client ID", NektarApplication.getStringFromSharedPrefs("Client_ClientID", "-1"));
    }

    /**
     * Synchronized on the class, so the fail and success sounds and the vibration are never set up
     * concurrently. Each call creates its own MediaPlayer, which the listeners release when
     * playback ends or fails.
     */
    public static synchronized void vibrateAndMakeFailSound() {

        try {
            final MediaPlayer beepPlayer = new MediaPlayer();
            // Plays on the media stream, so the beep follows the media volume rather than the
            // ringer.
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.stop();
                    mp.release();
                }
            });
            beepPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    //log the error
                    Log.v(TAG, "Failed to beep " + what + ", " + extra);
                    mp.reset();
                    mp.release();
                    // Returning true marks the error handled, so MediaPlayer does not go on to
                    // call the completion listener on the already released player.
                    return true;
                }
            });
            try {
                final AssetFileDescriptor afd = mContext.getResources().openRawResourceFd(R.raw.fail_sound);
                try {
                    beepPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    // prepare is synchronous, so the file is loaded on the calling thread before
                    // start.
                    beepPlayer.prepare();
                    beepPlayer.start();
                } finally {
                    try {
                        // MediaPlayer lets the caller close the descriptor once setDataSource
                        // returns, so closing it here does not stop playback.
                        afd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                //release the MediaPlayer since there was an error
                Log.v(TAG, "An exception occurred while playing fail sound. The exception is as follows: " + e, e);
                beepPlayer.release();
            }
        } catch(Exception e) {
            Log.v(TAG, "An exception occurred while playing fail sound. The exception is as follows: " + e, e);
        } catch(Error e){
            Log.v(TAG, "An error occurred while playing fail sound. The exception is as follows: " + e, e);
        }

        // Runs after the sound attempt whatever its outcome, since every failure above is caught
        // and logged.
        startAlertVibration();
    }

    /**
     * Same sequence as vibrateAndMakeFailSound with the success sound; changes to one should be
     * mirrored in the other.
     */
    public static synchronized void vibrateAndMakeSuccessSound() {

        try {
            final MediaPlayer beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.stop();
                    mp.release();
                }
            });
            beepPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    //log the error
                    Log.v(TAG, "Failed to beep " + what + ", " + extra);
                    mp.reset();
                    mp.release();
                    return true;
                }
            });
            try {
                final AssetFileDescriptor afd = mContext.getResources().openRawResourceFd(R.raw.success_sound);
                try {
                    beepPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    beepPlayer.prepare();
                    beepPlayer.start();
                } finally {
                    try {
                        afd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                //release the MediaPlayer since there was an error
                Log.v(TAG, "An exception occurred while playing success sound. The exception is as follows: " + e, e);
                beepPlayer.release();
            }
        } catch(Exception e) {
            Log.v(TAG, "An exception occurred while playing success sound. The exception is as follows: " + e, e);
        } catch(Error e){
            Log.v(TAG, "An error occurred while playing success sound. The exception is as follows: " + e, e);
        }

        startAlertVibration();
    }

    /**
     * Vibrates for 500 ms; a missing vibrator service is skipped and any exception is logged
     * rather than thrown.
     */
    public static synchronized void startAlertVibration() {
        try{
            Vibrator v = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null) {
                v.vibrate(500);
            }
        } catch(Exception e) {
            Log.v(TAG, "An exception occurred while starting alert vibration. The exception is as follows: " + e, e);
        }
    }

    /**
     * Writes every key and value of the "NEKTAR" file to the log through Log.test.
     */
    public static void getAllSharedPrefsKeysAndValues() {
        Map<String, ?> keys = getMainSharedPreferences().getAll();

        for(Map.Entry<String, ?> entry : keys.entrySet()){
            Log.test("SHARED PREFS>>>>>", "KEYS: " + entry.getKey() + ": " + entry.getValue());
        }
    }

    public static void deleteAllSharedPrefsKeysAndValues() {
        // apply clears the in-memory map at once and writes to disk asynchronously, returning no
        // result.
        getMainSharedPreferences().edit().clear().apply();
    }

    /**
     * Turns off Picasso's log output and its debug source-colour indicators on the shared
     * instance.
     */
    private void setupPicassoLogging() {
        Picasso picasso = Picasso.with(getApplicationContext());
        picasso.setLoggingEnabled(false);
        picasso.setIndicatorsEnabled(false);
    }

    /**
     * Get the main access point for all the DAO objects.
     * @return DaoSession
     */
    public static DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * detach and delete the contents of every dao in the session
     */
    public static void deleteAllDaos() {
        // detachAll empties each DAO's identity scope so no cached entity outlives its deleted
        // row; the per-DAO try lets one failing DAO not stop the rest.
        for(AbstractDao dao : getDaoSession().getAllDaos()){
            try {
                dao.detachAll();
                dao.deleteAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only drops cached entities; rows stay in the database, and unlike deleteAllDaos an exception
     * stops the loop.
     */
    public static void detachAllDaos() {
        for(AbstractDao dao : getDaoSession().getAllDaos()){
            dao.detachAll();
        }
    }

    /**
     * clear the objects cached by the dao session
     */
    public static void clearDaoSession() {
        // Guard for calls made before onCreate has built the session.
        if (daoSession == null) return;
        daoSession.clear();
    }

    private void setupDaoLogging() {
        setDaoQueryBuilderLogSql(false);
        setDaoQueryBuilderLogValues(false);
    }

    /**
     * QueryBuilder's flags are static, so this affects every query built anywhere in the process.
     */
    public static void setDaoQueryBuilderLogSql(boolean shouldLog) {
        QueryBuilder.LOG_SQL = shouldLog;
    }

    public static void setDaoQueryBuilderLogValues(boolean shouldLog) {
        QueryBuilder.LOG_VALUES = shouldLog;
    }

    public static boolean isDarkModeActive() {
        // The mask keeps only the night bits of uiMode: UI_MODE_NIGHT_YES gives true, while
        // UI_MODE_NIGHT_NO or UI_MODE_NIGHT_UNDEFINED give false.
        int nightModeFlags = getAppContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean shouldShowDarkMode() {
        // The result always equals this saved value, which falls back to the system state when
        // unset; e.g. phone in light mode with the preference saved as true returns true.
        boolean savedDarkModePref = getBooleanFromSharedPrefs("General_DarkMode", NektarApplication.isDarkModeActive());
        // Phone is on Dark Mode and in-app dark mode is enabled
        if (NektarApplication.isDarkModeActive() &&
                savedDarkModePref) {
            return true;
        }
        // Phone is on Dark Mode and in-app dark mode is disabled
        else if (NektarApplication.isDarkModeActive() &&
                !savedDarkModePref) {
            return false;
        }
        // Phone is on Light Mode and in-app dark mode is enabled
        else if (!NektarApplication.isDarkModeActive() &&
                savedDarkModePref) {
            return true;
        }
        // Phone is on Light Mode and in-app dark mode is disabled
        else if (!NektarApplication.isDarkModeActive() &&
                !savedDarkModePref) {
            return false;
        }
        else {
            return false;
        }
    }

    /**
     * Checks the location permissions before returning the beaconController instance,
     * setting it up first if needed.
     * @return the BeaconController, or null if the required permissions are missing.
     */
    public static BeaconController getBeaconController() {
        // The permission check comes before the cached instance, so null is returned if permission
        // was revoked after the controller was made.
        if (!hasRequiredPermissionsForBeacons()) return null;
        if (beaconController != null) return beaconController;

        setupBeaconController();

        return beaconController;
    }

    public static boolean hasRequiredPermissionsForBeacons() {
        // Android 10 and later need fine location; 6.0 through 9 accept fine or coarse; older
        // versions check coarse, where permissions declared in the manifest already report as
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return ActivityCompat.checkSelfPermission(NektarApplication.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return (ActivityCompat.checkSelfPermission(NektarApplication.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(NektarApplication.getAppContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        } else {
            return ActivityCompat.checkSelfPermission(NektarApplication.getAppContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static boolean hasRequiredBackgroundPermissionsForBeacons() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Background location became a separate permission in Android 10, so earlier versions
            // always pass.
            return ActivityCompat.checkSelfPermission(NektarApplication.getAppContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    public static void setupBeaconController() {
        // Repeated calls return early, so enableMonitoring runs only once on the shared
        // BeaconController.INSTANCE.
        if (beaconController != null) return;

        beaconController = BeaconController.INSTANCE;

        beaconController.enableMonitoring();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Only logs the throwable; it neither rethrows nor ends the process.
        Log.e(TAG, "*****An exception occurred and may have caused the application to crash*****", e);
    }
}
