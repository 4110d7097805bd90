package com.zenbeno.nektarapps.Functions;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.SparseIntArray;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenbeno.nektarapps.CustomClasses.NektarResult;
import com.zenbeno.nektarapps.CustomClasses.UserConstants;
import com.zenbeno.nektarapps.CustomUtils.Log;
import com.zenbeno.nektarapps.CustomUtils.NetworkStatus;
import com.zenbeno.nektarapps.Database.DaoClasses.Messages.Message;
import com.zenbeno.nektarapps.Database.DaoClasses.Messages.MessageDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Messages.MessageFolder;
import com.zenbeno.nektarapps.Database.DaoClasses.Messages.MessageFolderDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Messages.MessagesUnreadCount;
import com.zenbeno.nektarapps.Database.DaoClasses.Messages.MessagesUnreadCountDao;
import com.zenbeno.nektarapps.MessageCenterController.ComposeMessage.ComposeMessage;
import com.zenbeno.nektarapps.MessageCenterController.MessagesDetails.MoveMessagesActivity;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.UserDetailsController.UserDetailsFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;

import org.json.JSONObject;

public class MessageFunctions {
    private static final String TAG = MessageFunctions.class.getName();

    /**
     * Immediately deletes all offline Messages, Unread Messages Count and Message Folders data from the device
     */
    public static void resetMessageCenter() {
        // This clears only local data and makes no server request.
        MessagesUnreadCount.getUnreadCountDaoInstance().deleteAll();
        Message.getMessageDaoInstance().deleteAll();
        MessageFolder.getMessageFolderDaoInstance().deleteAll();
    }

    /**
     * Fetches Unread Message Counts, Message Folder changes and new Messages from the server
     */
    public static synchronized void loadNewMessagesAndChanges() {
        // Each fetch catches its own exceptions, so a failure in one does not stop the others.
        // This call returns only after all three requests have finished. One reload runs at a
        // time, as each empties its tables before filling them (two at once stored rows twice).
        FetchUnreadMessageCounts();
        FetchMessageFolders();
        FetchNewMessages();
    }

    /**
     * Fetches New Message Counts and updates them in the Device
     */
    public static void FetchUnreadMessageCounts() {
        Log.d(TAG, "Fetching Unread Message Counts...");
        try {
            MessagesUnreadCountDao unreadMessageCountsDao = MessagesUnreadCount.getUnreadCountDaoInstance();

            //delete all existing unread message count values in order to replace them
            unreadMessageCountsDao.deleteAll();

            //compose the url
            for (MessagesUnreadCount.MessageType messageType : MessagesUnreadCount.MessageType.values()) {
                // One request is made per MessageType value, with the enum constant's name
                // substituted into the path.
                Uri uri = new Uri.Builder().scheme("https").authority(UserConstants.getApiHostname()).appendPath(NektarApplication.getResourceString(R.string.fetch_new_message_count_get_beta, messageType.name())).build();

                //make the request and obtain the response
                JsonElement jsonResponse = CoreDataFunctions.makeGetJsonRequest(uri.toString());

                //parse the response into a result object
                Gson gson = new GsonBuilder().serializeNulls().create();
                // Gson returns null for a null element, so a failed request makes result null. That
                // message type is then skipped and the remaining types are still fetched.
                NektarResult result = gson.fromJson(jsonResponse, NektarResult.class);

                // A type whose result is unsuccessful gets no row, because all counts were deleted
                // before the loop.
                if (result != null && result.success) {
                    //insert unread count object into the database
                    unreadMessageCountsDao.insert(new MessagesUnreadCount(result.value.getAsInt(), messageType));
                }

            }

        } catch (Exception e) {
            Log.e(TAG, "An error occurred inserting unread message counts into the database. The error is: " + e);
        }
    }

