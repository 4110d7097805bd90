/*
 * Shows one work order line item as a list with its title and text, its status, its task
 * definitions and its comments, and lets the user change the status, open a task and add text or
 * image comments. Launch arguments are copied into fields, then FetchLineItemData fetches task
 * definitions and comments on a background thread and appends row objects to the shared arrayList
 * in display order. LineItemsViewAdapter holds a reference to that same list and picks a view type
 * from each row object's class. New comments are sent by AddNewCommentAsync and inserted into the
 * list on success, without a reload. Status changes are applied in place, and an
 * OnChangeInitiatedListener is told about each change.
 */
package com.zenbeno.nektarapps.DataCollectionController.WorkOrderController;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.zenbeno.nektarapps.CustomClasses.NektarResult;
import com.zenbeno.nektarapps.CustomClasses.UserConstants;
import com.zenbeno.nektarapps.CustomControls.CustomViews.CustomLinkTextView;
import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.CustomControls.CustomViews.RoundedImageView;
import com.zenbeno.nektarapps.CustomDialogsController.EditTextDialogFragment;
import com.zenbeno.nektarapps.CustomDialogsController.ImagePreviewView;
import com.zenbeno.nektarapps.CustomUtils.DateTimeNow;
import com.zenbeno.nektarapps.CustomUtils.Log;
import com.zenbeno.nektarapps.CustomUtils.NetworkStatus;
import com.zenbeno.nektarapps.CustomUtils.Utils.DrawableUtils;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTask;
import com.zenbeno.nektarapps.Functions.CoreDataFunctions;
import com.zenbeno.nektarapps.Functions.HelperFunctions;
import com.zenbeno.nektarapps.Functions.MessageFunctions;
import com.zenbeno.nektarapps.MenuController.MenuActivity;
import com.zenbeno.nektarapps.NektarCustomClasses.NektarToolbarRefreshListFragment;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.ViewHolderClasses.CellIconViewHolder;
import com.zenbeno.nektarapps.ViewHolderClasses.SectionHeaderViewHolder;
import com.zenbeno.nektarapps.ViewHolderClasses.SectionSpacerViewHolder;
import com.zenbeno.nektarapps.ViewHolderClasses.TitleDescDisclosureViewHolder;
import com.zenbeno.nektarapps.ViewHolderClasses.TitleDescValueViewHolder;
import com.zenbeno.nektarapps.kotlin.Classes.LineItemAsset;
import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass;
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionHeader;
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionSpacer;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;

public class WorkOrderLineItemFragment extends NektarToolbarRefreshListFragment{
    
    private static final String TAG = WorkOrderLineItemFragment.class.getName();
    
    /**
     * Copied from the launch arguments by getBundleParameters; these values build the info and
     * status rows and are passed on to the task screens.
     */
    String workOrderID, lineItemID, lineItemStatusDefID, statusName, statusColor, lineItemTitle, lineItemText;
    String status, userStatus, startDate, assetNumber, assetId, assetIdentifier;
    /**
     * Stays false unless the arguments say otherwise. It is forwarded to the task screens in the
     * argument bundle.
     */
    boolean isUserAssigned;
    
    /**
     * Created only when the RecyclerView has no adapter. Its list is the fragment's own arrayList,
     * so changes to arrayList show up in the adapter after a notify call.
     */
    LineItemsViewAdapter lineItemsViewAdapter;
    
    /**
     * Optional. triggerOnChangeListener does nothing while this is null.
     */
    private OnChangeInitiatedListener mOnChangeInitiatedListener;
    /**
     * Request code passed to the comment dialog through setTargetFragment.
     */
    static final int EDIT_TEXT_DIALOG = 0;

    /**
     * View type codes for the adapter. Section headers use 100, and spacers or any unknown row
     * object fall back to 102.
     */
    protected final static int TYPE_WORK_ORDER_LINE_ITEM_STATUS_ITEM = 1;
    protected final static int TYPE_WORK_ORDER_LINE_ITEM_INFO_ITEM = 2;
    protected final static int TYPE_WORK_ORDER_TASK_DEF_ITEM = 3;
    protected final static int TYPE_WORK_ORDER_LINE_ITEM_TEXT_COMMENT_ITEM = 4;
    protected final static int TYPE_WORK_ORDER_LINE_ITEM_IMAGE_COMMENT_ITEM = 5;
    protected final static int TYPE_WORK_ORDER_LINE_ITEM_ADD_COMMENT_ITEM = 6;

    /**
     * Builds the fragment with the line item title and dialog display set. Callers supply the
     * arguments bundle that getBundleParameters reads.
     */
    public static WorkOrderLineItemFragment newInstance(){

        WorkOrderLineItemFragment fragment = new WorkOrderLineItemFragment();
        
        fragment.setTitleResId(R.string.menu_title_line_item)
                .setShowAsDialog(true);
        
        return  fragment;
    }

    @Override
    public void getBundleParameters(){

        // With no bundle, or an empty one, every field keeps its Java default (null or false).
        Bundle bundle = getArguments();

        if(bundle != null && !bundle.isEmpty()){

            workOrderID = bundle.getString("workOrderID", "none");
            lineItemID = bundle.getString("lineItemID", "none");
            // The fallbacks give a default status, "1", "Not Complete" and "#ff0000", so the
            // status row can still parse a colour when the caller sends none.
            lineItemStatusDefID = bundle.getString("lineItemStatusDefID", "1");
            statusName = bundle.getString("statusName", "Not Complete");
            statusColor = bundle.getString("statusColor", "#ff0000");
            lineItemTitle = bundle.getString("lineItemTitle", getString(R.string.menu_title_line_item));
            lineItemText = bundle.getString("lineItemText", "");

            isUserAssigned = bundle.getBoolean("isUserAssigned", false);
            userStatus = bundle.getString("userStatus", "Not Accepted");
            startDate = bundle.getString("startDate", "");
            status = bundle.getString("status", "");
            assetNumber = bundle.getString("assetNumber", "");
            assetId = bundle.getString("assetId", "");
            assetIdentifier = bundle.getString("assetIdentifier", "");
        }
    }

    @Override
    public void onSwipeRefresh() {

        refreshLineItemData();
    }
    
    /**
     * Pull-to-refresh path. It detaches the adapter, so initializeAdapter sees no adapter and
     * builds a fresh one once the reload finishes.
     */
    public void refreshLineItemData(){

        if(recyclerView != null){

            recyclerView.setAdapter(null);
        }
        // Emptied here, so the new adapter starts from an empty list that the reload only grows.
        arrayList.clear();

        buildDataSource();
    }
    
    /**
     * Starts the background fetch before calling the base class. The rows are built later on the
     * pool thread, not inside this call.
     */
    @Override
    public void buildDataSource() {

        // Runs on the shared thread pool, so this fetch can overlap other AsyncTasks instead of
        // waiting in the serial queue.
        FetchLineItemData asyncTask =  new FetchLineItemData();
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        super.buildDataSource();
    }

    /**
     * Runs on the background thread from FetchLineItemData.doInBackground. The network requests
     * below must not run on the main thread.
     */
    public void fetchLineItemData(){

        populateLineItemInfo();
    }

