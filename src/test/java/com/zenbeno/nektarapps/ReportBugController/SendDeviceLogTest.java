/*
 * Robolectric test that signs in, writes a recognisable error line through the app's Log, and taps
 * the report-a-bug drawer row. It waits until the success toast appears, then checks that the
 * StandInServer's deviceLogs list grew by exactly one entry. That entry must hold the user name,
 * the client name and a Base64 log file containing the line. startServer keeps the server so the
 * test can read its backend. waitFor sleeps and drains the main looper in turns, so results that
 * are posted back to the main thread later are seen.
 */
package com.zenbeno.nektarapps.ReportBugController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.zenbeno.nektarapps.CustomUtils.Log;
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
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SendDeviceLogTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startServer() {
        AndroidKeyStoreStandIn.install();
        server = StandInServer.start();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 400 rounds of 50 ms, about 20 seconds, before the final assert reports a timeout;
        // a condition that is already true returns at once without sleeping.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void theReportABugRowSendsTheDeviceLogToTheServer() throws Exception {
        CoreDataFunctions.authenticateUser("field.tech", "Harbour-Lights-7", "password", null, false);
        // The client name is stored in preferences so the report can be checked for it below.
        app.getSharedPreferences("NEKTAR", Context.MODE_PRIVATE).edit().putString("Client_ClientName", "Riverside Utilities")
                .putString("User_UserID", "42").putBoolean("Login_Success", true).putBoolean("Login_RememberMe", true).commit();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        Log.e("SendDeviceLogTest", "valve 12 stuck");
        // Counting before the tap keeps entries stored by other tests out of the check; the new
        // report is expected at index before, for example at 3 when three entries already existed.
        int before = server.backend().list("deviceLogs").size();

        // Position 14 with the report-a-bug title starts the send.
        menu.onNavigationDrawerItemSelected(0, 14, menu.getString(R.string.menu_title_report_a_bug));

        waitFor(() -> menu.getString(R.string.bug_report_submit_success_msg).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, server.backend().list("deviceLogs").size());
        JsonObject report = server.backend().list("deviceLogs").get(before).getAsJsonObject();
        assertEquals("field.tech", report.get("UserName").getAsString());
        assertEquals("Riverside Utilities", report.get("ClientName").getAsString());
        // The first LogFiles element is Base64 text, decoded with NO_WRAP and then read as UTF-8,
        // so the line logged above can be searched for.
        String log = new String(Base64.decode(report.getAsJsonArray("LogFiles").get(0).getAsString(), Base64.NO_WRAP), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("valve 12 stuck"));
    }
}
