/*
 * Robolectric tests that pick the dashboard and reports rows in MenuActivity's navigation drawer
 * and then check the page each row leads to. They fetch that address from the StandInServer and
 * look at the HTML it returns. Before each test, logIn installs AndroidKeyStoreStandIn, starts the
 * server, fixes the device id, authenticates and commits preferences for a remembered, successful
 * login as user id 42. The fetch helper replays a request with the headers the web view was given,
 * fails unless the status is 200, and returns the body as text.
 */
package com.zenbeno.nektarapps.NektarCustomClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import com.zenbeno.nektarapps.Functions.CoreDataFunctions;
import com.zenbeno.nektarapps.MenuController.MenuActivity;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.standin.AndroidKeyStoreStandIn;
import com.zenbeno.nektarapps.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NektarBrowserFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        AndroidKeyStoreStandIn.install();
        StandInServer.start();
        // The device id is written before authenticateUser runs, so any code that reads ANDROID_ID
        // during login sees this fixed value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
        CoreDataFunctions.authenticateUser("field.tech", "Harbour-Lights-7", "password", null, false);
        // commit writes synchronously, so these values are already stored when a test builds
        // MenuActivity.
        app.getSharedPreferences("NEKTAR", Context.MODE_PRIVATE).edit().putString("User_UserID", "42")
                .putBoolean("Login_Success", true).putBoolean("Login_RememberMe", true).commit();
    }

    /** What the web view was asked to load, fetched as the web view would, with its headers. */
    private static String fetch(String url, Map<String, String> headers) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each recorded header becomes a request property; an empty map sends the request with
        // none of them.
        headers.forEach(connection::setRequestProperty);
        // Any status other than 200 fails the test here, before the body is read.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // readAllBytes reads the stream to its end, and the bytes are decoded as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theDashboardRowShowsTheServersDashboardPage() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

        // Position 1 with the dashboard title; idling the main looper runs the posted fragment
        // transaction, so the container then holds the browser fragment.
        menu.onNavigationDrawerItemSelected(0, 1, menu.getString(R.string.menu_title_dashboard));
        shadowOf(Looper.getMainLooper()).idle();

        NektarBrowserFragment browser = (NektarBrowserFragment) menu.getSupportFragmentManager().findFragmentById(R.id.container);
        WebView webView = browser.requireView().findViewById(R.id.web_view);
        // The WebView shadow only records the last loadUrl address and its extra headers, so fetch
        // replays that request itself.
        String url = shadowOf(webView).getLastLoadedUrl();
        assertEquals("https://localhost/api/pages/dashboard", url);
        String page = fetch(url, shadowOf(webView).getLastAdditionalHttpHeaders());
        assertTrue(page, page.contains("<h1>Dashboard of Dana Field</h1>"));
        // Other tests may have stored assets: the page counts the active ones the server holds.
        long active = 0;
        // The expected count comes from the server's current assets list rather than a fixed
        // number: each asset adds 1 when IsActive is true, so two active assets and one inactive
        // asset expect 2.
        for (com.google.gson.JsonElement asset : StandInServer.start().backend().list("assets")) {
            active += asset.getAsJsonObject().get("IsActive").getAsBoolean() ? 1 : 0;
        }
        assertTrue(page, page.contains("<td>Active assets</td><td>" + active + "</td>"));
        // Dana's own unread messages (the other seed user's one is not hers).
        assertTrue(page, page.contains("<td>Unread messages</td><td>2</td>"));
    }

    @Test
    public void reportsOpenInTheDevicesBrowserWhenTheSettingSaysSo() throws Exception {
        // The setting is committed before the activity is built, so the reports row reads it as
        // true.
        app.getSharedPreferences("NEKTAR", Context.MODE_PRIVATE).edit().putBoolean("General_OpenReportsExternally", true).commit();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

        menu.onNavigationDrawerItemSelected(0, 6, menu.getString(R.string.menu_title_reports));

        // With the setting on, the row starts an outside activity, and the shadow returns that
        // intent instead of a fragment appearing in the container.
        Intent browser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The address must carry a token query parameter, and fetch below uses it with no headers.
        assertTrue(browser.getDataString(), browser.getDataString().startsWith("https://localhost/api/pages/reports?token="));
        // The outside browser sends no header: the token in the address is its login.
        String page = fetch(browser.getDataString(), java.util.Collections.emptyMap());
        assertTrue(page, page.contains("<h1>Reports</h1>"));
    }
}