    /**
     * Builds the whole row list in display order: info row, spacer, status row, task header and
     * task rows, then comment header, comment rows, add-comment row and a closing spacer.
     */
    public void populateLineItemInfo(){

        // Emptied again here because this method can run without refreshLineItemData. Otherwise a
        // second fetch would add every row twice.
        arrayList.clear();

        // getString needs an attached fragment. If the fragment is detached, the list stays empty
        // and onPostExecute skips the adapter setup.
        if(isAdded()){

            // The info row is always at index 0 and the status row at index 2, after a spacer.
            LineItem lineItemInfo = new LineItem(workOrderID, lineItemID, lineItemTitle, lineItemText);
            arrayList.add(lineItemInfo);
            
            LineItemStatus lineItemStatusInfo = new LineItemStatus(lineItemID, workOrderID, lineItemStatusDefID, getString(R.string.status_title_text), statusName, statusColor);
            
            arrayList.add(new SectionSpacer());
            arrayList.add(lineItemStatusInfo);
            
            // Task definitions are fetched before comments so that the tasks section sits above
            // the comments section. A failed task fetch still lets the comments load.
            populateTaskDefsData();

            populateLineItemComments();
        }
    }

    /**
     * Adds the tasks header, then one LineItemsTaskDefs row per array element in the response. A
     * null response, a failed result or an empty array leaves only the header.
     */
    public void populateTaskDefsData(){


        // Strips every round bracket from the header string. For example, "Tasks (x)" becomes
        // "Tasks x".
        SectionHeader taskDefsHeader = new SectionHeader(getString(R.string.tasks_header_text).replaceAll("\\(|\\)", ""), null);
        arrayList.add(taskDefsHeader);
        
        // The path template takes the work order ID and the line item ID as its two format
        // arguments.
        String subpath = getString(R.string.fetch_work_order_line_item_task_defs_get_beta, String.valueOf(workOrderID), String.valueOf(lineItemID));
        String urlString = new Uri.Builder()
                .scheme("https")
                .authority(UserConstants.getApiHostname())
                .appendPath(subpath)
                .build().toString();

        // Blocking GET, allowed here only because this runs off the main thread.
        JsonElement responseJson = CoreDataFunctions.makeGetJsonRequest(urlString);
        
        if(responseJson == null) {
            
            return;
        }
        
        NektarResult result = new GsonBuilder()
                .serializeNulls()
                .create()
                .fromJson(responseJson, NektarResult.class);
        
        // The envelope must report success and carry an array. Any other shape is ignored without
        // an error.
        if(result.success && result.value.isJsonArray()){

            JsonArray jsonArray = result.value.getAsJsonArray();
            
            if(jsonArray != null && jsonArray.size() > 0){

                // Gson needs the full generic type to build LineItemsTaskDefs elements instead of
                // plain maps.
                Type type = new TypeToken<Collection<LineItemsTaskDefs>>(){}.getType();

                ArrayList<LineItemsTaskDefs> lineItemTaskDefs = new GsonBuilder()
                        .serializeNulls()
                        .create()
                        .fromJson(jsonArray.toString(), type);

                // Rows keep the server's order.
                arrayList.addAll(lineItemTaskDefs);
            }
        }
    }

    /**
     * Adds the comments header, fetches and adapts each comment, and always ends with the
     * add-comment row and a spacer. This happens even when the request fails, so the user can
     * still post.
     */
    public void populateLineItemComments(){

        SectionHeader commentsHeader = new SectionHeader(getString(R.string.comments_text), null);
        arrayList.add(commentsHeader);

        // Get the time zone of the device
        Calendar cal = new GregorianCalendar();
        // ZONE_OFFSET is in milliseconds and excludes daylight saving, so it is divided by
        // 3,600,000 to get hours. For example, -18,000,000 gives -5.0 and 19,800,000 gives 5.5.
        float timezoneOffset = cal.get(Calendar.ZONE_OFFSET) / (float) (1000 * 60 * 60);
        // Sent alongside the raw offset because the offset above never includes daylight saving
        // time.
        boolean timezoneUseDST = cal.getTimeZone().useDaylightTime();

        // Both device time zone values go on the query string, and the server uses them when it
        // returns LastModified.
        String subpath = getString(R.string.fetch_work_order_line_item_comments_get_beta, String.valueOf(workOrderID), String.valueOf(lineItemID));
        String urlString = new Uri.Builder()
                .scheme("https")
                .authority(UserConstants.getApiHostname())
                .appendPath(subpath)
                .appendQueryParameter("timezoneOffset", String.valueOf(timezoneOffset))
                .appendQueryParameter("timezoneUseDST", String.valueOf(timezoneUseDST))
                .build().toString();

        JsonElement responseJson = CoreDataFunctions.makeGetJsonRequest(urlString);

        if(responseJson != null) {

            NektarResult result = new GsonBuilder()
                    .serializeNulls()
                    .create()
                    .fromJson(responseJson, NektarResult.class);

            if(result.success && result.value.isJsonArray()){

                JsonArray jsonArray = result.value.getAsJsonArray();

                if(jsonArray != null && jsonArray.size() > 0){

                    // Each element is changed in place before deserialization. The added keys
                    // userImageUrl, formattedModifiedDate and imageUrl match LineItemComment field
                    // names that have no SerializedName, so Gson fills them from these properties.
                    for(JsonElement jsonElement : jsonArray){
                        
                        JsonObject jsonObject = jsonElement.getAsJsonObject();
                        
                        // UserID must be present and numeric. getAsInt throws otherwise, and
                        // FetchLineItemData catches that and cancels the load.
                        int userID = jsonObject.get("UserID").getAsInt();
                        
                        // Looks up a profile picture URL per comment, so a list with many comments
                        // makes one lookup per comment.
                        String userImageUrl = MessageFunctions.checkForProfilePicChangesForUserID(Integer.valueOf(userID));
                        jsonObject.addProperty("userImageUrl", userImageUrl);
                        
                        String lastModified = jsonObject.get("LastModified").getAsString();
                        // formattedModifiedDate is what text and image comment cells show.
                        lastModified = DateTimeNow.get24HrDateTimeWithSecondsAndMeridian(lastModified);
                        jsonObject.addProperty("formattedModifiedDate", lastModified);

                        String comment = jsonObject.get("Comment").getAsString();
                        // Image comments carry the stored image path inside the comment text
                        if(comment.contains("COMMENT_IMAGE")){
                            
                            // Splits the comment on '=' and '"' and takes the sixth piece,
                            // trimmed, as the stored image name. The text must produce at least
                            // six pieces, or the index throws.
                            String subStr = comment.split("=|\"")[5].trim();
                            String imagePath = UserConstants.getImageStorageUrl("comment", subStr);
                            jsonObject.addProperty("imageUrl", imagePath);
                        }
                        else {
                            
                            jsonObject.addProperty("imageUrl", "");
                        }
                    }

                    // Deserialized from the mutated array, so the added properties are included.
                    Type type = new TypeToken<Collection<LineItemComment>>(){}.getType();

                    ArrayList<LineItemComment> LineItemTaskDefsArray = new GsonBuilder()
                            .serializeNulls()
                            .create()
                            .fromJson(jsonArray.toString(), type);

                    arrayList.addAll(LineItemTaskDefsArray);
                }
            }
        }
        
        // The add-comment row and closing spacer must stay the last two entries.
        // AddNewCommentAsync inserts each new comment at size minus two, just above them.
        arrayList.add(new LineItemAddComment());
        arrayList.add(new SectionSpacer());
    }