    /**
     * Fetches new Message Folders and updates them in the Device
     */
    public static void FetchMessageFolders() {
        Log.d(TAG, "Fetching Message Folders...");
        try {
            MessageFolderDao folderDao = MessageFolder.getMessageFolderDaoInstance();
            //delete all existing message folders values in order to replace them
            folderDao.deleteAll();

            //compose the url
            Uri uri = new Uri.Builder().scheme("https").authority(UserConstants.getApiHostname()).appendPath(NektarApplication.getResourceString(R.string.fetch_message_folders_get_beta)).build();

            //make the request and obtain the response
            JsonElement jsonResponse = CoreDataFunctions.makeGetJsonRequest(uri.toString());
            // The folders were already deleted above, so after a null response the folder table
            // stays empty until a later fetch succeeds.
            if (jsonResponse == null) {
                //response was not successful
                return;
            }
            //parse the response into a result object
            Gson gson = new GsonBuilder().serializeNulls().create();
            NektarResult result = gson.fromJson(jsonResponse, NektarResult.class);
            //extract the array from the result
            JsonArray jsonData = result.value.getAsJsonArray();

            //insert message folders into the database
            if (jsonData.size() > 0) {
                Type collectionType = new TypeToken<Collection<MessageFolder>>() {
                }.getType();
                Collection<MessageFolder> messageFolders = gson.fromJson(jsonData, collectionType);
                // Gson may return an unspecified Collection implementation, so it is copied into
                // an ArrayList for the DAO's batch insert.
                folderDao.insertInTx(new ArrayList<>(messageFolders));
            }

        } catch (Exception e) {
            Log.e(TAG, "An error occurred inserting message folders into the database. The error is: " + e);
        }
    }

