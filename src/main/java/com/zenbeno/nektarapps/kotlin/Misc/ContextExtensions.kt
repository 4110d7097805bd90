/*
 * Adds extension functions that hide or show the soft keyboard and that lock or release the screen
 * orientation. Fragment versions go through their host Activity, Activity versions pick the
 * focused view, and the Context versions make the InputMethodManager call.
 */
package com.zenbeno.nektarapps.kotlin.Misc

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/**
 * Implementing Keyboard extensions to closing and showing keyboard in Activities and Fragments
 */

fun Fragment.hideKeyboard(){
    // Does nothing when the fragment has no view or is not attached to an activity.
    view?.let { activity?.hideKeyboard(it) }
}

fun Activity.hideKeyboard() {
    // When no view has focus, a new unattached View created from this activity is passed instead.
    hideKeyboard(currentFocus?: View(this))
}

fun Context.hideKeyboard(view: View){
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE)as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken,0)
}

fun Fragment.showKeyboard(){
    view?.let { activity?.showKeyboard(it) }
}

fun Activity.showKeyboard(){
    showKeyboard(currentFocus?: View(this))
}

fun Context.showKeyboard(view: View){
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE)as InputMethodManager
    inputMethodManager.showSoftInput(view,0)
}



/**
 * Implementing Screen orientation extensions for Activities
 *
 */

fun Activity.landscapeOnlyMode() { setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) }
fun Activity.portraitOnlyMode() { setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) }
/**
 * Full sensor lets the device rotate to any of the four orientations.
 */
fun Activity.resetOrientation() { setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR) }

fun Activity.setScreenOrientation(screenOrientation: Int) {
    requestedOrientation = screenOrientation
}
