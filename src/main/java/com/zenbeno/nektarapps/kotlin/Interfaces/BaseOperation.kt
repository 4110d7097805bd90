package com.zenbeno.nektarapps.kotlin.Interfaces

import android.app.AlertDialog
import android.content.Context
import android.widget.Toast

import com.zenbeno.nektarapps.R

/**
 * Base operation interface class to implement most basic functions that are used frequently
 * By default does nothing.  Should be OVERRIDEN if required to add additional functionality
 */
interface BaseOperation<E, T> {
    /**
     * By default the result is ignored. Implementers override this to act on it.
     */
    fun onOperationComplete(callback: E) {

    }

    /**
     * The dialog is already shown when it is returned. The null listener means the positive button
     * just dismisses it.
     */
    fun showSimpleAlertDialog(context: Context, title: String, message: String): AlertDialog {
        return AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getText(R.string.positive_button_text), null).show()
    }

    fun showToast(context: Context, message: String?)  {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * There is no default, so each implementer must supply its own tag.
     */
    val TAG: String?
}
