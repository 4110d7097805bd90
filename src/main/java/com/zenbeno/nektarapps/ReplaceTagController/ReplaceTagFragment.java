package com.zenbeno.nektarapps.ReplaceTagController;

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
 * Replace tag: an asset takes a new asset number in place of its old tag. The original tag (given
 * as "preloadedTag", or typed, or scanned) and the new number (typed or scanned) go to the server,
 * with the current location or the asset's own. The server's answer is shown.
 */
public class ReplaceTagFragment extends NektarAlertFragment {

    public static ReplaceTagFragment newInstance(boolean showAsDialog) {
        ReplaceTagFragment fragment = new ReplaceTagFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showAsDialog", showAsDialog);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String preloadedTag = getArguments() == null ? "" : getArguments().getString("preloadedTag", "");
        final View view = requireActivity().getLayoutInflater().inflate(R.layout.fragment_tag_change, null);
        final EditText originalTag = view.findViewById(R.id.original_tag_text);
        final EditText newNumber = view.findViewById(R.id.new_tag_text);
        final CheckBox useCurrentLocation = view.findViewById(R.id.use_current_location);
        originalTag.setText(preloadedTag.replace(NektarConstants.TAG_PREFIX, ""));
        view.findViewById(R.id.original_tag_scan).setOnClickListener(v -> scanInto(originalTag));
        view.findViewById(R.id.new_tag_scan).setOnClickListener(v -> scanInto(newNumber));
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.menu_title_replace_tag)
                .setView(view)
                .setPositiveButton(R.string.done_button_text, (dialog, which) -> replace(
                        originalTag.getText().toString().trim(), newNumber.getText().toString().trim(),
                        useCurrentLocation.isChecked() ? getString(R.string.current_static_text) : ""))
                .setNegativeButton(R.string.negative_button_text, null)
                .create();
    }

    /** The camera's reading, without the tag prefix, goes into the field. */
    private void scanInto(final EditText field) {
        if (!NektarApplication.hasCameraFeature) {
            showAlertDialog(getString(R.string.no_camera_text), getString(R.string.no_camera_detected_msg));
            return;
        }
        BarcodeTextDialog barcodeTextDialog = new BarcodeTextDialog();
        barcodeTextDialog.setScanType(1);
        barcodeTextDialog.setOnDoneActionListener((item, type) -> field.setText(String.valueOf(item).replace(NektarConstants.TAG_PREFIX, "")));
        barcodeTextDialog.show(getChildFragmentManager(), "barcodeTextDialog");
    }

    private void replace(final String originalTag, final String newAssetNumber, final String location) {
        final Context context = getActivity();
        if (originalTag.isEmpty() || newAssetNumber.isEmpty()) {
            if (context != null) {
                new AlertDialog.Builder(context).setTitle(R.string.menu_title_replace_tag).setMessage(R.string.tag_change_missing_msg)
                        .setPositiveButton(R.string.positive_button_text, null).show();
            }
            return;
        }
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return ScanFunctions.replaceTagWithOriginalID(originalTag, newAssetNumber, location);
            }

            @Override
            protected void onPostExecute(String result) {
                if (context != null) {
                    new AlertDialog.Builder(context).setTitle(R.string.menu_title_replace_tag).setMessage(result)
                            .setPositiveButton(R.string.positive_button_text, null).show();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