    /**
     * Fetches new Messages and updates them in the Device
     */
    public static void FetchNewMessages() {
        Log.d(TAG, "Fetching New Messages...");
        try {
            MessageDao messageDao = Message.getMessageDaoInstance();

            //delete all existing messages values in order to replace them
            messageDao.deleteAll();

            //compose url
            //Current Default TimeZone
            Calendar cal = new GregorianCalendar();
            // ZONE_OFFSET is the zone's standard offset in milliseconds, without daylight saving,
            // so dividing by 3,600,000 gives hours as a float. For example 19,800,000 ms becomes
            // 5.5 and -18,000,000 ms becomes -5.0, sent as "5.5" and "-5.0".
            float offset = cal.get(Calendar.ZONE_OFFSET) / (float) (60 * 60 * 1000);
            // This tells whether the zone observes daylight saving at all, not whether it is in
            // effect now. The server gets that flag on its own because the offset above never
            // includes daylight saving.
            boolean defaultIsDaylightSavings = cal.getTimeZone().useDaylightTime();
            String timeZoneUseDST = defaultIsDaylightSavings ? "True" : "False";
            Uri uri = new Uri.Builder().scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(R.string.fetch_new_messages_since_date_get_beta))
                    .appendQueryParameter("sinceDate", getLastMessageModifiedDate())
                    .appendQueryParameter("timezoneOffset", String.valueOf(offset))
                    .appendQueryParameter("timezoneUseDST", timeZoneUseDST)
                    .build();

            //make the request and obtain the response
            JsonElement jsonResponse = CoreDataFunctions.makeGetJsonRequest(uri.toString());
            // The local messages were already deleted above, so after a null response the table
            // stays empty until a later fetch succeeds.
            if (jsonResponse == null) {
                //response was not successful
                return;
            }

            //parse the response into a result object
            Gson gson = new GsonBuilder().serializeNulls().create();
            NektarResult result = gson.fromJson(jsonResponse,NektarResult.class);
            //extract the array from the result
            JsonArray jsonData = result.value.getAsJsonArray();

            //insert messages into the database
            if (jsonData.size() > 0) {
                Type collectionType = new TypeToken<Collection<Message>>(){}.getType();
                Collection<Message> messageFolders = gson.fromJson(jsonData, collectionType);
                messageDao.insertInTx(new ArrayList<>(messageFolders));
            }

        } catch (Exception e) {
            Log.e(TAG, "An error occurred inserting messages into the database. The error is: " + e);
        }
    }

    /**
     * Given Username, fetches the UserID of the user
     *
     * @param username The username to search for
     * @return the userID for the user with that username
     */

    public static Integer getUserIDForUserName(String username) {
        try {
            //compose uri
            Uri url = new Uri.Builder().scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(R.string.fetch_user_id_for_username_get_beta,username))
                    .build();

            JsonElement response = CoreDataFunctions.makeGetJsonRequest(url.toString());
            // -1 is returned for a null response, a JSON null, or any exception below, including a
            // value that is not an integer.
            if (response == null || response.isJsonNull()) {
                return -1;
            }
            //-1 indicates no match was found
            Gson gson = new GsonBuilder().serializeNulls().create();
            NektarResult result = gson.fromJson(response,NektarResult.class);

            //since the result is an integer object, extract the value
            return result.value.getAsInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Deletes a Message from the server with the specified ID and optionally reloads data with changes
     *
     * @param messageID The ID of the Message to delete
     * @param reload Set true to reload messages data subsequently with changes, otherwise set false
     */
    public static void deleteMessage(Integer messageID, boolean reload) {
        try {
            //compose the url
            Uri uri = new Uri.Builder().scheme("https").authority(UserConstants.getApiHostname()).appendPath(NektarApplication.getResourceString(R.string.delete_message_delete_beta, String.valueOf(messageID))).build();
            //make the request and obtain the response
            JsonElement jsonResponse = CoreDataFunctions.makeDeleteJsonRequest(uri.toString(),new JsonObject());
            Log.d(TAG, "Deleting Message. Response was: " + jsonResponse);

        } catch (Exception e) {
            Log.e(TAG, "Deleting Message encountered an error. The error was " + e);
        }  finally {
            // Because this is in finally, the reload still runs when the delete request throws.
            if(reload){
                loadNewMessagesAndChanges();
            }
        }
    }

    /**
     * Restores a deleted Message from the server with the specified ID
     *
     * @param messageID The ID of the Message to restore
     */
    public static void restoreMessage(Integer messageID) {
        try {

            //compose the url
            Uri uri = new Uri.Builder().scheme("https").authority(UserConstants.getApiHostname()).appendPath(NektarApplication.getResourceString(R.string.restore_message_put_beta, String.valueOf(messageID))).build();
            //make the request and obtain the response
            JsonElement jsonResponse = CoreDataFunctions.makePutJsonRequest(uri.toString(),new JSONObject());
            Log.d(TAG, "Restoring Message. Response was: " + jsonResponse);

        } catch (Exception e) {
            Log.e(TAG, "Restoring Message encountered an error. The error was " + e);
        } finally {
            // Because this is in finally, data is reloaded even when the restore request throws.
            loadNewMessagesAndChanges();
        }
    }

    /**
     * Moves a Message to the specified Folder ID
     *
     * @param messageID    The ID of the Message to move
     * @param destinationFolderID the ID of the Folder to move the Message to
     * @return whether the server moved the Message
     */
    public static boolean moveMessage(Integer messageID, Integer destinationFolderID) {
        try {

            //compose the url
            Uri uri = new Uri.Builder().scheme("https").authority(UserConstants.getApiHostname()).appendPath(NektarApplication.getResourceString(R.string.move_message_put_beta, String.valueOf(messageID))).build();

            //build the request body holding the destination folder ID
            JsonObject movedMessageFolder = new JsonObject();
            // The body is {"FolderID": <id>}. If destinationFolderID is null, the property is sent
            // as JSON null.
            movedMessageFolder.addProperty("FolderID",destinationFolderID);

            //make the request and obtain the response
            JsonElement jsonResponse = CoreDataFunctions.makePutJsonRequest(uri.toString(),movedMessageFolder);
            Log.d(TAG, "Moving Message. Response was: " + jsonResponse);
            return jsonResponse != null && new Gson().fromJson(jsonResponse, NektarResult.class).success;
        } catch (Exception e) {
            Log.e(TAG, "Moving Message encountered an error. The error was " + e);
            return false;
        } finally {
            // Because this is in finally, data is reloaded even when the move request throws.
            loadNewMessagesAndChanges();
        }
    }

    /**
     * Marks a Message as read on the server
     *
     * @param messageID The ID of the Message to mark as read
     */
    public static void markMessageAsRead(Integer messageID) {
        try {
            //compose the url
            Uri uri = new Uri.Builder().scheme("https").authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(R.string.mark_message_as_read_put_beta, String.valueOf(messageID))).build();
            //make the request
            JsonElement jsonResponse = CoreDataFunctions.makePutJsonRequest(uri.toString(),new JSONObject());
            Log.d(TAG, "Marking message as read. Response was: " + jsonResponse);
        } catch (Exception e) {
            Log.e(TAG, "Mark Message as read encountered an error. The error was " + e);
        } finally {
            // Because this is in finally, data is reloaded even when the request throws, so each
            // mark-as-read refetches counts, folders and all messages.
            loadNewMessagesAndChanges();
        }
    }

    /**
     * Get the Avatar link for a user given the userID
     *
     * @param userID The userID of the user whose avatar link is to be fetched
     * @return the link to the avatar
     */
    public static String checkForProfilePicChangesForUserID(Integer userID) {

        // The userID is converted to a string and passed along with the two "64" arguments; no
        // request is made here.
        return UserDetailsFragment.getUserAvatarLink(String.valueOf(userID), "64", "64");
    }

    public static void executeDeleteMessageDataAsync(int messageId) {
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // waiting in the default serial queue.
        new DeleteMessageDataAsync(messageId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static class DeleteMessageDataAsync extends AsyncTask<Void, Void, String> {
        OnMessageDeletedListener mOnMessageDeletedListener;
        int messageId = -1;
        SparseIntArray messageIds;

        public DeleteMessageDataAsync(int messageId) {
            this.messageId = messageId;
        }

        public DeleteMessageDataAsync(SparseIntArray messageIds) {
            this.messageIds = messageIds;
        }

        public DeleteMessageDataAsync setOnMessageDeletedListener(OnMessageDeletedListener onMessageDeletedListener) {
            this.mOnMessageDeletedListener = onMessageDeletedListener;
            return this;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {

            // When offline, nothing is deleted or reloaded, but onPostExecute still notifies the
            // listener.
            if (NetworkStatus.getNetworkStatus(TAG)) {
                // A messageId of -1 marks the instance as built from the SparseIntArray
                // constructor, which leaves messageId at its default.
                if (messageId != -1) {
                    deleteMessage(messageId, false);
                } else {
                    // Only the keys are used as message IDs; the mapped values are ignored.
                    int len = messageIds.size();
                    for (int i = 0; i < len; i++) {
                        deleteMessage(messageIds.keyAt(i), false);
                    }
                }
                // Each message is deleted with reload set to false, and this single reload covers
                // the whole batch, so the data is refetched only once.
                loadNewMessagesAndChanges();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // This fires whether or not the deletes ran or succeeded, because doInBackground
            // always returns null.
            if (mOnMessageDeletedListener != null) {
                mOnMessageDeletedListener.messageDeleted();
            }
        }

        public interface OnMessageDeletedListener {
            public void messageDeleted();
        }

    }

    public static void showMessageDialog(final Context context, final String title, String message) {
        // The dialog cannot be cancelled, so the positive button is the only way to dismiss it and
        // reach the finish logic.
        new androidx.appcompat.app.AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false).setPositiveButton(context.getString(R.string.positive_button_text), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The hosting activity is finished only when the title equals the success
                    // text. The class-name check comes before the cast, so any other context just
                    // closes the dialog.
                    if (context.getClass().getName().contains("ComposeMessage") && title.equals(context.getString(R.string.success_text))) {
                        ((ComposeMessage) context).finish();
                    } else if (context.getClass().getName().contains("MoveMessagesActivity") && title.equals(context.getString(R.string.success_text))) {
                        ((MoveMessagesActivity) context).finishFromChild((MoveMessagesActivity) context);
                    }
                } catch (Exception e) {
                    Log.e(TAG,"An exception occurred while showing message dialog. The exception is as follows: "+e,e);
                }
            }
        }).create().show();
    }

    /**
     * background thread to mark message as read
     */
    public static class MarkMessageAsReadAsync extends AsyncTask<Void, Void, String> {
        /**
         * markAsReadSuccess() call back to communicate back to the caller
         */
        OnMarkAsReadSuccessListener onMarkAsReadSuccessListener;

        /**
         * Setter for markAsReadSuccess() call back to communicate when the operation has completed
         */

        public void setOnMarkAsReadSuccessListener(OnMarkAsReadSuccessListener mOnMarkAsReadSuccessListener) {
            this.onMarkAsReadSuccessListener = mOnMarkAsReadSuccessListener;
        }

        /**
         * Message ID
         */
        Integer messageID;

        /**
         * Constructor method for the asynchronous mark message as read
         *
         * @param messageID the ID for the message to set as read
         */
        public MarkMessageAsReadAsync(Integer messageID) {
            this.messageID = messageID;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            if (NetworkStatus.isNetworkReachable()) {
               MessageFunctions.markMessageAsRead(messageID);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // This fires whether or not the request ran, because doInBackground skips the call
            // when the network is unreachable and returns null either way.
            if (onMarkAsReadSuccessListener != null) {
                onMarkAsReadSuccessListener.markAsReadSuccess();
            }
        }

        public interface OnMarkAsReadSuccessListener {
            public void markAsReadSuccess();
        }
    }

    /**
     * Get the date from which new Messages are fetched
     *
     * @return the since-date for fetching Messages, currently always 1970-01-01
     */
    public static String getLastMessageModifiedDate() {
        // This date is fixed, so every fetch asks for all messages since the epoch.
        // FetchNewMessages depends on that because it empties the local table before inserting the
        // response.
        String date = "1970-01-01";
        return date;
    }


}
