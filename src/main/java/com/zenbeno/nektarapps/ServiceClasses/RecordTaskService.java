/*
 * Records maintenance tasks against one or more assets, either uploading them to the server or
 * saving them to a local cache when the device is offline or forced offline. The caller configures
 * the service through chained setters, then startUpload asks for confirmation when several assets
 * are targeted and starts a background RecordTaskServiceAsync on the thread pool. That worker
 * validates assets, groups each task with the assets its task definition allows, and records every
 * outcome through appendFailedResult or markRecordingSuccess. checkUploadStatus later turns those
 * collected results into an HTML summary dialog and resets the cached occurrence id for the next
 * run.
 */
package com.zenbeno.nektarapps.ServiceClasses;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.zenbeno.nektarapps.CustomClasses.NektarResult;
import com.zenbeno.nektarapps.CustomUtils.Log;
import com.zenbeno.nektarapps.Database.DaoClasses.Cache.WorkingCache;
import com.zenbeno.nektarapps.Database.DaoClasses.Permissions.Permission;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTask;
import com.zenbeno.nektarapps.Database.GeneralClasses.AssetExistence;
import com.zenbeno.nektarapps.Functions.AssetAsyncFunctions;
import com.zenbeno.nektarapps.Functions.ScanFunctions;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public class RecordTaskService extends NektarRecordingService<RecordTaskService> {

    /**
     * Taken from the runtime class, so a subclass would log under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Boxed so it can be left unset; only the single-task paths read it, through WorkingTask
     * lookups by id.
     */
    private Integer taskId;
    private String taskName, taskOperationName;
    /**
     * When true, every non-work-order working task is recorded instead of the one named by taskId;
     * it also selects plural titles and messages.
     */
    private boolean isMultiTasks = false;
    /**
     * Starts as an empty string rather than null.
     */
    private String parentTaskId = "";

    /**
     * Builds the service with the parent's default progress behaviour and no title set here.
     */
    public RecordTaskService(Context context) {
        super(context);
    }

    /**
     * Sets the dialog title to the record-tasks menu title as well as passing the progress flag
     * through.
     */
    public RecordTaskService(Context context, boolean showProgress) {
        super(context, showProgress);
        setTitle(context.getString(R.string.menu_title_record_tasks));
    }

    /**
     * Each setter returns this so a caller can configure the service in one chained expression
     * before starting the upload.
     */
    public RecordTaskService setTaskId(Integer taskId) {
        this.taskId = taskId;
        return this;
    }

    public RecordTaskService setTaskName(String taskName) {
        this.taskName = taskName;
        return this;
    }

    public RecordTaskService setTaskOperationName(String taskOperationName) {
        this.taskOperationName = taskOperationName;
        return this;
    }

    public RecordTaskService setMultiTasks(boolean multiTasks) {
        isMultiTasks = multiTasks;
        return this;
    }

    public RecordTaskService setParentTaskId(String parentId) {
        parentTaskId = parentId;
        return this;
    }

    /**
     * Location is only enforced when the user holds the force-location permission; && binds
     * tighter than ||, so the rule reads "no permission, or (location enabled and not at the zero
     * coordinate)".
     */
    @Override
    public boolean isRecordingAllowed() {
        return !Permission.hasPermissionsForDefId(context.getString(R.string.force_location_for_record_task_permission_id))
                || isLocationSettingEnabled() && !isLocationZeroCoordinate();
    }

    /**
     * Only a Set of more than one asset that is not a cache replay needs confirmation; a single
     * String, a one-element Set or a replay of cached data goes straight to the background upload.
     */
    @Override
    public void startUpload(final int i, final int totalCount) {
        if((data instanceof Set) && ((Set) data).size() > 1 && !fromCache) {
            showAlertDialog(context.getString(R.string.record_to_multiple_title_text),
                    context.getString(R.string.task_record_multiple_assets_msg),
                    context.getString(R.string.continue_button_text),
                    new DialogInterface.OnClickListener() {
                        // Continue starts the same upload that the non-confirm path would have
                        // started, with the same index.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            triggerUploadAsync(i);
                        }
                    },
                    context.getString(R.string.negative_button_text),
                    new DialogInterface.OnClickListener() {
                        // Declining clears the service state through reset, so nothing is recorded
                        // and no results are collected.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.i(TAG, "User chose not to record multiple tasks");
                            reset();
                            dialog.dismiss();
                        }
                    });
        } else {
            triggerUploadAsync(i);
        }
    }

    /**
     * Each call builds a new AsyncTask because an AsyncTask instance can only be executed once.
     */
    private void triggerUploadAsync(int i) {
        Log.v(TAG, "Starting task upload async.");
        RecordTaskServiceAsync recordTaskServiceAsync = new RecordTaskServiceAsync();
        try {
            // The index must be set before execution because the worker uses it when publishing
            // progress.
            recordTaskServiceAsync.setI(i);
            // Runs on the shared thread pool rather than the default serial executor, so it does
            // not wait behind other AsyncTasks.
            recordTaskServiceAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            // Any exception while starting the task is reported as "no tasks recorded" instead of
            // being rethrown.
            showAlertDialog(context.getString(R.string.task_error_text),
                    context.getString(R.string.no_tasks_recorded_msg),
                    null, null);
        }
    }

    /**
     * Returns whether any failure was collected; with recordAnother true the success dialog also
     * offers a record-another button, and its positive button tells the listener to dismiss the
     * previous screen.
     */
    public boolean checkUploadStatus(boolean recordAnother) {
        boolean hasErrors = hasErrors();
        if (hasErrors) {
            // The error message is built from the current finishedMessage and then stored back
            // into it, so any earlier text stays at the front of what the dialog shows.
            finishedMessage = getUploadStatusMessage(true);
            NektarApplication.vibrateAndMakeFailSound();
            showAlertDialog(context.getString(R.string.task_error_text),
                    finishedMessage,
                    context.getString(R.string.menu_title_help),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showHelpDialog();
                        }
                    });
        } else {
            NektarApplication.vibrateAndMakeSuccessSound();
            // The cached title replaces the recorded title when wasCached was set during this run.
            int cache_success_title = R.string.tasks_cached_text;
            final AlertDialog alertDialog;
            if (recordAnother) {
                alertDialog = showAlertDialog(
                        context.getString(!wasCached ? R.string.tasks_recorded_text : cache_success_title),
                        getUploadStatusMessage(false),
                        context.getString(R.string.record_another_text),
                        null);

                // The listeners are attached to the Button views directly, which replaces the
                // dialog's built-in click handling, so each one has to dismiss the dialog itself.
                Button neutralButton = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                neutralButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is cleared after its first call, so a repeated tap cannot
                        // send DISMISS_PREVIOUS twice.
                        if (onDoneListener != null) {
                            onDoneListener.onDone(NektarRecordingService.Action.DISMISS_PREVIOUS);
                            onDoneListener = null;
                        }
                        alertDialog.dismiss();
                    }
                });
            } else {
                showAlertDialog(
                        context.getString(!wasCached ? R.string.tasks_recorded_text : cache_success_title),
                        getUploadStatusMessage(false),
                        null,
                        null);
            }
        }
        // The progress dialog is closed on both the error and the success path once the summary is
        // shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Resetting to -1 stops the next recording from treating this run's cached occurrence as a
        // cache replay.
        cachedOccurrenceId = -1;
        return hasErrors;
    }

    /**
     * The interface form never offers record-another.
     */
    @Override
    public boolean checkUploadStatus() {
        return checkUploadStatus(false);
    }

    /**
     * Builds HTML for the dialog: on error, one underlined heading per key of the failed-uploads
     * map followed by a bulleted "value (title)" line for each result; on success, a single
     * message chosen by cache state and task or asset count.
     */
    @Override
    public String getUploadStatusMessage(boolean isError) {
        String result = "";
        if (isError) {
            HashMap<String, ArrayList<com.zenbeno.nektarapps.CustomClasses.Result>> map = getFailedUploadsMap();
            for (String assetName : map.keySet()) {
                // Only the first heading has no leading break; for keys "A" then "B" the text
                // becomes "<p>…A…</p>" then "<br/><p>…B…</p>", each followed by its bullets.
                if (result.isEmpty()) {
                    result = "<p><b><u>" + assetName + "</u></b></p>";
                } else {
                    result += "<br/><p><b><u>" + assetName + "</u></b></p>";
                }

                ArrayList<com.zenbeno.nektarapps.CustomClasses.Result> resultArrayList = map.get(assetName);
                StringBuilder stringBuilder = new StringBuilder();
                // A key mapped to null still gets its heading, just with no bullet lines under it.
                if(resultArrayList != null) {
                    for (com.zenbeno.nektarapps.CustomClasses.Result res : resultArrayList) {
                        stringBuilder.append("<pre>&emsp;</pre>\u2022 ").append(String.valueOf(res.value))
                                .append(" (").append(res.title).append(") ").append("<br/>");
                    }
                }

                result += stringBuilder;
            }

            // The italic explanation goes between the earlier finishedMessage and the per-key
            // details.
            result = finishedMessage + "<i>One or more error(s) prevented the task(s) from being recorded" +
                    " to the following assets.</i> <br/><br/>" + result;
        } else {
            // This changes the field itself: a non-empty finishedMessage gains a trailing break
            // each time the success message is built.
            finishedMessage += finishedMessage.isEmpty() ? "" : "<br/>";
            // An online run against a Set of more than one asset gets the processing message
            // first; otherwise several tasks or a totalCount above one choose the plural text, and
            // a single task the singular, each switching to its cache variant when wasCached is
            // set.
            if (!wasCached && data instanceof Set && ((Set<String>) data).size() > 1)
                result = finishedMessage + context.getString(R.string.tasks_processing_success_msg);
            else if (isMultiTasks || totalCount > 1)
                result = finishedMessage + context.getString(wasCached ? R.string.recorded_tasks_saved_cache_msg : R.string.tasks_record_success_msg);
            else
                result = finishedMessage + context.getString(wasCached ? R.string.recorded_task_saved_cache_msg : R.string.task_record_success_msg);
        }
        return result;
    }

    /**
     * Points the help dialog opened from the error summary at the task-recording help resource.
     */
    @Override
    public int getHelpResource() {
        return R.raw.task_recording_error_help;
    }

    /**
     * Background worker that does the caching or uploading off the UI thread, and writes its
     * outcomes into the outer service's shared result state.
     */
    private class RecordTaskServiceAsync extends NektarRecordServiceAsync<Void, Object, Void> {

        /**
         * Stores the index that the progress calls publish, i - 1 while a task is still in
         * progress and i once it has been recorded or cached.
         */
        public void setI(int i) {
            this.i = i;
        }

        @Override
        public Object doInBackground(Object... objects) {
            if (data instanceof String) {
                processMultiRecordingRequest(new HashSet<String>(Collections.singletonList((String) data)));
            } else if (data instanceof Set) {
                processMultiRecordingRequest((Set<String>) data);
            }
            return null;
        }

        /**
         * Adds nothing to the parent's handling except to report success without checking it.
         */
        @Override
        public boolean processRecordingRequest(String asset) {
            super.processRecordingRequest(asset);
            return true;
        }

        @Override
        public boolean processMultiRecordingRequest(Set<String> assetIds) {
            super.processMultiRecordingRequest(assetIds);
            if ((!fromCache && (shouldForceOffline || !isNetworkReachable()))) { // caching
                processTasksToCache(assetIds);
            } else { // uploading
                // Uploading only continues when at least one existence entry comes back; a null or
                // empty list records no results here.
                ArrayList<AssetExistence> assets = ScanFunctions.checkMultiAssetValidity(assetIds, true);
                if (assets != null && !assets.isEmpty()) {
                    processOnlineTaskUpload(assets);
                }
            }
            return true;
        }

        /**
         * Keeps only the entries whose existence code marks a valid asset, and logs a failure
         * under the asset number for inactive, missing or unpermitted assets; an entry with any
         * other code is dropped with no result recorded.
         */
        public ArrayList<AssetExistence> getValidAssetIds(ArrayList<AssetExistence> existences) {
            ArrayList<AssetExistence> toReturn = new ArrayList<>();
            for (AssetExistence existence : existences) {
                if (existence.existence == 2) { // valid asset
                    toReturn.add(existence);
                } else if (existence.existence == 4) { // inactive asset
                    appendFailedResult(context.getString(R.string.error_text),
                            existence.assetNumber,
                            context.getString(R.string.asset_inactive_text),
                            context.getString(R.string.asset_inactive_msg));
                } else if (existence.existence == 1) { // asset does not exist
                    appendFailedResult(context.getString(R.string.error_text),
                            existence.assetNumber,
                            context.getString(R.string.asset_dne_text),
                            context.getString(R.string.asset_not_exist_msg));
                } else if (existence.existence == 3) { // no permission for asset
                    appendFailedResult(context.getString(R.string.bad_perms_text),
                            existence.assetNumber,
                            context.getString(R.string.bad_perms_text),
                            context.getString(R.string.asset_bad_perms_msg));
                }
            }

            return toReturn;
        }

        /**
         * Creates one cached occurrence per asset and stores the tasks under it;
         * cachedOccurrenceId is overwritten on every pass, so after the loop it holds the last
         * asset's occurrence.
         */
        private void processTasksToCache(Set<String> assetNumbers) {
            Log.i(TAG, "Starting task caching process");
            for (String assetNumber : assetNumbers) {
                Log.test("Caching task for asset>>>>>>>>>>", assetNumber);
                cachedOccurrenceId = ScanFunctions.appendCachedOccurrences(
                        assetNumber,
                        context.getString(isMultiTasks ? R.string.menu_title_record_tasks : R.string.record_task_title_text),
                        getRecordingType());
                Log.test("INSERTING CACHED TASK>>>>>>>>>>>>>>>>>>>>>", assetNumber + " " + cachedOccurrenceId);
                // Set before any task is cached, so the summary uses cache wording even when every
                // addTaskToCache call then fails.
                wasCached = true;
                if (isMultiTasks) {
                    Log.d(TAG, "Caching multiple tasks for tag id " + assetNumber);
                    // In multi-task mode every non-work-order working task is cached against each
                    // asset, so two assets and three tasks give six cache entries.
                    List<WorkingTask> tasks = WorkingTask.getAllNonWorkOrderWorkingTasks();
                    for (WorkingTask task : tasks) {
                        progressMessage = task.getOperationName() + " - " + task.getTaskName();
                        currentMessage = constructProgressMessage(progressMessage, assetNumber, "Caching task");
                        // i - 1 marks this item as still in progress; addTaskToCache publishes i
                        // once the task is stored.
                        publishProgress(currentMessage, i - 1);
                        addTaskToCache(assetNumber, assetNumber, cachedOccurrenceId, task);
                    }
                } else {
                    Log.d(TAG, "Caching single task for tag Id " + assetNumber);
                    // A null task is handled by addTaskToCache, which records a "Task not found"
                    // failure. Progress is published here only for a non-null task.
                    WorkingTask task = WorkingTask.getWorkingTaskById(taskId, false);
                    if (task != null) {
                        progressMessage = task.getOperationName() + " - " + task.getTaskName();
                        currentMessage = constructProgressMessage(progressMessage, assetNumber, "Caching task");
                        publishProgress(currentMessage, i - 1);
                    }
                    // The asset number is passed as both the asset number and the tag id, since
                    // the set holds only asset numbers here.
                    addTaskToCache(assetNumber, assetNumber, cachedOccurrenceId, task);
                }
            }
        }

        /**
         * Both branches depend on the valid-asset filter; with no valid asset nothing is sent and
         * only the filter's failures remain for the summary.
         */
        private void processOnlineTaskUpload(ArrayList<AssetExistence> existences) {
            ArrayList<AssetExistence> validAssetNumbers = getValidAssetIds(existences);
            if (validAssetNumbers == null || validAssetNumbers.isEmpty()) {
                return;
            }
            // A replay of a cached occurrence sends each cached task to each valid asset
            // separately, marked as from cache, so a failure can be written back onto that task's
            // stored row.
            if (fromCache && cachedOccurrenceId != -1) { // START CACHE
                Log.i(TAG, "Starting cache task upload process");

                List<WorkingTask> tasks = WorkingTask.getAllCachedTasksByCachedId(cachedOccurrenceId);
                progressMessage = "Uploading cached task data to server";

                ListIterator<WorkingTask> it = tasks.listIterator();
                while (it.hasNext()) {
                    WorkingTask task = it.next();
                    for (AssetExistence assetNumber : validAssetNumbers) {
                        Log.d(TAG, "Appending cached " + task.getOperationName() + " - " + task.getTaskName() + " for asset number " + assetNumber.assetNumber);
                        // A task whose definition is not valid for this asset is reported as an
                        // invalid-task failure and not sent; the other assets in the loop are
                        // still tried.
                        if (assetNumber.isTaskDefValid(task.taskDefId)) {
                            sendTaskData(task, Collections.singleton(assetNumber.getAssetId()), true); // Recording errors retained in the working task
                        } else {
                            Log.d(TAG, " Cached " + task.getOperationName() + " - " + task.getTaskName()
                                    + " does not have permission to " + assetNumber.assetNumber);

                            appendFailedResult(context.getString(R.string.invalid_tasks_text),
                                    assetNumber.assetNumber,
                                    task.getOperationName() + " - " + task.getTaskName(), "Invalid tasks");
                        }
                    }
                }
            } else { // START UPLOAD
                Log.i(TAG, "Starting task upload process to server");
                Log.d(TAG, isMultiTasks ? "Recording multiple tasks" : "Recording single task");

                ListIterator<WorkingTask> iterator;
                progressMessage = "Uploading task data to server";
                if (isMultiTasks) {
                    iterator = WorkingTask.getAllNonWorkOrderWorkingTasks().listIterator();
                } else {
                    // The single task is fetched as a list so both modes share the same iterator
                    // loop.
                    iterator = WorkingTask.getWorkingTaskByIdAsArray(taskId, false).listIterator();
                }

                while (iterator.hasNext()) {
                    WorkingTask task = iterator.next();
                    // A new set is built for each task because the valid assets differ by task
                    // definition; if it stays empty, sendTaskData returns without adding any
                    // result.
                    Set<String> assetList = new HashSet<>();
                    for (AssetExistence existence : validAssetNumbers) {
                        Log.d(TAG, "Appending " + task.getOperationName() + " - " + task.getTaskName() + " for asset number " + existence.assetNumber);
                        if (existence.isTaskDefValid(task.getTaskDefId())) {
                            assetList.add(existence.getAssetId()); // Add to the list of assets to record to
                        } else {
                            Log.d(TAG, task.getOperationName() + " - " + task.getTaskName() + " is invalid for asset " + existence.assetNumber);
                            appendFailedResult(context.getString(R.string.invalid_tasks_text),
                                    existence.assetNumber,
                                    task.getOperationName() + " - " + task.getTaskName(), "Invalid tasks");
                        }
                    }

                    // Send the task with all assets to record to
                    sendTaskData(task, assetList, false);
                }
            }
        }

        /**
         * Older single-tag flow that checks one asset and then replays, caches or uploads its
         * tasks one at a time through the per-asset sendTaskData overload.
         */
        @Deprecated
        private void processTaskUpload(String tagId) {
            AssetExistence assetNumberExistence = checkAssetExistenceForUser(tagId, true);
            String assetNumber = assetNumberExistence.assetNumber;
            // A lookup that yields no asset number stops processing with no result recorded.
            if (assetNumber == null || assetNumber.isEmpty()) {
                return;
            }
            boolean shouldCache = !fromCache && (shouldForceOffline || !isNetworkReachable());
            // This older path treats any id above zero as a cached occurrence, whereas
            // processOnlineTaskUpload only rules out -1.
            if (fromCache && cachedOccurrenceId > 0) { // START CACHE
                Log.i(TAG, "Starting cache task upload process");

                // Cached tasks are read through WorkingCache here, not through the WorkingTask
                // query that the newer path uses.
                List<WorkingTask> tasks = WorkingCache.getCachedTaskListForId(cachedOccurrenceId);

                Log.d(TAG, "Caching tasks for tag id " + tagId);
                for (WorkingTask task : tasks) {
                    progressMessage = task.getOperationName() + " - " + task.getTaskName();
                    currentMessage = constructProgressMessage(progressMessage, assetNumber, "Recording task");
                    publishProgress(currentMessage, i - 1);
                    sendTaskData(assetNumber, assetNumberExistence, task);
                }
            } else if (shouldCache) { // START CACHE
                Log.i(TAG, "Starting task caching process");

                // An existing occurrence id is reused, so repeated calls in one run add tasks to
                // the same cached occurrence; a new one is created only while the id is still -1.
                cachedOccurrenceId = cachedOccurrenceId == -1 ?
                        ScanFunctions.appendCachedOccurrences(
                                assetNumber,
                                context.getString(isMultiTasks ? R.string.menu_title_record_tasks : R.string.record_task_title_text),
                                getRecordingType()).intValue() :
                        cachedOccurrenceId;
                wasCached = true;

                if (isMultiTasks) {
                    Log.d(TAG, "Caching multiple tasks for tag id " + tagId);
                    List<WorkingTask> tasks = WorkingTask.getAllNonWorkOrderWorkingTasks();
                    for (WorkingTask task : tasks) {
                        progressMessage = task.getOperationName() + " - " + task.getTaskName();
                        currentMessage = constructProgressMessage(progressMessage, assetNumber, "Caching task");
                        publishProgress(currentMessage, i - 1);
                        addTaskToCache(assetNumber, tagId, cachedOccurrenceId, task);
                    }
                } else {
                    Log.d(TAG, "Caching single task for tag Id " + tagId);
                    WorkingTask task = WorkingTask.getWorkingTaskById(taskId, false);
                    progressMessage = task.getOperationName() + " - " + task.getTaskName();
                    currentMessage = constructProgressMessage(progressMessage, assetNumber, "Caching task");
                    publishProgress(currentMessage, i - 1);
                    addTaskToCache(assetNumber, tagId, cachedOccurrenceId, task);
                }
            } else { // START UPLOAD
                Log.i(TAG, "Starting task uploading process to server");

                if (isMultiTasks) {
                    Log.d(TAG, "Appending multiple tasks for tag Id " + tagId);
                    List<WorkingTask> tasks = WorkingTask.getAllNonWorkOrderWorkingTasks();
                    for (WorkingTask task : tasks) {
                        progressMessage = task.getOperationName() + " - " + task.getTaskName();
                        currentMessage = constructProgressMessage(progressMessage, assetNumber, "Recording task");
                        publishProgress(currentMessage, i - 1);
                        sendTaskData(assetNumber, assetNumberExistence, task);
                    }
                } else {
                    Log.d(TAG, "Appending single task for tag Id " + tagId);
                    WorkingTask task = WorkingTask.getWorkingTaskById(taskId, false);
                    progressMessage = task.getOperationName() + " - " + task.getTaskName();
                    currentMessage = constructProgressMessage(progressMessage, assetNumber, "Recording task");
                    publishProgress(currentMessage, i - 1);
                    sendTaskData(assetNumber, assetNumberExistence, task);
                }
            }
        }

        /**
         * The fromCache parameter shadows the outer field, so only the value passed in controls
         * whether a failure is written back onto the task.
         */
        private void sendTaskData(WorkingTask task, Set<String> assetIds, boolean fromCache) {
            if (task == null) {
                Log.d(TAG, "Working task was null. The task cannot be recorded.");
                appendFailedResult("N/A", "Task not found", "Task not found",
                        "Task was not found.");
                return;
            }
            // An empty asset set returns silently, with no failure entry, because
            // processOnlineTaskUpload has already logged an invalid-task failure for each asset it
            // left out.
            if (assetIds == null || assetIds.isEmpty()) {
                Log.d(TAG, "No valid assets for taskDefId " + task.getTaskDefId());
                return;
            }

            // A single call records the task against every id in the set and returns one combined
            // result.
            NektarResult recordResult = ScanFunctions.appendTaskForTaskEntry(task,
                    assetIds, fromCache);
            String taskName = task.getOperationName() + " - " + task.getTaskName();

            // The single-asset branch tolerates a null result by treating it as a failure. The
            // multi-asset branch below does the same.
            if (assetIds.size() == 1) {
                // With one asset the result is keyed by that asset id and the success text comes
                // from local resources rather than from the server message.
                String assetId = assetIds.iterator().next();
                if (recordResult != null && recordResult.isSuccess()) {
                    Log.d(TAG, "The task was successfully recorded.");
                    currentMessage = constructProgressMessage(progressMessage, taskName, "Task uploaded");
                    publishProgress(currentMessage, i);
                    markRecordingSuccess(assetId, taskName, "Success",
                            context.getString(R.string.task_record_success_msg));
                } else {
                    String responseMessage = recordResult != null ? recordResult.message : null;
                    Log.d(TAG, "Error recording task. The response was not 'Success'. It was: " + responseMessage);
                    // A response message of "Photo Fail" gets the photo-specific error text; any
                    // other failure, including a null result, gets the generic task error.
                    if ("Photo Fail".equals(responseMessage)) {
                        appendFailedResult(assetId, taskName,
                                context.getString(R.string.task_error_photo_text),
                                context.getString(R.string.error_recording_task_photo_msg));
                    } else {
                        appendFailedResult(assetId, taskName,
                                context.getString(R.string.task_error_text),
                                context.getString(R.string.error_recording_task_msg));
                    }
                    // For a cache replay the server message is saved on the working task and the
                    // row updated, so the cached task keeps the reason it failed.
                    if (fromCache) {
                        task.message = responseMessage;
                        WorkingTask.getWorkingTaskDaoInstance().update(task);
                    }
                }
            } else {
                // With several assets the result is keyed by the list rendering of the ids, for
                // example "[12, 34]", and a success shows the server's message.
                String assetIdsString = Arrays.toString(assetIds.toArray());
                if (recordResult != null && recordResult.isSuccess()) {
                    Log.d(TAG, "The task with multiple assets was successfully sent to the server.");
                    currentMessage = constructProgressMessage(progressMessage, taskName, "Task uploaded");
                    publishProgress(currentMessage, i);
                    markRecordingSuccess(assetIdsString, taskName, "Success", recordResult.message);
                } else {
                    String responseMessage = recordResult != null ? recordResult.message : null;
                    Log.d(TAG, "Error recording task. The response was not 'Success'. It was: " + responseMessage);
                    if ("Photo Fail".equals(responseMessage)) {
                        appendFailedResult(assetIdsString, taskName,
                                context.getString(R.string.task_error_photo_text),
                                context.getString(R.string.error_recording_task_photo_msg));
                    } else {
                        appendFailedResult(assetIdsString, taskName,
                                context.getString(R.string.task_error_text),
                                context.getString(R.string.error_recording_task_msg));
                    }
                    if (fromCache) {
                        task.message = responseMessage;
                        WorkingTask.getWorkingTaskDaoInstance().update(task);
                    }
                }
            }
        }

        /**
         * Per-asset version used by processTaskUpload; it checks the task definition itself and
         * treats only the exact string "Success" as success.
         */
        @Deprecated
        private void sendTaskData(String assetNumber, AssetExistence existence, WorkingTask task) {
            if (task == null) {
                Log.d(TAG, "Working task was null. The task cannot be recorded.");
                appendFailedResult(assetNumber, "Task not found", "Task not found",
                        "Task was not found.");
                return;
            }

            String taskName = task.getOperationName() + " - " + task.getTaskName();
            // Prevent the task from being sent if its taskDef is not valid for the asset
            if (!existence.isTaskDefValid(task.getTaskDefId())) {
                Log.d(TAG, String.format("Invalid taskDefId (%s) for assetNumber (%s) ." +
                                "The task cannot be recorded.",
                        String.valueOf(task.taskDefId),
                        String.valueOf(existence.assetNumber)));

                currentMessage = constructProgressMessage(progressMessage, assetNumber, "Validating task");
                publishProgress(currentMessage, i);

                if (isMultiTasks) {
                    appendFailedResult(assetNumber, taskName,
                            "Invalid Task",
                            String.format("%s,%s is invalid for asset number %s and was not recorded",
                                    task.getTaskName(),
                                    task.getOperationName(),
                                    String.valueOf(assetNumber)));
                } else {
                    appendFailedResult(assetNumber, taskName,
                            "Invalid Task",
                            String.format("Task is not valid for asset number %s and was not recorded",
                                    String.valueOf(assetNumber)));
                }

                return;
            }


            Log.i(TAG, "Starting task (" + taskName + ") upload to server. The asset number is:" + assetNumber);
            // Uses the asset id already in the existence result when there is one; otherwise it
            // looks the id up by asset number.
            String response =
                    ScanFunctions.appendTaskForTaskEntry(
                            task,
                            existence.hasAssetId() ? existence.getAssetId() :
                                    AssetAsyncFunctions.fetchAssetIDByAssetNumber(assetNumber));
            if (response != null && !response.isEmpty() && response.equals("Success")) {
                Log.d(TAG, "The task was successfully recorded.");
                currentMessage = constructProgressMessage(progressMessage, assetNumber, "Task uploaded");
                publishProgress(currentMessage, i);
                markRecordingSuccess(assetNumber, taskName, "Success", context.getString(R.string.task_record_success_msg));
            } else {
                Log.d(TAG, "Error recording task. The response was not 'Success'. It was: " + response);
                if (response != null && response.equals("Photo Fail")) {
                    appendFailedResult(assetNumber, taskName,
                            context.getString(R.string.task_error_photo_text),
                            context.getString(R.string.error_recording_task_photo_msg));
                } else {
                    appendFailedResult(assetNumber, taskName,
                            context.getString(R.string.task_error_text),
                            context.getString(R.string.error_recording_task_msg));
                }
                // Here the outer fromCache field decides whether the failure text is written back
                // to the stored task.
                if (fromCache) {
                    task.message = response;
                    WorkingTask.getWorkingTaskDaoInstance().update(task);
                }
            }
        }

        /**
         * Stores one task under an existing cached occurrence; a null task, a null or zero
         * occurrence id, or any reply other than "Success" (checked case-insensitively) is
         * recorded as a failure.
         */
        private void addTaskToCache(String assetNumber, String tagId, Integer occurrenceId, WorkingTask task) {
            if (task == null) {
                Log.d(TAG, "Working task was null. The task cannot be cached.");
                // The asset number goes in the second position here, unlike the other failures in
                // this method, which put it first.
                appendFailedResult("Task not found", assetNumber, "Task not found",
                        "Task was not found.");
                return;
            }
            String taskName = task.getOperationName() + " - " + task.getTaskName();
            Log.i(TAG, "Starting caching task (" + taskName + ") to local db. The asset number is:" + assetNumber);

            if (occurrenceId != null && occurrenceId != 0) {
                ArrayList<WorkingTask> list = new ArrayList<>();
                list.add(task);
                if (ScanFunctions.appendCachedTasks(list, occurrenceId).equalsIgnoreCase("Success")) {
                    Log.d(TAG, shouldForceOffline ? "Task cached, force offline mode enabled." : "Task cached, connection was unreachable.");
                    currentMessage = constructProgressMessage(progressMessage, assetNumber, "Task cached");
                    publishProgress(currentMessage, i);
                    // The task name is passed first and the asset number second, the reverse of
                    // the order used by the failure below.
                    markRecordingSuccess(taskName,
                            assetNumber,
                            "Success",
                            context.getString(R.string.recorded_task_saved_cache_msg));
                    // The early return keeps a cached task from also reaching the failure record
                    // below.
                    return;
                }
            }

            appendFailedResult(assetNumber,
                    taskName,
                    context.getString(R.string.task_error_text),
                    context.getString(R.string.error_recording_task_msg));
        }

        /**
         * Synchronized on the worker instance and logs before delegating, so the parent's result
         * recording is reached through one lock for this worker.
         */
        @Override
        public synchronized void appendFailedResult(String task, String asset, String result, String value) {
            Log.d(TAG, "Failed to record task " + task + " to asset " + asset + ". The reason was " + result);
            super.appendFailedResult(task, asset, result, value);
        }

        /**
         * Follows the same locking and logging pattern as appendFailedResult for successful
         * recordings.
         */
        @Override
        public synchronized void markRecordingSuccess(String task, String asset, String result, String value) {
            Log.d(TAG, "Successfully recorded task " + task + " to asset " + asset + ". The reason was " + result);
            super.markRecordingSuccess(task, asset, result, value);
        }
    }
}
