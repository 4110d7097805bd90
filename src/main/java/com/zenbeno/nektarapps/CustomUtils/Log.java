package com.zenbeno.nektarapps.CustomUtils;

import android.content.Context;

import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logging wrapper: each line goes to logcat and is appended to the app's log file (filesDir/log.txt),
 * beacon lines to filesDir/bluetooth_log.txt. Both files are what a bug report sends.
 */
public class Log {

    public static final String LOG_FILE = "log.txt";
    public static final String BLUETOOTH_LOG_FILE = "bluetooth_log.txt";

    private static File appDir;

    /**
     * Remembers the app's files folder, where the log files are written. Lines logged before this call
     * go to logcat only.
     */
    public static void initializeAppDir() {
        Context context = NektarApplication.getAppContext();
        if (context != null) {
            appDir = context.getFilesDir();
            appDir.mkdirs();
        }
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(String.valueOf(tag), String.valueOf(msg));
        write(LOG_FILE, "V", tag, msg, null);
    }

    public static void v(String tag, String msg, Throwable t) {
        android.util.Log.v(String.valueOf(tag), String.valueOf(msg), t);
        write(LOG_FILE, "V", tag, msg, t);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(String.valueOf(tag), String.valueOf(msg));
        write(LOG_FILE, "D", tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable t) {
        android.util.Log.d(String.valueOf(tag), String.valueOf(msg), t);
        write(LOG_FILE, "D", tag, msg, t);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(String.valueOf(tag), String.valueOf(msg));
        write(LOG_FILE, "I", tag, msg, null);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(String.valueOf(tag), String.valueOf(msg));
        write(LOG_FILE, "E", tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        android.util.Log.e(String.valueOf(tag), String.valueOf(msg), t);
        write(LOG_FILE, "E", tag, msg, t);
    }

    /**
     * Debug dump: logcat only, never the log file.
     */
    public static void test(String tag, String msg) {
        android.util.Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    /**
     * Beacon events, kept in their own file for the beacon log viewer.
     */
    public static void bluetoothLog(String tag, String msg, Throwable t) {
        android.util.Log.i(String.valueOf(tag), String.valueOf(msg), t);
        write(BLUETOOTH_LOG_FILE, "I", tag, msg, t);
    }

    private static synchronized void write(String fileName, String level, String tag, String msg, Throwable t) {
        if (appDir == null) {
            return;
        }
        String time = new SimpleDateFormat("M/d/yyyy h:mm:ss a", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(new File(appDir, fileName), true)) {
            writer.write(time + " " + level + "/" + tag + ": " + msg + (t == null ? "" : " " + android.util.Log.getStackTraceString(t)) + "\n");
        } catch (IOException ignored) {
            // The log file is a best effort; logcat already has the line.
        }
    }
}