    /**
     * First load: no adapter exists, so a new one wraps arrayList. Later calls with an adapter
     * already set only post a full notify.
     */
    @Override
    public void initializeAdapter() {

        if(recyclerView != null && recyclerView.getAdapter() == null){

            // The rows never change the RecyclerView's own size, so it can skip re-measuring
            // itself when items change.
            recyclerView.setHasFixedSize(true);

            lineItemsViewAdapter = new LineItemsViewAdapter(arrayList);

            recyclerView.setAdapter(lineItemsViewAdapter);
        }
        else if (recyclerView != null && recyclerView.getAdapter() != null){

            // Posted so the notify runs on the view's message queue, after any layout pass already
            // in progress.
            recyclerView.post(new Runnable() {

                @Override
                public void run() {

                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            });
        }

        super.initializeAdapter();
    }

    /**
     * Routes a tap by row class. Comment rows are not handled here because their view holders
     * handle their own clicks.
     */
    @Override
    public void onItemClick(Object dataModel, View view, int position) {

        if(dataModel instanceof LineItemStatus){

            createLineItemStatusDialog(position);
        }
        else if(dataModel instanceof LineItemsTaskDefs){
            
            LineItemsTaskDefs taskDefs = (LineItemsTaskDefs) dataModel;
            // Chooses between the asset list screen and the direct task screen for the tapped task
            // definition.
            if(UserConstants.allowV2Functions()){
                
                goToLineItemTaskAssets(taskDefs);
            }
            else {
                
                goToLineItemTasksLegacy(taskDefs);
            }
        }
        else if(dataModel instanceof LineItemAddComment){

            addNewComment();
        }
        else {
            super.onItemClick(dataModel, view, position);
        }
    }

    /**
     * Shows the comment image full screen over this fragment's view. If the image fails to load,
     * the popup dismisses itself.
     */
    public void showCommentImagePreview(String imageUrl){

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedLayout = layoutInflater.inflate(R.layout.fragment_photo_preview, null);//null for passing parent

        // The two -1 arguments are passed as they stand, and the final true is also passed through
        // unchanged.
        final ImagePreviewView sketchPreviewView = new ImagePreviewView(getContext(), inflatedLayout, -1, -1, true);
        sketchPreviewView.setPreviewImage(imageUrl);
        sketchPreviewView.setOnImageLoadErrorListener(new ImagePreviewView.OnImageLoadErrorListener() {
            @Override
            public void imageLoadError() {

                sketchPreviewView.dismiss();
            }
        });
        sketchPreviewView.setUpBottomToolbar(false, -1);
        sketchPreviewView.setUpTopToolbar(-1, "Photo", null);
        sketchPreviewView.showAtLocation(getView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Opens the two-line comment editor. Its done callback fills in or ignores the prepared
     * comment and starts the upload.
     */
    public void showNewCommentDialog(final LineItemComment lineItemComment){

        EditTextDialogFragment<Character> editTextDialog = new EditTextDialogFragment<>();
        editTextDialog.setLayoutResId(R.layout.cell_toolbar_edit_text);
        // Multi-line short message input with capitalised sentences.
        editTextDialog.setInputType(EditorInfo.TYPE_TEXT_VARIATION_SHORT_MESSAGE
                | EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE);
        editTextDialog.setLines(2);
        editTextDialog.setEditTextIconButtonVisible(true);
        editTextDialog.setToolbarAttributes(R.menu.menu_camera, "Add Comment to Work Order", null);
        editTextDialog.setDialogType(1);
        // Makes this fragment the dialog's target with request code EDIT_TEXT_DIALOG.
        editTextDialog.setTargetFragment(this, EDIT_TEXT_DIALOG);
        editTextDialog.setOnDoneActionListener(new EditTextDialogFragment.OnDoneActionListener(){

            @Override
            public void onDone(Object value, int requestCode) {

                // A text comment arrives as a String, an image comment as a byte array
                if(value instanceof String){
                    
                    // Text that is blank after trimming is dropped without a message, and nothing
                    // is sent.
                    String text = value != null ? (String) value : "";
                    if(!text.trim().isEmpty()) {
                        
                        lineItemComment.comment = text;
                        new AddNewCommentAsync(lineItemComment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
                else if(value instanceof byte[]){
                    
                    new AddNewCommentAsync(lineItemComment, (byte[]) value).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        editTextDialog.show(getFragmentManager(), "EditText");
    }

    /**
     * Prepares a LineItemComment with the current user's name, ID, picture and the local time, so
     * the row can be shown right after a successful send without a reload.
     */
    public void addNewComment(){

        // User_UserID must hold a numeric string, because Integer.valueOf below throws on the
        // empty default.
        String userName = sharedPrefs.getString("User_UserName", null);
        String userID = sharedPrefs.getString("User_UserID", "");
        
        LineItemComment lineItemComment = new LineItemComment();
        lineItemComment.lineItemID = lineItemID;
        String userImageUrl = MessageFunctions.checkForProfilePicChangesForUserID(Integer.valueOf(userID));

        lineItemComment.userName = userName;
        lineItemComment.userImageUrl = userImageUrl;
        lineItemComment.userID = userID;
        // The same local timestamp fills both date fields, since the row shows
        // formattedModifiedDate.
        String dateTimeNowLocalFormatted = DateTimeNow.getFormattedDateTimeWithSecondsAndMeridian();
        lineItemComment.lastModified = dateTimeNowLocalFormatted;
        lineItemComment.formattedModifiedDate = dateTimeNowLocalFormatted;
        lineItemComment.imageUrl = "";

        showNewCommentDialog(lineItemComment);
    }

    /**
     * Posts only the comment text. The user and time are not sent in the body. It returns false on
     * a null response and otherwise returns the envelope's success flag.
     */
    public boolean sendNewCommentToServer(LineItemComment lineItemComment){

        JsonObject jsonObject = new JsonObject();
        // Gson writes a JSON null for Comment if the text is null, but the dialog only calls this
        // after checking for non-blank text.
        jsonObject.addProperty("Comment", lineItemComment.comment);

        String subpath = getString(R.string.insert_work_order_line_item_comment_post_beta, String.valueOf(workOrderID), String.valueOf(lineItemID));
        String urlString = new Uri.Builder()
                .scheme("https")
                .authority(UserConstants.getApiHostname())
                .appendPath(subpath)
                .build().toString();

        // Blocking POST. The caller runs it inside AddNewCommentAsync.doInBackground.
        JsonElement responseJson = CoreDataFunctions.makePostJsonRequest(urlString, jsonObject);
        
        if(responseJson == null) {
            
            return false;
        }

        boolean result;
        NektarResult nektarResult = new GsonBuilder()
                .serializeNulls()
                .create()
                .fromJson(responseJson, NektarResult.class);

        result = nektarResult.success;

        return result;
    }

    /**
     * Uploads raw image bytes as a Base64 string. It returns the envelope's success flag, and
     * returns false on a null response or on any exception, which is logged.
     */
    public boolean sendNewImageCommentToServer(byte[] comment){

        try {
            
            JsonObject jsonObject = new JsonObject();

            // NO_WRAP leaves out line breaks, so the whole image goes into one JSON string value.
            String base64IMAGE = Base64.encodeToString(comment, Base64.NO_WRAP);
            jsonObject.addProperty("UploadedImageBase64", base64IMAGE);
            
            String subpath = getString(R.string.insert_work_order_line_item_image_comment_post_beta, String.valueOf(workOrderID), String.valueOf(lineItemID));
            String urlString = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(subpath)
                    .build().toString();

            JsonElement responseJson = CoreDataFunctions.makePostJsonRequest(urlString, jsonObject);

            if(responseJson == null) {

                return false;
            }

            NektarResult object = new GsonBuilder()
                    .serializeNulls()
                    .create()
                    .fromJson(responseJson, NektarResult.class);

            return object.success;
        }
        catch (Exception e){

            // The exception is logged with its stack trace and the method falls through to return
            // false.
            String msg = "An exception occurred while parsing response from service InsertWorkOrderLineItemImageComment. The exception is as follows: " + e;
            Log.e(TAG, msg, e);
        }

        return false;
    }
    
    /**
     * V2 path: opens the asset list for the task definition in a child dialog, using the shared
     * argument bundle.
     */
    private void goToLineItemTaskAssets(LineItemsTaskDefs lineItemsTaskDefs){

        WorkOrderLineItemAssets taskAssets = WorkOrderLineItemAssets.Companion.newInstance(true, true, getLineItemAssetArgsBundle(lineItemsTaskDefs));

        taskAssets.show(getChildFragmentManager(), "LineItemTaskAssets");
    }
    
    /**
     * Shared by both task paths. The work order, line item and task definition IDs must be numeric
     * strings, because Integer.parseInt throws on anything else, including null.
     */
    private Bundle getLineItemAssetArgsBundle(LineItemsTaskDefs lineItemsTaskDefs){

        Bundle args = new Bundle();
        // The IDs are taken from the task definition row, not from the fragment's own workOrderID
        // and lineItemID.
        args.putInt("workOrderID", Integer.parseInt(lineItemsTaskDefs.workOrderID));
        args.putInt("lineItemID", Integer.parseInt(lineItemsTaskDefs.lineItemID));
        args.putString("lineItemTitle", lineItemTitle);
        args.putString("lineItemTaskName", lineItemsTaskDefs.taskName);
        args.putInt("taskDefID", Integer.parseInt(lineItemsTaskDefs.taskDefID));
        args.putBoolean("hasViewPermission", lineItemsTaskDefs.hasViewPermission);

        args.putBoolean("hasCreatePermission", lineItemsTaskDefs.hasCreatePermission);
        args.putString("workOrderAssetNumber", assetNumber);
        args.putString("userStatus", userStatus);
        args.putBoolean("isUserAssigned", isUserAssigned);
        args.putBoolean("canRecordTasksToOtherAssets", lineItemsTaskDefs.tasksCanBeAgainstOtherAssets);
        args.putString("startDate", startDate);
        args.putString("status", status);

        // Kept as a string, unlike the other IDs above.
        args.putString("workOrderTaskDefID", lineItemsTaskDefs.workOrderTaskDefID);

        // Null arrays are accepted by the bundle. For example, a task definition with no Assets in
        // its JSON passes null for lineItemAssets.
        args.putParcelableArray("lineItemTaskInstances", lineItemsTaskDefs.taskInstances);
        args.putParcelableArray("lineItemAssets", lineItemsTaskDefs.lineItemAssets);
        args.putParcelableArray("lineItemTaskElementValues", lineItemsTaskDefs.lineItemTaskElementValues);

        return args;
    }

    /**
     * Legacy path. It goes straight to the task screen for the work order's own asset.
     */
    private void goToLineItemTasksLegacy(LineItemsTaskDefs lineItemsTaskDefs){

        goToLineItemAssetTasks(lineItemsTaskDefs);
    }

    private void goToLineItemAssetTasks(LineItemsTaskDefs lineItemsTaskDefs){

        // Builds the asset from the work order values passed in at launch, plus the task
        // definition's instances. The last argument is false.
        LineItemAsset lineItemAsset = new LineItemAsset(assetNumber, assetId, assetIdentifier,
                lineItemsTaskDefs.workOrderTaskDefID, lineItemsTaskDefs.taskInstances, false);
        
        Bundle args = getLineItemAssetArgsBundle(lineItemsTaskDefs);
        args.putString("assetNumber", assetNumber);
        args.putParcelable("lineItemAsset", lineItemAsset);
        args.putParcelableArray("lineItemTaskInstances", lineItemsTaskDefs.taskInstances);

        WorkOrderLineItemTasks lineItemTasks = WorkOrderLineItemTasks.Companion.newInstance(true, false, args);

        lineItemTasks.show(getChildFragmentManager(), "WorkOrderLineItemTasks");
    }

    /**
     * Opens the status picker for the row at the tapped position, which must hold a
     * LineItemStatus. The dialog's selection is written back to both the row and the fragment.
     */
    public void createLineItemStatusDialog(final int position) {

        // Read at click time, so the callback below updates this exact object even if the list is
        // rebuilt later.
        final LineItemStatus lineItem = (LineItemStatus) arrayList.get(position);

        WorkOrderLineItemStatusDialog dialog = WorkOrderLineItemStatusDialog.newInstance();

        Bundle args = new Bundle();
        args.putString("workOrderID", workOrderID);
        args.putString("lineItemID", lineItemID);
        args.putString("selectedValue", lineItem.statusName);
        dialog.setArguments(args);
        dialog.setOnDoneListener(new WorkOrderLineItemStatusDialog.OnDoneListener() {

            @Override
            public void onDone(String statusDefID, String statusTitle, String statusColor) {

                lineItem.lineItemStatusDefID = statusDefID;
                lineItem.statusName = statusTitle;
                lineItem.statusColor = statusColor;
                // A refresh builds the row again from the fragment's own values.
                lineItemStatusDefID = statusDefID;
                statusName = statusTitle;
                WorkOrderLineItemFragment.this.statusColor = statusColor;

                // When the view is gone, the fields are still updated and the next rebuild uses
                // them.
                if (recyclerView != null) {

                    recyclerView.post(new Runnable() {

                        @Override
                        public void run() {

                            // Redraws only the status row. The row keeps the captured position,
                            // which is index 2 after a normal build.
                            lineItemsViewAdapter.notifyItemChanged(position);
                        }
                    });
                }

                // Called after the local update, so the listener sees the new status values
                // already in place.
                triggerOnChangeListener();
            }
        });
        dialog.show(getFragmentManager(), "dialog");
    }

    /**
     * Replaces any earlier listener. Only one is kept.
     */
    public void setOnChangeInitiatedListener(OnChangeInitiatedListener onChangeInitiatedListener){

        mOnChangeInitiatedListener = onChangeInitiatedListener;
    }

    /**
     * The owner is told after a status change and after each successful comment post.
     */
    public void triggerOnChangeListener(){

        if(mOnChangeInitiatedListener != null){

            mOnChangeInitiatedListener.onChange();
        }
    }

    /**
     * Maps row objects to cells by their class. The list is the fragment's arrayList itself, so
     * getItemCount follows every add and clear made by the fragment.
     */
    public class LineItemsViewAdapter extends RecyclerView.Adapter {

        /**
         * Raw ArrayList of mixed row objects. The view type decides the cast used in binding.
         */
        ArrayList mList;

        public LineItemsViewAdapter(ArrayList list) {
            mList = list;
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * The order of the checks matters only for classes that share a parent. Anything not
         * matched, including SectionSpacer, gets 102.
         */
        @Override
		public int getItemViewType(int position) {

            Object dataModel = mList.get(position);

            if (dataModel instanceof SectionHeader) {

                return 100;
            }
            else if (dataModel instanceof LineItemStatus) {

                return TYPE_WORK_ORDER_LINE_ITEM_STATUS_ITEM;
            }
            else if (dataModel instanceof LineItem) {

                return TYPE_WORK_ORDER_LINE_ITEM_INFO_ITEM;
            }
            else if (dataModel instanceof LineItemsTaskDefs) {

                return TYPE_WORK_ORDER_TASK_DEF_ITEM;
            }
            else if (dataModel instanceof LineItemComment) {

                LineItemComment lineItemComment = (LineItemComment) dataModel;
                
                // An empty imageUrl means a text comment. For example, a comment whose text has no
                // image marker gets "" in the fetch loop and maps to type 4.
                return lineItemComment.imageUrl.isEmpty() ? TYPE_WORK_ORDER_LINE_ITEM_TEXT_COMMENT_ITEM : TYPE_WORK_ORDER_LINE_ITEM_IMAGE_COMMENT_ITEM;
            }
            else if (dataModel instanceof LineItemAddComment) {

                return TYPE_WORK_ORDER_LINE_ITEM_ADD_COMMENT_ITEM;
            }
            
            return 102;
        }

        /**
         * Used by onBindViewHolder with positions from the RecyclerView.
         */
        public Object getObjectAtPosition(int position){

            return mList.get(position);
        }

        /**
         * Removes without notifying the RecyclerView, so the caller must send the matching notify
         * itself.
         */
        public Object removeObjectAtPosition(int position){

            Object dataModel = mList.remove(position);

            return dataModel;
        }

        /**
         * Inserts and notifies in one step. AddNewCommentAsync uses this so the new row appears
         * with the insert animation.
         */
        public void addItem(int position, Object dataModel){

            mList.add(position, dataModel);
            notifyItemInserted(position);
        }

        public void removeItem(int position) {

            mList.remove(position);
            notifyItemRemoved(position);
        }

        /**
         * Inflates the cell layout for each view type. Comment cells are put together from three
         * layouts, and an unknown type returns null.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder viewHolder = null;

            if (viewType == 100) {

                View listItem = LayoutInflater.from(getContext()).inflate(R.layout.cell_section_header, parent, false);
                viewHolder = new SectionHeaderViewHolder<>(listItem).setHeaderAllCaps(true);
            }
            else if(viewType == TYPE_WORK_ORDER_LINE_ITEM_STATUS_ITEM) {

                View listItem = LayoutInflater.from(getContext()).inflate(R.layout.cell_title_caption_disclosure, parent, false);
                // The status row uses the disclosure cell with its mandatory-indicator strip
                // visible. onBindViewHolder paints that strip in the status colour.
                viewHolder = new TitleDescDisclosureViewHolder<>(listItem) // TYPE_WORK_ORDER_LINE_ITEM_STATUS_ITEM
                        .setStartIconVisibility(View.GONE)
                        .setMandatoryViewVisibility(View.VISIBLE);
            }
            else if(viewType == TYPE_WORK_ORDER_LINE_ITEM_INFO_ITEM) {

                View listItem = LayoutInflater.from(getContext()).inflate(R.layout.cell_title_caption_value, parent, false);
                
                // Converts density-independent sizes to pixels for this screen. The value text is
                // capped at 80dp high.
                final int padding = HelperFunctions.dpToPixels(16);
                final int _4dpPadding = HelperFunctions.dpToPixels(4);
                listItem.setPadding(padding, padding, padding, padding);
                
                viewHolder = new TitleDescValueViewHolder<>(listItem) // TYPE_WORK_ORDER_LINE_ITEM_INFO_ITEM
                        .setValueViewTextSize(12)
                        .setValueViewTextColor(ContextCompat.getColor(getContext(), R.color.white))
                        .setValueViewMultiline(true)
                        .setValueViewMaxHeight(HelperFunctions.dpToPixels(80))
                        .setValueViewPadding(_4dpPadding, _4dpPadding, _4dpPadding, _4dpPadding)
                        
                        .setTitleViewTextColor(ContextCompat.getColor(getContext(), R.color.darkGray))
                        .setTitleViewTextSize(22)
                        .setTitleViewTypeface(Typeface.BOLD)
                        
                        .setCaptionViewVisibility(View.VISIBLE)
                        .setCaptionViewTextColor(ContextCompat.getColor(getContext(), R.color.gray))
                        .setCaptionViewTextSize(16);
            }
            else if(viewType == TYPE_WORK_ORDER_TASK_DEF_ITEM) {

                View listItem = LayoutInflater.from(getContext()).inflate(R.layout.cell_title_caption_disclosure, parent, false);

                // The cast lets the value-text setters be chained after the disclosure setter
                // returns.
                viewHolder = ((TitleDescValueViewHolder) new TitleDescDisclosureViewHolder<>(listItem) // TYPE_WORK_ORDER_TASK_DEF_ITEM
                        .setStartIconVisibility(View.GONE))
                        .setValueViewTextColor(ContextCompat.getColor(requireContext(), R.color.red))
                        .setCaptionViewVisibility(View.VISIBLE);
            }
            else if(viewType == TYPE_WORK_ORDER_LINE_ITEM_TEXT_COMMENT_ITEM) {

                // Text comment cell: cell_icon is the outer row, the comment balloon is added to
                // it, and the text layout is added inside the balloon. listItem2 and listItem3 get
                // no parent at inflation and are attached by hand below.
                View listItem = LayoutInflater.from(getContext()).inflate(R.layout.cell_icon, parent, false);
                View listItem2 = LayoutInflater.from(getContext()).inflate(R.layout.cell_work_order_comments, null, false);
                // From Android 10, the system may darken views automatically. Turning that off for
                // the balloon and text keeps their set colours.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    listItem2.setForceDarkAllowed(false);
                }
                View listItem3 = LayoutInflater.from(getContext()).inflate(R.layout.cell_text, null, false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    listItem3.setForceDarkAllowed(false);
                }
                // Layout params are set by hand because the balloon was inflated without a parent.
                listItem2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                listItem2.setBackgroundResource(R.drawable.balloon_incoming_normal);
                ((ViewGroup) listItem2).addView(listItem3);
                ((ViewGroup) listItem).addView(listItem2);
                viewHolder = new LineItemTextCommentViewHolder(listItem); // TYPE_WORK_ORDER_LINE_ITEM_TEXT_COMMENT_ITEM
            }
            else if(viewType == TYPE_WORK_ORDER_LINE_ITEM_IMAGE_COMMENT_ITEM) {

                View listItem = LayoutInflater.from(getContext()).inflate(R.layout.cell_icon, parent, false);
                View listItem2 = LayoutInflater.from(getContext()).inflate(R.layout.cell_work_order_comments, null, false);
                View listItem3 = LayoutInflater.from(getContext()).inflate(R.layout.cell_image, null, false);
                listItem2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                listItem2.setBackgroundResource(R.drawable.balloon_incoming_normal);
                // Background tinting needs Android 5.0. On older versions, the balloon drawable
                // keeps its own colour.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

                    listItem2.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.white)));
                }
                ((ViewGroup) listItem2).addView(listItem3);
                ((ViewGroup) listItem).addView(listItem2);
                viewHolder = new LineItemImageCommentViewHolder(listItem); // TYPE_WORK_ORDER_LINE_ITEM_IMAGE_COMMENT_ITEM
            }
            else if(viewType == TYPE_WORK_ORDER_LINE_ITEM_ADD_COMMENT_ITEM) {

                // The add-comment row is a single icon cell. Its glyph and colour are set in
                // onBindViewHolder.
                View listItem = LayoutInflater.from(getContext()).inflate(R.layout.cell_image_button, parent, false);
                viewHolder = new CellIconViewHolder(listItem); // TYPE_WORK_ORDER_LINE_ITEM_ADD_COMMENT_ITEM
            }
            else if(viewType == 102) {

                // Default type, used for the section spacers
                View listItem = LayoutInflater.from(getContext()).inflate(R.layout.cell_section_spacer, parent, false);
                viewHolder = new SectionSpacerViewHolder<>(listItem);
            }

            return viewHolder;
        }

        /**
         * Fills a recycled cell from its row object. The view type is worked out again from the
         * position, so the casts match the holder built in onCreateViewHolder.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Depending on the type of view of the holder, the corresponding set of data will be populated
            int type = getItemViewType(position);

            if (type == 100) {

                SectionHeader header = (SectionHeader) getObjectAtPosition(position);

                SectionHeaderViewHolder headerViewHolder = (SectionHeaderViewHolder) holder;

                headerViewHolder.headerLabel.setFormattedText(header.headerName);
                // Recycled header cells can carry a description from before, so it is hidden
                // explicitly when this header has none.
                if(header.headerDescription != null && !header.headerDescription.isEmpty()){

                    headerViewHolder.descriptionLabel.setFormattedText(header.headerDescription);
                    headerViewHolder.setDescriptionVisibility(View.VISIBLE);
                }
                else {

                    headerViewHolder.setDescriptionVisibility(View.GONE);
                }
            }
            else if (type == TYPE_WORK_ORDER_LINE_ITEM_STATUS_ITEM) {

                LineItemStatus lineItemStatus = (LineItemStatus) getObjectAtPosition(position);

                TitleDescDisclosureViewHolder groupViewHolder = (TitleDescDisclosureViewHolder) holder;

                // Alpha 7 out of 255 gives a faint wash of the status colour. For example,
                // "#ff0000" becomes 0x07FF0000. statusColor must be a colour string that
                // Color.parseColor accepts.
                int statusBackgroundColor = ColorUtils.setAlphaComponent(Color.parseColor(lineItemStatus.statusColor), 7);
                groupViewHolder.setItemViewBackgroundColor(statusBackgroundColor);
                groupViewHolder.mandatoryIndicatorView.setBackgroundColor(Color.parseColor(lineItemStatus.statusColor));
                groupViewHolder.titleView.setText(lineItemStatus.statusTitle);
                
                TextView description = groupViewHolder.valueView;
                description.setText(lineItemStatus.statusName);
                description.setTextColor(Color.parseColor(lineItemStatus.statusColor));
            }
            else if (type == TYPE_WORK_ORDER_LINE_ITEM_INFO_ITEM) {

                LineItem lineItem = (LineItem) getObjectAtPosition(position);

                TitleDescValueViewHolder lineItemInfoViewHolder = (TitleDescValueViewHolder) holder;

                lineItemInfoViewHolder.titleView.setText(lineItem.lineItemTitle);
                
                CustomLinkTextView lineItemTextView = lineItemInfoViewHolder.captionView;

                // An empty or null text hides the caption.
                if(lineItem.lineItemText != null && !lineItem.lineItemText.isEmpty()){

                    lineItemTextView.gatherLinksForText(lineItem.lineItemText);
                }
                else {

                    lineItemTextView.setVisibility(View.GONE);
                }
            }
            else if (type == TYPE_WORK_ORDER_TASK_DEF_ITEM) {

                LineItemsTaskDefs lineItemsTaskDefs = (LineItemsTaskDefs) getObjectAtPosition(position);

                TitleDescDisclosureViewHolder groupViewHolder = (TitleDescDisclosureViewHolder) holder;

                groupViewHolder.titleView.setText(lineItemsTaskDefs.taskName);
                TextView valueView = groupViewHolder.valueView;
                // A blank value means enough tasks are recorded; otherwise a red circle marks the
                // row. For example, count 3 with 2 assets gives blank, count 1 with 2 assets gives
                // red, and count 0 gives red even with no assets.
                if(lineItemsTaskDefs.taskCount != 0 && (lineItemsTaskDefs.taskCount >= lineItemsTaskDefs.getLineItemAssets().length)){
                    
                    valueView.setText("");
                }
                else {
                
                    valueView.setText("\uD83D\uDD34");
                    valueView.setTextColor(Color.RED);
                }

                groupViewHolder.captionView.setText(lineItemsTaskDefs.operationName);
            }
            else if (type == TYPE_WORK_ORDER_LINE_ITEM_TEXT_COMMENT_ITEM) {

                LineItemComment lineItemComment = (LineItemComment) getObjectAtPosition(position);
                
                LineItemTextCommentViewHolder textCommentViewHolder = (LineItemTextCommentViewHolder) holder;

                RoundedImageView userImage = textCommentViewHolder.userImage;
                // Loads the commenter's picture, falling back to the comment feed icon while
                // loading and on error.
                Picasso.with(getContext())
                        .load(lineItemComment.userImageUrl)
                        .placeholder(R.drawable.icon_comment_feed)
                        .error(R.drawable.icon_comment_feed)
                        .fit()
                        .centerInside()
                        .into(userImage);
                
                textCommentViewHolder.usernameLabel.setText(lineItemComment.userName);
                textCommentViewHolder.dateLabel.setText(lineItemComment.formattedModifiedDate);
                textCommentViewHolder.textLabel.gatherLinksForText(lineItemComment.comment);
            }
            else if (type == TYPE_WORK_ORDER_LINE_ITEM_IMAGE_COMMENT_ITEM) {

                LineItemComment lineItemComment = (LineItemComment) getObjectAtPosition(position);
                
                LineItemImageCommentViewHolder imageCommentViewHolder = (LineItemImageCommentViewHolder) holder;

                RoundedImageView userImage = imageCommentViewHolder.userImage;
                Picasso.with(getContext())
                        .load(lineItemComment.userImageUrl)
                        .placeholder(R.drawable.icon_comment_feed)
                        .error(R.drawable.icon_comment_feed)
                        .fit()
                        .centerInside()
                        .into(userImage);
                imageCommentViewHolder.usernameLabel.setText(lineItemComment.userName);
                imageCommentViewHolder.dateLabel.setText(lineItemComment.formattedModifiedDate);

                RoundedImageView commentImage = imageCommentViewHolder.commentImage;
                // The image URL is either the server storage URL or, for a comment just posted, a
                // local file URI. A failed load shows the no-photo icon.
                Picasso.with(getContext())
                        .load(lineItemComment.imageUrl)
                        .error(R.drawable.icon_no_photo)
                        .placeholder(new DrawableUtils().getVectorDrawableByResId(getContext(), R.drawable.ic_checkerboard_pattern))
                        .fit()
                        .centerInside()
                        .into(commentImage);
            }
            else if (type == TYPE_WORK_ORDER_LINE_ITEM_ADD_COMMENT_ITEM) {

                // The plus-circle glyph is drawn at 40sp, and the minimum text size passed is
                // 30sp.
                FontAwesomeTextView icon = ((CellIconViewHolder) holder).icon;
                icon.setText(getString(R.string.fa_plus_circle));
                icon.setMinTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
                icon.setTextColor(ContextCompat.getColor(getContext(), R.color.buttonBlue));
            }
        }
    }

    /**
     * Info row model. It is an inner class because its constructor calls getString for the
     * placeholder text.
     */
    class LineItem {

        String workOrderID, lineItemID, lineItemTitle, lineItemText, formattedText;

        public LineItem(String workOrderID, String lineItemID, String lineItemTitle, String lineItemText) {

            this.workOrderID = workOrderID;
            this.lineItemID = lineItemID;
            this.lineItemTitle = lineItemTitle;
            this.lineItemText = lineItemText;

            // Only the local parameter gets the placeholder. The lineItemText field keeps the
            // value passed in, and formattedText is built from the substituted text.
            lineItemText = lineItemText == null || lineItemText.isEmpty() ? getString(R.string.no_details_provided_msg) : lineItemText;
            formattedText = String.format("<h4>%s</h4><br/><font>%s</font>", lineItemTitle, lineItemText);
        }
    }

    /**
     * Status row model. It is built from the fragment's fields in populateLineItemInfo and changed
     * in place by the status dialog.
     */
    static class LineItemStatus {

        @SerializedName("WorkOrderID")
        String workOrderID;
        @SerializedName("LineItemID")
        String lineItemID;
        @SerializedName("StatusDefID")
        String lineItemStatusDefID;
        @SerializedName("StatusTitle")
        String statusTitle;
        @SerializedName("StatusName")
        String statusName;
        @SerializedName("StatusColor")
        String statusColor;

        public LineItemStatus(String lineItemID, String workOrderID, String lineItemStatusDefID, String statusTitle, String statusName, String statusColor) {

            this.lineItemID = lineItemID;
            this.workOrderID = workOrderID;
            this.lineItemStatusDefID = lineItemStatusDefID;
            this.statusTitle = statusTitle;
            this.statusName = statusName;
            this.statusColor = statusColor;
        }
    }

    /**
     * One task definition from the task definitions response. Gson fills the fields by the
     * SerializedName keys, and the arrays are passed on to the task screens.
     */
    static class LineItemsTaskDefs {

        @SerializedName("WorkOrderID")
        String workOrderID;
        @SerializedName("LineItemID")
        String lineItemID;
        @SerializedName("WorkOrderTaskDefID")
        String workOrderTaskDefID;
        @SerializedName("TaskDefID")
        String taskDefID;
        @SerializedName("TaskName")
        String taskName;
        @SerializedName("TaskCount")
        int taskCount;
        @SerializedName("OperationName")
        String operationName;
        @SerializedName("HasCreatePermission")
        boolean hasCreatePermission;
        @SerializedName("HasViewPermission")
        boolean hasViewPermission;
        @SerializedName("TasksCanBeAgainstOtherAssets")
        boolean tasksCanBeAgainstOtherAssets;
        @SerializedName("IsComplete")
        boolean isComplete;

        @SerializedName("TaskInstances")
        WorkingTask[] taskInstances;
        
        @SerializedName("Assets")
        LineItemAssets[] lineItemAssets;

        /**
         * Returns an empty array instead of null, so the task count check can read its length.
         */
        public LineItemAssets[] getLineItemAssets() {
            
            return lineItemAssets == null ? new LineItemAssets[0] : lineItemAssets;
        }

        @SerializedName("ElementValues")
        LineItemTaskElementValues[] lineItemTaskElementValues;
    }

    /**
     * Asset entry inside a task definition. It is Parcelable so that arrays of it can go into the
     * argument bundle.
     */
    static class LineItemAssets extends NektarBaseClass implements Parcelable {

        @SerializedName("AssetID")
        String assetId;
        @SerializedName("AssetNumber")
        String assetNumber;
        @SerializedName("AssetIdentifier")
        String assetIdentifier;
        @SerializedName("WorkOrderTaskDefID")
        String workOrderTaskDefId;

        /**
         * Reads in the same order writeToParcel writes: ID, task definition ID, number, then
         * identifier. This is not the order the fields are declared in.
         */
        protected LineItemAssets(Parcel in) {
            assetId = in.readString();
            workOrderTaskDefId = in.readString();
            assetNumber = in.readString();
            assetIdentifier = in.readString();
        }

        /**
         * Used by Android to rebuild these objects from the bundle.
         */
        public static final Creator<LineItemAssets> CREATOR = new Creator<LineItemAssets>() {
            @Override
            public LineItemAssets createFromParcel(Parcel in) {
                return new LineItemAssets(in);
            }

            @Override
            public LineItemAssets[] newArray(int size) {
                return new LineItemAssets[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order here must match the Parcel constructor. Changing one without the other mixes
         * up the fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(assetId);
            dest.writeString(workOrderTaskDefId);
            dest.writeString(assetNumber);
            dest.writeString(assetIdentifier);
        }
    }

    /**
     * Element value inside a task definition, parcelled as a string, a long and a string, in that
     * order.
     */
    public static class LineItemTaskElementValues extends NektarBaseClass implements Parcelable {

        @SerializedName("WorkOrderTaskDefID")
        String workOrderTaskDefId;
        @SerializedName("ElementDefID")
        long elementDefId;
        @SerializedName("Value")
        String elementValue;
        
        /**
         * The read order must match writeToParcel.
         */
        protected LineItemTaskElementValues(Parcel in) {
            workOrderTaskDefId = in.readString();
            elementDefId = in.readLong();
            elementValue = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(workOrderTaskDefId);
            dest.writeLong(elementDefId);
            dest.writeString(elementValue);
        }

        public static final Creator<LineItemTaskElementValues> CREATOR = new Creator<LineItemTaskElementValues>() {
            @Override
            public LineItemTaskElementValues createFromParcel(Parcel in) {
                return new LineItemTaskElementValues(in);
            }

            @Override
            public LineItemTaskElementValues[] newArray(int size) {
                return new LineItemTaskElementValues[size];
            }
        };
    }

    /**
     * Marker row with no data. Its class alone selects the add-comment cell and the add-comment
     * tap.
     */
    class LineItemAddComment {}

    /**
     * Comment row model, filled by Gson from the adapted JSON or built locally in addNewComment.
     */
    class LineItemComment {

        @SerializedName("LineItemCommentID")
        String lineItemCommentID;
        @SerializedName("LineItemID")
        String lineItemID;
        @SerializedName("UserName")
        String userName;
        // Filled in from the profile picture lookup for the comment's user
        String userImageUrl;
        @SerializedName("UserID")
        String userID;
        @SerializedName("LastModified")
        String lastModified;
        String formattedModifiedDate;
        @SerializedName("Comment")
        String comment;
        /**
         * The fetch loop always adds an imageUrl property. This initializer covers comments built
         * locally, which getItemViewType needs to be non-null.
         */
        String imageUrl = "";
    }

    /**
     * Holds the views of an image comment cell. Taps on the picture or the name open the user's
     * profile, and taps on the image open the preview.
     */
    public class LineItemImageCommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public RoundedImageView userImage;
        public TextView usernameLabel, dateLabel;
        public RoundedImageView commentImage;

        public LineItemImageCommentViewHolder(View itemView) {
            super(itemView);

            userImage = (RoundedImageView) itemView.findViewById(R.id.icon_indicator);
            usernameLabel = (TextView) itemView.findViewById(R.id.username_label);
            dateLabel = (TextView) itemView.findViewById(R.id.date_label);
            commentImage = (RoundedImageView) itemView.findViewById(R.id.cell_image_view);

            // The user picture and the comment image are given different types, 2 and 1.
            userImage.setType(2);
            usernameLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            usernameLabel.setBackgroundResource(R.drawable.cell_selector);
            // Note: The username is clickable too, so we listen for a click event when the user clicks on the username
            usernameLabel.setOnClickListener(this);
            dateLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.lightGray));

            final int _8dpPadding = HelperFunctions.dpToPixels(8);
            final int _120dp = HelperFunctions.dpToPixels(120);
            // The comment image gets a fixed 120dp square with 8dp margins above and below,
            // whatever the image's own size.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(_120dp, _120dp);
            layoutParams.setMargins(0, _8dpPadding, 0, _8dpPadding);
            commentImage.setLayoutParams(layoutParams);
            commentImage.setAdjustViewBounds(true);
            commentImage.setScaleType(ImageView.ScaleType.CENTER);
            commentImage.setBackgroundResource(R.drawable.cell_selector_black_bg);
            commentImage.setOnClickListener(this);
            commentImage.setType(1);

            // Like the username, the userImage is clickable, we listen for a click event when the user clicks on the userImage
            userImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // NO_POSITION comes back while the row is being removed or laid out. Such taps are
            // ignored.
            final int position = getAdapterPosition();
            if(position != RecyclerView.NO_POSITION) {

                final int id = view.getId();
                // Reads from the fragment's list, which is the same list the adapter shows, so the
                // position matches the row.
                LineItemComment comment = (LineItemComment) arrayList.get(position);
                if(id == R.id.icon_indicator || id == R.id.username_label){

                    MenuActivity.userProfileClicked(getChildFragmentManager(), comment.userName, String.valueOf(comment.userID));
                }
                else if(id == R.id.cell_image_view){

                    showCommentImagePreview(comment.imageUrl);
                }
            }
        }
    }

    /**
     * Holds the views of a text comment cell. Taps on the picture or the name open the commenter's
     * profile.
     */
    public class LineItemTextCommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public RoundedImageView userImage;
        public TextView usernameLabel, dateLabel;
        public CustomLinkTextView textLabel;

        public LineItemTextCommentViewHolder(View itemView) {
            super(itemView);

            userImage = (RoundedImageView) itemView.findViewById(R.id.icon_indicator);
            usernameLabel = (TextView) itemView.findViewById(R.id.username_label);
            dateLabel = (TextView) itemView.findViewById(R.id.date_label);
            textLabel = (CustomLinkTextView) itemView.findViewById(R.id.text_label);

            userImage.setType(2);
            usernameLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            usernameLabel.setBackgroundResource(R.drawable.cell_selector);
            usernameLabel.setOnClickListener(this);
            dateLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.lightGray));

            // Vertical padding and a clear background let the text sit inside the balloon drawn
            // behind it.
            final int _8dpPadding = HelperFunctions.dpToPixels(8);
            textLabel.setPadding(0, _8dpPadding, 0, _8dpPadding);
            textLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
            textLabel.setSingleLine(false);
            textLabel.setBackgroundColor(Color.TRANSPARENT);


            // Like the username, the userImage is clickable, we listen for a click event when the user clicks on the userImage
            userImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // Same position check as the image comment holder. This cell has no image to preview.
            final int position = getAdapterPosition();
            if(position != RecyclerView.NO_POSITION) {

                final int id = view.getId();
                LineItemComment comment = (LineItemComment) arrayList.get(position);
                if(id == R.id.icon_indicator || id == R.id.username_label){

                    MenuActivity.userProfileClicked(getChildFragmentManager(), comment.userName, String.valueOf(comment.userID));
                }
            }
        }
    }

    /**
     * Set by the owner to hear about status changes and new comments.
     */
    public interface OnChangeInitiatedListener {

        public void onChange();
    }
    
    /**
     * Background load of the row list. It shows the progress layout first, builds the rows off the
     * main thread, then attaches or refreshes the adapter on the main thread.
     */
    class FetchLineItemData extends AsyncTask<Void, Void, Boolean> {

        public FetchLineItemData() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before the background work starts.
            showProgressBarLayout();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            try {
                
                // If the fragment is detached or the network check fails, the task returns false
                // without any request. onPostExecute then shows the no-internet alert only if the
                // fragment is still attached.
                boolean isHostReachable = isAdded() && getActivity() != null && NetworkStatus.getNetworkStatus(TAG);
                if (!isHostReachable || !isAdded()) {
                    
                    return false;
                }

                fetchLineItemData();
                
                return true;
            }
            catch (Exception e) {

                String errorMsg = "An exception occurred while fetching work order line item data. The error is as follows: " + e;
                Log.e(TAG, errorMsg, e);
                
                // After cancel, AsyncTask calls the onCancelled overrides instead of
                // onPostExecute. Catching Error too means a failure such as running out of memory
                // also ends in the cancel path.
                cancel(true);
            }
            catch (Error error){
                
                String errorMsg = "An error occurred while fetching work order line item data. The error is as follows: " + error;
                Log.e(TAG, errorMsg, error);
                
                cancel(true);
            }
            
            return false;
        }

        /**
         * AsyncTask's default onCancelled(Boolean) calls this one. A cancelled load therefore
         * reaches onPostExecute twice, and both calls just stop refreshing and hide the progress
         * layout.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();

            onPostExecute(false);
        }

        /**
         * Passes the result on, and onPostExecute takes its cancelled branch.
         */
        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);

            onPostExecute(aBoolean);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            // A cancelled task reaches here only through the onCancelled overrides, which forward
            // to this method. It only stops the spinner, so neither the alert nor the adapter setup
            // runs for it.
            if (isCancelled()) {
                stopRefreshing();
                hideProgressBarLayout();
                return;
            }

            // False covers both an unreachable host and a detached fragment. The no-internet alert
            // is shown only while the fragment is still attached.
            if (!aBoolean && isAdded()) {
                
                showAlertDialog(getString(R.string.network_status_text), getString(R.string.no_internet_msg));
            }

            if (aBoolean && arrayList != null && !arrayList.isEmpty()) {

                initializeAdapter();
            }

            stopRefreshing();
            hideProgressBarLayout();
        }
    }

    /**
     * Sends one new comment, as text or as an image, and on success inserts the prepared row
     * locally without reloading the list.
     */
    class AddNewCommentAsync extends AsyncTask<Void, Void, Boolean> {

        LineItemComment lineItemComment;
        /**
         * A null value selects the text upload. The two-argument constructor sets it for an image
         * comment.
         */
        byte[] imageToSend = null;

        public AddNewCommentAsync(LineItemComment lineItemComment) {
            super();

            this.lineItemComment = lineItemComment;
        }

        public AddNewCommentAsync(LineItemComment lineItemComment, byte[] imageToSend) {
            super();

            this.lineItemComment = lineItemComment;
            this.imageToSend = imageToSend;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgressBarLayout();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Runs off the main thread because both send methods make blocking network calls.
            if(imageToSend == null){
                
                return sendNewCommentToServer(lineItemComment);
            }
            else {
                
                return sendNewImageCommentToServer(imageToSend);
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            // Image bytes are written to a file, and its URI becomes imageUrl. The new row then
            // maps to the image comment type and Picasso loads it locally.
            if(imageToSend != null){
                
                File picture = HelperFunctions.convertByteArrayToFile(imageToSend);
                Uri savedImageUri = Uri.fromFile(picture);
                lineItemComment.imageUrl = savedImageUri.toString();
            }
            
            // On success, the new comment goes straight into the shared list, so the adapter and
            // arrayList stay in step.
            if (aBoolean) {

                // The insert goes at size minus two, just before the add-comment row and the final
                // spacer. For example, in a list of 10 rows it lands at index 8, pushing those two
                // rows to 9 and 10.
                lineItemsViewAdapter.addItem(arrayList.size() - 2, lineItemComment);
                triggerOnChangeListener();
            }
            else {

                // On failure nothing is inserted and the user's text is not kept. Only an error
                // dialog is shown.
                showAlertDialog(getString(R.string.error_text), getString(R.string.error_encountered_text));
            }

            hideProgressBarLayout();
        }
    }
}
