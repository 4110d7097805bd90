/*
 * The dialog collects two numbers and three options, and changeTag checks them before sending.
 * Each scan button opens BarcodeTextDialog and writes the reading into its own field. Subclasses
 * can change the title (getTitleResId), whether the photo and task boxes are made visible
 * (hasCloneOptions) and the server call (send). The call runs off the main thread, and its answer
 * is shown in an alert on the activity captured when Done was pressed.
 */
package com.zenbeno.nektarapps.CloneTagController;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.zenbeno.nektarapps.CustomClasses.NektarConstants;
import com.zenbeno.nektarapps.CustomDialogsController.BarcodeTextDialog;
import com.zenbeno.nektarapps.Functions.ScanFunctions;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.NektarCustomClasses.NektarAlertFragment;
import com.zenbeno.nektarapps.R;

/**
 * Clone tag: a new asset is made from an existing one under a new asset number. The original tag
 * (given as "preloadedTag", or typed, or scanned) and the new number (typed or scanned) go to the
 * server with the chosen options: the current location or the original's, its photos, its tasks.
 * The server's answer is shown.
 */
public class CloneTagFragment extends NektarAlertFragment {

    public static CloneTagFragment newInstance(boolean showAsDialog) {
        CloneTagFragment fragment = new CloneTagFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showAsDialog", showAsDialog);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no arguments, or no preloadedTag in them, the original field starts empty. A
        // preloaded tag of the prefix followed by 1234 shows as 1234.
        final String preloadedTag = getArguments() == null ? "" : getArguments().getString("preloadedTag", "");
        // Inflated with no parent because the dialog takes the view through setView.
        final View view = requireActivity().getLayoutInflater().inflate(R.layout.fragment_tag_change, null);
        final EditText originalTag = view.findViewById(R.id.original_tag_text);
        final EditText newNumber = view.findViewById(R.id.new_tag_text);
        final CheckBox useCurrentLocation = view.findViewById(R.id.use_current_location);
        final CheckBox clonePhotos = view.findViewById(R.id.clone_photos);
        final CheckBox cloneTasks = view.findViewById(R.id.clone_tasks);
        // When hasCloneOptions is false, the layout's own visibility for both boxes stands. The
        // default here returns true.
        if (hasCloneOptions()) {
            clonePhotos.setVisibility(View.VISIBLE);
            cloneTasks.setVisibility(View.VISIBLE);
        }
        originalTag.setText(preloadedTag.replace(NektarConstants.TAG_PREFIX, ""));
        view.findViewById(R.id.original_tag_scan).setOnClickListener(v -> scanInto(originalTag));
        view.findViewById(R.id.new_tag_scan).setOnClickListener(v -> scanInto(newNumber));
        // Values are read only when Done is pressed: both fields trimmed, the location as the
        // current_static_text string when its box is checked or an empty string otherwise, and the
        // two clone flags. Cancel sends nothing.
        return new AlertDialog.Builder(requireContext())
                .setTitle(getTitleResId())
                .setView(view)
                .setPositiveButton(R.string.done_button_text, (dialog, which) -> changeTag(
                        originalTag.getText().toString().trim(), newNumber.getText().toString().trim(),
                        useCurrentLocation.isChecked() ? getString(R.string.current_static_text) : "",
                        clonePhotos.isChecked(), cloneTasks.isChecked()))
                .setNegativeButton(R.string.negative_button_text, null)
                .create();
    }

    /** The camera's reading, without the tag prefix, goes into the field. */
    private void scanInto(final EditText field) {
        // With no camera, an alert is shown instead of the scanner and the field keeps its text.
        if (!NektarApplication.hasCameraFeature) {
            showAlertDialog(getString(R.string.no_camera_text), getString(R.string.no_camera_detected_msg));
            return;
        }
        BarcodeTextDialog barcodeTextDialog = new BarcodeTextDialog();
        barcodeTextDialog.setScanType(1);
        // The reading replaces the field's text. Every occurrence of the tag prefix is removed, so
        // a scanned printed tag leaves only its number.
        barcodeTextDialog.setOnDoneActionListener((item, type) -> field.setText(String.valueOf(item).replace(NektarConstants.TAG_PREFIX, "")));
        barcodeTextDialog.show(getChildFragmentManager(), "barcodeTextDialog");
    }

    /** The screen's title, also on its alerts. */
    protected int getTitleResId() {
        return R.string.menu_title_clone_tag;
    }

    /** Whether the photo and task options show. */
    protected boolean hasCloneOptions() {
        return true;
    }

    /** Sends the change to the server (off the main thread) and returns its answer. */
    protected String send(String originalTag, String newAssetNumber, String location, boolean clonePhotos, boolean cloneTasks) {
        // The location comes last in the server call, and the photo and task flags sit just before
        // it.
        return ScanFunctions.cloneTagWithOriginalID(originalTag, newAssetNumber, "", "", false, clonePhotos, cloneTasks, location);
    }

    private void changeTag(final String originalTag, final String newAssetNumber, final String location,
                           final boolean clonePhotos, final boolean cloneTasks) {
        final Context context = getActivity();
        // If either field is empty after trimming, an alert is shown and nothing is sent. With no
        // activity attached, not even the alert is shown.
        if (originalTag.isEmpty() || newAssetNumber.isEmpty()) {
            if (context != null) {
                new AlertDialog.Builder(context).setTitle(getTitleResId()).setMessage(R.string.tag_change_missing_msg)
                        .setPositiveButton(R.string.positive_button_text, null).show();
            }
            return;
        }
        // executeOnExecutor puts the task on the shared thread pool instead of AsyncTask's serial
        // queue, so it does not wait behind other queued tasks.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return send(originalTag, newAssetNumber, location, clonePhotos, cloneTasks);
            }

            @Override
            protected void onPostExecute(String result) {
                // context was taken before the task started. If the fragment had no activity then,
                // the server's answer is not shown.
                if (context != null) {
                    new AlertDialog.Builder(context).setTitle(getTitleResId()).setMessage(result)
                            .setPositiveButton(R.string.positive_button_text, null).show();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
