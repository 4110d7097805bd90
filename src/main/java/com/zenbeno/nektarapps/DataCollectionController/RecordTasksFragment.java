package com.zenbeno.nektarapps.DataCollectionController;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.zenbeno.nektarapps.NektarCustomClasses.NektarAlertFragment;
import com.zenbeno.nektarapps.R;

/**
 * Record tasks, minimal (written so the maps' action menu builds; issue 9 owns the screen, which
 * picks a task definition and records it): opened for the asset whose tag comes as
 * "preloadedTag", it names that asset.
 */
public class RecordTasksFragment extends NektarAlertFragment {

    public static RecordTasksFragment newInstance(boolean loadedFromMenu) {
        RecordTasksFragment fragment = new RecordTasksFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("loadedFromMenu", loadedFromMenu);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String preloadedTag = getArguments() == null ? "" : getArguments().getString("preloadedTag", "");
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.menu_title_record_tasks)
                .setMessage(preloadedTag.replaceAll("QR0000ADFAB77", ""))
                .setPositiveButton(R.string.positive_button_text, null)
                .create();
    }
}
