package com.zenbeno.nektarapps.CloneTagController;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.zenbeno.nektarapps.Functions.ScanFunctions;
import com.zenbeno.nektarapps.MapController.Location;
import com.zenbeno.nektarapps.NektarCustomClasses.NektarAlertFragment;
import com.zenbeno.nektarapps.R;

/**
 * Clone tag, minimal (written for the maps' action menu; issue 8 owns the full screen): asks for
 * the asset number of a new asset to clone from the one whose tag comes as "preloadedTag" (its
 * details only, no quantities, photos or tasks) at the current location, then shows the answer.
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
        final String preloadedTag = getArguments() == null ? "" : getArguments().getString("preloadedTag", "");
        final EditText newNumber = new EditText(requireContext());
        newNumber.setInputType(InputType.TYPE_CLASS_TEXT);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.menu_title_clone_tag)
                .setMessage(preloadedTag.replaceAll("QR0000ADFAB77", ""))
                .setView(newNumber)
                .setPositiveButton(R.string.done_button_text, (dialog, which) -> cloneTag(preloadedTag, newNumber.getText().toString().trim()))
                .setNegativeButton(R.string.negative_button_text, null)
                .create();
    }

    private void cloneTag(final String preloadedTag, final String newAssetNumber) {
        final android.content.Context context = getActivity();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return ScanFunctions.cloneTagWithOriginalID(preloadedTag, newAssetNumber, "", "", false, false, false, Location.getLastLatLongAsSpatial());
            }

            @Override
            protected void onPostExecute(String result) {
                if (context != null) {
                    new AlertDialog.Builder(context).setTitle(R.string.menu_title_clone_tag).setMessage(result)
                            .setPositiveButton(R.string.positive_button_text, null).show();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
