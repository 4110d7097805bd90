package com.zenbeno.nektarapps.NektarCustomClasses;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zenbeno.nektarapps.R;

/**
 * Base of the app's fragments that show alerts: the app's preferences ("NEKTAR") are ready in
 * sharedPrefs once onCreate has run, and showAlertDialog puts up a plain alert over the fragment.
 * Shown with show() it is a dialog; added to a container it is a plain fragment.
 */
public class NektarAlertFragment extends DialogFragment {

    protected SharedPreferences sharedPrefs;

    private OnDismissListener onDismissListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPrefs = requireContext().getSharedPreferences("NEKTAR", Context.MODE_PRIVATE);
    }

    /**
     * An alert with one OK button that only closes it.
     */
    public void showAlertDialog(String title, String msg) {
        showAlertDialog(true, title, msg, getString(R.string.positive_button_text), null, null, null);
    }

    /**
     * An alert with a positive and, when negativeText is given, a negative button. A null listener
     * just closes the alert.
     */
    public void showAlertDialog(boolean cancelable, String title, String msg,
                                String positiveText, DialogInterface.OnClickListener positiveListener,
                                String negativeText, DialogInterface.OnClickListener negativeListener) {
        if (getContext() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setCancelable(cancelable)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(positiveText, positiveListener);
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        builder.show();
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    /**
     * Told when the fragment, shown as a dialog, is closed.
     */
    public interface OnDismissListener {
        void onDismiss();
    }
}
