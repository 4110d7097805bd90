package com.zenbeno.nektarapps.kotlin.SyncController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SyncCheckTest {

    /** With no sync ever made, the dialog's check asks for the first sync, offering Sync and Later. */
    @Test
    public void checkAsksForTheFirstSync() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Boolean> completions = new ArrayList<>();
        SyncAlertDialog dialog = SyncAlertDialog.Companion.newInstance(true, false);
        dialog.setShouldCheckSync(true);
        dialog.setOnSyncCompleteListener(completions::add);
        dialog.show(activity.getSupportFragmentManager(), "sync");
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog alert = (AlertDialog) dialog.getDialog();
        TextView message = alert.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.first_time_sync_msg), message.getText().toString());
        assertEquals(View.VISIBLE, alert.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals("SYNC", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.VISIBLE, alert.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertTrue(completions.isEmpty());

        // Later closes it as cancelled, and nothing counts as synced.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true), completions);
        assertTrue(!NektarApplication.getMainSharedPreferences().getBoolean("Sync_InitialSyncOccurred", false));
    }
}
