/*
 * Loads work orders from the server in the background and shows them in the inherited list,
 * filtered by the status saved in shared preferences. preBuildDataSource starts a FetchWorkOrders
 * task, which builds the request URL and calls fetchList. fetchList parses the result envelope and
 * returns the items. onPostExecute refills the shared arrayList and calls buildDataSource, and the
 * adapter set in initializeAdapter reads that same list. The filter dialog and the item dialog
 * both end by calling preBuildDataSource again, so the list always goes back through this one
 * fetch path.
 */
package com.zenbeno.nektarapps.DataCollectionController.WorkOrderController;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zenbeno.nektarapps.CustomClasses.NektarResult;
import com.zenbeno.nektarapps.CustomClasses.UserConstants;
import com.zenbeno.nektarapps.Database.DaoClasses.WorkOrders.WorkOrder;
import com.zenbeno.nektarapps.Functions.CoreDataFunctions;
import com.zenbeno.nektarapps.NektarCustomClasses.NektarToolbarListFragment;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.ViewHolderClasses.TitleDescValueViewHolder;

import java.util.ArrayList;

/**
 * The user's work orders (drawer row 5), of the status chosen in WorkOrderFilterDialog
 * (prefs "WorkOrders_FilterValue", "None" for all). The filter menu opens the filter dialog and
 * reloads on Done; a row opens its work order (WorkOrderItemFragment), and the list reloads when
 * that closes, as its status may have changed.
 */
public class WorkOrderListFragment extends NektarToolbarListFragment {

    /**
     * Create the fragment through this factory rather than the constructor, because it sets the
     * menu resource; onOptionsItemSelected acts only on filter_button.
     */
    public static WorkOrderListFragment newInstance() {
        WorkOrderListFragment fragment = new WorkOrderListFragment();
        fragment.setMenuResIds(R.menu.menu_filter);
        return fragment;
    }

    @Override
    public void preBuildDataSource() {
        // The preference is read on each call, so a reload after the filter dialog stores a new
        // value fetches with that value. The thread pool executor lets this task run alongside
        // other AsyncTasks instead of queuing behind them. When calls overlap, each task clears
        // and refills the list, so the task that finishes last decides what is shown.
        new FetchWorkOrders().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sharedPrefs.getString("WorkOrders_FilterValue", "None"));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Any other menu item is left to the base class.
        if (item.getItemId() != R.id.filter_button) {
            return super.onOptionsItemSelected(item);
        }
        WorkOrderFilterDialog dialog = WorkOrderFilterDialog.newInstance();
        // The dialog is expected to have saved the new filter before it reports done, since
        // preBuildDataSource reads it from preferences.
        dialog.setOnDoneListener(this::preBuildDataSource);
        // Using the child fragment manager ties the dialog to this fragment rather than to the
        // activity.
        dialog.show(getChildFragmentManager(), "WorkOrderFilter");
        return true;
    }

    @Override
    public void onItemClick(Object item, View view, int position) {
        Bundle args = new Bundle();
        // The cast holds because FetchWorkOrders only ever puts WorkOrder objects into arrayList.
        // The id is passed as a string under the key "workOrderID".
        args.putString("workOrderID", String.valueOf(((WorkOrder) item).workOrderId));
        WorkOrderItemFragment workOrder = WorkOrderItemFragment.newInstance();
        workOrder.setArguments(args);
        workOrder.setOnDismissListener(() -> {
            // The dismissal can arrive after this fragment has been detached. At that point
            // getString in the FetchWorkOrders field initializer would throw, so the reload is
            // skipped.
            if (isAdded()) {
                preBuildDataSource();
            }
        });
        workOrder.show(getChildFragmentManager(), "WorkOrderItem");
    }

    @Override
    public void initializeAdapter() {
        if (recyclerView != null) {
            // The first call installs the adapter, and later calls after a reload only tell it the
            // list changed. When recyclerView is null nothing is bound, but the base class still
            // runs.
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(new WorkOrderListAdapter());
            } else {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
        super.initializeAdapter();
    }

    /** GETs a list from the server: the items of its result's value, none when offline or refused. */
    static <T> ArrayList<T> fetchList(String url, Class<T> type) {
        // Stays empty on any failure, so callers clear their list and show nothing instead of
        // getting null.
        ArrayList<T> items = new ArrayList<>();
        JsonElement response = CoreDataFunctions.makeGetJsonRequest(url);
        if (response != null && response.isJsonObject()) {
            // For example, a response {"success":true,"value":[{...},{...}]} gives two items,
            // while success false or a value that is not an array gives an empty list.
            NektarResult result = new Gson().fromJson(response, NektarResult.class);
            if (result.success && result.value.isJsonArray()) {
                for (JsonElement item : result.value.getAsJsonArray()) {
                    // Each array element is converted separately to the requested class. That is
                    // how WorkOrderTaskDefDatesFragment reuses this method for its TaskReference
                    // rows.
                    items.add(new Gson().fromJson(item, type));
                }
            }
        }
        return items;
    }

    /** GETs the work orders of one status (all for "None") and shows them. */
    private class FetchWorkOrders extends AsyncTask<String, Void, ArrayList<WorkOrder>> {
        // Read while the fragment is attached: it may be closed before the request runs.
        private final String path = getString(R.string.fetch_work_orders_get_beta);

        @Override
        protected ArrayList<WorkOrder> doInBackground(String... filter) {
            // The path is read from the field, which was set on the main thread when the task was
            // created. Only the URL building and the network call happen here on the worker
            // thread.
            Uri.Builder builder = new Uri.Builder().scheme("https").authority(UserConstants.getApiHostname())
                    .appendPath(path);
            // A stored status S becomes the query ?status=S. With "None" the query is left off and
            // every status is returned.
            if (!"None".equals(filter[0])) {
                builder.appendQueryParameter("status", filter[0]);
            }
            return fetchList(builder.build().toString(), WorkOrder.class);
        }

        @Override
        protected void onPostExecute(ArrayList<WorkOrder> workOrders) {
            // onPostExecute runs on the main thread, so replacing the contents of the shared list
            // here does not race with the adapter reading it.
            arrayList.clear();
            arrayList.addAll(workOrders);
            buildDataSource();
        }
    }

    private class WorkOrderListAdapter extends RecyclerView.Adapter<TitleDescValueViewHolder> {
        @NonNull
        @Override
        public TitleDescValueViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TitleDescValueViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_title_caption_value, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TitleDescValueViewHolder holder, int position) {
            WorkOrder workOrder = (WorkOrder) arrayList.get(position);
            holder.setTitleViewText(workOrder.workOrderNumber, null);
            holder.setCaptionViewText(workOrder.workOrderName, null);
            holder.setValueViewText(workOrder.status);
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }
    }
}
