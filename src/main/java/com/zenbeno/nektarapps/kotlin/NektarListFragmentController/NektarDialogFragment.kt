/*
 * Provides a base dialog fragment whose presentation is set by companion-level flags and read
 * again by each instance as it is created. A caller sets the flags through one of the init
 * overloads. Then, in onCreate, each instance picks embedded or dialog display, applies the
 * full-screen style when asked, and calls the getBundleArguments hook. It also hides the keyboard
 * on pause and offers alert-dialog helpers that all end in one builder.
 */
package com.zenbeno.nektarapps.kotlin.NektarListFragmentController

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.kotlin.Misc.hideKeyboard

abstract class NektarDialogFragment() : AppCompatDialogFragment() {

    companion object {
        /**
         * These flags live in the companion, so every subclass instance shares them and the most
         * recent init call wins.
         */
        var isDialog = false
        var isFullScreen: Boolean = true
        var hasBackButton = false
        var topToolbarMenuIds: IntArray = intArrayOf()

        /**
         * Each overload sets only the flags it takes, so the others keep earlier values:
         * init(true, false) after the four-argument call keeps the old menu ids and back-button
         * flag.
         */
        fun init(
            _isDialog: Boolean,
            _isFullScreen: Boolean
        ) {
            isDialog = _isDialog
            isFullScreen = _isFullScreen
        }
        fun init(
            _isDialog: Boolean,
            _isFullScreen: Boolean,
            _hasBackButton: Boolean
        ) {
            isDialog = _isDialog
            isFullScreen = _isFullScreen
            hasBackButton = _hasBackButton
        }
        fun init(
            _isDialog: Boolean,
            _isFullScreen: Boolean,
            _topMenuIds: IntArray
        ) {
            isDialog = _isDialog
            isFullScreen = _isFullScreen
            topToolbarMenuIds = _topMenuIds
        }
        fun init(
            _isDialog: Boolean,
            _isFullScreen: Boolean,
            _topMenuIds: IntArray,
            _hasBackButton: Boolean
        ) {
            isDialog = _isDialog
            isFullScreen = _isFullScreen
            topToolbarMenuIds = _topMenuIds
            hasBackButton = _hasBackButton
        }
    }

    abstract val TAG: String?
    open fun getBundleArguments() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When false, the fragment does not create its own dialog window and its view is shown
        // inside the host layout like a normal fragment.
        showsDialog = isDialog
        if(isFullScreen) {
            setStyle(STYLE_NO_FRAME, R.style.AppTheme_FullScreen)
        }

        // Runs after the style is set, so subclasses can read their arguments here with the
        // display mode already chosen.
        getBundleArguments()
    }

    override fun onPause() {
        // Any exception from hideKeyboard is swallowed so that super.onPause is still reached.
        try{
            //Close keyBoard on transaction
            hideKeyboard()
        }catch (e: Exception){
            //Do nothing for now
        }
        super.onPause()
    }

    /**
     * Each shorter overload fills defaults and hands off to the next, ending at the Context-taking
     * version; the negative listener defaults to null.
     */
    fun showSimpleAlertDialog(title: String, message: String): AlertDialog {
        return showSimpleAlertDialog(title, message, null)
    }

    fun showSimpleAlertDialog(title: String, message: String, positiveListener: DialogInterface.OnClickListener?): AlertDialog {
        val positiveText = this.getString(R.string.positive_button_text)
        return showSimpleAlertDialog(title, message, positiveText, positiveListener, "", null)
    }

    fun showSimpleAlertDialog(title: String, message: String, positiveText: String, positiveListener: DialogInterface.OnClickListener?): AlertDialog {
        return showSimpleAlertDialog(title, message, positiveText, positiveListener, "", null)
    }

    fun showSimpleAlertDialog(title: String, message: String, positiveText: String, positiveListener: DialogInterface.OnClickListener?, negativeText: String, negativeListener: DialogInterface.OnClickListener?): AlertDialog {
        // requireContext throws if the fragment is not attached to a context.
        val context = this.requireContext()
        return showSimpleAlertDialog(context, title, message, positiveText, positiveListener, negativeText, negativeListener)
    }

    /**
     * The builder calls show(), so the returned dialog is already on screen.
     */
    fun showSimpleAlertDialog(context: Context, title: String, msg: String, positiveButtonText: String, positiveButtonOnClickListener: DialogInterface.OnClickListener?, negativeButtonText: String, negativeButtonOnClickListener: DialogInterface.OnClickListener?): AlertDialog {
        val alertDialog: AlertDialog = AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(positiveButtonText, positiveButtonOnClickListener)
                .setNegativeButton(negativeButtonText, negativeButtonOnClickListener)
                .show()
        return alertDialog
    }

    fun putSharedPrefString(_key: String, _value: String){
        // commit() writes synchronously on the calling thread, and its boolean result is ignored.
        NektarApplication.getMainSharedPreferences().edit().putString(_key, _value).commit()
    }
}
