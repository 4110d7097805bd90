package com.zenbeno.nektarapps.CustomDialogsController;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zenbeno.nektarapps.R;

/**
 * Shows a row's whole value under its label ("elementLabel" and "value" of the arguments), for
 * values too long for their row.
 */
public class TextViewerDialog extends DialogFragment {

    public static TextViewerDialog newInstance(Bundle args) {
        TextViewerDialog dialog = new TextViewerDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("elementLabel"))
                .setMessage(args.getString("value"))
                .setPositiveButton(R.string.positive_button_text, null)
                .create();
    }
}
