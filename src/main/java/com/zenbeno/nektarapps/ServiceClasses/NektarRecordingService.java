/*
 * Holds the shared state and dialogs for sending recordings. A caller configures a service through
 * chained setters and then calls start. start checks isRecordingAllowed, counts the items in data,
 * may show a blocking progress dialog and calls startUpload(1, totalCount). Subclasses do the work
 * in NektarRecordServiceAsync tasks, which post progress lines to the dialog and file each outcome
 * per asset in the failed or the successful map. When a task finishes, checkUploadStatus runs.
 * reset clears the maps and counters between requests. Both showAlertDialog forms render their
 * message as HTML in a dialog that cannot be cancelled.
 */
package com.zenbeno.nektarapps.ServiceClasses;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zenbeno.nektarapps.CustomClasses.Result;
import com.zenbeno.nektarapps.CustomUtils.NetworkStatus;
import com.zenbeno.nektarapps.Database.GeneralClasses.AssetExistence;
import com.zenbeno.nektarapps.Functions.ScanFunctions;
import com.zenbeno.nektarapps.MenuController.MenuActivity;
import com.zenbeno.nektarapps.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Scanner;
import java.util.Set;

/**
 * Base of the services that send recorded data (tasks, assets) to the server or into the offline
 * cache: the location gate, a progress dialog, the failed and successful results per asset, and
 * the result dialogs. T is the subclass, so the setters can be chained.
 */
public abstract class NektarRecordingService<T extends NektarRecordingService<T>> {

    /**
     * What the caller is told once the result dialog is closed.
     */
    public enum Action { DISMISS_PREVIOUS, NONE }

    public interface OnDoneListener {
        void onDone(Action action);
    }

    protected Context context;
    protected Object data;
    protected boolean fromCache = false;
    protected boolean shouldForceOffline = false;
    protected boolean wasCached = false;
    protected String finishedMessage = "";
    protected int totalCount = 0;
    /**
     * Integer, so a caller may pass null; construction and reset both set it to -1.
     */
    protected Integer cachedOccurrenceId = -1;
    /**
     * Created only by start when showProgress is true, so it may stay null; every use in this
     * class checks for that.
     */
    protected ProgressDialog progressDialog;
    protected OnDoneListener onDoneListener;
    protected String progressMessage = "";
    protected String currentMessage = "";

    /**
     * Fixed at construction; the one-argument constructor passes false.
     */
    private final boolean showProgress;
    private String title = "";
    private String recordingType = "Task";
    /**
     * A LinkedHashMap keeps assets in the order their first result was filed. add locks on the map
     * because results may be filed from a task's worker thread.
     */
    private final HashMap<String, ArrayList<Result>> failedUploadsMap = new LinkedHashMap<>();
    private final HashMap<String, ArrayList<Result>> successUploadsMap = new LinkedHashMap<>();

    public NektarRecordingService(Context context) {
        this(context, false);
    }

    public NektarRecordingService(Context context, boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        // Unchecked, but it holds as long as each subclass passes itself as T, e.g. class X
        // extends NektarRecordingService<X>.
        return (T) this;
    }

    public T setTitle(String title) {
        this.title = title;
        return self();
    }

    /**
     * One asset number (String) or several (Set of String).
     */
    public T setData(Object data) {
        this.data = data;
        return self();
    }

