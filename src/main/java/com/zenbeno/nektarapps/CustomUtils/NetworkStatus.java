package com.zenbeno.nektarapps.CustomUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

/**
 * Whether the device has a network connection. Both checks only ask the system, so they may be
 * called on the main thread; whether the API host answers is ReachabilityTest's job.
 */
public class NetworkStatus {

    /**
     * True when a network is connected. The tag names the caller in the log line written when there
     * is none.
     */
    @SuppressWarnings("deprecation")
    public static boolean getNetworkStatus(String tag) {
        boolean connected = false;
        Context context = NektarApplication.getAppContext();
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            connected = info != null && info.isConnected();
        }
        if (!connected) {
            Log.d(tag, "No network connection");
        }
        return connected;
    }

    public static boolean isNetworkReachable() {
        return getNetworkStatus(NetworkStatus.class.getSimpleName());
    }
}
