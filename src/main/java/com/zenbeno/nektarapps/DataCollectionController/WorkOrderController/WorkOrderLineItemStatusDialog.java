/*
 * Lists the statuses a work order line item can take, lets one be selected and sends it to the
 * server when done is tapped. preBuildDataSource starts FetchStatuses off the main thread; it
 * fills the base class's arrayList and rebuilds the list. StatusAdapter draws each status in its
 * colour and marks the one whose name equals selectedValue. onItemClick only moves that selection.
 * Done looks the status up by name and runs UpdateStatus, which calls the listener and closes only
 * after the server reports success.
 */
package com.zenbeno.nektarapps.DataCollectionController.WorkOrderController;

import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.CustomClasses.NektarResult;
import com.zenbeno.nektarapps.CustomClasses.UserConstants;
import com.zenbeno.nektarapps.Functions.CoreDataFunctions;
import com.zenbeno.nektarapps.NektarCustomClasses.NektarToolbarListFragment;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.ViewHolderClasses.TitleDescRadioViewHolder;

import java.util.ArrayList;

/**
 * Single choice of a line item's status, from the statuses the server allows for it. Arguments:
 * workOrderID, lineItemID and selectedValue (the current status name). Done sends the chosen
 * status to the server; once it is stored the OnDoneListener gets its id, name and colour.
 */
public class WorkOrderLineItemStatusDialog extends NektarToolbarListFragment {

    /**
     * selectedValue holds a status name, not an id. Since rows are matched by name, two statuses
     * with the same name would both look selected, and done would send the first.
     */
    private String workOrderID, lineItemID, selectedValue;
    private OnDoneListener onDoneListener;

    public interface OnDoneListener {
        void onDone(String statusDefID, String statusTitle, String statusColor);
    }

    public static WorkOrderLineItemStatusDialog newInstance() {
        WorkOrderLineItemStatusDialog dialog = new WorkOrderLineItemStatusDialog();
        dialog.setMenuResIds(R.menu.menu_done);
        dialog.setTitleResId(R.string.status_title_text);
        dialog.setShowAsDialog(true);
        return dialog;
    }

    public void setOnDoneListener(OnDoneListener onDoneListener) {
        this.onDoneListener = onDoneListener;
    }

    @Override
    public void getBundleParameters() {
        if (getArguments() != null) {
            // Missing arguments leave these null. A null selectedValue marks no row, because
            // equals(null) is false.
            workOrderID = getArguments().getString("workOrderID");
            lineItemID = getArguments().getString("lineItemID");
            selectedValue = getArguments().getString("selectedValue");
        }
    }

    @Override
    public void preBuildDataSource() {
        new FetchStatuses().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void initializeAdapter() {
        if (recyclerView != null) {
            // The adapter is created once; later rebuilds only tell it that the data changed.
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(new StatusAdapter());
            } else {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
        super.initializeAdapter();
    }

    @Override
    public void onItemClick(Object item, View view, int position) {
        // A tap changes only the local selection; nothing is sent until done.
        selectedValue = ((LineItemStatusDef) item).statusName;
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() != R.id.done_button) {
            return super.onOptionsItemSelected(item);
        }
        // The list is searched in order and the first status with the selected name is sent.
        for (Object row : arrayList) {
            LineItemStatusDef status = (LineItemStatusDef) row;
            if (status.statusName.equals(selectedValue)) {
                new UpdateStatus(status).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                return true;
            }
        }
        // When no status matches, for example when the current status is not among those offered,
        // the dialog closes without sending anything.
        dismissAllowingStateLoss();
        return true;
    }

    private String url(int pathResId) {
        // The path resource is formatted with the work order and line item ids, and the result
        // becomes the URL path on the API host over HTTPS.
        return new Uri.Builder().scheme("https").authority(UserConstants.getApiHostname())
                .appendPath(getString(pathResId, workOrderID, lineItemID)).build().toString();
    }

    static class LineItemStatusDef {
        @SerializedName("StatusDefID")
        String statusDefID;
        @SerializedName("StatusName")
        String statusName;
        @SerializedName("StatusColor")
        String statusColor;
    }

    private class FetchStatuses extends AsyncTask<Void, Void, ArrayList<LineItemStatusDef>> {
        /**
         * The URL is built when the task object is constructed, on the calling thread, before the
         * work moves to the background.
         */
        private final String requestURL = url(R.string.fetch_work_order_line_item_statuses_get_beta);

        @Override
        protected ArrayList<LineItemStatusDef> doInBackground(Void... voids) {
            return WorkOrderListFragment.fetchList(requestURL, LineItemStatusDef.class);
        }

        @Override
        protected void onPostExecute(ArrayList<LineItemStatusDef> statuses) {
            // Replaces the whole list with the fetched statuses before buildDataSource redraws it.
            arrayList.clear();
            arrayList.addAll(statuses);
            buildDataSource();
        }
    }

    private class UpdateStatus extends AsyncTask<Void, Void, Boolean> {
        private final LineItemStatusDef status;
        private final String requestURL = url(R.string.update_work_order_line_item_status_put_beta);

        UpdateStatus(LineItemStatusDef status) {
            this.status = status;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            JsonObject body = new JsonObject();
            body.addProperty("StatusDefID", status.statusDefID);
            JsonElement response = CoreDataFunctions.makePutJsonRequest(requestURL, body);
            // The update counts as stored only when the response is a JSON object whose success
            // field is true; a null or non-object response counts as a failure.
            return response != null && response.isJsonObject() && new Gson().fromJson(response, NektarResult.class).success;
        }

        @Override
        protected void onPostExecute(Boolean stored) {
            // If the fragment was detached in the meantime, the result is dropped: no listener
            // call and no alert.
            if (!isAdded()) {
                return;
            }
            // On failure the dialog stays open, so done can be tapped again.
            if (!stored) {
                showAlertDialog(getString(R.string.error_text), getString(R.string.line_item_status_request_error_msg));
                return;
            }
            if (onDoneListener != null) {
                onDoneListener.onDone(status.statusDefID, status.statusName, status.statusColor);
            }
            dismissAllowingStateLoss();
        }
    }

    private class StatusAdapter extends RecyclerView.Adapter<TitleDescRadioViewHolder> {
        @NonNull
        @Override
        public TitleDescRadioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TitleDescRadioViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_title_caption_radio, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TitleDescRadioViewHolder holder, int position) {
            LineItemStatusDef status = (LineItemStatusDef) arrayList.get(position);
            holder.setTitleViewText(status.statusName, null);
            // statusColor must be a string Color.parseColor accepts, such as "#RRGGBB"; parseColor
            // throws on anything else.
            holder.radioView.setTextColor(Color.parseColor(status.statusColor));
            boolean selected = status.statusName.equals(selectedValue);
            // Both the row's activated state and the radio toggle follow the same name comparison,
            // so they always agree.
            holder.itemView.setActivated(selected);
            holder.setToggleState(selected);
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }
    }
}
