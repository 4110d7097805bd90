/*
 * Exercises the message centre, message lists, compose screen and move screen under Robolectric
 * against the server from StandInServer. Each test runs logged in through logIn. Results are read
 * from three places: the views and their adapters, the local Message and MessagesUnreadCount
 * tables, and the server's messages list. Tests poll these through waitFor, which idles the main
 * looper between short sleeps so that background replies can land.
 */
package com.zenbeno.nektarapps.MessageCenterController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.zenbeno.nektarapps.Database.DaoClasses.Messages.MessageFolder;
import com.zenbeno.nektarapps.MessageCenterController.MessagesDetails.MessageDetailFragment;
import com.zenbeno.nektarapps.MessageCenterController.MessagesDetails.MessageListFragment;

import com.zenbeno.nektarapps.Database.DaoClasses.Messages.Message;
import com.zenbeno.nektarapps.Database.DaoClasses.Messages.MessagesUnreadCount;
import com.zenbeno.nektarapps.Database.GeneralClasses.User;
import com.zenbeno.nektarapps.Functions.CoreDataFunctions;
import com.zenbeno.nektarapps.Functions.MessageFunctions;
import com.zenbeno.nektarapps.MessageCenterController.ComposeMessage.ComposeMessage;
import com.zenbeno.nektarapps.MessageCenterController.ComposeMessage.MessageTokenizer;
import com.zenbeno.nektarapps.MessageCenterController.MessagesDetails.MoveMessagesActivity;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The message centre against the server stand-in, logged in as the seed user (inbox: two messages,
 * one unread, and one unread notification). Each test works on messages of its own, as the stand-in
 * keeps its changes for the whole class.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @Before
    public void logIn() {
        // The keystore class is installed and ANDROID_ID fixed before the server starts and the
        // user authenticates.
        AndroidKeyStoreStandIn.install();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "msg-test-device");
        StandInServer.start();
        CoreDataFunctions.authenticateUser("field.tech", "Harbour-Lights-7", "password", null, false);
    }

    /**
     * Polls for at most 15 s of real time, idling the main looper between 20 ms sleeps. Idling
     * runs only what is due and does not move the clock. A last idle runs what the final change
     * posted.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns -1 when the table has no row of that type, which tells a missing count apart from
     * zero.
     */
    private static int unread(MessagesUnreadCount.MessageType type) {
        for (MessagesUnreadCount count : MessagesUnreadCount.getUnreadCountDaoInstance().loadAll()) {
            if (count.getType().equals(type.name())) {
                return count.getCount();
            }
        }
        return -1;
    }

    private static List<String> subjects(List<Message> messages) {
        List<String> subjects = new ArrayList<>();
        for (Message message : messages) {
            subjects.add(message.subject);
        }
        return subjects;
    }

    /**
     * Dialogs come from two AlertDialog classes. The AppCompat one shows its message in
     * android.R.id.message; the framework one gives it through its shadow. No dialog, or any other
     * kind, gives null.
     */
    private static String latestDialogMessage() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            android.widget.TextView text = dialog.findViewById(android.R.id.message);
            return text == null ? null : text.getText().toString();
        }
        return dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getMessage().toString() : null;
    }

    /**
     * Builds the row fresh from the adapter instead of reading a laid-out child, so it works
     * before the list has drawn. value_text_view holds the unread count.
     */
    private static String unreadShown(ListView rows, int position) {
        View row = rows.getAdapter().getView(position, null, rows);
        return ((TextView) row.findViewById(R.id.value_text_view)).getText().toString();
    }

    /**
     * The list mixes folder rows and message rows, so only Message rows are matched.
     */
    private static boolean listed(List<?> rows, int messageId) {
        for (Object row : rows) {
            if (row instanceof Message && ((Message) row).messageId == messageId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null when the server has no message with that id.
     */
    private static JsonObject stored(int messageId) {
        for (JsonElement message : StandInServer.start().backend().list("messages")) {
            if (message.getAsJsonObject().get("MessageID").getAsInt() == messageId) {
                return message.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void theSeedInboxListsItsMessagesWithTheUnreadCountAndOpeningOneMarksItReadOnTheServer() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final MessageCenterFragment center = MessageCenterFragment.newInstance();
        center.show(host.getSupportFragmentManager(), "MessageCenterFragment");
        shadowOf(Looper.getMainLooper()).idle();
        final ListView rows = center.requireView().findViewById(R.id.message_center_list);
        // The inbox row showing 1 marks that the counts arrived. The second row, notifications,
        // shows 1 as well.
        waitFor(() -> "1".equals(unreadShown(rows, 0)));
        assertEquals("1", unreadShown(rows, 1));

        // Position 0 opens the inbox list as a child fragment.
        center.showMessageList(0);
        shadowOf(Looper.getMainLooper()).idle();
        final MessageListFragment inbox = (MessageListFragment) center.getChildFragmentManager().findFragmentByTag("MessageListFragment");
        // A set adapter and message 501 in the list together mark that the inbox fetch finished.
        waitFor(() -> inbox.messageListAdapter != null && listed(inbox.arrayList, 501));
        List<String> shown = new ArrayList<>();
        Message unread = null;
        for (Object row : inbox.arrayList) {
            if (row instanceof MessageFolder) {
                shown.add(((MessageFolder) row).folderName);
            } else if (row instanceof Message) {
                shown.add(((Message) row).subject);
                unread = ((Message) row).messageId == 501 ? (Message) row : unread;
            }
        }
        // The folders, then the folder's messages (the move test may have taken "Permit renewed").
        assertEquals("[Pumps, Permits, Pump 2 noise]", shown.subList(0, 3).toString());
        // The seed has message 501 unread, so this finds it before the open.
        assertFalse(unread.isRead);

        // Drives the fragment's own click handler, with the message as the item and its index in
        // arrayList.
        inbox.onItemClick(unread, null, inbox.arrayList.indexOf(unread));
        // Opening must mark 501 read on the server, store it locally and bring the local message
        // unread count to 0.
        waitFor(() -> stored(501).get("IsRead").getAsBoolean() && Message.getMessage(501) != null && unread(MessagesUnreadCount.MessageType.Message) == 0);
        MessageDetailFragment detail = (MessageDetailFragment) inbox.getChildFragmentManager().findFragmentByTag("MessageDetailFragment");
        assertTrue(Message.getMessage(501).isRead);
        // The body's picture from storage has an address the image loader loads.
        waitFor(() -> detail.arrayList.stream().anyMatch(row -> row instanceof MessageDetailFragment.MessageBody));
        String body = ((MessageDetailFragment.MessageBody) detail.arrayList.stream().filter(row -> row instanceof MessageDetailFragment.MessageBody).findFirst().get()).messageBody;
        // Takes the first src attribute from the HTML body.
        Matcher picture = Pattern.compile("src=\"([^\"]+)\"").matcher(body);
        assertTrue(body, picture.find());
        // Picasso's blocking get throws on the main thread, so it runs on a worker thread. The
        // future's get rethrows any load failure, and a non-null bitmap shows the address loads.
        assertNotNull(Executors.newSingleThreadExecutor().submit(() -> Picasso.with(detail.getContext()).load(picture.group(1)).get()).get());
    }

    /** A message list of the given type (folder 0, so it fetches first), shown as the message centre shows it. */
    private static MessageListFragment showList(int type, String title) {
        // Each list gets a fresh host activity.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        arguments.putInt("folder_id", 0);
        MessageListFragment list = MessageListFragment.newInstance(title);
        // Arguments are set after newInstance and before show, since a fragment's arguments can't
        // change once it is attached.
        list.setArguments(arguments);
        list.show(host.getSupportFragmentManager(), "MessageListFragment");
        return list;
    }

    /** The sender (site.lead) has no picture: its failed load, coming after the list closed, is no crash. */
    @Test
    public void aSendersPictureFailingAfterTheListClosedIsNoCrash() throws Exception {
        // Type 0 is the inbox.
        final MessageListFragment inbox = showList(0, "Inbox");
        waitFor(() -> inbox.messageListAdapter != null && listed(inbox.arrayList, 501));
        // The rows are drawn, so their pictures start loading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        inbox.dismiss();
        // About 4 s of real time and looper clock, so the failed picture load lands after the
        // dismiss.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertFalse(inbox.isAdded());
    }

    @Test
    public void aReplyIsSentToTheSenderAndListedInSentItems() throws Exception {
        // Reply extras name the sender, so the recipient chip is filled in before anything is
        // typed.
        Intent reply = new Intent().putExtra("fromUserName", "site.lead").putExtra("fromUserID", 43);
        final ComposeMessage compose = Robolectric.buildActivity(ComposeMessage.class, reply).setup().get();
        MessageTokenizer recipients = compose.findViewById(R.id.compose_users);
        assertEquals(1, recipients.getObjects().size());
        assertEquals("site.lead", recipients.getObjects().get(0).username);
        ((EditText) compose.findViewById(R.id.compose_subject)).setText("Re: Pump 2 noise");
        ((EditText) compose.findViewById(R.id.compose_message)).setText("Checked, the bearing is worn.");

        // sendMessage returning true only means the message was accepted for sending. The "sent"
        // dialog marks the server's answer.
        assertTrue(compose.sendMessage());
        waitFor(() -> compose.getString(R.string.message_sent_msg).equals(latestDialogMessage()));

        // Pulls new messages so the sent copy reaches the local sent items.
        MessageFunctions.loadNewMessagesAndChanges();
        Message sent = null;
        for (Message message : Message.getAllSentMessages()) {
            if ("Re: Pump 2 noise".equals(message.subject)) {
                sent = message;
            }
        }
        assertNotNull(sent);
        assertEquals("site.lead", sent.toUsersString);
        assertEquals("Checked, the bearing is worn.", sent.messageBody);
    }

    @Test
    public void thePlusPickerOffersTheSyncedContactsWhoAreUsersAndSendsToThem() throws Exception {
        // Contacts are fetched first so the picker has them to offer.
        CoreDataFunctions.FetchContacts();
        final ComposeMessage compose = Robolectric.buildActivity(ComposeMessage.class).setup().get();
        compose.findViewById(R.id.add_message_contacts).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Of the seed's contacts only Sam Lead is a user; the others can't receive messages.
        ListView offered = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, offered.getCount());
        // Selects the single offered contact, then confirms with the positive button.
        offered.performItemClick(null, 0, 0);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) compose.findViewById(R.id.compose_subject)).setText("Valve keys");

        assertTrue(compose.sendMessage());
        waitFor(() -> compose.getString(R.string.message_sent_msg).equals(latestDialogMessage()));
        boolean received = false;
        // OwnerUserID 43 is the id the reply test gives site.lead, so a match is that user's copy.
        for (JsonElement message : StandInServer.start().backend().list("messages")) {
            received |= "Valve keys".equals(message.getAsJsonObject().get("Subject").getAsString())
                    && message.getAsJsonObject().get("OwnerUserID").getAsInt() == 43;
        }
        assertTrue(received);
    }

    @Test
    public void aMessageWithoutRecipientsIsRefused() {
        ComposeMessage compose = Robolectric.buildActivity(ComposeMessage.class).setup().get();
        ((EditText) compose.findViewById(R.id.compose_subject)).setText("Nobody");

        // The refusal comes straight from sendMessage, so one idle shows its dialog without
        // waiting on the server.
        assertFalse(compose.sendMessage());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(compose.getString(R.string.message_no_recipients_msg), latestDialogMessage());
    }

    @Test
    public void typedNamesBecomeChipsAndOnlyAnEqualNameIsADuplicate() {
        ComposeMessage compose = Robolectric.buildActivity(ComposeMessage.class).setup().get();
        MessageTokenizer recipients = compose.findViewById(R.id.compose_users);

        // "ann," and "joanne;" end with separators, so each becomes a chip.
        recipients.setText("ann,");
        recipients.append("joanne;");
        // Adding ann again as an object is a duplicate and is dropped. "joanne" contains "ann" but
        // is not equal to it, so it stays.
        recipients.addObject(new User(0, "ann", "", false), "ann");

        List<String> names = new ArrayList<>();
        for (User user : recipients.getObjects()) {
            names.add(user.username);
        }
        assertEquals("[ann, joanne]", names.toString());
    }

    /** Opens the move screen on a folder for message 502 and taps Move Here. */
    private static MoveMessagesActivity moveHere(int folderId, String folderName) {
        // Message 502 is the one moved, passed in the toMove list the move screen reads.
        ArrayList<Integer> toMove = new ArrayList<>();
        toMove.add(502);
        Intent pick = new Intent().putExtra("folder_id", folderId).putExtra("folder_name", folderName).putIntegerArrayListExtra("toMove", toMove);
        MoveMessagesActivity activity = Robolectric.buildActivity(MoveMessagesActivity.class, pick).setup().get();
        androidx.appcompat.widget.Toolbar bottom = activity.findViewById(R.id.bottom_toolbar);

        // Move Here is on the bottom toolbar; performIdentifierAction returns true when the item
        // was handled.
        assertTrue(bottom.getMenu().performIdentifierAction(R.id.move_here, 0));
        return activity;
    }

    @Test
    public void moveHereMovesTheMessageIntoThePickedFolder() throws Exception {
        final MoveMessagesActivity activity = moveHere(1, "Pumps");
        waitFor(() -> activity.getString(R.string.message_move_success_msg).equals(latestDialogMessage()));

        // After the move, the local message is in folder 1 and no longer listed in folder 0.
        assertEquals(Integer.valueOf(1), Message.getMessage(502).folderId);
        assertTrue(subjects(Message.getAllMessagesInFolder(1)).contains("Permit renewed"));
        assertFalse(subjects(Message.getAllMessagesInFolder(0)).contains("Permit renewed"));
    }

    /** A folder the server no longer has refuses the move: an error shows, and the message and the picker chain stay. */
    @Test
    public void aRefusedMoveShowsAnErrorAndLeavesTheMessage() throws Exception {
        // Folder read before the move, to show afterwards that the server left it unchanged.
        int folder = stored(502).get("FolderID").getAsInt();
        // Folder 77 is one the server does not have.
        final MoveMessagesActivity activity = moveHere(77, "Old pumps");
        waitFor(() -> activity.getString(R.string.message_move_error_msg).equals(latestDialogMessage()));

        assertEquals(folder, stored(502).get("FolderID").getAsInt());
        // The moved flag stays unset, so the screens that opened the picker are not told to close.
        assertFalse(activity.getSharedPreferences("NEKTAR", Context.MODE_PRIVATE).getBoolean("moved", false));
    }

    @Test
    public void aDeletedMessageIsListedInDeletedItemsAndRestoredFromThere() throws Exception {
        // The delete reaches the server at once, and the message leaves the local notifications.
        MessageFunctions.deleteMessage(503, true);
        assertTrue(stored(503).get("IsDeleted").getAsBoolean());
        assertFalse(subjects(Message.getAllNotifications()).contains("Work order WO-3001 is due soon"));

        // Type 2 is Deleted Items.
        final MessageListFragment deleted = showList(2, "Deleted Items");
        waitFor(() -> deleted.messageListAdapter != null && listed(deleted.arrayList, 503));

        // Edit mode shows the bottom toolbar, whose select-all and restore items then act on every
        // listed message.
        assertTrue(deleted.onOptionsItemSelected(deleted.toolbar.getMenu().findItem(R.id.edit)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(deleted.onOptionsItemSelected(deleted.bottomToolbar.getMenu().findItem(R.id.select_all)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(deleted.onOptionsItemSelected(deleted.bottomToolbar.getMenu().findItem(R.id.restore)));
        // Restore must clear IsDeleted on the server, drop 503 from the deleted list and bring it
        // back into the local table.
        waitFor(() -> !stored(503).get("IsDeleted").getAsBoolean() && !listed(deleted.arrayList, 503) && Message.getMessage(503) != null);

        assertTrue(subjects(Message.getAllNotifications()).contains("Work order WO-3001 is due soon"));
    }
}
