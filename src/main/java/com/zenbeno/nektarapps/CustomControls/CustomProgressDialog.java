package com.zenbeno.nektarapps.CustomControls;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's progress dialog (title, message, bar), as the sync shows it.
 */
@SuppressWarnings("deprecation")
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
    }
}
