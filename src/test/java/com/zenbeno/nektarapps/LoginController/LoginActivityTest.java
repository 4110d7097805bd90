/*
 * Drives LoginActivity through its own views against StandInServer: a full log-in to the menu, the
 * forgot-password link, a wrong password, a server code prompt and an empty user name. The answer
 * to a log-in comes back after the click, so logIn clicks the button and then polls with waitFor
 * until a new AlertDialog is the latest dialog, and message reads that dialog's text. Once a
 * log-in with remember-me accepted has finished, a new LoginActivity goes straight to
 * MenuActivity.
 */
package com.zenbeno.nektarapps.LoginController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void startServer() {
        AndroidKeyStoreStandIn.install();
        StandInServer.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
    }

    /**
     * Polls up to 400 times, 50 ms apart (about 20 seconds), idling the main looper each round so
     * work posted back from other threads reaches the UI; fails with "timed out" if the condition
     * still does not hold.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static AlertDialog logIn(LoginActivity activity, String userName, String password) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.login_username)).setText(userName);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        // The dialog shown before the click is kept, so the wait accepts only a new one and not a
        // leftover from an earlier step.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.login_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * android.R.id.message is the view in which AlertDialog shows its message text.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void theSeedUserLogsInAndReachesTheMenuThenSkipsTheLoginNextTime() throws Exception {
        // setup takes the activity through create, start and resume, so its views exist.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        AlertDialog rememberMe = logIn(activity, "field.tech", "Harbour-Lights-7");
        assertEquals(activity.getString(R.string.remember_me_msg), message(rememberMe));
        // Accepting remember-me finishes the log-in; idling runs the work it posts before the
        // started activity is checked.
        rememberMe.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent menu = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        SharedPreferences prefs = activity.getSharedPreferences("NEKTAR", Context.MODE_PRIVATE);
        // The log-in has saved the user and client details from the server in the NEKTAR
        // preferences, and the credentials in LoginCredentials.
        assertEquals("42", prefs.getString("User_UserID", null));
        assertEquals("Riverside Utilities", prefs.getString("Client_ClientName", null));
        assertEquals("field.tech", LoginCredentials.INSTANCE.getAuthCredentials(activity).getUsername());

        MenuActivity menuActivity = Robolectric.buildActivity(MenuActivity.class, menu).setup().get();
        // The menu header shows the client name saved at log-in.
        assertEquals("Riverside Utilities", ((TextView) menuActivity.findViewById(R.id.company_name_label)).getText().toString());

        // A second launch skips the form and starts MenuActivity, because remember-me was
        // accepted.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MenuActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordOpensTheHostsResetPage() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView link = activity.findViewById(R.id.forgot_password);

        ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class)[0].onClick(link);

        // Clicking the link's URLSpan starts a view intent; fetching its URL shows it points at
        // the reset page the server serves.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        HttpURLConnection connection = (HttpURLConnection) new URL(page.getDataString()).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertTrue(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Reset password"));
    }

    @Test
    public void aWrongPasswordShowsTheServersError() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        AlertDialog error = logIn(activity, "field.tech", "wrong");

        // The server's message is shown as it comes, and no activity is started.
        assertEquals("The user name or password is incorrect.", message(error));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theServersCodePromptLogsInWithTheCode() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // This account gets a code prompt from the server instead of the remember-me question.
        AlertDialog prompt = logIn(activity, "site.lead", "Quarry-Stone-3");
        assertEquals("Enter the code sent to you.", message(prompt));
        ((EditText) prompt.findViewById(R.id.edit_text_1)).setText("482913");
        // The code goes in the prompt's edit_text_1 field and is sent with the positive button.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Waits for a different dialog that is showing: after the code, the flow reaches the same
        // remember-me question as a plain log-in.
        waitFor(() -> ShadowDialog.getLatestDialog() != prompt && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.remember_me_msg), message((AlertDialog) ShadowDialog.getLatestDialog()));
    }

    @Test
    public void anEmptyUserNameIsRefusedWithItsMessage() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_password)).setText("Harbour-Lights-7");

        // With no user name the check fails before any request, so no dialog is waited for.
        activity.findViewById(R.id.login_button).performClick();

        assertEquals(activity.getString(R.string.error_username_required), ((EditText) activity.findViewById(R.id.login_username)).getError().toString());
        // The button stays enabled after the refusal, so the user can correct the name and try
        // again.
        assertTrue(activity.findViewById(R.id.login_button).isEnabled());
    }
}
