/*
 * Serves two modes, chosen only by whether the arguments carry "taskID". In tab mode it lists task
 * headers (current WorkingTask records with a count above zero) from the local database. Tapping a
 * header runs FetchTasksOfDefinition off the main thread, then rebuilds the list with that
 * header's task records (count -1) under it; tapping one of those opens a new instance as a dialog
 * with the task's arguments. In task mode it fetches the task's elements from the server and lists
 * the visible ones in element order, and an image element opens PhotoGalleryFragment. Every
 * rebuild clears and refills the rows list that the adapter shares, then notifies the adapter.
 */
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
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenbeno.nektarapps.CustomClasses.NektarResult;
import com.zenbeno.nektarapps.CustomClasses.UserConstants;
import com.zenbeno.nektarapps.Database.Constants.ElementTypes;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAsset;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefHeader;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTask;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskElement;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.ViewAssetSummaryController.AssetSummaryClass;
import com.zenbeno.nektarapps.ViewAssetSummaryController.PhotosTab.PhotoGalleryFragment;
import com.zenbeno.nektarapps.ViewAssetSummaryController.SummaryRowsAdapter;
import com.zenbeno.nektarapps.databinding.FragmentAssetDetailsBinding;
import com.zenbeno.nektarapps.kotlin.Interfaces.TaskService;
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The tasks tab of the summary: the asset's task headers (each task definition recorded on it, with
 * its count); a header opens that definition's tasks, newest as the server sends them, each with its
 * date, user and operation. A task opens this fragment again as a dialog, with the task's arguments
 * (taskID, taskDefID, createdByUsername; taskName when known): it then shows that task's elements,
 * each with its recorded value; a photo, signature or sketch opens the gallery.
 */
public class TaskElementsFragment extends AppCompatDialogFragment {

    /**
     * Null before onCreateView and after onDestroyView. showElements and onPostExecute check it,
     * so results that arrive late never touch a destroyed view.
     */
    private FragmentAssetDetailsBinding binding;
    /**
     * The adapter holds this same list object, so it is refilled in place and must never be
     * reassigned.
     */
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

        /**
         * Reads the fields in the same order writeToParcel writes them (path, mobileLabel, value);
         * changing one order without the other swaps values.
         */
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

        /**
         * Parcelable needs this so the picture list put into the gallery's Bundle with
         * putParcelableArrayList can be read back.
         */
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

    /**
     * With no arguments, taskId() returns null, so the fragment runs in tab mode.
     */
    public static TaskElementsFragment newInstance() {
        return new TaskElementsFragment();
    }