    public T setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
        return self();
    }

    public T setShouldForceOffline(boolean shouldForceOffline) {
        this.shouldForceOffline = shouldForceOffline;
        return self();
    }

    public T setCachedOccurrenceId(Integer cachedOccurrenceId) {
        this.cachedOccurrenceId = cachedOccurrenceId;
        return self();
    }

    public T setRecordingType(String recordingType) {
        this.recordingType = recordingType;
        return self();
    }

    public T setOnDoneListener(OnDoneListener onDoneListener) {
        this.onDoneListener = onDoneListener;
        return self();
    }

    /**
     * Starts the recording: refused with a message when isRecordingAllowed says no, otherwise the
     * progress dialog is shown and startUpload runs for the whole data.
     */
    public void start() {
        // Checked before anything is counted or shown, so a refused start changes no state and
        // only shows the location message.
        if (!isRecordingAllowed()) {
            showAlertDialog(title, context.getString(R.string.location_required_to_record_msg), null, null);
            return;
        }
        // A Set counts its members; anything else, a single String or even null, counts as one.
        // For example, a Set of three asset numbers gives totalCount 3 and then startUpload(1, 3).
        totalCount = data instanceof Set ? ((Set<?>) data).size() : 1;
        if (showProgress) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle(title);
            // The title stands in as the message until the first progress line replaces it.
            progressDialog.setMessage(title);
            // The user cannot cancel it, so it stays until code dismisses it, as reset does.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        // Item indexes are 1-based: the first item is 1 and the last is totalCount.
        startUpload(1, totalCount);
    }

    public abstract boolean isRecordingAllowed();

    public abstract void startUpload(int i, int totalCount);

    public abstract boolean checkUploadStatus();

    public abstract String getUploadStatusMessage(boolean isError);

    public abstract int getHelpResource();

    public boolean hasErrors() {
        // True once any failure is filed, until reset empties the map again.
        return !failedUploadsMap.isEmpty();
    }

    public HashMap<String, ArrayList<Result>> getFailedUploadsMap() {
        // The field itself is returned, so callers see later results and their changes reach the
        // service.
        return failedUploadsMap;
    }

    public HashMap<String, ArrayList<Result>> getSuccessUploadsMap() {
        return successUploadsMap;
    }

    /**
     * Forgets everything from the last request and closes the progress dialog.
     */
    public void reset() {
        // The maps are final, so they are emptied in place; anyone holding them from the getters
        // sees them empty.
        failedUploadsMap.clear();
        successUploadsMap.clear();
        finishedMessage = "";
        wasCached = false;
        totalCount = 0;
        cachedOccurrenceId = -1;
        // isShowing avoids dismissing a dialog that is already closed, and the null check covers
        // starts without showProgress.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the HTML help text of getHelpResource.
     */
    public void showHelpDialog() {
        String help = "";
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // resource as one token; an empty resource gives no token and help stays empty.
        try (InputStream stream = context.getResources().openRawResource(getHelpResource());
             Scanner scanner = new Scanner(stream, "UTF-8").useDelimiter("\\A")) {
            help = scanner.hasNext() ? scanner.next() : "";
        } catch (Exception ignored) {
        }
        showAlertDialog(context.getString(R.string.menu_title_help), help, null, null);
    }

    public boolean isLocationSettingEnabled() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider being on counts as enabled; a missing
        // LocationManager counts as off.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * True when there is no fix, or the fix is 0,0.
     */
    public boolean isLocationZeroCoordinate() {
        Location location = MenuActivity.getCurrentLocation();
        // The comparison is exact: only 0,0 itself counts, so a fix at 0.0001,0 does not.
        return location == null || (location.getLatitude() == 0 && location.getLongitude() == 0);
    }

    public boolean isNetworkReachable() {
        return NetworkStatus.isNetworkReachable();
    }

    public String getRecordingType() {
        return recordingType;
    }

    public AssetExistence checkAssetExistenceForUser(String tagId, boolean addToRecent) {
        return ScanFunctions.checkSingleAssetValidity(tagId, addToRecent);
    }

    /**
     * "step: title - item", the line the progress dialog shows.
     */
    public String constructProgressMessage(String title, String item, String step) {
        // For example, step "2/5", title "Upload" and item "A1" give "2/5: Upload - A1"; a null or
        // empty item drops the " - " part.
        return step + ": " + title + (item == null || item.isEmpty() ? "" : " - " + item);
    }

    public void showAlertDialog(String title, String msg, String positiveText, DialogInterface.OnClickListener positiveListener,
                                String negativeText, DialogInterface.OnClickListener negativeListener) {
        // A null message becomes "" before HTML parsing. The user cannot cancel the dialog, so a
        // button must be pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(Html.fromHtml(msg == null ? "" : msg, Html.FROM_HTML_MODE_LEGACY))
                .setPositiveButton(positiveText, positiveListener);
        // The negative button is added only when its text is given.
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        builder.show();
    }

    /**
     * An OK dialog, with a neutral button when neutralText is given. The shown dialog is returned so
     * the caller can replace its buttons' listeners.
     */
    public AlertDialog showAlertDialog(String title, String msg, String neutralText, final View.OnClickListener neutralListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(Html.fromHtml(msg == null ? "" : msg, Html.FROM_HTML_MODE_LEGACY))
                .setPositiveButton(context.getString(R.string.positive_button_text), null);
        if (neutralText != null) {
            builder.setNeutralButton(neutralText, null);
        }
        AlertDialog dialog = builder.show();
        // The listener is set after show because only a shown dialog has its buttons. A
        // View.OnClickListener set this way replaces the default handling, so the neutral button
        // no longer closes the dialog by itself.
        if (neutralText != null && neutralListener != null) {
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(neutralListener);
        }
        return dialog;
    }

    /**
     * Runs a request off the UI thread; progress lines go to the progress dialog, and the result
     * dialog follows when it is done.
     */
    public abstract class NektarRecordServiceAsync<A, B, C> extends AsyncTask<Object, Object, Object> {

        protected int i;

        @Override
        public abstract Object doInBackground(Object... objects);

        /**
         * By default this accepts every asset without any work; subclasses override it to check or
         * send one asset.
         */
        public boolean processRecordingRequest(String asset) {
            return true;
        }

        public boolean processMultiRecordingRequest(Set<String> assets) {
            return true;
        }

        /**
         * Files a failure under its asset.
         */
        public void appendFailedResult(String task, String asset, String result, String value) {
            add(failedUploadsMap, task, asset, result, value);
        }

        public void markRecordingSuccess(String task, String asset, String result, String value) {
            add(successUploadsMap, task, asset, result, value);
        }

        /**
         * Results are grouped under their asset, and the task name is prefixed to the result text.
         * For example, task "Inspect" with result "failed" files Result("Inspect: failed", value).
         */
        private void add(HashMap<String, ArrayList<Result>> map, String task, String asset, String result, String value) {
            // Reading, creating and appending happen under one lock, so two threads filing the
            // first result for an asset cannot each create a list and lose one.
            synchronized (map) {
                ArrayList<Result> results = map.get(asset);
                if (results == null) {
                    results = new ArrayList<>();
                    map.put(asset, results);
                }
                results.add(new Result(task + ": " + result, value));
            }
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            // Only the first value is shown, as text; with no progress dialog or no values,
            // nothing changes.
            if (progressDialog != null && values.length > 0) {
                progressDialog.setMessage(String.valueOf(values[0]));
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            // AsyncTask runs this on the UI thread after doInBackground returns, so
            // checkUploadStatus may show dialogs.
            checkUploadStatus();
        }
    }
}
