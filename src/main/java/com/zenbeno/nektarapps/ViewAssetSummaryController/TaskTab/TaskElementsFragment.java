package com.zenbeno.nektarapps.ViewAssetSummaryController.TaskTab;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAsset;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTask;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskDao;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.ViewAssetSummaryController.AssetSummaryClass;
import com.zenbeno.nektarapps.ViewAssetSummaryController.SummaryRowsAdapter;
import com.zenbeno.nektarapps.databinding.FragmentAssetDetailsBinding;
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * The tasks tab of the summary: the asset's task headers (each task definition recorded on it, with
 * its count); a header opens that definition's tasks, newest as the server sends them, each with its
 * date, user and operation.
 */
public class TaskElementsFragment extends DialogFragment {

    private FragmentAssetDetailsBinding binding;
    private final List<Object> rows = new ArrayList<>();
    private SummaryRowsAdapter adapter;

    /** A picture (photo, signature or sketch) shown in the gallery: its image address and label. */
    public static class GenericPictureElement implements Parcelable {
        public String path;
        public String mobileLabel;
        public String value;

        public GenericPictureElement(String path, String mobileLabel, String value) {
            this.path = path;
            this.mobileLabel = mobileLabel;
            this.value = value;
        }

        protected GenericPictureElement(Parcel in) {
            path = in.readString();
            mobileLabel = in.readString();
            value = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(path);
            dest.writeString(mobileLabel);
            dest.writeString(value);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<GenericPictureElement> CREATOR = new Creator<GenericPictureElement>() {
            @Override
            public GenericPictureElement createFromParcel(Parcel in) {
                return new GenericPictureElement(in);
            }

            @Override
            public GenericPictureElement[] newArray(int size) {
                return new GenericPictureElement[size];
            }
        };
    }

    public static TaskElementsFragment newInstance(Bundle args) {
        TaskElementsFragment fragment = new TaskElementsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentAssetDetailsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.appBarLayoutTop.setVisibility(View.GONE);
        binding.swipeRefreshLayout.setEnabled(false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SummaryRowsAdapter(rows, row -> {
            if (row.tag instanceof WorkingTask && ((WorkingTask) row.tag).count > 0) {
                new FetchTasksOfDefinition((WorkingTask) row.tag).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        binding.recyclerView.setAdapter(adapter);
        showRows(null);
    }

    /** The headers, and under the chosen one its tasks. */
    private void showRows(WorkingTask chosen) {
        rows.clear();
        rows.add(new SectionHeader(getString(R.string.tasks_header_text)));
        List<WorkingTask> headers = WorkingTask.getWorkingTaskDaoInstance().queryBuilder()
                .where(WorkingTaskDao.Properties.IsCurrentTask.eq(true), WorkingTaskDao.Properties.Count.gt(0)).list();
        if (headers.isEmpty()) {
            rows.add(new SummaryRowsAdapter.Row(getString(R.string.no_items_to_show_msg), null, null, null));
        }
        for (WorkingTask header : headers) {
            rows.add(new SummaryRowsAdapter.Row(header.taskName, header.operationName, String.valueOf(header.count), header));
            if (chosen != null && chosen.taskDefId == header.taskDefId) {
                for (WorkingTask task : WorkingTask.getWorkingTaskDaoInstance().queryBuilder()
                        .where(WorkingTaskDao.Properties.IsCurrentTask.eq(true), WorkingTaskDao.Properties.Count.eq(-1)).list()) {
                    String caption = task.user == null || task.user.isEmpty() ? task.createdDate : task.createdDate + " (" + task.user + ")";
                    rows.add(new SummaryRowsAdapter.Row("    " + task.taskName, caption, task.operationName, task));
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private class FetchTasksOfDefinition extends AsyncTask<Void, Void, Void> {
        private final WorkingTask header;

        FetchTasksOfDefinition(WorkingTask header) {
            this.header = header;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Bundle args = getArguments();
            long workingAssetId = args == null ? -1 : args.getLong("workingAssetId", -1);
            WorkingAsset asset = WorkingAsset.getWorkingAssetDaoInstance().load(workingAssetId);
            if (asset != null) {
                AssetSummaryClass.getTaskHeadersForTaskDefID(asset, header.taskDefId, header.taskName, header.operationName);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            if (binding != null) {
                showRows(header);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
