/*
 * Shows one work order as a scrolling list and lets the user act on it: accept or decline it,
 * change its status, edit custom fields, open line items or task references, and post text or
 * image comments. A background task calls fetchWorkOrderItemData, whose populate methods make more
 * GET requests and append rows to the inherited arrayList in a fixed order, with the WorkOrder at
 * index 0, where several methods read it back. On the UI thread the task then builds the footer
 * buttons and an adapter that shares that same list. Status changes and child screens end in
 * refreshWorkOrderData, which reloads everything; custom field edits and new comments update
 * single rows.
 */
package com.zenbeno.nektarapps.DataCollectionController.WorkOrderController;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.InputType;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.zenbeno.nektarapps.CustomClasses.FontManager;
import com.zenbeno.nektarapps.CustomClasses.NektarResult;
import com.zenbeno.nektarapps.CustomClasses.UserConstants;
import com.zenbeno.nektarapps.CustomControls.CustomViews.AutoResizeTextViewClasses.AutoResizeTextView;
import com.zenbeno.nektarapps.CustomControls.CustomViews.CustomLinkTextView;
import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.CustomControls.CustomViews.RoundedImageView;
import com.zenbeno.nektarapps.CustomDialogsController.EditTextDialogFragment;
import com.zenbeno.nektarapps.CustomDialogsController.ImagePreviewView;
import com.zenbeno.nektarapps.CustomDialogsController.ListboxDialog;
import com.zenbeno.nektarapps.CustomDialogsController.TextViewerDialog;
import com.zenbeno.nektarapps.CustomUtils.DateTimeNow;
import com.zenbeno.nektarapps.CustomUtils.Log;
import com.zenbeno.nektarapps.CustomUtils.NetworkStatus;
import com.zenbeno.nektarapps.CustomUtils.Utils.DrawableUtils;
import com.zenbeno.nektarapps.Database.DaoClasses.ListItem;
import com.zenbeno.nektarapps.Database.DaoClasses.Permissions.Permission;
import com.zenbeno.nektarapps.Database.DaoClasses.WorkOrders.WorkOrder;
import com.zenbeno.nektarapps.Functions.CoreDataFunctions;
import com.zenbeno.nektarapps.Functions.HelperFunctions;
import com.zenbeno.nektarapps.Functions.MessageFunctions;
import com.zenbeno.nektarapps.Functions.NektarURLHandler;
import com.zenbeno.nektarapps.MenuController.MenuActivity;
import com.zenbeno.nektarapps.NektarCustomClasses.NektarBottomToolbarRefreshListFragment;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.ViewAssetSummaryController.AssetSummaryClass;
import com.zenbeno.nektarapps.ViewHolderClasses.CellIconViewHolder;
import com.zenbeno.nektarapps.ViewHolderClasses.SectionHeaderViewHolder;
import com.zenbeno.nektarapps.ViewHolderClasses.SectionSpacerViewHolder;
import com.zenbeno.nektarapps.ViewHolderClasses.TitleDescCheckboxViewHolder;
import com.zenbeno.nektarapps.ViewHolderClasses.TitleDescDisclosureViewHolder;
import com.zenbeno.nektarapps.ViewHolderClasses.TitleDescImageViewHolder;
import com.zenbeno.nektarapps.ViewHolderClasses.TitleDescValueViewHolder;
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionHeader;
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionSpacer;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.List;

import org.jsoup.Jsoup;

public class WorkOrderItemFragment extends NektarBottomToolbarRefreshListFragment {

    /**
     * The fully qualified class name, built from the package name and the simple name. It tags
     * every log line here and is also passed to the network status check before a load.
     */
    private static final String TAG = WorkOrderItemFragment.class.getPackage().getName() + "." + WorkOrderItemFragment.class.getSimpleName();

    /**
     * workOrderID comes from the arguments, with "-1" when the key is missing. It fills every
     * request path in this class. assetNumber is copied from the loaded WorkOrder and passed to
     * the asset summary when the user confirms the asset dialog.
     */
    String workOrderID, clientID, assetNumber;
    WorkOrderViewAdapter workOrderViewAdapter;
    /**
     * Replaced on each load by the Gson-parsed assigned users. Its size decides what a tap on the
     * assigned row does: more than one user opens the list dialog, exactly one opens that user's
     * profile. It is also handed to the dialog as a parcelable list.
     */
    ArrayList userAssignedToList = new ArrayList();
    boolean fromViewAsset = false;
    /**
     * The string "none" means no line item is waiting to open. Any other value is matched against
     * the loaded line items after a fetch, and the matching one opens automatically.
     */
    String lineItemID = "none";
    /**
     * Recounted from zero by populateWorkOrderLineItems on every load; it is the number of line
     * items whose status name is exactly "Not Complete". A count above zero blocks Mark as
     * Complete and Mark for Review for users who lack the create/edit/delete permission.
     */
    int incompleteLineItemCount = 0;

    /**
     * View types returned by the adapter. The section header and spacer use the literals 100 and
     * 102 instead, so new constants must not take those values.
     */
    protected static final int TYPE_WORK_ORDER_INFO_ITEM = 1;
    protected static final int TYPE_WORK_ORDER_TEXT_DETAILS_ITEM = 2;
    protected static final int TYPE_WORK_ORDER_DATE_DETAILS_ITEM = 3;
    protected static final int TYPE_WORK_ORDER_ASSIGNED_ITEM = 4;
    protected static final int TYPE_WORK_ORDER_ASSET_ITEM = 5;
    protected static final int TYPE_CUSTOM_TEXT_BOX_ITEM = 6;
    protected static final int TYPE_CUSTOM_CHECK_BOX_ITEM = 7;
    protected static final int TYPE_CUSTOM_LIST_BOX_ITEM = 8;
    protected static final int TYPE_CUSTOM_UNSUPPORTED_ITEM = 9;
    protected static final int TYPE_TASK_REFS_ITEM = 10;
    protected static final int TYPE_LINE_ITEMS_ITEM = 11;
    protected static final int TYPE_WORK_ORDER_TEXT_COMMENT_ITEM = 12;
    protected static final int TYPE_WORK_ORDER_IMAGE_COMMENT_ITEM = 13;
    protected static final int TYPE_WORK_ORDER_ADD_COMMENT_ITEM = 14;

    /**
     * Tell UpdateWorkOrderStatusAsync which PUT to send: the user's own acceptance, or the work
     * order's overall status.
     */
    protected static final int UPDATE_WORK_ORDER_STATUS_ID = 101;
    protected static final int UPDATE_WORK_ORDER_ACCEPTANCE_STATUS_ID = 102;

    /**
     * Request code given to the edit text dialogs when this fragment is set as their target.
     */
    final int EDIT_TEXT_DIALOG = 0;

    public WorkOrderItemFragment(){

    }

    /**
     * Sets the title and shows the fragment as a dialog. Arguments are not set here;
     * getBundleParameters reads them later, so the caller attaches them with setArguments before
     * the fragment runs.
     */
    public static WorkOrderItemFragment newInstance(){
        WorkOrderItemFragment workOrderItemFragment = new WorkOrderItemFragment();
        workOrderItemFragment.setTitleResId(R.string.menu_title_work_order_item).setShowAsDialog(true);
        return workOrderItemFragment;
    }

    @Override
    public void getBundleParameters() {
        // Missing or empty arguments leave workOrderID null, so every request path below would be
        // built with null.
        Bundle bundle = getArguments();
        if (bundle != null && !bundle.isEmpty()){
            workOrderID = bundle.getString("workOrderID", "-1");
            fromViewAsset = bundle.getBoolean("fromViewAsset", false);
            // The key is removed once read, so a later read of the same arguments cannot bring
            // back a line item ID that has already been used to open its screen.
            if (bundle.containsKey("lineItemID")){
                lineItemID = bundle.getString("lineItemID", "none");
                bundle.remove("lineItemID");
            }
        }
    }

    @Override
    public void onSwipeRefresh() {
        // Pull-to-refresh reruns the whole load: the adapter is detached, the list is emptied and
        // every request is repeated.
        refreshWorkOrderData();
    }

