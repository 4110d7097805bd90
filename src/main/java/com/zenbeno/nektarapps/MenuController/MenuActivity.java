package com.zenbeno.nektarapps.MenuController;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.R;

/**
 * The main menu with its side drawer.
 */
public class MenuActivity extends AppCompatActivity {

    /**
     * A plain alert with an OK button.
     */
    public static void showPositiveAlert(Context context, String title, String message) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.positive_button_text, null)
                .show();
    }

    /**
     * The device's most recent fix from any location provider; a location at 0,0 when there is none
     * or location isn't permitted, so callers can always read its coordinates.
     */
    @SuppressLint("MissingPermission")
    public static Location getCurrentLocation() {
        Location best = null;
        LocationManager manager = (LocationManager) NektarApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager != null && NektarApplication.hasRequiredPermissionsForBeacons()) {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        }
        return best != null ? best : new Location(LocationManager.PASSIVE_PROVIDER);
    }
}
