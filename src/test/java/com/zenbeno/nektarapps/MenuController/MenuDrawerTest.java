package com.zenbeno.nektarapps.MenuController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbeno.nektarapps.LoginController.LoginActivity;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.UserDetailsController.UserDetailsFragment;

import com.zenbeno.nektarapps.standin.AndroidKeyStoreStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuDrawerTest {

    @Before
    public void keyStore() {
        AndroidKeyStoreStandIn.install();
    }

    private MenuActivity openMenu() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("NEKTAR", Context.MODE_PRIVATE);
        prefs.edit().putString("User_UserName", "field.user").putString("User_UserID", "7")
                .putString("Client_ClientName", "Example Client")
                .putBoolean("Login_Success", true).putBoolean("Login_RememberMe", true).commit();
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the drawer row with the given title. */
    private static void tapRow(MenuActivity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.menu_list_view);
        list.measure(0, 0);
        list.layout(0, 0, 800, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView label = list.getChildAt(i).findViewById(R.id.menu_choice_label);
            if (label != null && title.contentEquals(label.getText())) {
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("No drawer row " + title);
    }

    @Test
    public void theDrawerShowsTheUserAndItsHeaderOpensTheProfile() {
        MenuActivity activity = openMenu();
        assertEquals("field.user", ((android.widget.TextView) activity.findViewById(R.id.user_name_label)).getText().toString());

        activity.findViewById(R.id.user_profile_pic).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        NavigationDrawerFragment drawer = (NavigationDrawerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        assertNotNull(drawer.getChildFragmentManager().findFragmentByTag("UserDetailsFragment"));
        assertTrue(drawer.getChildFragmentManager().findFragmentByTag("UserDetailsFragment") instanceof UserDetailsFragment);
    }

    @Test
    public void theLogoutRowForgetsTheLoginAndReturnsToTheLoginScreen() {
        MenuActivity activity = openMenu();

        tapRow(activity, activity.getString(R.string.menu_title_logout));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        SharedPreferences prefs = activity.getSharedPreferences("NEKTAR", Context.MODE_PRIVATE);
        assertFalse(prefs.getBoolean("Login_Success", true));
        assertFalse(prefs.contains("User_UserID"));
    }
}
