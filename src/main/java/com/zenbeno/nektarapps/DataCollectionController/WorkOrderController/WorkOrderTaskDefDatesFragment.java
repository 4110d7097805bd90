/*
 * Shows, as a dialog, the task references recorded against one work order, fetched from the server
 * in the background. getBundleParameters reads the work order id. preBuildDataSource then starts
 * FetchTaskReferences, which builds its URL from that id and reuses
 * WorkOrderListFragment.fetchList. The results replace the inherited arrayList, and
 * TaskReferenceAdapter reads that list. The id must be read before the fetch starts, because the
 * task builds its URL when it is created.
 */
package com.zenbeno.nektarapps.DataCollectionController.WorkOrderController;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.CustomClasses.UserConstants;
import com.zenbeno.nektarapps.CustomUtils.DateTimeNow;
import com.zenbeno.nektarapps.NektarCustomClasses.NektarToolbarListFragment;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.ViewHolderClasses.TitleDescValueViewHolder;

import java.util.ArrayList;

/**
 * The tasks recorded against a work order (its task references): each task's name, the asset it
 * was recorded to and its date. Arguments: workOrderID, title, hasViewPermission, assetNumber (the
 * work order's asset). The OnChangedListener is told when the screen closes, so the work order
 * reloads its count.
 */
public class WorkOrderTaskDefDatesFragment extends NektarToolbarListFragment {

    /**
     * Null when no arguments were set; it is filled in by getBundleParameters and read when
     * FetchTaskReferences is constructed.
     */
    private String workOrderID;
    /**
     * Null when no listener has been set, in which case dismissal notifies no one.
     */
    private OnChangedListener onChangedListener;

    public interface OnChangedListener {
        void onChanged();
    }

    public static WorkOrderTaskDefDatesFragment newInstance(Bundle args) {
        WorkOrderTaskDefDatesFragment fragment = new WorkOrderTaskDefDatesFragment();
        fragment.setArguments(args);
        fragment.setTitleResId(R.string.task_references_title_text);
        // Dialog mode matters here, because onDismiss is where the listener is told.
        fragment.setShowAsDialog(true);
        return fragment;
    }

    /**
     * Returns this so the call can be chained onto newInstance.
     */
    public WorkOrderTaskDefDatesFragment setOnChangedListener(OnChangedListener onChangedListener) {
        this.onChangedListener = onChangedListener;
        return this;
    }

    @Override
    public void getBundleParameters() {
        // Must run before preBuildDataSource: the URL is formatted from this value as soon as a
        // FetchTaskReferences task is created.
        workOrderID = getArguments() != null ? getArguments().getString("workOrderID") : null;
    }

    @Override
    public void preBuildDataSource() {
        // Each call starts a new task with a freshly built URL, so reloads pick up the current
        // workOrderID.
        new FetchTaskReferences().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void initializeAdapter() {
        if (recyclerView != null) {
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(new TaskReferenceAdapter());
            } else {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
        super.initializeAdapter();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The listener fires on every dismissal, whether or not anything changed.
        super.onDismiss(dialog);
        if (onChangedListener != null) {
            onChangedListener.onChanged();
        }
    }

    /**
     * Gson fills these fields from the capitalised JSON keys named in the annotations. createdDate
     * stays a string until it is formatted for display.
     */
    static class TaskReference {
        @SerializedName("TaskName")
        String taskName;
        @SerializedName("AssetNumber")
        String assetNumber;
        @SerializedName("CreatedDate")
        String createdDate;
    }

    private class FetchTaskReferences extends AsyncTask<Void, Void, ArrayList<TaskReference>> {
        /**
         * Built when the task is created on the main thread: getString formats the resource with
         * workOrderID and needs the fragment attached.
         */
        private final String requestURL = new Uri.Builder().scheme("https").authority(UserConstants.getApiHostname())
                .appendPath(getString(R.string.fetch_work_order_task_references_get_beta, workOrderID)).build().toString();

        @Override
        protected ArrayList<TaskReference> doInBackground(Void... voids) {
            // Returns an empty list when offline or refused, so the screen then shows no rows.
            return WorkOrderListFragment.fetchList(requestURL, TaskReference.class);
        }

        @Override
        protected void onPostExecute(ArrayList<TaskReference> references) {
            // Runs on the main thread, so the shared list is replaced without racing the adapter.
            arrayList.clear();
            arrayList.addAll(references);
            buildDataSource();
        }
    }

    private class TaskReferenceAdapter extends RecyclerView.Adapter<TitleDescValueViewHolder> {
        @NonNull
        @Override
        public TitleDescValueViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TitleDescValueViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_title_caption_value, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TitleDescValueViewHolder holder, int position) {
            TaskReference reference = (TaskReference) arrayList.get(position);
            holder.setTitleViewText(reference.taskName, null);
            holder.setCaptionViewText(reference.assetNumber, null);
            // The raw date string from the server is formatted at bind time. The stored value
            // itself stays unchanged.
            holder.setValueViewText(DateTimeNow.getFormattedDateTimeWithoutSeconds(reference.createdDate));
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }
    }
}
