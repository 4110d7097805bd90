/*
 * Starts the app as a launcher tap would and checks that it lands on the login screen with its
 * username, password and login button shown.
 */
package com.zenbeno.nektarapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Launches the manifest's launcher activity, as the device's home screen does. */
    static Activity launch() throws Exception {
        NektarApplication app = (NektarApplication) RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest's main launcher entry, and its component
        // names the activity class loaded on the next lines.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        // setup() drives the activity through create, start and resume and makes it visible, so
        // its views can be inspected.
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    @Test
    public void startsOnTheLoginScreen() throws Exception {
        Activity activity = launch();
        assertEquals("LoginActivity", activity.getClass().getSimpleName());
        assertTrue(NektarApplication.getAppContext() instanceof NektarApplication);
        // Each of the three views must be found and visible; a missing id fails with a
        // NullPointerException rather than an assertion.
        for (int id : new int[] {R.id.login_username, R.id.login_password, R.id.login_button}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }
}
