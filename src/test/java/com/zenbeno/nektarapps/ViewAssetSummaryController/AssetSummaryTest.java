/*
 * Checks the asset summary's three tabs under Robolectric: details, photos and tasks. openSummary
 * logs in against StandInServer, shows the summary for an asset number through NektarURLHandler
 * and waits for its progress bar, after which currentTab finds the tab on screen by the tabhost's
 * current tag. texts lays a tab's RecyclerView out and joins every non-empty TextView text with "
 * | ", so tests check content with contains, and tapRow depends on that layout to reach a row's
 * view holder. waitFor both sleeps and moves the main looper's clock, which the photo load needs.
 */
package com.zenbeno.nektarapps.ViewAssetSummaryController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenbeno.nektarapps.Functions.CoreDataFunctions;
import com.zenbeno.nektarapps.Functions.NektarURLHandler;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.databinding.FragmentTabBarBinding;
import com.zenbeno.nektarapps.standin.AndroidKeyStoreStandIn;
import com.zenbeno.nektarapps.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AssetSummaryTest {

    /** A seed asset's summary, opened by its number: its details, its photo and its tasks. */
    @Test
    public void summaryOfASeedAssetShowsDetailsPhotosAndTasks() throws Exception {
        AssetSummaryTabControllerFragment summary = openSummary("100201");

        // The joined text doubles as the assertion message, showing what the tab held when a check
        // fails.
        String details = texts(currentTab(summary).requireView());
        assertTrue(details, details.contains("100201") && details.contains("North Station Pump 1"));
        assertTrue(details, details.contains("Grundfos"));
        // Its files (commissioning.pdf) and folders (Drawings) by name.
        assertTrue(details, details.contains("Drawings") && details.contains("commissioning.pdf"));

        FragmentTabBarBinding tabs = FragmentTabBarBinding.bind(summary.requireView());
        // These tests use tab 0 as details, 1 as photos and 2 as tasks; idling lets the new tab's
        // fragment attach before currentTab looks it up.
        tabs.tabhost.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = currentTab(summary).requireView().findViewById(R.id.pager);
        // A pager count of 1 means exactly one photo for this asset.
        assertEquals(1, pager.getAdapter().getCount());

        tabs.tabhost.setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        String tasks = texts(currentTab(summary).requireView());
        assertTrue(tasks, tasks.contains("Inspection") && tasks.contains("Maintenance"));
    }

    /** The photos tab loads the photo from the server's storage; a long press saves it, then shares it. */
    @Test
    public void aSummaryPhotoLoadsAndIsSavedAndShared() throws Exception {
        AssetSummaryTabControllerFragment summary = openSummary("100201");
        FragmentTabBarBinding.bind(summary.requireView()).tabhost.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView photo = currentTab(summary).requireView().findViewById(R.id.image_view_page);
        // The placeholder is a vector; the loaded photo a bitmap.
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);

        // The long press opens a list dialog: item 0 saves the image and toasts, item 1 shares it.
        photo.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("Image saved.", ShadowToast.getTextOfLatestToast());
        photo.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 0);
        // Sharing starts a chooser; the share intent itself is the chooser's EXTRA_INTENT, and its
        // EXTRA_STREAM must carry the image.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The tasks tab lists a definition's tasks under its header; a task opens with its elements and their values. */
    @Test
    public void aTaskOfTheTasksTabShowsItsElements() throws Exception {
        AssetSummaryTabControllerFragment summary = openSummary("100201");
        FragmentTabBarBinding.bind(summary.requireView()).tabhost.setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tasksTab = currentTab(summary);
        // Tapping position 1, just below the header at 0, brings further rows whose text the wait
        // looks for before position 2, a task, is tapped.
        tapRow(tasksTab.requireView(), 1);
        waitFor(() -> texts(tasksTab.requireView()).contains("Dana Field"));
        tapRow(tasksTab.requireView(), 2);
        shadowOf(Looper.getMainLooper()).idle();

        // The tapped task opens as a child fragment of the tasks tab tagged "TaskElements".
        Fragment task = tasksTab.getChildFragmentManager().findFragmentByTag("TaskElements");
        waitFor(() -> texts(task.requireView()).contains("Condition"));
        String elements = texts(task.requireView());
        // Since texts joins in view order, "Good | Condition" requires each value's TextView to
        // come right before its label's.
        assertTrue(elements, elements.contains("Good | Condition") && elements.contains("Bearings quiet | Notes"));
    }

    private static AssetSummaryTabControllerFragment openSummary(String assetNumber) throws Exception {
        AndroidKeyStoreStandIn.install();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
        StandInServer.start();
        CoreDataFunctions.authenticateUser("field.tech", "Harbour-Lights-7", "password", null, false);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NektarURLHandler.showAssetSummary(activity.getSupportFragmentManager(), null, assetNumber);
        shadowOf(Looper.getMainLooper()).idle();
        AssetSummaryTabControllerFragment summary = (AssetSummaryTabControllerFragment)
                activity.getSupportFragmentManager().findFragmentByTag("TabBarController");
        // waitUntilLoaded does not assert, so this check is what fails a summary that is still
        // loading after its 20 second window.
        View progress = waitUntilLoaded(summary);
        assertEquals(View.GONE, progress.getVisibility());
        return summary;
    }

    /**
     * Up to 200 rounds of 50 ms; idleFor advances the main looper's clock by the same 50 ms, where
     * plain idle would only run tasks already due.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            // The clock moves on too, so drawing frames (an image loader's wait for a laid-out view) run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void tapRow(View root, int position) {
        // Called only for its layout: findViewHolderForAdapterPosition returns null for a row that
        // was never laid out, and itemView would then throw.
        texts(root);
        ((RecyclerView) root.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Polls up to 200 times with 100 ms sleeps, about 20 seconds, and returns the progress bar for
     * the caller to check.
     */
    private static View waitUntilLoaded(AssetSummaryTabControllerFragment summary) throws InterruptedException {
        View progress = summary.requireView().findViewById(R.id.progressBar);
        for (int i = 0; i < 200 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return progress;
    }

    private static Fragment currentTab(AssetSummaryTabControllerFragment summary) {
        String tag = FragmentTabBarBinding.bind(summary.requireView()).tabhost.getCurrentTabTag();
        return summary.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** The texts of a tab's list rows, laid out as on screen. */
    private static String texts(View root) {
        RecyclerView list = root.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> found = new ArrayList<>();
        collect(list, found);
        return String.join(" | ", found);
    }

    private static void collect(View view, List<String> found) {
        // A TextView with text is recorded; an empty one is skipped, and a ViewGroup is walked in
        // child order, which sets the order of the joined texts.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