    public static TaskElementsFragment newInstance(Bundle args) {
        TaskElementsFragment fragment = new TaskElementsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** The task whose elements are shown, or null for the tab. */
    private String taskId() {
        return getArguments() == null ? null : getArguments().getString("taskID");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen style is used when the fragment is shown as a dialog, as openTask does.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreen);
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
        // Pull-to-refresh is turned off; the rows change only when the code here rebuilds them.
        binding.swipeRefreshLayout.setEnabled(false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (taskId() != null) {
            adapter = new SummaryRowsAdapter(rows, row -> {
                // Only picture elements carry a tag (see showElements), so a tap on a text row
                // does nothing.
                if (row.tag instanceof WorkingTaskElement) {
                    showPicture((WorkingTaskElement) row.tag);
                }
            });
            binding.recyclerView.setAdapter(adapter);
            showTask();
            return;
        }
        // Tab mode hides the top bar; only task mode uses the toolbar, for a title and a close
        // icon.
        binding.appBarLayoutTop.setVisibility(View.GONE);
        adapter = new SummaryRowsAdapter(rows, row -> {
            // Headers are listed only with a count above zero, and the task rows under a chosen
            // header have count -1. So a header tap (count 3, say) expands it, and a task-row tap
            // (-1) falls through to openTask.
            if (row.tag instanceof WorkingTask && ((WorkingTask) row.tag).count > 0) {
                // Runs on the thread pool so the fetch stays off the main thread; the list is
                // rebuilt afterwards in onPostExecute.
                new FetchTasksOfDefinition((WorkingTask) row.tag).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (row.tag instanceof WorkingTask) {
                openTask((WorkingTask) row.tag);
            }
        });
        binding.recyclerView.setAdapter(adapter);
        // Null means no header is expanded yet.
        showRows(null);
    }

    /** A task of the list opens its elements. */
    private void openTask(WorkingTask task) {
        Bundle args = new Bundle();
        // These keys are the ones showTask and taskId() read back in the new instance.
        args.putString("taskID", task.taskId);
        args.putInt("taskDefID", task.taskDefId);
        args.putInt("createdByUserID", task.userId);
        args.putString("createdByUsername", task.user);
        args.putString("taskName", task.taskName);
        TaskElementsFragment taskElementsFragment = newInstance();
        taskElementsFragment.setArguments(args);
        // Using the child fragment manager keeps the dialog tied to this fragment.
        taskElementsFragment.show(getChildFragmentManager(), "TaskElements");
    }

    /** The task's elements, fetched from the server. */
    private void showTask() {
        Bundle args = requireArguments();
        TaskDefHeader definition = TaskDefHeader.getTaskDefByTaskDefId(args.getInt("taskDefID"));
        // The taskName argument wins. Only when it is missing or null does the definition's name
        // fill in, or "" if no definition is found for taskDefID.
        String taskName = args.getString("taskName", definition == null ? "" : definition.taskName);
        binding.toolbar.setTitle(taskName);
        binding.toolbar.setSubtitle(args.getString("createdByUsername"));
        binding.toolbar.setNavigationIcon(R.drawable.ic_close_black);
        // Dismissing while allowing state loss lets the close icon work even after the state has
        // been saved.
        binding.toolbar.setNavigationOnClickListener(v -> dismissAllowingStateLoss());
        String path = NektarApplication.getResourceString(R.string.fetch_task_details_by_task_id_get_beta, taskId());
        // Retrofit on Android delivers both callbacks on the main thread, so they can update the
        // views directly.
        new TaskService().fetchTaskDetailsByTaskId(path, taskId()).enqueue(new Callback<NektarResult>() {
            @Override
            public void onResponse(@NonNull Call<NektarResult> call, @NonNull Response<NektarResult> response) {
                NektarResult result = response.body();
                List<WorkingTaskElement> elements = new ArrayList<>();
                // Anything but a successful JSON-array value leaves the list empty, so a bad reply
                // shows the same "no items" row as a network failure.
                if (result != null && result.success && result.value != null && result.value.isJsonArray()) {
                    elements = new Gson().fromJson(result.value, new TypeToken<List<WorkingTaskElement>>() {}.getType());
                }
                showElements(taskName, elements);
            }

            @Override
            public void onFailure(@NonNull Call<NektarResult> call, @NonNull Throwable t) {
                showElements(taskName, new ArrayList<>());
            }
        });
    }

    private void showElements(String taskName, List<WorkingTaskElement> elements) {
        // The response may arrive after the view is destroyed; then it is dropped.
        if (binding == null) {
            return;
        }
        // Sorts in place by element order, because the server order is not relied on.
        Collections.sort(elements, Comparator.comparingInt(WorkingTaskElement::getElementOrder));
        rows.clear();
        rows.add(new SectionHeader(taskName));
        // The header is always added. The placeholder appears only when no elements came back, so
        // if every element is hidden the list holds just the header.
        if (elements.isEmpty()) {
            rows.add(new SummaryRowsAdapter.Row(getString(R.string.no_items_to_show_msg), null, null, null));
        }
        for (WorkingTaskElement element : elements) {
            if (!element.isVisible) {
                continue;
            }
            // The mobile label is preferred; an empty or null one falls back to the caption.
            String label = element.mobileLabel == null || element.mobileLabel.isEmpty() ? element.caption : element.mobileLabel;
            boolean picture = ElementTypes.isImageElement(element.elementType);
            // A picture row shows no value text and carries the element as its tag, so a tap opens
            // the gallery. Other rows show the value and carry no tag.
            rows.add(new SummaryRowsAdapter.Row(label, null, picture ? null : element.value, picture ? element : null));
        }
        adapter.notifyDataSetChanged();
    }

    /** A recorded photo, signature or sketch, in the gallery. */
    private void showPicture(WorkingTaskElement element) {
        // An element with nothing recorded has no image to show, so the tap is ignored.
        if (element.value == null || element.value.isEmpty()) {
            return;
        }
        ArrayList<GenericPictureElement> pictures = new ArrayList<>();
        // The image address is built from the element's type and its stored value.
        String path = UserConstants.getImageStorageUrl(ElementTypes.getElementType(element.elementType), element.value);
        pictures.add(new GenericPictureElement(path, element.mobileLabel, element.value));
        Bundle args = new Bundle();
        args.putParcelableArrayList("pictureElements", pictures);
        args.putString("title", element.mobileLabel);
        args.putBoolean("allowRotate", true);
        PhotoGalleryFragment gallery = new PhotoGalleryFragment();
        gallery.setArguments(args);
        gallery.show(getChildFragmentManager(), "PhotoGallery");
    }

    /** The headers, and under the chosen one its tasks. */
    private void showRows(WorkingTask chosen) {
        // Rebuilt from scratch each time, so collapsing or switching headers needs no bookkeeping.
        rows.clear();
        rows.add(new SectionHeader(getString(R.string.tasks_header_text)));
        List<WorkingTask> headers = WorkingTask.getWorkingTaskDaoInstance().queryBuilder()
                .where(WorkingTaskDao.Properties.IsCurrentTask.eq(true), WorkingTaskDao.Properties.Count.gt(0)).list();
        if (headers.isEmpty()) {
            rows.add(new SummaryRowsAdapter.Row(getString(R.string.no_items_to_show_msg), null, null, null));
        }
        for (WorkingTask header : headers) {
            rows.add(new SummaryRowsAdapter.Row(header.taskName, header.operationName, String.valueOf(header.count), header));
            // Headers are matched by taskDefId rather than by identity, because the query returns
            // new objects each time.
            if (chosen != null && chosen.taskDefId == header.taskDefId) {
                for (WorkingTask task : WorkingTask.getWorkingTaskDaoInstance().queryBuilder()
                        .where(WorkingTaskDao.Properties.IsCurrentTask.eq(true), WorkingTaskDao.Properties.Count.eq(-1)).list()) {
                    // With a user, the caption reads "date (user)"; with a null or empty user, it
                    // is just the date.
                    String caption = task.user == null || task.user.isEmpty() ? task.createdDate : task.createdDate + " (" + task.user + ")";
                    // The four leading spaces indent the task title under its header.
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
            // Without arguments or a "workingAssetId", -1 is looked up. When no asset is found,
            // nothing is fetched, but the rows are still rebuilt.
            long workingAssetId = args == null ? -1 : args.getLong("workingAssetId", -1);
            WorkingAsset asset = WorkingAsset.getWorkingAssetDaoInstance().load(workingAssetId);
            if (asset != null) {
                // Runs before onPostExecute, which then reads the rows back from the local
                // database.
                AssetSummaryClass.getTaskHeadersForTaskDefID(asset, header.taskDefId, header.taskName, header.operationName);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // The view may have been destroyed while the background work ran.
            if (binding != null) {
                showRows(header);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released so the view is not held after it is destroyed, and so the late callbacks above
        // see null and stop.
        binding = null;
    }
}