    @SuppressLint("ResourceAsColor")
    public void setupFooterButton(String primaryString, String secondaryString, boolean hideButton){
        if (bottomAppBarLayout == null) return;

        // The old footer is cleared first, so repeated calls do not stack several button rows in
        // the bar.
        bottomAppBarLayout.removeAllViews();

        if (hideButton) {
            bottomAppBarLayout.setVisibility(View.GONE);
            return;
        }

        bottomAppBarLayout.setVisibility(View.VISIBLE);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View createFooterView;

        // With no secondary label, the single-button layout is used. Otherwise the two-button
        // layout is used, whose enter_button becomes Decline.
        if (secondaryString == null || secondaryString.isEmpty()){
            createFooterView = inflater.inflate(R.layout.cell_footer_scan_button, bottomAppBarLayout, false);
        } else {
            createFooterView = inflater.inflate(R.layout.cell_footer_scan_and_enter_buttons, bottomAppBarLayout, false);
        }

        bottomAppBarLayout.addView(createFooterView);

        // The layout's scan button is reused as the primary action button, and its label is
        // replaced.
        Button primaryButton = createFooterView.findViewById(R.id.scan_button);
        primaryButton.setText(primaryString);
        if (primaryString.equals(getString(R.string.accept_text))){
            primaryButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_green));
        } else if (primaryString.equals(getString(R.string.mark_as_complete_text))){
            primaryButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_green));
        } else if (primaryString.equals(getString(R.string.start_work_text))){
            primaryButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_blue));
        } else if (primaryString.equals(getString(R.string.mark_for_review_text))){
            primaryButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.orange));
        } else {
            primaryButton.setEnabled(false);
            primaryButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray));
        }

        if (primaryButton != null) {
            // On Android 10 and later, forced dark mode could recolour the green, blue and orange
            // backgrounds set above. Turning it off for this view keeps the status colours as
            // chosen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                primaryButton.setForceDarkAllowed(false);
            }

            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action is read from the button's text at click time, so it always
                    // matches the label set above. For example, "Start Work" leaves the type as a
                    // status update and sends "In Progress". Only Accept switches to the
                    // acceptance request.
                    Button button = (Button) v;
                    String buttonText = button.getText().toString();

                    String status = "";
                    int punchSwipeType = UPDATE_WORK_ORDER_STATUS_ID;

                    if (buttonText.equals(getString(R.string.accept_text))) {
                        punchSwipeType = UPDATE_WORK_ORDER_ACCEPTANCE_STATUS_ID;
                        status = "Accepted";
                    } else if (buttonText.equals(getString(R.string.mark_as_complete_text))){
                        // Users with the create/edit/delete permission may finish a work order
                        // even while line items are still open. For example, with two "Not
                        // Complete" line items and no such permission, an alert is shown and no
                        // request is sent.
                        if (!userHasCreateEditDeletePermission() && incompleteLineItemCount > 0){
                            showAlertDialog(getString(R.string.invalid_action_text), getString(R.string.line_item_incomplete_msg, buttonText, buttonText));
                            return;
                        }

                        status = "Completed";
                    } else if (buttonText.equals(getString(R.string.start_work_text))) {
                        status = "In Progress";
                    } else if (buttonText.equals(getString(R.string.mark_for_review_text))) {
                        if (!userHasCreateEditDeletePermission() && incompleteLineItemCount > 0){
                            showAlertDialog(getString(R.string.invalid_action_text), getString(R.string.line_item_incomplete_msg, buttonText, buttonText));
                            return;
                        }

                        status = "Waiting For Review";
                    }

                    // Runs on the thread pool executor, so the request does not wait behind other
                    // AsyncTasks queued on the default serial executor.
                    new UpdateWorkOrderStatusAsync(punchSwipeType, status).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });
        }

        Button secondaryButton = createFooterView.findViewById(R.id.enter_button);
        if (secondaryButton != null && secondaryString != null && !secondaryString.isEmpty()){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                secondaryButton.setForceDarkAllowed(false);
            }
            secondaryButton.setText(secondaryString);
            if (secondaryString.equals(getString(R.string.decline_text))){
                secondaryButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_red));
            } else {
                secondaryButton.setEnabled(false);
                secondaryButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray));
            }

            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Button button = (Button) v;
                    String buttonText = button.getText().toString();

                    String status = "";
                    // Zero means no action. Only the Decline label sets a request type, so a
                    // disabled secondary button with any other text sends nothing.
                    int punchSwipeType = 0;

                    if (buttonText.equals(getString(R.string.decline_text))) {
                        punchSwipeType = UPDATE_WORK_ORDER_ACCEPTANCE_STATUS_ID;
                        status = "Declined";
                    }

                    if (punchSwipeType != 0){
                        new UpdateWorkOrderStatusAsync(punchSwipeType, status).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            });
        }

        // Both footer layouts may hold a search button. It is hidden because this screen only
        // needs the status actions.
        Button searchButton = createFooterView.findViewById(R.id.search_button);
        if (searchButton != null){
            searchButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void buildDataSource() {
        // The fetch runs in the background, so the base class's buildDataSource runs right away,
        // before any rows exist. The rows and the adapter are set up later, in the task's
        // onPostExecute.
        new FetchWorkOrderInfoData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        super.buildDataSource();
    }

    public void refreshWorkOrderData(){
        // Detaching the adapter matters: initializeAdapter only builds a new adapter when none is
        // attached, so without this step a reload would just notify the old one.
        if (recyclerView != null){
            recyclerView.setAdapter(null);
        }
        // Emptied here, so the new adapter starts from an empty list that the reload only grows,
        // as on the first load.
        arrayList.clear();

        buildDataSource();
    }

    /**
     * Loads the whole work order off the UI thread, then builds the footer and the list on it.
     * Each load creates a new instance, because an AsyncTask can only be executed once.
     */
    class FetchWorkOrderInfoData extends AsyncTask<Void, Void, Boolean> {

        public FetchWorkOrderInfoData(){

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The pull-to-refresh spinner is stopped and the full-screen progress layout is shown
            // in its place while the requests run.
            stopRefreshing();
            showProgressBarLayout();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean success = false;

            try {
                // success becomes true whenever the fragment is attached and the network is up. A
                // null or failed server reply still returns true and simply leaves the list empty,
                // which later shows the empty view instead of the network alert.
                if (isAdded() && getActivity() != null) {
                    if (NetworkStatus.getNetworkStatus(TAG)) {
                        fetchWorkOrderItemData();
                        success = true;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "An exception occurred while fetching work order item data. The error is as follows: " + e, e);
                // Marking the task cancelled makes the framework call onCancelled instead of
                // onPostExecute once doInBackground returns.
                cancel(true);
            } catch (Error er) {
                Log.e(TAG, "An error occurred while fetching work order item data. The error is as follows: " + er, er);
                cancel(true);
            }

            return success;
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            onPostExecute(aBoolean);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            onPostExecute(false);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // Cancellation (an exception in the load) is routed into this method from onCancelled;
            // it only stops the spinner.
            if (isCancelled()) { stopRefreshing(); hideProgressBarLayout(); return; }

            if (!isAdded()) return;

            // The network alert does not stop the method. With an empty list the code falls
            // through to the empty view and then hides the progress indicators.
            if (!result) {
                showAlertDialog(getString(R.string.network_status_text), getString(R.string.no_internet_msg), false, null);
            }

            // After a successful load the WorkOrder is always the first entry, because
            // populateWorkOrdersInfo adds it before any other row.
            WorkOrder workOrder = null;
            if (arrayList != null && !arrayList.isEmpty()) {
                workOrder = (WorkOrder) arrayList.get(0);
            }

            if (workOrder != null) {
                // The footer is built before the permission check, so it reflects the user's
                // assignment even when the list is not shown.
                setBottomToolbarButtons(workOrder);
            }

            // hasPermission comes from the server's work order object. The alert's title makes its
            // OK button dismiss this dialog fragment. The early return happens before the adapter
            // is created, so no rows appear.
            if (workOrder != null && !workOrder.hasPermission) {
                showAlertDialog(getString(R.string.bad_perms_text), getString(R.string.work_order_asset_bad_perms_msg), false, null);
                return;
            }

            if (arrayList != null && !arrayList.isEmpty()) {
                initializeAdapter();
            } else {
                checkForEmptyView(true);
            }

            // Opens the line item named in the arguments once the rows exist. The ID is reset to
            // "none" before opening, so a reload triggered by that screen does not reopen it.
            if (!lineItemID.equals("none")){
                for (Object obj : arrayList){
                    if (obj instanceof LineItem) {
                        LineItem lineItem = (LineItem) obj;
                        if (lineItem.lineItemID.equals(lineItemID)){
                            lineItemID = "none";
                            loadWorkOrderLineItem(lineItem);
                        }
                    }
                }
            }

            stopRefreshing();
            hideProgressBarLayout();
        }
    }

    public void checkForEmptyView(boolean isEmpty){
        // getString needs an attached fragment. If the fragment is detached, the call is skipped.
        if (isAdded())
            showEmptyView(isEmpty, getString(R.string.fa_file_text_o), getString(R.string.no_work_orders_title_text), getString(R.string.no_work_orders_msg));
    }

    public void fetchWorkOrderItemData(){

        Calendar calendar = new GregorianCalendar();
        // ZONE_OFFSET is the raw offset in milliseconds, not counting daylight saving, sent in
        // hours with their fraction: +5:30 (19800000 ms) is sent as "5.5", as on the line item.
        float javaOffSet = calendar.get(Calendar.ZONE_OFFSET) / 3600000f;
        // useDaylightTime reports whether the zone observes daylight saving at all, not whether it
        // is in effect now. The server gets this flag together with the raw offset.
        boolean javaDST = calendar.getTimeZone().useDaylightTime();

        Uri.Builder builder = new Uri.Builder().scheme("https").authority(UserConstants.getApiHostname())
                .appendPath((UserConstants.allowV2Functions()) ? getString(R.string.fetch_work_order_t_get_beta, workOrderID) : getString(R.string.fetch_work_order_get_beta, workOrderID))
                .appendQueryParameter("timezoneOffset", String.valueOf(javaOffSet)).appendQueryParameter("timezoneUseDST", String.valueOf(javaDST));

        String requestURL = builder.build().toString();

        JsonElement jsonResponse = CoreDataFunctions.makeGetJsonRequest(requestURL);
        if (jsonResponse != null){
            NektarResult nektarResult = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);
            if (nektarResult.success){
                if (nektarResult.value.isJsonObject()){
                    populateWorkOrdersInfo(nektarResult.value.getAsJsonObject());
                }
            }
        }
    }

    /**
     * Rebuilds arrayList from the work order JSON in display order: work order card, divider,
     * asset, spacer, text and date rows with the assigned users row among them, custom fields,
     * task references, line items, comments, and a final spacer. It runs on the background thread,
     * and the helpers it calls each make their own GET requests, one per line item among them.
     */
    public void populateWorkOrdersInfo(JsonObject jsonObject){
        arrayList.clear();

        if (jsonObject != null && jsonObject.size() > 0){
            WorkOrder item = new GsonBuilder().serializeNulls().create().fromJson(jsonObject, WorkOrder.class);

            // An empty due date is replaced with the perpetual label. As a result the due date row
            // is added for every work order, even one without a due date.
            item.dueDate = (!item.getDueDate().isEmpty()) ? item.getDueDate() : getString(R.string.perpetual_work_order_string_text);
            // Both permission flags are computed on the device from the user's permission
            // definitions. They are stored on the item for setBottomToolbarButtons to read.
            item.hasMarkAsCompletePermission = userHasMarkAsCompletePermission();
            item.hasEditPermission = userHasCreateEditDeletePermission();
            assetNumber = item.assetNumber;

            // Must stay the first add. Task references, the assigned row binding,
            // editRequirementsSatisfied, loadWorkOrderLineItem and onPostExecute all cast index 0
            // to WorkOrder.
            arrayList.add(item);
            // A spacer built with true is bound as a zero-height divider. The plain spacers added
            // later are bound with a 20dp height.
            arrayList.add(new SectionSpacer(true));
            populateWorkOrderAsset(item);
            arrayList.add(new SectionSpacer());
            if (item.createdByUserName != null && !item.createdByUserName.isEmpty()) {
                populateWorkOrderTextItems(getString(R.string.created_by_row_text), item.createdByUserName);
            }
            if (item.workOrderDescription != null && !item.workOrderDescription.isEmpty()) {
                populateWorkOrderTextItems(getString(R.string.description_title_text), item.workOrderDescription);
            }
            if (item.createdDate != null && !item.createdDate.isEmpty()) {
                populateWorkOrderDateItem(getString(R.string.created_on_row_text), item.createdDate);
            }
            // Adds either the single assigned user or one "Multiple" summary row. It also sets the
            // assignment flags and totals on the WorkOrder that the footer and the assigned row
            // read.
            populateWorkOrderAssignedUsersItem(item);
            if (item.dueDate != null && !item.dueDate.isEmpty()) {
                populateWorkOrderDateItem(getString(R.string.due_date_row_text), item.dueDate);
            }
            if (item.getStartDate() != null && !item.getStartDate().isEmpty()) {
                populateWorkOrderDateItem(getString(R.string.start_date_row_text), item.getStartDate());
            }
            if (item.completedDate != null && !item.completedDate.isEmpty()) {
                populateWorkOrderDateItem(getString(R.string.completed_date_row_text), item.completedDate);
            }

            populateCustomFieldItems();

            populateWorkOrderTaskReferences();

            populateWorkOrderLineItems();

            populateWorkOrderComments();

            arrayList.add(new SectionSpacer());
        }
    }

    public void populateWorkOrderAsset(WorkOrder item){
        // Builds the asset row. The asset identifier comes from a separate GET, and the other
        // fields are copied from the WorkOrder. Because the row is assembled in a finally block,
        // it is added even when the identifier request fails or adding the property throws; the
        // identifier then stays empty and the row shows no caption.
        Uri.Builder assetNumberBuilder = new Uri.Builder().scheme("https").authority(UserConstants.getApiHostname())
                .appendPath((UserConstants.allowV2Functions()) ? getString(R.string.fetch_asset_identifier_by_asset_id_t_get_beta, String.valueOf(item.assetId)) : getString(R.string.fetch_asset_identifier_by_asset_id_get_beta, String.valueOf(item.assetId)));

        String requestURL = assetNumberBuilder.build().toString();

        JsonElement elementResponse = CoreDataFunctions.makeGetJsonRequest(requestURL);

        JsonObject jsonObject = new JsonObject();

        String assetIdentifier = "";
        if (elementResponse != null) {
            NektarResult nektarResult = new GsonBuilder().serializeNulls().create().fromJson(elementResponse, NektarResult.class);
            // A JSON null value leaves the identifier empty instead of calling getAsString on a
            // null element.
            if (nektarResult.success && !nektarResult.value.isJsonNull()) {
                assetIdentifier = nektarResult.value.getAsString();
                item.assetIdentifier = assetIdentifier;
            }
        }

        try {
            jsonObject.addProperty("assetIdentifier", assetIdentifier);
        } catch (Exception e) {
            Log.e(TAG, "An Exception occurred while getting json object from server for service FetchAssetIdentifierByAssetID. The exception is as follows: " + e, e);
        } finally {
            jsonObject.addProperty("workOrderID", item.workOrderId);
            jsonObject.addProperty("assetID", item.assetId);
            jsonObject.addProperty("assetNumber", item.assetNumber);
            jsonObject.addProperty("assetImage", AssetSummaryClass.getAssetPhotoURLByAssetID(item.assetId));
            // WorkOrderAsset has no SerializedName annotations, so the property names written
            // above must match its field names exactly, for example "assetID" and "assetImage".
            WorkOrderAsset workOrderAsset = new GsonBuilder().serializeNulls().create().fromJson(jsonObject.toString(), WorkOrderAsset.class);
            arrayList.add(workOrderAsset);
        }
    }

    public void populateWorkOrderDateItem(String title, String orgDate) {
        // Date rows reuse the text row's fields and binding. formattedValue is the display form
        // without seconds; originalDate keeps the server string unchanged.
        WorkOrderDateItem dateItem = new WorkOrderDateItem();
        dateItem.workOrderID = workOrderID;
        dateItem.rowTitle = title;
        dateItem.originalDate = orgDate;

        String formattedValue = DateTimeNow.getFormattedDateTimeWithoutSeconds(orgDate);
        dateItem.formattedValue = formattedValue;
        // A tap opens the text viewer on value, as for text rows.
        dateItem.value = formattedValue;

        arrayList.add(dateItem);
    }

    public void populateWorkOrderTextItems(String title, String desc) {
        // value keeps the raw text, which may contain HTML, for the full-text viewer.
        // formattedValue is Jsoup's text-only rendering for the row; for example "<b>Fix</b> pump"
        // becomes "Fix pump". If parsing throws, the raw text is shown instead.
        WorkOrderTextItem textItem = new WorkOrderTextItem();
        textItem.workOrderID = workOrderID;
        textItem.rowTitle = title;
        textItem.value = desc;

        try {
            String plain = Jsoup.parse(desc).text();
            textItem.formattedValue = plain;
        } catch (Exception e) {
            textItem.formattedValue = desc;
        }

        arrayList.add(textItem);
    }

    public void populateWorkOrderAssignedUsersItem(WorkOrder workOrder){
        // Fetches the assignment list and fills the WorkOrder's totals and the current user's
        // status from it. Each JSON element is changed in place before Gson parses the array, so
        // the parsed items carry the added fields.
        userAssignedToList.clear();
        // The current user's ID from shared preferences. An empty default matches no assigned
        // user, so isUserAssigned keeps its parsed value.
        String userID = sharedPrefs.getString("User_UserID", "");

        Uri.Builder builder = new Uri.Builder().scheme("https").authority(UserConstants.getApiHostname())
                .appendPath(getString(R.string.fetch_work_order_assigned_to_info_get_beta, String.valueOf(workOrderID)));
        String requestURL = builder.build().toString();

        JsonElement elementResponse = CoreDataFunctions.makeGetJsonRequest(requestURL);
        if (elementResponse != null){
            NektarResult nektarResult = new GsonBuilder().serializeNulls().create().fromJson(elementResponse, NektarResult.class);
            if (nektarResult.success && nektarResult.value.isJsonArray()) {
                JsonArray jsonArray = nektarResult.value.getAsJsonArray();

                if (jsonArray != null) {
                    int totalAccepted = 0, totalDeclined = 0;

                    for (JsonElement jsonElement : jsonArray) {
                        JsonObject jsonObject = jsonElement.getAsJsonObject();
                        // Every element gets the array size as Total. The assigned row hides its
                        // disclosure arrow when total is 1.
                        jsonObject.addProperty("Total", jsonArray.size());

                        JsonElement statusElement = jsonObject.get("Status");
                        String status = (statusElement == null || statusElement.isJsonNull()) ? null : statusElement.getAsString();
                        // A missing or null status is stored as "Not Accepted", so both the counts
                        // and the parsed items see a non-null value. For example, statuses
                        // Accepted, null and Declined become Accepted, Not Accepted and Declined,
                        // giving totals of 1 accepted, 1 declined and 3 assigned.
                        status = (status == null) ? "Not Accepted" : status;

                        jsonObject.addProperty("Status", status);

                        if (status.equals("Accepted")){
                            totalAccepted++;
                        } else if (status.equals("Declined")){
                            totalDeclined++;
                        }

                        String userId = jsonObject.get("UserID").getAsString();

                        // Only the matching entry sets the flag and the user's status. When no
                        // entry matches, both keep the values parsed from the work order.
                        if (userId.equals(userID)) {
                            workOrder.isUserAssigned = userId.equals(userID);
                            workOrder.userStatus = status;
                        }
                    }

                    workOrder.totalAssigned = jsonArray.size();
                    workOrder.totalAccepted = totalAccepted;
                    workOrder.totalDeclined = totalDeclined;

                    Type type = new TypeToken<Collection<UsersAssignedItem>>(){}.getType();
                    // Parsed from the modified array's string, so the Total and normalised Status
                    // added above are included.
                    userAssignedToList = new GsonBuilder().serializeNulls().create().fromJson(jsonArray.toString(), type);
                    // One user is added as their own row. Otherwise a single summary row with the
                    // "Multiple" label and the count stands in for the list, and the full list
                    // opens from a tap.
                    if (userAssignedToList.size() == 1) {
                        arrayList.addAll(userAssignedToList);
                    } else {
                        arrayList.add(new UsersAssignedItem(workOrderID, null, getString(R.string.multiple_text), null, userAssignedToList.size()));
                    }
                }
            }
        }
    }

    public void populateCustomFieldItems(){
        // Appends the custom field rows in the order the server returns them. The adapter later
        // picks each row's view type from its FieldType code: CB, LB, TB or NB, and anything else
        // as unsupported.
        Uri.Builder builder = new Uri.Builder().scheme("https").authority(UserConstants.getApiHostname())
                .appendPath(getString(R.string.fetch_work_order_custom_field_values_get_beta, workOrderID));

        String requestURL = builder.build().toString();

        JsonElement elementResponse = CoreDataFunctions.makeGetJsonRequest(requestURL);
        if (elementResponse != null){
            NektarResult nektarResult = new GsonBuilder().serializeNulls().create().fromJson(elementResponse, NektarResult.class);
            if (nektarResult.success) {
                if (nektarResult.value.isJsonArray()){
                    JsonArray jsonArray = nektarResult.value.getAsJsonArray();
                    if (jsonArray != null && jsonArray.size() > 0) {
                        Type type = new TypeToken<Collection<CustomTextBoxItem>>(){}.getType();
                        ArrayList<CustomTextBoxItem> customTextBoxItemArrayList = new GsonBuilder().serializeNulls().create().fromJson(jsonArray, type);
                        arrayList.addAll(customTextBoxItemArrayList);
                    }
                }
            }
        }
    }

    public void populateWorkOrderTaskReferences(){
        // Reads the WorkOrder at index 0. The spacer and row are added only when the referenced
        // task count is above zero.
        if (arrayList == null || arrayList.isEmpty()) return;

        WorkOrder item = (WorkOrder) arrayList.get(0);
        if (item != null && item.referencedTaskCount > 0){
            arrayList.add(new SectionSpacer());
            // The constructor's third parameter is stored as the row's assetNumber. Here it
            // receives the asset number, and a tap passes it on to the task references screen.
            WorkOrderTaskRefs workOrderTaskRefs = new WorkOrderTaskRefs(getString(R.string.task_references_title_text), item.referencedTaskCount, item.assetNumber);
            arrayList.add(workOrderTaskRefs);
        }
    }

    public void populateWorkOrderLineItems(){
        // The counter is reset before counting, so a reload does not add to the previous load's
        // total.
        incompleteLineItemCount = 0;

        // The header is added even when the request fails or returns no line items, so the section
        // always appears.
        arrayList.add(new SectionHeader(getString(R.string.line_items_title_text), ""));

        Uri.Builder builder = new Uri.Builder().scheme("https").authority(UserConstants.getApiHostname())
                .appendPath(getString(R.string.fetch_work_order_line_items_get_beta, String.valueOf(workOrderID)));

        String requestURL = builder.build().toString();

        JsonElement elementResponse = CoreDataFunctions.makeGetJsonRequest(requestURL);
        if (elementResponse != null){
            NektarResult nektarResult = new GsonBuilder().serializeNulls().create().fromJson(elementResponse, NektarResult.class);
            if (nektarResult.success) {
                if (nektarResult.value.isJsonArray()){
                    JsonArray jsonArray = nektarResult.value.getAsJsonArray();
                    if (jsonArray != null && jsonArray.size() > 0) {

                        String userId = sharedPrefs.getString("User_UserID", "");

                        // For each line item the task definitions are fetched with one request per
                        // item, and complete and pending tasks are counted. If any step fails, the
                        // error is logged and the loop moves on; that item is still parsed below,
                        // with both counts left at 0.
                        for (int i = 0; i < jsonArray.size(); i++) {
                            try {
                                JsonObject lineItemJsonObject = jsonArray.get(i).getAsJsonObject();
                                String lineItemID = lineItemJsonObject.get("LineItemID").getAsString();

                                LineItem.StatusDef statusDef = new GsonBuilder().serializeNulls().create().fromJson(lineItemJsonObject.get("StatusDef"), LineItem.StatusDef.class);
                                // Only the exact status name "Not Complete" counts toward the
                                // number that blocks completion for users without edit rights.
                                if (statusDef.statusName.equals("Not Complete")){
                                    incompleteLineItemCount++;
                                }

                                int completedTaskCount = 0;
                                int pendingTaskCount = 0;

                                JsonArray jsonTaskRefs = fetchTaskDefsCountForLineItem(lineItemID, userId);

                                if (jsonTaskRefs != null && jsonTaskRefs.size() > 0) {
                                    for (JsonElement jsonElement : jsonTaskRefs) {
                                        // For example, tasks with IsComplete true, false and false
                                        // give 1 completed and 2 pending. Any pending task shows
                                        // the red exclamation icon on the row.
                                        if (jsonElement.getAsJsonObject().get("IsComplete").getAsBoolean()) {
                                            completedTaskCount++;
                                        } else {
                                            pendingTaskCount++;
                                        }
                                    }
                                }

                                // These names match LineItem's unannotated count fields, so Gson
                                // copies the counts onto the parsed items.
                                lineItemJsonObject.addProperty("completedTaskCount", completedTaskCount);
                                lineItemJsonObject.addProperty("pendingTaskCount", pendingTaskCount);
                            } catch (Exception e) {
                                Log.e(TAG, "An Exception occurred while getting json object from server for service FetchWorkOrderLineItems. The exception is as follows: " + e, e);
                            }
                        }

                        Type type = new TypeToken<Collection<LineItem>>(){}.getType();
                        ArrayList<LineItem> lineItemArrayList = new GsonBuilder().serializeNulls().create().fromJson(jsonArray, type);
                        arrayList.addAll(lineItemArrayList);
                    }
                }
            }
        }
    }

    public JsonArray fetchTaskDefsCountForLineItem(String lineItemID, String userId){
        // Returns the line item's task definitions. On any missing or failed reply it returns an
        // empty array instead of null, so the caller's loop simply counts no tasks.
        Uri.Builder builder = new Uri.Builder().scheme("https").authority(UserConstants.getApiHostname())
                .appendPath(getString(R.string.fetch_work_order_line_item_task_defs_get_beta, String.valueOf(workOrderID), String.valueOf(lineItemID)));

        String requestURL = builder.build().toString();

        JsonElement elementResponse = CoreDataFunctions.makeGetJsonRequest(requestURL);
        if (elementResponse != null){
            NektarResult nektarResult = new GsonBuilder().serializeNulls().create().fromJson(elementResponse, NektarResult.class);
            if (nektarResult.success && nektarResult.value.isJsonArray()){
                return nektarResult.value.getAsJsonArray();
            }
        }

        return new JsonArray();
    }

    public void populateWorkOrderComments() {
        // getString needs an attached fragment, so a detached fragment adds no comments section at
        // all, and no add-comment marker either.
        if (!isAdded()) return;

        arrayList.add(new SectionHeader(getString(R.string.comments_text), ""));

        Calendar calendar = new GregorianCalendar();
        float javaOffSet = calendar.get(Calendar.ZONE_OFFSET) / 3600000f;
        boolean javaDST = calendar.getTimeZone().useDaylightTime();

        Uri.Builder builder = new Uri.Builder().scheme("https").authority(UserConstants.getApiHostname())
                .appendPath(getString(R.string.fetch_work_order_comments_get_beta, String.valueOf(workOrderID)))
                .appendQueryParameter("timezoneOffset", String.valueOf(javaOffSet)).appendQueryParameter("timezoneUseDST", String.valueOf(javaDST));

        String requestURL = builder.build().toString();

        JsonElement elementResponse = CoreDataFunctions.makeGetJsonRequest(requestURL);
        if (elementResponse != null) {
            NektarResult nektarResult = new GsonBuilder().serializeNulls().create().fromJson(elementResponse, NektarResult.class);
            if (nektarResult.success) {
                if (nektarResult.value.isJsonArray()) {
                    JsonArray jsonArray = nektarResult.value.getAsJsonArray();
                    if (jsonArray != null && jsonArray.size() > 0) {
                        // Each comment gets the display fields that WorkOrderComment has no
                        // SerializedName for: the avatar URL, the formatted date and the image
                        // URL. The names added here must match those fields.
                        for (JsonElement jsonElement : jsonArray) {
                            JsonObject commentJsonObject = jsonElement.getAsJsonObject();
                            // UserID is read as an int for the profile picture lookup, while
                            // WorkOrderComment stores the user ID as a string.
                            String userImageUrl = MessageFunctions.checkForProfilePicChangesForUserID((commentJsonObject.get("UserID").getAsInt()));
                            commentJsonObject.addProperty("userImageUrl", userImageUrl);
                            commentJsonObject.addProperty("formattedModifiedDate", DateTimeNow.get24HrDateTimeWithSecondsAndMeridian(commentJsonObject.get("LastModified").getAsString()));
                            String comment = commentJsonObject.get("Comment").getAsString();

                            // A comment containing the COMMENT_IMAGE marker is treated as an image
                            // comment. The comment is split on equals signs and double quotes, and
                            // the sixth piece, trimmed, is passed to getImageStorageUrl with the
                            // type "comment".
                            if (comment.contains("COMMENT_IMAGE")) {
                                String urlExtension = comment.split("=|\"")[5].trim();
                                String imageUrl = UserConstants.getImageStorageUrl("comment", urlExtension);
                                commentJsonObject.addProperty("imageUrl", imageUrl);
                            } else {
                                // An empty imageUrl is what makes the adapter bind a comment as
                                // text rather than as an image.
                                commentJsonObject.addProperty("imageUrl", "");
                            }
                        }

                        Type type = new TypeToken<Collection<WorkOrderComment>>() {
                        }.getType();
                        ArrayList<WorkOrderComment> workOrderCommentArrayList = new GsonBuilder().serializeNulls().create().fromJson(jsonArray.toString(), type);
                        arrayList.addAll(workOrderCommentArrayList);
                    }
                }
            }
        }

        // The add-comment marker is appended even when the request fails. Since
        // populateWorkOrdersInfo then adds a final spacer, the marker sits second from the end,
        // which AddNewCommentAsync relies on.
        arrayList.add(new WorkOrderAddComment());
    }

    public void setBottomToolbarButtons(WorkOrder item){
        // Chooses which footer to show. The branches are tried in order, and the first one that
        // applies wins. For example: assigned but neither accepted nor declined shows
        // Accept/Decline; accepted with no start date shows Start Work; accepted and started with
        // status "In Progress" shows Mark for Review; status "Waiting For Review" with either
        // permission shows Mark as Complete; anything else hides the bar.
        if (item == null) return;

        boolean isAccepted = false, isDeclined = false;

        if (item.userStatus != null && item.userStatus.equals("Accepted")) {
            isAccepted = true;
        }

        if (item.userStatus != null && item.userStatus.equals("Declined")) {
            isDeclined = true;
        }

        // A work order counts as started when its start date string is not empty.
        boolean isStarted = !item.getStartDate().isEmpty();

        boolean isOnHold = item.status.equals("On Hold");
        boolean isReview = item.status.equals("Waiting For Review");
        boolean isCompleted = item.status.equals("Completed");

        final boolean isNotAcceptedDeclined =  item.isUserAssigned && (!isAccepted && !isDeclined);
        final boolean isAcceptedAndNotStarted =  item.isUserAssigned && (isAccepted && !isStarted);
        final boolean isAcceptedAndStarted = item.isUserAssigned && (isAccepted && isStarted);
        final boolean hasEditPermission = item.hasEditPermission;

        final boolean showAcceptButtons = isNotAcceptedDeclined;
        final boolean showStartButton = isAcceptedAndNotStarted;
        // The edit permission alone also offers Mark for Review, even to a user who is not
        // assigned. It is still withheld for work orders that are On Hold, Waiting For Review or
        // Completed.
        final boolean showReviewButton = isAcceptedAndStarted || hasEditPermission;

        if (showAcceptButtons) {
            setupFooterButton(getString(R.string.accept_text), getString(R.string.decline_text), false);
        } else if (showStartButton) {
            setupFooterButton(getString(R.string.start_work_text), null, false);
        } else if (showReviewButton && (!isOnHold && !isReview && !isCompleted)) {
            setupFooterButton(getString(R.string.mark_for_review_text), null, false);
        } else if (isReview && (hasEditPermission || item.hasMarkAsCompletePermission)) {
            setupFooterButton(getString(R.string.mark_as_complete_text), null, false);
        } else {
            setupFooterButton(null, null, true);
        }
    }

    @Override
    public void initializeAdapter() {
        checkForEmptyView(false);

        if (recyclerView != null && recyclerView.getAdapter() == null) {
            recyclerView.setHasFixedSize(true);

            workOrderViewAdapter = new WorkOrderViewAdapter(arrayList);
            recyclerView.setAdapter(workOrderViewAdapter);
        } else if (recyclerView != null && recyclerView.getAdapter() != null){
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
     * Holds the same list object as the fragment's arrayList, not a copy. Rows added by the
     * fragment, and inserts made through addItem, are therefore seen by both.
     */
    public class WorkOrderViewAdapter extends RecyclerView.Adapter {
        ArrayList mList;

        public WorkOrderViewAdapter(ArrayList list) {
            mList = list;
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public int getItemViewType(int position) {
            Object item = mList.get(position);

            // 100: section header
            if (item instanceof SectionHeader) {
                return 100;
            }

            if (item instanceof WorkOrder) {
                return TYPE_WORK_ORDER_INFO_ITEM;
            }

            if (item instanceof WorkOrderAsset) {
                return TYPE_WORK_ORDER_ASSET_ITEM;
            }

            if (item instanceof WorkOrderDateItem) {
                return TYPE_WORK_ORDER_DATE_DETAILS_ITEM;
            }

            if (item instanceof WorkOrderTextItem) {
                return TYPE_WORK_ORDER_TEXT_DETAILS_ITEM;
            }

            if (item instanceof UsersAssignedItem) {
                return TYPE_WORK_ORDER_ASSIGNED_ITEM;
            }

            if (item instanceof CustomTextBoxItem) {
                CustomTextBoxItem customTextable = (CustomTextBoxItem) item;
                // CB becomes a checkbox and LB a list picker; TB and NB share the text row. Any
                // other code gets the unsupported row, which shows a hint instead of a value.
                if (customTextable.fieldType.equals("CB")) {
                    return TYPE_CUSTOM_CHECK_BOX_ITEM;
                } else if (customTextable.fieldType.equals("LB")) {
                    return TYPE_CUSTOM_LIST_BOX_ITEM;
                } else if (customTextable.fieldType.equals("TB") || customTextable.fieldType.equals("NB")) {
                    return TYPE_CUSTOM_TEXT_BOX_ITEM;
                } else {
                    return TYPE_CUSTOM_UNSUPPORTED_ITEM;
                }
            }

            if (item instanceof WorkOrderTaskRefs) return TYPE_TASK_REFS_ITEM;

            if (item instanceof LineItem) return TYPE_LINE_ITEMS_ITEM;

            if (item instanceof WorkOrderComment){
                // An image comment is one with a non-empty imageUrl. populateWorkOrderComments
                // sets the field to an empty string for text comments.
                if (!((WorkOrderComment) item).imageUrl.isEmpty()){
                    return TYPE_WORK_ORDER_IMAGE_COMMENT_ITEM;
                }
                return TYPE_WORK_ORDER_TEXT_COMMENT_ITEM;
            }

            if (item instanceof WorkOrderAddComment) return TYPE_WORK_ORDER_ADD_COMMENT_ITEM;

            // 102: section spacer
            return 102;
        }

        public Object getObjectAtPosition(int index) {
            return mList.get(index);
        }

        public Object removeObjectAtPosition(int index){
            return mList.remove(index);
        }

        public void addItem(int index, Object object){
            // Inserts into the shared list and notifies only that position, so the rows already on
            // screen keep their state.
            mList.add(index, object);

            notifyItemInserted(index);
        }

        public void removeItem(int index) {
            mList.remove(index);

            notifyItemRemoved(index);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;

            if (viewType == 100) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.cell_section_header, parent, false);

                holder = new SectionHeaderViewHolder<>(view)
                        .setHeaderAllCaps(true);
            } else if (viewType == TYPE_WORK_ORDER_INFO_ITEM) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.cell_title_caption_value, parent, false);
                // 20dp padding around the whole card, and 8dp inside the status badge, which has a
                // rounded frame that onBindViewHolder tints with the status colour.
                int padding = HelperFunctions.dpToPixels(20);
                int cardPadding = HelperFunctions.dpToPixels(8);
                view.setPadding(padding, padding, padding, padding);

                holder = new TitleDescValueViewHolder<>(view)
                        .setValueViewTextSize(12)
                        .setValueViewTextColor(ContextCompat.getColor(getContext(), R.color.white))
                        .setValueViewMultiline(true)
                        .setValueViewMaxHeight(HelperFunctions.dpToPixels(90))
                        .setValueViewBackgroundResource(R.drawable.rounded_frame)
                        .setValueViewPadding(cardPadding, cardPadding, cardPadding, cardPadding)
                        .setValueViewDarkModeEnabled(false)
                        .setTitleViewTextColor(ContextCompat.getColor(getContext(), R.color.darkGray))
                        .setTitleViewTextSize(22)
                        .setTitleViewTypeface(Typeface.BOLD)
                        .setCaptionViewVisibility(View.VISIBLE)
                        .setCaptionViewTextColor(ContextCompat.getColor(getContext(), R.color.gray))
                        .setCaptionViewTextSize(16);
            } else if (viewType == TYPE_WORK_ORDER_ADD_COMMENT_ITEM) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.cell_image_button, parent, false);

                holder = new CellIconViewHolder(view);
            } else if (viewType == TYPE_WORK_ORDER_ASSET_ITEM) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.cell_title_caption_image, parent, false);

                holder = new TitleDescImageViewHolder<>(view)
                        .setStartImageRoundedEdges(RoundedImageView.TYPE_RECTANGLE)
                        .setStartImageMinHeight(HelperFunctions.dpToPixels(50))
                        .setStartImageMinWidth(HelperFunctions.dpToPixels(50))
                        .setStartImageMaxHeight(HelperFunctions.dpToPixels(60))
                        .setStartImageMaxWidth(HelperFunctions.dpToPixels(60))
                        .setCaptionViewVisibility(View.GONE);
            } else if (viewType == TYPE_WORK_ORDER_DATE_DETAILS_ITEM || viewType == TYPE_WORK_ORDER_TEXT_DETAILS_ITEM || viewType == TYPE_CUSTOM_TEXT_BOX_ITEM ||
                    viewType == TYPE_CUSTOM_UNSUPPORTED_ITEM) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.cell_title_caption_value, parent, false);

                view.setBackgroundColor(Color.WHITE);

                holder = new TitleDescValueViewHolder<>(view);
            } else if (viewType == TYPE_CUSTOM_CHECK_BOX_ITEM) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.cell_title_caption_checkbox, parent, false);

                view.setBackgroundColor(Color.WHITE);

                // The checkbox cannot be toggled directly. A tap goes through onItemClick, which
                // sends the flipped value and updates the row only after the server accepts it.
                holder = new TitleDescCheckboxViewHolder(view)
                        .setToggleEnabled(false);
            } else if (viewType == TYPE_CUSTOM_LIST_BOX_ITEM) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.cell_title_caption_disclosure, parent, false);

                holder = new TitleDescDisclosureViewHolder<>(view)
                        .setStartIconVisibility(View.GONE)
                        .setItemViewMinHeight(HelperFunctions.dpToPixels(56));
            } else if (viewType == TYPE_WORK_ORDER_ASSIGNED_ITEM){
                View view = LayoutInflater.from(getContext()).inflate(R.layout.cell_title_caption_disclosure, parent, false);

                holder = new TitleDescDisclosureViewHolder<>(view)
                        .setValueIconVisibility(View.VISIBLE)
                        .setStartIconVisibility(View.GONE);
            } else if (viewType == TYPE_TASK_REFS_ITEM){
                View view = LayoutInflater.from(getContext()).inflate(R.layout.cell_title_caption_disclosure, parent, false);

                // The value view of the task references row is shown as a count badge, and the row
                // gets a selectable background.
                holder = ((TitleDescValueViewHolder) new TitleDescDisclosureViewHolder<>(view)
                        .setStartIconVisibility(View.GONE))
                        .useValueForCount(R.drawable.count_badge)
                        .setItemViewBackground(R.drawable.cell_selector);
            } else if (viewType == TYPE_LINE_ITEMS_ITEM){
                View view = LayoutInflater.from(getContext()).inflate(R.layout.cell_title_caption_disclosure, parent, false);

                // The value view uses the FontAwesome font at a fixed 24sp, so it can show the
                // comment glyph next to the count. The mandatory view is the strip that
                // onBindViewHolder colours with the line item's status colour.
                holder = new TitleDescDisclosureViewHolder<>(view)
                        .setValueViewTypeface(FontManager.getTypeface(getContext(), "font/fontawesome-webfont2.ttf"))
                        .setValueIconVisibility(View.VISIBLE)
                        .setValueViewTextSize(24)
                        .setValueViewMinTextSize(24)
                        .setValueViewMaxWidth(HelperFunctions.dpToPixels(400))
                        .setStartIconTypeface(Typeface.DEFAULT)
                        .setStartIconTextSize(16)
                        .setMandatoryViewVisibility(View.VISIBLE);
            } else if (viewType == TYPE_WORK_ORDER_TEXT_COMMENT_ITEM) {
                // A text comment is three nested views: the cell_icon wrapper holds a speech
                // balloon, which holds a text cell. The inner views are inflated without a parent,
                // so the balloon's layout params are set by hand before it is added.
                @SuppressLint("InflateParams") View wrapperView = LayoutInflater.from(getContext()).inflate(R.layout.cell_icon, parent, false);

                View balloonView = LayoutInflater.from(getContext()).inflate(R.layout.cell_work_order_comments,
                        null, false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    balloonView.setForceDarkAllowed(false);
                }

                View commentsView = LayoutInflater.from(getContext()).inflate(R.layout.cell_text, null, false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    commentsView.setForceDarkAllowed(false);
                }

                balloonView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                balloonView.setBackgroundResource(R.drawable.balloon_incoming_normal);
                // Only on Lollipop and later is the balloon background tinted white through
                // setBackgroundTintList.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    balloonView.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.white)));
                }

                ViewGroup bubbleGroup = (ViewGroup) balloonView;
                bubbleGroup.addView(commentsView);

                ViewGroup wrapperViewGroup = (ViewGroup) wrapperView;
                wrapperViewGroup.addView(bubbleGroup);

                holder = new WorkOrderTextCommentViewHolder(wrapperView);
            } else if (viewType == TYPE_WORK_ORDER_IMAGE_COMMENT_ITEM) {
                // Same nesting as a text comment, with an image cell inside the balloon. This
                // branch sets no dark-mode opt-out and no white tint.
                @SuppressLint("InflateParams") View wrapperView = LayoutInflater.from(getContext()).inflate(R.layout.cell_icon, parent, false);

                View balloonView = LayoutInflater.from(getContext()).inflate(R.layout.cell_work_order_comments,
                        null, false);
                View commentsView = LayoutInflater.from(getContext()).inflate(R.layout.cell_image, null, false);

                balloonView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                balloonView.setBackgroundResource(R.drawable.balloon_incoming_normal);

                ViewGroup bubbleGroup = (ViewGroup) balloonView;
                bubbleGroup.addView(commentsView);

                ViewGroup wrapperViewGroup = (ViewGroup) wrapperView;
                wrapperViewGroup.addView(bubbleGroup);

                holder = new WorkOrderImageCommentViewHolder(wrapperView);
            } else if (viewType == 102) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.cell_section_spacer, parent, false);

                holder = new SectionSpacerViewHolder<>(view);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);

            if (viewType == 100) {
                SectionHeader item = (SectionHeader) getObjectAtPosition(position);
                SectionHeaderViewHolder headerViewHolder = (SectionHeaderViewHolder) holder;

                headerViewHolder.headerLabel.setFormattedText(item.headerName);
            } else if (viewType == TYPE_WORK_ORDER_INFO_ITEM) {
                WorkOrder item = (WorkOrder) getObjectAtPosition(position);
                TitleDescValueViewHolder titleDescValueViewHolder = (TitleDescValueViewHolder) holder;

                titleDescValueViewHolder.titleView.setText(item.workOrderNumber);
                titleDescValueViewHolder.captionView.setText(item.workOrderName);

                TextView valueView = titleDescValueViewHolder.valueView;
                String status = item.status;

                // Every status but Complete turns pure red when the work order is overdue, and its
                // label is wrapped in the overdue format string. For example, an overdue "In
                // Progress" shows in red with the overdue label, while a complete work order is
                // always green.
                int color = ContextCompat.getColor(getContext(), (item.isOverdue()) ? R.color.pureRed : R.color.gray);
                if (status.equals(getString(R.string.work_orders_waiting_for_review_text))) {
                    color = ContextCompat.getColor(getContext(), (item.isOverdue()) ? R.color.pureRed : R.color.generalOrange);
                    if (item.isOverdue()) status = getString(R.string.overdue_work_order_string_text, status);
                } else if (status.equals(getString(R.string.work_orders_in_progress_text))) {
                    color = ContextCompat.getColor(getContext(), (item.isOverdue()) ? R.color.pureRed : R.color.generalBlue);
                    if (item.isOverdue()) status = getString(R.string.overdue_work_order_string_text, status);
                } else if (status.equals(getString(R.string.work_orders_waiting_text))) {
                    color = ContextCompat.getColor(getContext(), (item.isOverdue()) ? R.color.pureRed : R.color.generalPurple);
                    if (item.isOverdue()) status = getString(R.string.overdue_work_order_string_text, status);
                } else if (status.equals(getString(R.string.work_orders_complete_text))) {
                    color = ContextCompat.getColor(getContext(), R.color.generalGreen);
                } else if (status.equals(getString(R.string.work_orders_on_hold_text))) {
                    color = ContextCompat.getColor(getContext(), (item.isOverdue()) ? R.color.pureRed : R.color.generalYellow);
                    if (item.isOverdue()) status = getString(R.string.overdue_work_order_string_text, status);
                }

                valueView.setText(status);
                // mutate gives this view its own copy of the drawable state, so the MULTIPLY tint
                // does not spread to other badges that share the same background resource.
                Drawable drawable = valueView.getBackground().mutate();
                drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            } else if (viewType == TYPE_WORK_ORDER_ASSET_ITEM) {
                WorkOrderAsset item = (WorkOrderAsset) getObjectAtPosition(position);
                TitleDescImageViewHolder viewHolder = (TitleDescImageViewHolder) holder;
                RoundedImageView startImageView = viewHolder.startImageView;

                // Picasso shows a checkerboard placeholder while loading, shows the no-photo icon
                // if the load fails, and scales the image to fit the 50–60dp frame set in
                // onCreateViewHolder.
                Picasso.with(getContext())
                        .load(item.assetImage)
                        .error(R.drawable.icon_no_photo)
                        .placeholder(new DrawableUtils().getVectorDrawableByResId(getContext(), R.drawable.ic_checkerboard_pattern))
                        .fit().centerInside().into(startImageView);

                viewHolder.titleView.setText(item.assetNumber);

                TextView captionView = viewHolder.captionView;
                // The caption starts hidden in onCreateViewHolder and is shown only when the asset
                // identifier request returned a non-empty value.
                if (item.hasAssetIdentifier()) {
                    captionView.setVisibility(View.VISIBLE);
                    captionView.setText(item.assetIdentifier);
                }

            } else if (viewType == TYPE_WORK_ORDER_DATE_DETAILS_ITEM || viewType == TYPE_WORK_ORDER_TEXT_DETAILS_ITEM) {
                // Date rows bind through this same cast, because WorkOrderDateItem extends
                // WorkOrderTextItem.
                WorkOrderTextItem item = (WorkOrderTextItem) getObjectAtPosition(position);
                TitleDescValueViewHolder titleDescValueViewHolder = (TitleDescValueViewHolder) holder;

                titleDescValueViewHolder.titleView.setText(item.rowTitle);
                titleDescValueViewHolder.valueView.setText(item.formattedValue);
            } else if (viewType == TYPE_WORK_ORDER_ASSIGNED_ITEM) {
                UsersAssignedItem item = (UsersAssignedItem) getObjectAtPosition(position);
                // The acceptance totals are read from the WorkOrder at index 0, not from the row
                // itself.
                WorkOrder workOrder = (WorkOrder) getObjectAtPosition(0);
                TitleDescDisclosureViewHolder titleDescDisclosureViewHolder = (TitleDescDisclosureViewHolder) holder;

                titleDescDisclosureViewHolder.titleView.setText(getString(R.string.assigned_to_row_text));

                FontAwesomeTextView customFontView = titleDescDisclosureViewHolder.valueIcon;

                customFontView.setText(getString(R.string.fa_user));
                // Colours the user icon from the totals. Everyone accepted gives green and
                // everyone declined gives red. Some accepted and none declined gives green and
                // light gray. Some declined and none accepted gives red and light gray. Both
                // present gives red and green. Otherwise it is light gray. For example, 1 of 3
                // accepted with none declined gives the green and gray mix.
                if (workOrder.totalAccepted == workOrder.totalAssigned) {
                    customFontView.setTextColor(ContextCompat.getColor(getContext(), R.color.greenHighlight));
                } else if (workOrder.totalDeclined == workOrder.totalAssigned){
                    customFontView.setTextColor(ContextCompat.getColor(getContext(), R.color.pureRed));
                } else if (workOrder.totalAccepted > 0 && workOrder.totalDeclined <= 0) {
                    // colorsHandled makes sure the two-colour split is applied to a given icon
                    // view only once.
                    if (!customFontView.colorsHandled) {
                        int[] colors = new int[] { ContextCompat.getColor(getContext(), R.color.greenHighlight), ContextCompat.getColor(getContext(), R.color.lightGray) };
                        customFontView.colorView(colors);
                    }
                } else if (workOrder.totalDeclined > 0 && workOrder.totalAccepted <= 0) {
                    if (!customFontView.colorsHandled) {
                        int[] colors = new int[] { ContextCompat.getColor(getContext(), R.color.pureRed), ContextCompat.getColor(getContext(), R.color.lightGray) };
                        customFontView.colorView(colors);
                    }
                } else if (workOrder.totalDeclined > 0 && workOrder.totalAccepted > 0) {
                    if (!customFontView.colorsHandled) {
                        int[] colors = new int[] { ContextCompat.getColor(getContext(), R.color.pureRed), ContextCompat.getColor(getContext(), R.color.greenHighlight) };
                        customFontView.colorView(colors);
                    }
                } else  {
                    customFontView.setTextColor(ContextCompat.getColor(getContext(), R.color.lightGray));
                }

                titleDescDisclosureViewHolder.valueView.setText(item.userName);

                // With a single assignee, a tap opens that user's profile instead of a list, so
                // the disclosure arrow is hidden.
                if (item.total == 1){
                    titleDescDisclosureViewHolder.endFaIconView.setVisibility(View.GONE);
                }
            } else if (viewType == TYPE_CUSTOM_TEXT_BOX_ITEM || viewType == TYPE_CUSTOM_LIST_BOX_ITEM || viewType == TYPE_CUSTOM_UNSUPPORTED_ITEM){
                // Read-only fields turn gray and show fixed read-only text. A filled, supported
                // field shows its value in blue. Otherwise a light-gray hint is shown: "enter
                // value" for supported types, or the unsupported text, which unsupported fields
                // get even when they have a value.
                CustomTextBoxItem item = (CustomTextBoxItem) getObjectAtPosition(position);
                TitleDescValueViewHolder titleDescValueViewHolder = (TitleDescValueViewHolder) holder;
                TextView titleView = titleDescValueViewHolder.titleView;

                titleView.setText(item.name);
                TextView valueView = titleDescValueViewHolder.valueView;
                String text = getString(R.string.unsupported_element_title_text);
                if (item.isReadOnly){
                    titleDescValueViewHolder.itemView.setBackgroundResource(R.color.veryLightGray);
                    titleView.setTextColor(Color.GRAY);
                    valueView.setText(getString(R.string.read_only_static_text));
                    valueView.setTextColor(Color.GRAY);
                } else if (item.value != null && !item.value.isEmpty() && viewType != TYPE_CUSTOM_UNSUPPORTED_ITEM){
                    valueView.setText(item.value);
                    valueView.setTextColor(ContextCompat.getColor(getContext(), R.color.blueHighlight));
                } else {
                    if (viewType != TYPE_CUSTOM_UNSUPPORTED_ITEM){
                        text = getString(R.string.enter_value_text);
                    }
                    valueView.setHint(text);
                    valueView.setHintTextColor(ContextCompat.getColor(getContext(), R.color.lightGray));
                }
            } else if (viewType == TYPE_CUSTOM_CHECK_BOX_ITEM){
                CustomTextBoxItem item = (CustomTextBoxItem) getObjectAtPosition(position);
                TitleDescCheckboxViewHolder titleDescCheckboxViewHolder = (TitleDescCheckboxViewHolder) holder;
                TextView titleView = titleDescCheckboxViewHolder.titleView;

                titleView.setText(item.name);
                // Checked when the stored string equals "TRUE", ignoring case. Any other value,
                // such as "FALSE", leaves the box unchecked.
                titleDescCheckboxViewHolder.checkboxView.setChecked(item.value.equalsIgnoreCase("TRUE"));
                if (item.isReadOnly){
                    titleDescCheckboxViewHolder.itemView.setBackgroundResource(R.color.veryLightGray);
                    titleView.setTextColor(Color.GRAY);
                }
            } else if (viewType == TYPE_TASK_REFS_ITEM){
                WorkOrderTaskRefs item = (WorkOrderTaskRefs) getObjectAtPosition(position);
                TitleDescValueViewHolder titleDescValueViewHolder = (TitleDescValueViewHolder) holder;

                titleDescValueViewHolder.titleView.setText(item.title);
                titleDescValueViewHolder.valueView.setText(String.valueOf(item.count));
            } else if (viewType == TYPE_LINE_ITEMS_ITEM){
                LineItem item = (LineItem) getObjectAtPosition(position);
                TitleDescDisclosureViewHolder titleDescDisclosureViewHolder = (TitleDescDisclosureViewHolder) holder;

                // The row background is the status colour with an alpha of 7 out of 255, a faint
                // wash. The colour string must be one that Color.parseColor accepts, such as
                // "#FF8800".
                titleDescDisclosureViewHolder.setItemViewBackgroundColor(ColorUtils.setAlphaComponent(Color.parseColor(item.statusDef.statusColor), 7));
                titleDescDisclosureViewHolder.mandatoryIndicatorView.setBackgroundColor(Color.parseColor(item.statusDef.statusColor));
                // Shows the line item number followed by a period, for example "3.".
                titleDescDisclosureViewHolder.startFaIconView.setText(String.valueOf(item.lineItemNumber + "."));
                titleDescDisclosureViewHolder.titleView.setText(item.lineItemTitle);

                TextView captionView = titleDescDisclosureViewHolder.captionView;
                if (item.hasStatusName()) {
                    captionView.setVisibility(View.VISIBLE);
                    captionView.setText(item.statusDef.statusName);
                    captionView.setTextColor(Color.parseColor(item.statusDef.statusColor));
                }

                AutoResizeTextView valueView = titleDescDisclosureViewHolder.valueView;
                valueView.setSizeToFit(false);
                // commentCount is compared as a string. "0" hides the value view, while keeping
                // its space. Any other count is shown as the comments glyph followed by the number
                // in small text, for example the glyph then "4".
                if (item.commentCount.equals("0")) {
                    valueView.setVisibility(View.INVISIBLE);
                } else {
                    valueView.setVisibility(View.VISIBLE);
                    valueView.setText(Html.fromHtml(String.format("<font>%s</font>", getString(R.string.fa_comments)) + " <small>" + item.commentCount + "</small>"));
                    valueView.setTextColor(ContextCompat.getColor(getContext(), R.color.blueHighlight));
                }

                FontAwesomeTextView valueIcon = titleDescDisclosureViewHolder.valueIcon;
                // INVISIBLE rather than GONE keeps the icon's space, so titles line up whether or
                // not a line item has pending tasks.
                if (item.pendingTaskCount > 0) {
                    valueIcon.setVisibility(View.VISIBLE);
                    valueIcon.setText(getString(R.string.fa_exclamation));
                    valueIcon.setTextColor(ContextCompat.getColor(getContext(), R.color.pureRed));
                } else {
                    valueIcon.setVisibility(View.INVISIBLE);
                }


            } else if (viewType == TYPE_WORK_ORDER_TEXT_COMMENT_ITEM){
                WorkOrderComment item = (WorkOrderComment) getObjectAtPosition(position);

                WorkOrderTextCommentViewHolder textCommentViewHolder = (WorkOrderTextCommentViewHolder) holder;

                RoundedImageView userImage = textCommentViewHolder.userImage;
                // The comment-feed icon serves as both the placeholder and the error image for the
                // author's avatar.
                Picasso.with(getContext()).load(item.userImageUrl).placeholder(R.drawable.icon_comment_feed).error(R.drawable.icon_comment_feed).fit().centerInside().into(userImage);
                textCommentViewHolder.usernameLabel.setText(item.userName);
                textCommentViewHolder.dateLabel.setText(item.formattedModifiedDate);
                textCommentViewHolder.textLabel.gatherLinksForText(item.comment);

            } else if (viewType == TYPE_WORK_ORDER_IMAGE_COMMENT_ITEM){
                WorkOrderComment item = (WorkOrderComment) getObjectAtPosition(position);
                WorkOrderImageCommentViewHolder imageCommentViewHolder = (WorkOrderImageCommentViewHolder) holder;

                RoundedImageView userImage = imageCommentViewHolder.userImage;
                Picasso.with(getContext()).load(item.userImageUrl).placeholder(R.drawable.icon_comment_feed).error(R.drawable.icon_comment_feed).fit().centerInside().into(userImage);
                imageCommentViewHolder.usernameLabel.setText(item.userName);
                imageCommentViewHolder.dateLabel.setText(item.formattedModifiedDate);

                RoundedImageView commentImage = imageCommentViewHolder.commentImage;
                Picasso.with(getContext()).load(item.imageUrl)
                        .error(R.drawable.icon_no_photo)
                        .placeholder(new DrawableUtils().getVectorDrawableByResId(getContext(), R.drawable.ic_checkerboard_pattern))
                        .fit()
                        .centerInside()
                        .into(commentImage);

            } else if (viewType == TYPE_WORK_ORDER_ADD_COMMENT_ITEM){
                CellIconViewHolder iconViewHolder = (CellIconViewHolder) holder;
                FontAwesomeTextView icon = iconViewHolder.icon;

                icon.setText(getString(R.string.fa_plus_circle));
                // The plus icon's text size is set to 40sp, with 30sp as the smallest it may
                // shrink to.
                icon.setMinTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
                icon.setTextColor(ContextCompat.getColor(getContext(), R.color.buttonBlue));

            }else if (viewType == 102) {
                SectionSpacer item = (SectionSpacer) getObjectAtPosition(position);
                SectionSpacerViewHolder viewHolder = (SectionSpacerViewHolder) holder;

                // Divider spacers are bound with zero height; ordinary spacers get 20dp.
                if (item.getUseAsDivider()){
                    viewHolder.useAsDivider(0);
                } else {
                    int height = HelperFunctions.dpToPixels(20);
                    viewHolder.useAsDivider(height);
                }
            }
        }
    }

    /**
     * Holder for text comments. It looks up the views inside the nested balloon and wires the
     * avatar, name and date to one click listener. The comment text goes into a link-aware text
     * view.
     */
    public class WorkOrderTextCommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RoundedImageView userImage;
        public TextView usernameLabel,dateLabel;
        public CustomLinkTextView textLabel;

        public WorkOrderTextCommentViewHolder(View view) {
            super(view);

            userImage = view.findViewById(R.id.icon_indicator);
            usernameLabel = view.findViewById(R.id.username_label);
            dateLabel = view.findViewById(R.id.date_label);
            textLabel = view.findViewById(R.id.text_label);

            userImage.setType(2);
            usernameLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            usernameLabel.setBackgroundResource(R.drawable.cell_selector);
            usernameLabel.setOnClickListener(this);

            dateLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.lightGray));
            dateLabel.setBackgroundResource(R.drawable.cell_selector);
            dateLabel.setOnClickListener(this);

            int padding = HelperFunctions.dpToPixels(8);
            textLabel.setPadding(0, padding, 0, padding);
            textLabel.setSingleLine(false);
            textLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
            textLabel.setBackgroundColor(Color.TRANSPARENT);

            userImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is NO_POSITION while the holder is being removed or laid out, and
            // such taps are ignored. The row object is read from arrayList directly, since the
            // adapter shares that list.
            int position = getAdapterPosition();

            if (position != RecyclerView.NO_POSITION) {
                int id = v.getId();

                WorkOrderComment item = (WorkOrderComment) arrayList.get(position);

                if (id == R.id.icon_indicator || id == R.id.username_label) {
                    // A tap on the avatar or the name opens the author's profile with their name
                    // and ID.
                    MenuActivity.userProfileClicked(getChildFragmentManager(), item.userName, String.valueOf(item.userID));
                }
            }
        }
    }

    /**
     * Holder for image comments. It shows the picture in a fixed 120dp square with 8dp margins
     * above and below. A tap on the picture opens a full preview, and a tap on the avatar or name
     * opens the author's profile.
     */
    public class WorkOrderImageCommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RoundedImageView userImage;
        public TextView usernameLabel, dateLabel;
        public RoundedImageView commentImage;

        public WorkOrderImageCommentViewHolder(View view) {
            super(view);

            userImage = view.findViewById(R.id.icon_indicator);
            usernameLabel = view.findViewById(R.id.username_label);
            dateLabel = view.findViewById(R.id.date_label);
            commentImage = view.findViewById(R.id.cell_image_view);

            userImage.setType(2);
            usernameLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            usernameLabel.setBackgroundResource(R.drawable.cell_selector);
            usernameLabel.setOnClickListener(this);

            dateLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.lightGray));

            int padding = HelperFunctions.dpToPixels(8);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(HelperFunctions.dpToPixels(120), HelperFunctions.dpToPixels(120));
            layoutParams.setMargins(0, padding, 0, padding);
            commentImage.setLayoutParams(layoutParams);
            commentImage.setAdjustViewBounds(true);
            commentImage.setScaleType(ImageView.ScaleType.CENTER);
            commentImage.setBackgroundResource(R.drawable.cell_selector_black_bg);
            commentImage.setOnClickListener(this);
            commentImage.setType(1);

            userImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();

            if (position != RecyclerView.NO_POSITION) {
                int id = v.getId();

                WorkOrderComment item = (WorkOrderComment) arrayList.get(position);

                if (id == R.id.icon_indicator || id == R.id.username_label) {
                    MenuActivity.userProfileClicked(getChildFragmentManager(), item.userName, String.valueOf(item.userID));
                } else if (id == R.id.cell_image_view) {
                    // The URL is either the storage URL built when the comments were loaded, or,
                    // for a picture just posted, a local file URI.
                    String imageUrl = item.imageUrl;
                    showCommentImagePreview(imageUrl);
                }
            }
        }
    }

    public void showCommentImagePreview(String imageUrl){
        // Shows the picture in a centred popup anchored to this fragment's view, titled "Photo".
        // If the image fails to load, the popup dismisses itself.
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = layoutInflater.inflate(R.layout.fragment_photo_preview, null);

        ImagePreviewView previewView = new ImagePreviewView(getContext(), customView, -1, -1, true);

        previewView.setPreviewImage(imageUrl);
        previewView.setOnImageLoadErrorListener(new ImagePreviewView.OnImageLoadErrorListener() {
            @Override
            public void imageLoadError() {
                previewView.dismiss();
            }
        });

        previewView.setUpBottomToolbar(false, -1);

        previewView.setUpTopToolbar(-1, "Photo", null);

        previewView.showAtLocation(getView(), Gravity.CENTER, 0, 0);
    }

    public void showNewCommentDialog(WorkOrderComment workOrderComment){
        // Opens the comment editor for a comment object that addNewComment has already filled. A
        // text result posts a text comment, and blank text is ignored. A byte array from the
        // camera option posts an image comment. The same object is inserted into the list once the
        // server accepts it.
        EditTextDialogFragment editTextDialogFragment = new EditTextDialogFragment<>();
        editTextDialogFragment.setLayoutResId(R.layout.cell_toolbar_edit_text);
        // multi-line, sentence-capitalised short message text
        editTextDialogFragment.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE);
        editTextDialogFragment.setLines(2);
        editTextDialogFragment.setEditTextIconButtonVisible(true);
        editTextDialogFragment.setToolbarAttributes(R.menu.menu_camera, "Add Comment to Work Order", null);
        editTextDialogFragment.setDialogType(1);
        editTextDialogFragment.setTargetFragment(this, EDIT_TEXT_DIALOG);

        editTextDialogFragment.setOnDoneActionListener(new EditTextDialogFragment.OnDoneActionListener() {
            @Override
            public void onDone(Object result, int requestCode) {
                if (result instanceof String){
                    String newComment = (result != null) ? (String) result : "";

                    if (!newComment.trim().isEmpty()){
                        workOrderComment.comment = newComment;

                        new AddNewCommentAsync(workOrderComment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else if (result instanceof byte[]){
                    new AddNewCommentAsync(workOrderComment, (byte[]) result).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        editTextDialogFragment.show(getFragmentManager(), "EditText");
    }

    public void addNewComment(){
        // Builds the local copy of the new comment from the stored user name and ID, plus the time
        // on the device, so the row can appear right after posting without a reload.
        String userName = sharedPrefs.getString("User_UserName", null);
        String userID = sharedPrefs.getString("User_UserID", "");
        WorkOrderComment workOrderComment = new WorkOrderComment();

        workOrderComment.userName = userName;
        workOrderComment.userImageUrl =  MessageFunctions.checkForProfilePicChangesForUserID((Integer.valueOf(userID)));
        workOrderComment.userID = userID;
        final String lastModified = DateTimeNow.getFormattedDateTimeWithSecondsAndMeridian();
        workOrderComment.lastModified = lastModified;
        // The same locally formatted time fills both the raw and the display date fields, since no
        // server timestamp exists yet.
        workOrderComment.formattedModifiedDate = lastModified;
        workOrderComment.imageUrl = "";

        showNewCommentDialog(workOrderComment);
    }

    /**
     * Posts one text or image comment in the background. On success it inserts the comment into
     * the adapter instead of reloading the whole screen.
     */
    class AddNewCommentAsync extends AsyncTask<Void, Void, Boolean> {

        WorkOrderComment workOrderComment;
        byte[] imageToSend = null;

        public AddNewCommentAsync(WorkOrderComment workOrderComment){
            this.workOrderComment = workOrderComment;
        }

        public AddNewCommentAsync(WorkOrderComment workOrderComment, byte[] imageToSend){
            this.workOrderComment = workOrderComment;
            this.imageToSend = imageToSend;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            stopRefreshing();
            showProgressBarLayout();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            // Which request is sent depends on whether image bytes were given. Image comments send
            // only the image, not any text.
            return (imageToSend == null) ? sendNewCommentToServer(workOrderComment) : sendNewImageCommentToServer(imageToSend);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (imageToSend != null){
                // The posted bytes are written to a local file, and its file URI becomes imageUrl.
                // The new row can then show the picture without fetching it back from the server.
                File imageFile = HelperFunctions.convertByteArrayToFile(imageToSend);
                Uri uri = Uri.fromFile(imageFile);
                workOrderComment.imageUrl = uri.toString();
            }

            if (result){
                // Inserts just before the add-comment marker, which sits second from the end. For
                // example, with 20 rows the comment goes in at index 18, and the marker and the
                // final spacer move down to 19 and 20.
                workOrderViewAdapter.addItem(arrayList.size() - 2, workOrderComment);
            } else {
                showAlertDialog(getString(R.string.error_text), getString(R.string.error_encountered_text), false, null);
            }

            stopRefreshing();
            hideProgressBarLayout();
        }
    }

    public boolean sendNewCommentToServer(WorkOrderComment workOrderComment){
        // Posts a body holding only the comment text to the insert comment path for this work
        // order. It returns true only when the server reply parses and reports success.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Comment", workOrderComment.comment);

        Uri.Builder builder = new Uri.Builder().scheme("https").authority(UserConstants.getApiHostname())
                .appendPath(getString(R.string.insert_work_order_comment_post_beta, String.valueOf(workOrderID)));
        String requestURL = builder.build().toString();

        JsonElement jsonResponse = CoreDataFunctions.makePostJsonRequest(requestURL, jsonObject);
        if (jsonResponse != null) {
            NektarResult result = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);
            if (result.success) {
                return true;
            }
        }
        return false;
    }

    public boolean sendNewImageCommentToServer(byte[] imageToSend){
        try {
            JsonObject jsonObject = new JsonObject();
            // NO_WRAP keeps the Base64 text on one line, so the JSON string carries no line
            // breaks.
            jsonObject.addProperty("UploadedImageBase64", Base64.encodeToString(imageToSend, Base64.NO_WRAP));

            Uri.Builder builder = new Uri.Builder().scheme("https").authority(UserConstants.getApiHostname())
                    .appendPath(getString(R.string.insert_work_order_image_comment_post_beta, workOrderID));
            String requestURL = builder.build().toString();

            JsonElement jsonResponse = CoreDataFunctions.makePostJsonRequest(requestURL, jsonObject);
            if (jsonResponse != null) {
                NektarResult result = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);
                if (result.success) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "An exception occurred while parsing response from service InsertWorkOrderImageComment. The exception is as follows: " + e, e);
        }

        return false;
    }

    public void loadWorkOrderLineItem(LineItem lineItem){
        // Opens the line item screen with the line item's own fields plus the WorkOrder's
        // assignment, status and asset fields read from index 0. Any change made there reloads
        // this screen through the listener.
        WorkOrder workOrder = (WorkOrder) arrayList.get(0);

        Bundle bundle = new Bundle();
        bundle.putString("workOrderID", workOrderID);
        bundle.putString("lineItemID", lineItem.lineItemID);
        bundle.putString("lineItemTitle", lineItem.lineItemTitle);
        bundle.putString("lineItemText", lineItem.lineItemText);
        bundle.putString("lineItemStatusDefID", lineItem.statusDef.lineItemStatusDefID);
        bundle.putString("statusName", lineItem.statusDef.statusName);
        bundle.putString("statusColor", lineItem.statusDef.statusColor);

        bundle.putBoolean("isUserAssigned", workOrder.isUserAssigned);
        bundle.putString("userStatus", workOrder.userStatus);
        bundle.putString("startDate", workOrder.getStartDate());
        bundle.putString("status", workOrder.status);
        bundle.putString("assetNumber", workOrder.assetNumber);
        bundle.putString("assetId", workOrder.assetId);
        bundle.putString("assetIdentifier", workOrder.assetIdentifier);

        WorkOrderLineItemFragment workOrderLineItemFragment = WorkOrderLineItemFragment.newInstance();
        workOrderLineItemFragment.setArguments(bundle);
        workOrderLineItemFragment.setOnChangeInitiatedListener(new WorkOrderLineItemFragment.OnChangeInitiatedListener() {
            @Override
            public void onChange() {
                refreshWorkOrderData();
            }
        });
        workOrderLineItemFragment.show(getChildFragmentManager(), "WorkOrderLineItem");
    }

    public void loadTaskReferences(String assetNumber){
        // Opens the task references screen for this work order and asset, with view permission
        // passed as true. When that screen reports a change, this screen reloads.
        Bundle bundle = new Bundle();
        bundle.putString("workOrderID", workOrderID);
        bundle.putString("title", getString(R.string.task_references_title_text));
        bundle.putBoolean("hasViewPermission", true);
        bundle.putString("assetNumber", assetNumber);

        WorkOrderTaskDefDatesFragment.newInstance(bundle)
                .setOnChangedListener(new WorkOrderTaskDefDatesFragment.OnChangedListener() {
                    @Override
                    public void onChanged() {
                        refreshWorkOrderData();
                    }
                }).show(getChildFragmentManager(), "WorkOrderTaskRefs");
    }

    @Override
    public void onItemClick(Object clickedItem, View view, int position) {
        if (clickedItem instanceof WorkOrderAsset) {
            WorkOrderAsset item = (WorkOrderAsset) workOrderViewAdapter.getObjectAtPosition(position);
            // The asset summary title makes the dialog's positive button read Yes and open the
            // asset summary for the given ID.
            showAlertDialog(getString(R.string.menu_title_asset_summary), getString(R.string.view_asset_summary_confirmation_msg, item.assetNumber), true, item.assetID);
        } else if (clickedItem instanceof CustomTextBoxItem) {
            CustomTextBoxItem item = (CustomTextBoxItem) clickedItem;

            // editRequirementsSatisfied shows its own alert when it returns false. Read-only
            // fields are ignored without any message.
            if (!editRequirementsSatisfied() || item.isReadOnly) return;

            if (item.fieldType.equalsIgnoreCase("CB")) {
                // The checkbox value flipped between the strings TRUE and FALSE is sent; the row
                // takes it only once the server confirms.
                updateCustomTextValue(position, (item.value.equalsIgnoreCase("TRUE")) ? "FALSE" : "TRUE");
            } else if (item.fieldType.equalsIgnoreCase("LB")) {
                showListItemDialog(position);
            } else {
                showEditTextDialog(position);
            }
        } else if (clickedItem instanceof WorkOrderTextItem) {
            WorkOrderTextItem item = (WorkOrderTextItem) clickedItem;

            // The Created By row opens the creator's profile by name only, since no user ID is
            // kept for it. Other text rows open the full-text viewer on their raw value.
            if (item.rowTitle.equals(getString(R.string.created_by_row_text))){
                MenuActivity.userProfileClicked(getChildFragmentManager(), item.formattedValue, null);
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("elementLabel", item.rowTitle);
            bundle.putString("value", item.value);
            if (getFragmentManager() != null) {
                TextViewerDialog.newInstance(bundle).show(getFragmentManager(), "TextViewerDialog");
            }
        } else if (clickedItem instanceof UsersAssignedItem){
            if (userAssignedToList.size() > 1){
                createAssignedUsersDialog();
            } else if (userAssignedToList.size() == 1) {
                UsersAssignedItem item = (UsersAssignedItem) clickedItem;
                MenuActivity.userProfileClicked(getChildFragmentManager(), item.userName, String.valueOf(item.userID));
            }
        } else if (clickedItem instanceof WorkOrderTaskRefs){
            // The row is read from arrayList at the tapped position, which is the same object as
            // clickedItem because the adapter shares that list.
            WorkOrderTaskRefs item = (WorkOrderTaskRefs) arrayList.get(position);
            if (item != null){
                loadTaskReferences(item.assetNumber);
            }
        } else if (clickedItem instanceof LineItem){
            LineItem lineItem = (LineItem) clickedItem;
            loadWorkOrderLineItem(lineItem);
        } else if (clickedItem instanceof WorkOrderAddComment){
            addNewComment();
        } else {
            super.onItemClick(clickedItem, view, position);
        }
    }

    class UpdateWorkOrderStatusAsync extends AsyncTask<Void, Void, Boolean> {
        /**
         * Sends one status or acceptance change behind a modal, non-cancelable progress dialog, so
         * no second tap can start while the request runs.
         */
        ProgressDialog progressDialog;
        int type;
        String status;

        public UpdateWorkOrderStatusAsync(int type, String status) {
            this.type = type;
            this.status = status;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(getContext());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.processing_msg));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The acceptance type calls the user accept request; every other type calls the work
            // order status request.
            return (type == UPDATE_WORK_ORDER_ACCEPTANCE_STATUS_ID) ? updateWorkOrderAcceptStatus(status) : updateWorkOrderStatus(status);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            if (result) {
                // The footer is hidden while the reload runs, so the same action cannot be tapped
                // twice. The reload detaches the list first, then rebuilds the buttons from the new
                // server state.
                setupFooterButton(null, null, true);
                refreshWorkOrderData();
            } else {
                // The error text matches whichever request failed.
                String errorMsg = (type == UPDATE_WORK_ORDER_ACCEPTANCE_STATUS_ID) ? getString(R.string.work_order_accept_status_request_error_msg) : getString(R.string.work_order_status_request_error_msg);
                showAlertDialog(getString(R.string.error_text), errorMsg, false, null);
            }
        }
    }

    public boolean updateWorkOrderAcceptStatus(String status){
        // Sends the user's acceptance or decline as a PUT with the user, client and work order
        // IDs. It returns true only on a successful reply. Exceptions are logged and give false.
        try {
            String userID = sharedPrefs.getString("User_UserID", "");

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("userID", userID);
            jsonObject.addProperty("clientID", clientID);
            jsonObject.addProperty("workOrderID", workOrderID);
            jsonObject.addProperty("Status", status);

            Uri.Builder builder = new Uri.Builder().scheme("https").authority(UserConstants.getApiHostname())
                    .appendPath(getString(R.string.update_work_order_user_accept_status_put_beta, String.valueOf(workOrderID)));
            String requestURL = builder.build().toString();

            JsonElement jsonResponse = CoreDataFunctions.makePutJsonRequest(requestURL, jsonObject);
            if (jsonResponse != null) {
                NektarResult nektarResult = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);
                if (nektarResult.success) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "And exception occurred while sending update accept status data to server. The error is as follows: " + e, e);
        }

        return false;
    }

    public boolean updateWorkOrderStatus(String status){
        // Sends the new overall status, for example "In Progress" or "Completed", as a PUT. It
        // returns true only on a successful reply.
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("workOrderID", workOrderID);
            jsonObject.addProperty("Status", status);

            Uri.Builder builder = new Uri.Builder().scheme("https").authority(UserConstants.getApiHostname())
                    .appendPath(getString(R.string.update_work_order_status_put_beta, String.valueOf(workOrderID)));
            String requestURL = builder.build().toString();

            JsonElement jsonResponse = CoreDataFunctions.makePutJsonRequest(requestURL, jsonObject);
            if (jsonResponse != null) {
                NektarResult nektarResult = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);
                if (nektarResult.success) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "And exception occurred while sending update work order status data to server. The error is as follows: " + e, e);
        }

        return false;
    }

    /**
     * Saves one custom field value in the background, then redraws that row. The position is
     * captured when the edit starts, so it must still point to the same CustomTextBoxItem when the
     * task runs; a reload in between would shift the rows.
     */
    class UpdateWorkOrderCustomFieldAsync extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog progressDialog;
        String value;
        int position;

        public UpdateWorkOrderCustomFieldAsync(int position, String value) {
            this.position = position;
            this.value = value;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(getContext());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.processing_msg));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Reads the row on the background thread. On success, updateCustomTextValue stores the
            // new value in the row before returning.
            CustomTextBoxItem item = (CustomTextBoxItem) arrayList.get(position);
            return updateCustomTextValue(item, value);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            if (result && recyclerView != null) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Redraws only the changed row, posted to the UI queue. The new value is
                        // already in the item.
                        recyclerView.getAdapter().notifyItemChanged(position);
                    }
                });
            } else {
                showAlertDialog(getString(R.string.error_text), getString(R.string.work_order_custom_field_update_msg), false, null);
            }
        }
    }

    public boolean updateCustomTextValue(CustomTextBoxItem item, String value){
        // Sends the new value and the field's definition ID as a PUT. The item's value changes
        // only after the server reports success. For example, a checked box sends "FALSE" and
        // unchecks once accepted; on failure the row keeps "TRUE".
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("value", value);
            jsonObject.addProperty("workOrderCustomFieldDefID", item.workOrderCustomFieldDefID);

            Uri.Builder builder = new Uri.Builder().scheme("https").authority(UserConstants.getApiHostname())
                    .appendPath(getString(R.string.update_work_order_custom_field_value_put_beta, String.valueOf(workOrderID)));
            String requestURL = builder.build().toString();

            JsonElement jsonResponse = CoreDataFunctions.makePutJsonRequest(requestURL, jsonObject);
            if (jsonResponse != null) {
                NektarResult nektarResult = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);
                if (nektarResult.success) {
                    item.value = value;
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "And exception occurred while sending update work order custom field value data to server. The error is as follows: " + e, e);
        }

        return false;
    }

    public void updateCustomTextValue(int position, String value) {
        // Trims the value before sending, so "  42 " is saved as "42".
        new UpdateWorkOrderCustomFieldAsync(position, value.trim()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void createAssignedUsersDialog() {
        // The list is passed to the dialog as a parcelable list, which relies on UsersAssignedItem
        // implementing Parcelable.
        if (userAssignedToList.size() > 1) {
            WorkOrderAssignedUserDialog workOrderAssignedUserDialog = WorkOrderAssignedUserDialog.newInstance();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("assignedUserList", userAssignedToList);
            workOrderAssignedUserDialog.setArguments(bundle);
            workOrderAssignedUserDialog.setTargetFragment(this, 1);
            workOrderAssignedUserDialog.show(getFragmentManager(), "dialog");
        }
    }

    public boolean userHasMarkAsCompletePermission() {
        // Both checks look up a permission definition ID that is stored as a string resource.
        return Permission.hasPermissionsForDefId(getString(R.string.work_order_mark_complete_permission_id));
    }

    public boolean userHasCreateEditDeletePermission() {
        return Permission.hasPermissionsForDefId(getString(R.string.work_order_create_edit_delete_permission_id));
    }

    public boolean editRequirementsSatisfied(){
        // Editing fields needs the user to be assigned, to have accepted, and the work order to be
        // started and not On Hold, Waiting For Review or Completed. For example, an assigned user
        // who accepted but never started gets the not-started alert and false. Each refusal shows
        // an alert before returning.
        WorkOrder workOrder = (WorkOrder) arrayList.get(0);
        boolean isAssigned = workOrder.isUserAssigned;
        boolean isAccepted = (workOrder.userStatus != null && workOrder.userStatus.equals("Accepted")) ? true : false;
        boolean isStarted = !workOrder.getStartDate().isEmpty();
        if (isAssigned && isAccepted){
            if (!isStarted){
                showAlertDialog(getString(R.string.not_started_alert_text), getString(R.string.work_order_not_started_msg), false, null);
                return false;
            } else if (workOrder.status.equals("On Hold")){
                showAlertDialog(getString(R.string.oh_hold_alert_text), getString(R.string.work_order_on_hold_msg), false, null);
                return false;
            } else if (workOrder.status.equals("Waiting For Review")){
                showAlertDialog(getString(R.string.waiting_for_alert_text), getString(R.string.work_order_waiting_for_review_msg), false, null);
                return false;
            } else if (workOrder.status.equals("Completed")){
                showAlertDialog(getString(R.string.completed_alert_text), getString(R.string.work_order_completed_msg), false, null);
                return false;
            }

            return true;
        } else {
            showAlertDialog(getString(R.string.no_assignment_alert_text), getString(R.string.work_order_not_assigned_or_accepted_msg), false, null);
            return false;
        }
    }

    public void showAlertDialog(String title, String msg, boolean showNegativeButton, final String assetId) {
        // The title doubles as a key for the positive button. The asset summary title gives a Yes
        // button that opens the asset summary; the bad permissions title closes this fragment; any
        // other title just closes the dialog. A Cancel button appears only when showNegativeButton
        // is true.
        final boolean isAssetNumber = (title.equals(getString(R.string.menu_title_asset_summary)));
        int posText = (isAssetNumber) ? R.string.yes_button_text : R.string.positive_button_text;

        showAlertDialog(showNegativeButton, title, msg, getString(posText),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isAssetNumber) {
                            NektarURLHandler.showAssetSummary(getChildFragmentManager(), assetId, assetNumber);
                        } else if (title.equals(getString(R.string.bad_perms_text))) {
                            dismissAllowingStateLoss();
                        }
                    }
                }, (showNegativeButton) ? getString(R.string.negative_button_text) : null, null);
    }

    public void showEditTextDialog(int arrayPosition){
        // Only TB and NB fields can be edited as text. Read-only fields return silently, and other
        // types get the unsupported alert. The editor opens with the current value, and any result
        // that is not a String is saved as an empty value.
        CustomTextBoxItem customTextBoxItem = (CustomTextBoxItem) arrayList.get(arrayPosition);
        if (customTextBoxItem.isReadOnly) return;

        String fieldType = customTextBoxItem.fieldType;
        if (!fieldType.equals("TB") && !fieldType.equals("NB")) {
            showAlertDialog(getString(R.string.unsupported_element_title_text), getString(R.string.unsupported_field_selected_error_msg), false, null);
            return;
        }
        EditTextDialogFragment editTextDialogFragment = new EditTextDialogFragment<>();
        editTextDialogFragment.setLayoutResId(R.layout.cell_toolbar_edit_text);
        // text boxes get multi-line short message text, number boxes plain numbers
        int inputType = (fieldType.equals("TB")) ? 131137 : 2;
        editTextDialogFragment.setInputType(inputType);
        editTextDialogFragment.setLines(2);
        editTextDialogFragment.setPresetText((customTextBoxItem.value != null ? customTextBoxItem.value : ""));
        editTextDialogFragment.setToolbarAttributes(R.menu.menu_barcode, customTextBoxItem.name, null);
        editTextDialogFragment.setDialogType(1);
        editTextDialogFragment.setTargetFragment(this, EDIT_TEXT_DIALOG);

        editTextDialogFragment.setOnDoneActionListener(new EditTextDialogFragment.OnDoneActionListener() {
            @Override
            public void onDone(Object result, int requestCode) {
                String newWord = (result instanceof String) ? (String) result : "";
                updateCustomTextValue(arrayPosition, newWord);
            }
        });

        editTextDialogFragment.show(getFragmentManager(), "EditText");
    }

    public void showListItemDialog(final int arrayPosition){
        // The first attribute's value, parsed as a number, selects which list to show; it is -1
        // when there are no attributes or the value is not numeric. The name of the chosen list
        // item becomes the field's new value.
        CustomTextBoxItem item = (CustomTextBoxItem) arrayList.get(arrayPosition);
        int listItemId = (item.attributeList != null && !item.attributeList.isEmpty()) ? item.attributeList.get(0).getListItemId() : -1;

        ListboxDialog listboxDialog = new ListboxDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", item.name);
        bundle.putString("listType", ListboxDialog.TYPE_GENERAL_LIST);
        bundle.putInt("listItemID", listItemId);
        bundle.putString("lastValue", item.value);

        listboxDialog.setOnSelectedListener(new ListboxDialog.OnListItemSelectedListener() {
            @Override
            public void onSelectedListener(ListItem listItem) {
                updateCustomTextValue(arrayPosition, listItem.getName());
            }
        });

        listboxDialog.setArguments(bundle);
        listboxDialog.setTargetFragment(this, 1);
        listboxDialog.show(getFragmentManager(), "dialog");
    }

    class WorkOrderInfo {
        String workOrderID, workOrderNumber, workOrderName, assetID, assetNumber, status, createdBy, created, startDate, completed, createdByUserName;
        int taskReferenceCount;
        String dueDate;
        int totalAssigned = 0, totalAccepted, totalDeclined;
        String userStatus = "";
        boolean isUserAssigned, hasMarkAsCompletePerms, isOverDue;
        String hasPermission;
    }

    /**
     * One assigned user, filled by Gson from the JSON keys named below and passed to the dialog as
     * a Parcelable. writeToParcel and readFromParcel must keep the same field order, or values
     * would be read into the wrong fields.
     */
    static class UsersAssignedItem implements Parcelable {

        @SerializedName("WorkOrderID")
        String workOrderID;

        @SerializedName("UserID")
        String userID;

        @SerializedName("UserName")
        String userName;

        @SerializedName("Status")
        String status;

        @SerializedName("Total")
        Integer total;

        public UsersAssignedItem(String workOrderID, String userID, String userName, String status, Integer total) {
            this.workOrderID = workOrderID;
            this.userID = userID;
            this.userName = userName;
            this.status = status;
            this.total = total;
        }

        /**
         * Used only by CREATOR, to rebuild an item from a parcel in the order the fields were
         * written.
         */
        private UsersAssignedItem(Parcel in) {
            readFromParcel(in);
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(workOrderID);
            dest.writeString(userID);
            dest.writeString(userName);
            dest.writeString(status);
            dest.writeInt(total);
        }

        private void readFromParcel(Parcel in) {
            workOrderID = in.readString();
            userID = in.readString();
            userName = in.readString();
            status = in.readString();
            total = in.readInt();
        }

        public static final Parcelable.Creator<UsersAssignedItem> CREATOR = new Parcelable.Creator<UsersAssignedItem>() {
            public UsersAssignedItem createFromParcel(Parcel source) {
                return new UsersAssignedItem(source);
            }

            public UsersAssignedItem[] newArray(int size) {
                return new UsersAssignedItem[size];
            }
        };
    }

    /**
     * A title and value row. value holds the raw text for the full viewer, and formattedValue
     * holds what the row shows.
     */
    class WorkOrderTextItem {
        String workOrderID, rowTitle, value, formattedValue;
    }

    /**
     * A date row, which also keeps the server's date string as originalDate alongside the display
     * form.
     */
    class WorkOrderDateItem extends WorkOrderTextItem {
        String originalDate;
    }

    /**
     * The asset row. Gson fills it from the JSON built in populateWorkOrderAsset, whose property
     * names match these field names.
     */
    class WorkOrderAsset {
        String workOrderID, assetID, assetNumber, assetIdentifier, assetImage;

        private boolean hasAssetIdentifier(){
            return assetIdentifier != null && assetIdentifier != null && !assetIdentifier.isEmpty();
        }
    }

    /**
     * One custom field, mapped by Gson from the server's keys. FieldType picks the view type and
     * the edit action; Value is a string for every type, for checkboxes "TRUE" or "FALSE".
     */
    class CustomTextBoxItem {
        @SerializedName("WorkOrderCustomFieldDefID") Integer workOrderCustomFieldDefID;
        @SerializedName("WorkOrderID") String workOrderID;
        @SerializedName("Value") String value;
        @SerializedName("AttributeList") List<AttributeList> attributeList;
        @SerializedName("Name") String name;
        @SerializedName("FieldType") String fieldType;
        @SerializedName("FieldOrder") Integer fieldOrder;
        @SerializedName("ReadOnly") boolean isReadOnly;
    }

    class AttributeList {
        @SerializedName("WorkOrderCustomFieldDefID") Integer workOrderCustomFieldDefID;
        @SerializedName("WorkOrderID") String workOrderID;
        @SerializedName("AttributeTypeID") Integer attributeTypeId;
        @SerializedName("AttributeValue") String attributeValue;

        /**
         * Parses the attribute value as a list ID. For example, "15" gives 15, while null or "abc"
         * throws inside the try and gives -1.
         */
        public int getListItemId(){
            try {
                return Integer.parseInt(attributeValue);
            } catch (Exception e) {
                return -1;
            }
        }
    }

    /**
     * The task references row: its title, its reference count (shown as a badge) and the asset
     * number passed on when the row is tapped.
     */
    class WorkOrderTaskRefs {
        String title, assetNumber;
        int count;

        public WorkOrderTaskRefs(String title, int count, String assetId){
            this.title = title;
            this.count = count;
            assetNumber = assetId;
        }
    }

    /**
     * One line item parsed from the server JSON. The two count fields have no SerializedName; they
     * take the completedTaskCount and pendingTaskCount properties that populateWorkOrderLineItems
     * adds before parsing.
     */
    class LineItem {
        @SerializedName("LineItemID") String lineItemID;
        @SerializedName("WorkOrderID") String workOrderID;
        @SerializedName("ClientID") String clientID;
        @SerializedName("LineItemNumber") String lineItemNumber;
        @SerializedName("LineItemTitle") String lineItemTitle;
        @SerializedName("LineItemText") String lineItemText;
        @SerializedName("StatusDef") StatusDef statusDef;
        int completedTaskCount = 0, pendingTaskCount = 0;
        @SerializedName("NumberOfComments") String commentCount;
        @SerializedName("LastModified") String lastModified;
        @SerializedName("TasksCanBeAgainstOtherAssets") boolean canRecordTasksToOtherAssets;

        public LineItem(String workOrderID, String lineItemID, String lineItemTitle, String lineItemText){
            this.workOrderID = workOrderID;
            this.lineItemID = lineItemID;
            this.lineItemTitle = lineItemTitle;
            this.lineItemText = lineItemText;
        }

        /**
         * The line item's status. The colour string is parsed with Color.parseColor when the row
         * is bound.
         */
        class StatusDef {
            @SerializedName("StatusDefID") String lineItemStatusDefID;
            @SerializedName("StatusName") String statusName;
            @SerializedName("StatusColor") String statusColor;
        }

        /**
         * True only when a status exists with a non-empty name; otherwise the caption stays
         * hidden.
         */
        private boolean hasStatusName(){
            return statusDef != null && statusDef.statusName != null && !statusDef.statusName.isEmpty();
        }
    }

    class WorkOrderAddComment {
        // Used as a marker in the recyclerview
    }

    /**
     * One comment. The user ID and comment text come from the server keys. userImageUrl, imageUrl
     * and formattedModifiedDate come from properties added before parsing, or are set directly for
     * a new comment. An empty imageUrl marks a text comment.
     */
    class WorkOrderComment {
        @SerializedName("CommentID") String commentID;
        @SerializedName("UserID") String userID;
        @SerializedName("UserName") String userName;
        String userImageUrl = "";
        @SerializedName("Comment") String comment;
        @SerializedName("LastModified") String lastModified;
        String imageUrl = "";

        String formattedModifiedDate;
    }
}
