/*
 * Delivers a built RemoteMessage to FirebaseService, reads the notification it posts through the
 * NotificationManager shadow, then follows that notification's action intents through
 * LoginActivity and MenuActivity. Whether actions appear depends on the remembered log-in stored
 * before the push: with one the notification carries a view and a reply action, without one it
 * carries none. Each action intent is first handled by LoginActivity, which starts MenuActivity,
 * and MenuActivity then opens the message centre or the compose screen.
 */
package com.zenbeno.nektarapps.GCMPushNotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;
import com.zenbeno.nektarapps.LoginController.LoginActivity;
import com.zenbeno.nektarapps.LoginController.LoginCredentials;
import com.zenbeno.nektarapps.MenuController.MenuActivity;
import com.zenbeno.nektarapps.MessageCenterController.ComposeMessage.ComposeMessage;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.standin.AndroidKeyStoreStandIn;
import com.zenbeno.nektarapps.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseServiceTest {

    /**
     * Robolectric's application, used for preferences, system services and the credentials store
     * alike.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        AndroidKeyStoreStandIn.install();
        StandInServer.start();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
    }

    /**
     * Builds a message under the keys the Firebase messaging library reads for a notification's
     * title and body, hands it to a freshly created service, and returns the notification posted
     * with id 0.
     */
    private Notification push(String title, String body) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "nektar");
        bundle.putString("gcm.notification.title", title);
        bundle.putString("gcm.notification.body", body);
        // Building through Robolectric runs onCreate, so the service is set up before
        // onMessageReceived.
        Robolectric.buildService(FirebaseService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(0);
    }

    @Test
    public void aPushedMessageIsNotifiedAndItsViewActionOpensTheMessageCentre() {
        // A remembered login, as the login screen leaves it: the password is only in the encrypted store.
        LoginCredentials.INSTANCE.setAuthCredentials(app, new LoginCredentials.AuthCredentials("field.tech", "Harbour-Lights-7"));
        // The NEKTAR preferences get the user name, id and both log-in flags; together with the
        // credentials above they make the log-in count as remembered.
        app.getSharedPreferences("NEKTAR", Context.MODE_PRIVATE).edit().putString("User_UserName", "field.tech").putString("User_UserID", "42")
                .putBoolean("Login_Success", true).putBoolean("Login_RememberMe", true).commit();

        Notification notification = push("New message", "<p>Pump station 4 is <b>back online</b></p>");

        assertEquals("New message", notification.extras.getString(Notification.EXTRA_TITLE));
        // The HTML body is shown as plain text: the tags are removed and the words kept.
        assertEquals("Pump station 4 is back online", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The application made the channel at start.
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("Message Push Notifications"));
        // Two actions: view at index 0, reply at index 1.
        assertEquals(2, notification.actions.length);
        // getSavedIntent exposes the intent wrapped in the action's PendingIntent.
        Intent view = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals(MenuActivity.ACTION_MESSAGE_VIEW, view.getAction());

        // setup brings LoginActivity up with the view intent; with the remembered log-in it starts
        // MenuActivity at once, keeping the action.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, view).setup().get();
        Intent menuIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(MenuActivity.ACTION_MESSAGE_VIEW, menuIntent.getAction());
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, menuIntent).setup().get();
        // Idling runs the pending fragment transactions, so the drawer has added its child
        // fragment before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // The message centre is a child of the navigation drawer fragment, found by its tag.
        Fragment drawer = menu.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        assertNotNull(drawer.getChildFragmentManager().findFragmentByTag("MessageCenterFragment"));

        // The reply action goes the same way to the compose screen.
        Intent reply = shadowOf(notification.actions[1].actionIntent).getSavedIntent();
        Intent replyMenuIntent = shadowOf(Robolectric.buildActivity(LoginActivity.class, reply).setup().get()).getNextStartedActivity();
        MenuActivity replyMenu = Robolectric.buildActivity(MenuActivity.class, replyMenuIntent).setup().get();
        // For the reply intent, MenuActivity starts ComposeMessage.
        assertEquals(ComposeMessage.class.getName(), shadowOf(replyMenu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutARememberedLoginThePushHasNoActions() {
        // Nothing is stored in the credentials or preferences here, so the notification is posted
        // without actions.
        Notification notification = push("Notice", "Depot closes early");

        assertNull(notification.actions);
    }
}
