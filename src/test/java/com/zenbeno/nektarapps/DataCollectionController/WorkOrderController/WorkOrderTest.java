/*
 * Drives the work-order screens of MenuActivity under Robolectric against the Backend that
 * StandInServer.start() returns, and checks both what the screens show and what the backend's JSON
 * collections hold afterwards. Every test opens drawer row 5 and walks down through the helpers
 * openList, openWorkOrder and openLineItem. Each helper taps a row through onItemClick and waits
 * with waitFor until the next fragment has built its rows. The screens load on worker threads, so
 * waitFor polls a condition while idling the main looper, and holds counts a list caught mid-build
 * as not ready. The menu controller and the static V2 switch are shared state that closeMenu
 * resets after each test.
 */
package com.zenbeno.nektarapps.DataCollectionController.WorkOrderController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbeno.nektarapps.CustomClasses.UserConstants;
import com.zenbeno.nektarapps.CustomDialogsController.EditTextDialogFragment;
import com.zenbeno.nektarapps.CustomUtils.DateTimeNow;
import com.zenbeno.nektarapps.DataCollectionController.TaskEntryFragment;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTask;
import com.zenbeno.nektarapps.Database.DaoClasses.WorkOrders.WorkOrder;
import com.zenbeno.nektarapps.Functions.CoreDataFunctions;
import com.zenbeno.nektarapps.MenuController.MenuActivity;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.kotlin.Classes.LineItemAsset;
import com.zenbeno.nektarapps.kotlin.SyncController.SyncAlertDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.zenbeno.nektarapps.standin.AndroidKeyStoreStandIn;
import com.zenbeno.nektarapps.standin.Backend;
import com.zenbeno.nektarapps.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/**
 * The work-order screens against the server stand-in, logged in as the seed user 42, who is
 * assigned to work order 3001 (In Progress) and 3002 (Waiting).
 */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderTest {

    /**
     * Backend of the server started in logIn; its list(name) collections are read by the
     * assertions and also changed directly by some tests before a screen is opened, so the app
     * fetches the changed data.
     */
    private Backend backend;

    /**
     * Order matters: the key store is installed and the device id set before the server starts and
     * authenticateUser runs, and the preferences are written last. commit() writes them
     * synchronously, so the logged-in user id 42 is in place before the test body opens any
     * screen.
     */
    @Before
    public void logIn() {
        AndroidKeyStoreStandIn.install();
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "wo-test-device");
        backend = StandInServer.start().backend();
        CoreDataFunctions.authenticateUser("field.tech", "Harbour-Lights-7", "password", null, false);
        app.getSharedPreferences("NEKTAR", Context.MODE_PRIVATE).edit().putString("User_UserName", "field.tech")
                .putString("User_UserID", "42").putBoolean("Login_Success", true).commit();
    }

    /**
     * Stays null until a test builds the menu; closeMenu and
     * theAssignedUsersListShowsEachUserAndItsStateSaves use it.
     */
    private ActivityController<MenuActivity> menu;

    /** A menu left open keeps its AppCompat delegate, which a later night-mode change would recreate. */
    @After
    public void closeMenu() {
        // The asset-types switch is kept in a static field, which outlives the test.
        UserConstants.isV2Enabled = false;
        // Tears the activity down through pause, stop and destroy in lifecycle order, then idles
        // the main looper so callbacks posted during teardown run before the next test.
        if (menu != null) {
            menu.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Polls the condition for up to 15000 ms. Each failed round idles the main looper so posted UI
     * work runs, then sleeps 20 ms so worker threads can progress. A final idle after success
     * flushes work posted alongside the result. Any exception other than a
     * ConcurrentModificationException thrown by the condition ends the wait at once.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screens build their rows on a worker thread: a list read while it is being built is not ready yet. */
    private static boolean holds(Callable<Boolean> condition) throws Exception {
        // Only ConcurrentModificationException is swallowed; any other exception from the
        // condition propagates to the test.
        try {
            return condition.call();
        } catch (java.util.ConcurrentModificationException building) {
            return false;
        }
    }

    /**
     * Opens the list, applies the Waiting filter through the filter dialog, and expects only
     * WO-3002 to remain.
     */
    @Test
    public void drawerRowFiveListsWorkOrdersAndTheFilterHidesOtherStates() throws Exception {
        menu = Robolectric.buildActivity(MenuActivity.class).setup();
        MenuActivity activity = menu.get();
        activity.onNavigationDrawerItemSelected(0, 5, "Work Orders");
        shadowOf(Looper.getMainLooper()).idle();
        WorkOrderListFragment list = (WorkOrderListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The user has two work orders, so a size of 2 means the first load is complete.
        waitFor(() -> list.arrayList.size() == 2);

        // A throwaway menu item carrying R.id.filter_button is added only so onOptionsItemSelected
        // receives an item with that id.
        list.onOptionsItemSelected(list.toolbar.getMenu().add(0, R.id.filter_button, 0, ""));
        shadowOf(Looper.getMainLooper()).idle();
        // The filter dialog is a child fragment of the list, found by its tag "WorkOrderFilter".
        WorkOrderFilterDialog filter = (WorkOrderFilterDialog) list.getChildFragmentManager().findFragmentByTag("WorkOrderFilter");
        // Rows: spacer, None, Waiting, In Progress, ...
        filter.recyclerView.measure(0, 0);
        // The dialog's list is measured and laid out by hand so that view holders exist for the
        // position lookups below; it is laid out again after the click so the rows rebind with
        // their new activated state.
        filter.recyclerView.layout(0, 0, 800, 4000);
        // Position 2 is the Waiting row, per the row order noted above.
        filter.onItemClick(filter.arrayList.get(2), null, 2);
        shadowOf(Looper.getMainLooper()).idle();
        filter.recyclerView.layout(0, 0, 800, 4000);
        // Only the chosen row stays marked: the stored choice (None) is let go.
        assertFalse(filter.recyclerView.findViewHolderForAdapterPosition(1).itemView.isActivated());
        assertTrue(filter.recyclerView.findViewHolderForAdapterPosition(2).itemView.isActivated());
        // Confirming with the done button applies the filter; the list then reloads, which the
        // next wait covers.
        filter.onOptionsItemSelected(filter.toolbar.getMenu().findItem(R.id.done_button));

        waitFor(() -> list.arrayList.size() == 1);
        assertEquals("WO-3002", ((WorkOrder) list.arrayList.get(0)).workOrderNumber);
        assertEquals("Waiting", ((WorkOrder) list.arrayList.get(0)).status);
    }

    /** The work-order list of drawer row 5, loaded with every work order of the user. */
    private WorkOrderListFragment openList() throws Exception {
        menu = Robolectric.buildActivity(MenuActivity.class).setup();
        MenuActivity activity = menu.get();
        activity.onNavigationDrawerItemSelected(0, 5, "Work Orders");
        shadowOf(Looper.getMainLooper()).idle();
        WorkOrderListFragment list = (WorkOrderListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor(() -> list.arrayList.size() == 2);
        return list;
    }

    /** Taps the list's row of one work order and waits for its screen to load. */
    private static WorkOrderItemFragment openWorkOrder(WorkOrderListFragment list, String number) throws Exception {
        for (int i = 0; i < list.arrayList.size(); i++) {
            if (((WorkOrder) list.arrayList.get(i)).workOrderNumber.equals(number)) {
                list.onItemClick(list.arrayList.get(i), null, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        WorkOrderItemFragment item = (WorkOrderItemFragment) list.getChildFragmentManager().findFragmentByTag("WorkOrderItem");
        // The screen is ready once its bottom bar exists and holds the footer button.
        waitFor(() -> item.bottomAppBarLayout != null && footerButton(item) != null);
        return item;
    }

    /**
     * The footer button has the id scan_button, whatever its text says. The result is null while
     * the bar does not hold it, which is why callers check for null before reading the text.
     */
    private static Button footerButton(WorkOrderItemFragment item) {
        return item.bottomAppBarLayout.findViewById(R.id.scan_button);
    }

    /** The stored object of a server collection whose key has the value. */
    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject serverWorkOrder(String id) {
        return find(backend.list("workOrders"), "WorkOrderID", id);
    }

    /**
     * The footer button steps through its states: accept, then start work, then mark for review.
     * The server record is checked after each step.
     */
    @Test
    public void acceptingAWorkOrderThenStartingItIsStoredOnTheServer() throws Exception {
        WorkOrderItemFragment item = openWorkOrder(openList(), "WO-3002");
        assertEquals(item.getString(R.string.accept_text), footerButton(item).getText().toString());

        footerButton(item).performClick();
        // The text is polled, not read once, because the button changes only after the server
        // answers.
        waitFor(() -> footerButton(item) != null && footerButton(item).getText().toString().equals(item.getString(R.string.start_work_text)));
        // Acceptance is stored per user, in this user's entry of AssignedUsers, not on the work
        // order's own status.
        JsonObject assigned = find(serverWorkOrder("3002").getAsJsonArray("AssignedUsers"), "UserID", "42");
        assertEquals("Accepted", assigned.get("Status").getAsString());

        footerButton(item).performClick();
        waitFor(() -> footerButton(item) != null && footerButton(item).getText().toString().equals(item.getString(R.string.mark_for_review_text)));
        assertEquals("In Progress", serverWorkOrder("3002").get("Status").getAsString());
        assertEquals("In Progress", ((WorkOrder) item.arrayList.get(0)).status);
    }

    /**
     * Posts a comment through the text dialog and expects it both on the server and as a new row.
     */
    @Test
    public void aCommentTypedOnAWorkOrderIsPostedAndShownAboveTheAddRow() throws Exception {
        WorkOrderItemFragment item = openWorkOrder(openList(), "WO-3001");
        int rows = item.arrayList.size();
        // The rows end with the add-comment row and a spacer.
        item.onItemClick(item.arrayList.get(rows - 2), null, rows - 2);
        shadowOf(Looper.getMainLooper()).idle();
        // The text editor is opened on the parent fragment manager, not the item's child manager.
        EditTextDialogFragment<?> editor = (EditTextDialogFragment<?>) item.getParentFragmentManager().findFragmentByTag("EditText");
        ((EditText) editor.requireView().findViewById(R.id.edit_text)).setText("Pump 2 valve replaced.");
        androidx.appcompat.widget.Toolbar toolbar = editor.requireView().findViewById(R.id.top_toolbar);
        // Triggers the toolbar's done action the way a tap on the menu item would.
        toolbar.getMenu().performIdentifierAction(R.id.done_button, 0);

        // The new comment adds exactly one row, placed above the add row. With 10 rows, the add
        // row is at 8; afterwards the comment is at 8, the add row at 9 and the spacer at 10. That
        // is why the check reads position rows - 2.
        waitFor(() -> item.arrayList.size() == rows + 1);
        JsonArray comments = serverWorkOrder("3001").getAsJsonArray("Comments");
        assertEquals("Pump 2 valve replaced.", comments.get(comments.size() - 1).getAsJsonObject().get("Comment").getAsString());
        assertEquals("Pump 2 valve replaced.", ((WorkOrderItemFragment.WorkOrderComment) item.arrayList.get(rows - 2)).comment);
    }

    /** The server keeps comment times in UTC and answers them in the hours-from-UTC the app sends. */
    @Test
    public void commentTimesFollowAHalfHourTimeZone() throws Exception {
        // The default time zone is process-wide, so it is saved here and restored in finally even
        // when an assertion fails.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            WorkOrderItemFragment item = openWorkOrder(openList(), "WO-3001");
            // The first comment row of WO-3001 is the seeded comment whose time is checked.
            int comment = rowOf(item.arrayList, WorkOrderItemFragment.WorkOrderComment.class);
            // Stored as 08:10 UTC: 13:40 at +5:30 (13:10 if the half hour were lost).
            assertEquals(DateTimeNow.get24HrDateTimeWithSecondsAndMeridian("2024-03-01T13:40:00"),
                    ((WorkOrderItemFragment.WorkOrderComment) item.arrayList.get(comment)).formattedModifiedDate);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Both users assigned to WO-3001 are listed; the screen's saved state still parcels. */
    @Test
    public void theAssignedUsersListShowsEachUserAndItsStateSaves() throws Exception {
        // Opens the assigned-users dialog from its row, then saves the activity state and writes
        // it to a parcel.
        WorkOrderItemFragment item = openWorkOrder(openList(), "WO-3001");
        int users = rowOf(item.arrayList, WorkOrderItemFragment.UsersAssignedItem.class);
        item.onItemClick(item.arrayList.get(users), null, users);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found by the tag "dialog" on the item's parent fragment manager.
        WorkOrderAssignedUserDialog dialog = (WorkOrderAssignedUserDialog) item.getParentFragmentManager().findFragmentByTag("dialog");
        // A spacer, then Dana Field and Sam Lead.
        assertEquals(3, dialog.arrayList.size());
        // laidOut creates the row views, which shows then searches for the second user's name.
        assertTrue(shows(laidOut(dialog), "Sam Lead"));

        // The check passes as long as saving and writing to the parcel throw nothing; the parcel
        // is recycled without being read back.
        Bundle state = new Bundle();
        menu.saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.recycle();
    }

    /** Dates show formatted: an image comment's time, and a date row tapped open in the text viewer. */
    @Test
    public void anImageCommentAndADateRowShowTheirFormattedDate() throws Exception {
        // The image comment is added to the server's collection before the work order is opened,
        // so the screen's first load includes it. Its Comment is an img tag whose src names the
        // picture.
        serverWorkOrder("3001").getAsJsonArray("Comments").add(com.google.gson.JsonParser.parseString("{\"CommentID\": 2, \"UserID\": 42, "
                + "\"UserName\": \"Dana Field\", \"LastModified\": \"2024-03-02T09:30:00\", \"Comment\": \"<img class=\\\"COMMENT_IMAGE\\\" src=\\\"valve.jpg\\\">\"}"));
        WorkOrderItemFragment item = openWorkOrder(openList(), "WO-3001");
        // The image comment is the first comment row whose imageUrl is not empty.
        int row = java.util.stream.IntStream.range(0, item.arrayList.size()).filter(i -> item.arrayList.get(i) instanceof WorkOrderItemFragment.WorkOrderComment
                && !((WorkOrderItemFragment.WorkOrderComment) item.arrayList.get(i)).imageUrl.isEmpty()).findFirst().getAsInt();
        RecyclerView list = item.requireView().findViewById(R.id.recycler_view);
        // A view holder is created and bound straight from the adapter, so this row's view does
        // not depend on what a layout pass happens to show.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(row));
        list.getAdapter().bindViewHolder(holder, row);
        assertTrue(shows(holder.itemView, ((WorkOrderItemFragment.WorkOrderComment) item.arrayList.get(row)).formattedModifiedDate));
        // Its picture's address (the server's storage) is one the image loader loads.
        String picture = ((WorkOrderItemFragment.WorkOrderComment) item.arrayList.get(row)).imageUrl;
        // Picasso's synchronous get() may not run on the main thread, so it runs on a
        // single-thread executor and the Future's get() waits for the bitmap.
        assertNotNull(Executors.newSingleThreadExecutor().submit(() -> Picasso.with(item.getContext()).load(picture).get()).get());

        int date = rowOf(item.arrayList, WorkOrderItemFragment.WorkOrderDateItem.class);
        // Tapping a date row opens an alert whose message is the row's formatted value.
        item.onItemClick(item.arrayList.get(date), null, date);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(((WorkOrderItemFragment.WorkOrderDateItem) item.arrayList.get(date)).formattedValue, alertMessage());
        // The due date carries its time, as the other dates do.
        assertTrue(item.arrayList.stream().anyMatch(r -> r instanceof WorkOrderItemFragment.WorkOrderDateItem
                && "4/15/2024 5:00 PM".equals(((WorkOrderItemFragment.WorkOrderDateItem) r).formattedValue)));
    }

    /** A checkbox field the server refuses keeps its value after the error alert. */
    @Test
    public void aCheckboxFieldTheServerRefusesKeepsItsValue() throws Exception {
        // The field is made read-only on the server only after the screen has loaded, so the
        // screen still offers it for editing and the update is refused.
        WorkOrderItemFragment item = openWorkOrder(openList(), "WO-3001");
        find(serverWorkOrder("3001").getAsJsonArray("CustomFields"), "WorkOrderCustomFieldDefID", "2").addProperty("ReadOnly", true);
        // Takes the row just after the first CustomTextBoxItem, which the next assertion checks is
        // the checkbox ("CB") field.
        int box = rowOf(item.arrayList, WorkOrderItemFragment.CustomTextBoxItem.class) + 1;
        WorkOrderItemFragment.CustomTextBoxItem field = (WorkOrderItemFragment.CustomTextBoxItem) item.arrayList.get(box);
        assertEquals("CB", field.fieldType);
        item.onItemClick(field, null, box);
        // The wait ends when the latest dialog shows the update-failure message.
        waitFor(() -> item.getString(R.string.work_order_custom_field_update_msg).equals(alertMessage()));
        // The checkbox is still checked ("TRUE"), so the refused change did not flip the stored
        // value.
        assertEquals("TRUE", field.value);
    }

    /** The message of the dialog shown last. */
    private static String alertMessage() {
        // Returns null when no dialog has been shown or when the latest one has no
        // android.R.id.message view.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The first row of a class in a list, and its position. */
    private static int rowOf(java.util.List<?> rows, Class<?> type) {
        // Fails the test with the class's simple name when no row of that type is present.
        for (int i = 0; i < rows.size(); i++) {
            if (type.isInstance(rows.get(i))) {
                return i;
            }
        }
        throw new AssertionError("No " + type.getSimpleName() + " row");
    }

    private static WorkOrderLineItemFragment openFirstLineItem(WorkOrderItemFragment item) throws Exception {
        // Opens the row of the first LineItem in the work order's list.
        return openLineItem(item, rowOf(item.arrayList, WorkOrderItemFragment.LineItem.class));
    }

    /** Taps a line item of the work order and waits for its task definitions. */
    private static WorkOrderLineItemFragment openLineItem(WorkOrderItemFragment item, int lineItemRow) throws Exception {
        item.onItemClick(item.arrayList.get(lineItemRow), null, lineItemRow);
        shadowOf(Looper.getMainLooper()).idle();
        // The line-item screen is a child fragment of the work-order screen, found by the tag
        // "WorkOrderLineItem".
        WorkOrderLineItemFragment lineItem = (WorkOrderLineItemFragment) item.getChildFragmentManager().findFragmentByTag("WorkOrderLineItem");
        // Task-definition rows are built last, so their presence means the line-item screen is
        // fully loaded.
        waitFor(() -> lineItem.arrayList.stream().anyMatch(row -> row instanceof WorkOrderLineItemFragment.LineItemsTaskDefs));
        return lineItem;
    }

    @Test
    public void aLineItemStatusChosenInItsDialogIsStoredAndShown() throws Exception {
        WorkOrderLineItemFragment lineItem = openFirstLineItem(openWorkOrder(openList(), "WO-3001"));
        int statusRow = rowOf(lineItem.arrayList, WorkOrderLineItemFragment.LineItemStatus.class);
        lineItem.onItemClick(lineItem.arrayList.get(statusRow), null, statusRow);
        shadowOf(Looper.getMainLooper()).idle();
        WorkOrderLineItemStatusDialog dialog = (WorkOrderLineItemStatusDialog) lineItem.getParentFragmentManager().findFragmentByTag("dialog");
        // Open, In Progress, Not Complete, Complete
        waitFor(() -> dialog.arrayList.size() == 4);
        // Position 3 is Complete in the order noted above.
        dialog.onItemClick(dialog.arrayList.get(3), null, 3);
        dialog.onOptionsItemSelected(dialog.toolbar.getMenu().findItem(R.id.done_button));

        // Polls because the row changes only after the update completes.
        waitFor(() -> ((WorkOrderLineItemFragment.LineItemStatus) lineItem.arrayList.get(statusRow)).statusName.equals("Complete"));
        // Line item 1 is the first line item of WO-3001, the one openFirstLineItem opens.
        JsonObject stored = find(serverWorkOrder("3001").getAsJsonArray("LineItems"), "LineItemID", "1");
        assertEquals("Complete", stored.getAsJsonObject("StatusDef").get("StatusName").getAsString());

        // A pulled refresh builds the status row again with the chosen status.
        lineItem.onSwipeRefresh();
        // The refresh rebuilds the whole list, so the wait is for its task-definition rows again.
        // The status row is expected back at the same position.
        waitFor(() -> lineItem.arrayList.stream().anyMatch(row -> row instanceof WorkOrderLineItemFragment.LineItemsTaskDefs));
        assertEquals("Complete", ((WorkOrderLineItemFragment.LineItemStatus) lineItem.arrayList.get(statusRow)).statusName);
    }

    @Test
    public void aLineItemTaskRecordedToItsAssetIsStoredForTheWorkOrder() throws Exception {
        // Turns the static V2 switch on; closeMenu resets it after the test.
        UserConstants.setIsV2Enabled(true);
        // Counts the stored tasks first, so the new task is found by position: it is expected at
        // index before, the end of the collection.
        int before = backend.list("tasks").size();
        WorkOrderItemFragment item = openWorkOrder(openList(), "WO-3001");
        WorkOrderLineItemFragment lineItem = openFirstLineItem(item);

        int taskDefRow = rowOf(lineItem.arrayList, WorkOrderLineItemFragment.LineItemsTaskDefs.class);
        lineItem.onItemClick(lineItem.arrayList.get(taskDefRow), null, taskDefRow);
        shadowOf(Looper.getMainLooper()).idle();
        WorkOrderLineItemAssets assets = (WorkOrderLineItemAssets) lineItem.getChildFragmentManager().findFragmentByTag("LineItemTaskAssets");
        int assetRow = rowOf(assets.list, LineItemAsset.class);
        assertEquals("100201", ((LineItemAsset) assets.list.get(assetRow)).getAssetNumber());
        // A real View is passed, not null as in the other taps, for the assets screen's click
        // handling.
        assets.onItemClick(assets.list.get(assetRow), new View(assets.requireContext()), assetRow);

        // The definitions are synced once confirmed, then the task opens for entry with the preset notes.
        waitFor(() -> assets.getChildFragmentManager().findFragmentByTag("SyncDialog") != null);
        // The positive button becomes visible only once the sync dialog is ready to be confirmed,
        // so the wait checks its visibility before clicking.
        SyncAlertDialog sync = (SyncAlertDialog) assets.getChildFragmentManager().findFragmentByTag("SyncDialog");
        waitFor(() -> ((AlertDialog) sync.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).getVisibility() == View.VISIBLE);
        ((AlertDialog) sync.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> assets.getChildFragmentManager().findFragmentByTag("TaskEntryFragment") != null);
        // The task entry screen opens only after the sync is confirmed, as a child of the assets
        // screen.
        TaskEntryFragment entry = (TaskEntryFragment) assets.getChildFragmentManager().findFragmentByTag("TaskEntryFragment");
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping row 1 opens a choice dialog; its first item is picked next, then row 4 is
        // tapped, after which one new task is stored.
        tapRow(entry, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(entry, 4);

        // The task reaches the server's collection asynchronously, so the wait is on the
        // collection's size.
        waitFor(() -> backend.list("tasks").size() == before + 1);
        JsonObject stored = backend.list("tasks").get(before).getAsJsonObject();
        assertEquals("6f1c2a8e-31d4-4b6a-9c55-0d1e2f3a4b01", stored.get("AssetID").getAsString());
        assertEquals(5, stored.get("TaskDefID").getAsInt());
        assertEquals(3001, stored.get("WorkOrderID").getAsInt());
        assertEquals(1, stored.get("WorkOrderLineItemID").getAsInt());
        assertTrue(stored.get("ElementValues").toString(), stored.get("ElementValues").toString().contains("Check bearings"));
    }

    /**
     * Seeds task 950 on line item 2 of WO-3001 with one recorded element value, then opens it
     * through the assets list and expects that value on the elements screen.
     */
    @Test
    public void anExistingTaskOfALineItemAssetOpensWithItsRecordedValues() throws Exception {
        UserConstants.setIsV2Enabled(true);
        // Added before the work order opens, so the assets list finds this task on its asset.
        backend.list("tasks").add(com.google.gson.JsonParser.parseString("{\"TaskID\": 950, \"TaskDefID\": 5, "
                + "\"TaskName\": \"Inspection\", \"OperationName\": \"Maintenance\", \"AssetID\": \"6f1c2a8e-31d4-4b6a-9c55-0d1e2f3a4b02\", "
                + "\"CreatedDate\": \"2024-03-03T10:00:00\", \"UserID\": 42, \"User\": \"Dana Field\", \"WorkOrderID\": 3001, "
                + "\"WorkOrderLineItemID\": 2, \"ElementValues\": [{\"ElementDefID\": 501, \"Value\": \"Worn\"}]}"));
        WorkOrderItemFragment item = openWorkOrder(openList(), "WO-3001");
        // The second line item (pump 2).
        WorkOrderLineItemFragment lineItem = openLineItem(item, rowOf(item.arrayList, WorkOrderItemFragment.LineItem.class) + 1);
        int taskDefRow = rowOf(lineItem.arrayList, WorkOrderLineItemFragment.LineItemsTaskDefs.class);
        lineItem.onItemClick(lineItem.arrayList.get(taskDefRow), null, taskDefRow);
        shadowOf(Looper.getMainLooper()).idle();
        WorkOrderLineItemAssets assets = (WorkOrderLineItemAssets) lineItem.getChildFragmentManager().findFragmentByTag("LineItemTaskAssets");
        // After the "Other asset" row: pump 2, with its task.
        int assetRow = rowOf(assets.list, LineItemAsset.class) + 1;
        assertEquals("100202", ((LineItemAsset) assets.list.get(assetRow)).getAssetNumber());
        // An asset with tasks offers "Record new task" and "View existing tasks".
        assets.onItemClick(assets.list.get(assetRow), new View(assets.requireContext()), assetRow);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        // The tasks screen is a child of the assets screen, found by the tag
        // "WorkOrderLineItemTasks".
        WorkOrderLineItemTasks tasks = (WorkOrderLineItemTasks) assets.getChildFragmentManager().findFragmentByTag("WorkOrderLineItemTasks");
        int taskRow = rowOf(tasks.list, WorkingTask.class);
        assertEquals("950", ((WorkingTask) tasks.list.get(taskRow)).taskId);
        // Its arguments (the asset with its tasks) come back whole from a parcel, as after a restart.
        Parcel parcel = Parcel.obtain();
        tasks.requireArguments().writeToParcel(parcel, 0);
        // The data position is reset to 0 before reading, and the test class's loader is passed so
        // readBundle can find the app's Parcelable classes.
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        LineItemAsset asset = restored.getParcelable("lineItemAsset");
        assertEquals("100202", asset.getAssetNumber());
        // The asset's assigned task list comes back with the seeded task 950 as its first entry.
        assertEquals("950", asset.getAssignedTaskDefs()[0].taskId);
        assertEquals("100202", restored.getString("assetNumber"));
        parcel.recycle();
        tasks.onItemClick(tasks.list.get(taskRow), new View(tasks.requireContext()), taskRow);
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.Fragment elements = tasks.getChildFragmentManager().findFragmentByTag("TaskElements");
        // Element rows appear only after the elements screen loads, so the list is laid out again
        // on each poll.
        waitFor(() -> shows(laidOut(elements), "Worn"));

        // Back in the assets list, long-press still enters multi-select (the tasks screen allows none).
        tasks.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assets.onItemLongClick(assets.list.get(assetRow), null, assetRow);
        assertTrue(assets.isInMultiSelectMode());
    }

    /**
     * Measures with exact specs of 1080 by 4000 pixels and lays out at that size, so the
     * RecyclerView creates holders for every row that fits; rows past 4000 pixels get no view.
     */
    private static View laidOut(androidx.fragment.app.Fragment screen) {
        RecyclerView list = screen.requireView().findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Whether a text view under the view shows the text. */
    private static boolean shows(View view, String text) {
        if (view instanceof android.widget.TextView) {
            return text.contentEquals(((android.widget.TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps a row of a screen's list (0 is the first). */
    private static void tapRow(androidx.fragment.app.Fragment screen, int position) {
        ((RecyclerView) laidOut(screen)).findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
