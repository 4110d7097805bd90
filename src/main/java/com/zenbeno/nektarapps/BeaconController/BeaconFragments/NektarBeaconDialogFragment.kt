/*
 * Walks the user through the permission and device checks needed for beacon detection, ending in
 * processPostPermissionVerification, which subclasses override. The checks run in a fixed order:
 * location permission, background location, location on the device, Bluetooth permission, then the
 * Bluetooth adapter being on. Each check either stops with a toast or dialog and returns false, or
 * calls the next check and returns true. Answers to dialogs, permission requests and settings
 * screens come back through onRequestPermissionsResult and onActivityResult, keyed by the
 * request-code fields, and re-enter the chain at the matching step.
 */
package com.zenbeno.nektarapps.BeaconController.BeaconFragments

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.provider.Settings
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.location.LocationManagerCompat

import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.kotlin.NektarListFragmentController.NektarDialogFragment

/**
 * Subclasses start the chain by calling checkAppLocationPermissions and get
 * processPostPermissionVerification once every check has passed.
 */
abstract class NektarBeaconDialogFragment: NektarDialogFragment() {

    /** Field, constants to handle the permission request cases. */
    val permissionGeneralLocationRequest = 1
    /**
     * Sent with the background location request; onRequestPermissionsResult has no branch for it,
     * so the chain resumes from the dialog listener instead.
     */
    val permissionBackgroundLocationRequest = 2
    /**
     * Handled by onRequestPermissionsResult: if granted, the chain moves on to the Bluetooth
     * adapter check.
     */
    val permissionBluetoothPermissionRequest = 3
    /**
     * Request codes 4 and 5 are for the settings screens and are read only by onActivityResult;
     * they must differ from each other for that routing to work.
     */
    val permissionLocationStatusRequest = 4
    val permissionBluetoothStatusRequest = 5


    /**
     * * Abstract method to be overridden in implementing classes
     * */
    abstract fun processPostPermissionVerification()


    /**
     * * Method to check location and bluetooth permissions
     * */
    fun checkAppLocationPermissions(): Boolean {
        //Create a string array with the required permissions
        val permissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )

        // If the permissions are already there, the else branch continues the chain; otherwise
        // this step always ends with false.
        if(!NektarApplication.hasRequiredPermissionsForBeacons()) {
            //If the existing permissions do not have required permissions, loop through permissions and update accordingly

            for (i in 0 until permissions.size) {
                // One dialog is shown for each permission whose rationale is due, so up to two
                // dialogs can appear; if neither is due, nothing is requested and false is
                // returned.
                if(this.shouldShowRequestPermissionRationale(permissions[i])) {
                    //If should show rationale, show alert dialog informing user
                    showSimpleAlertDialog(context = requireContext(),
                        title = "Permission required",
                        msg = "Beacon detection requires location access to be granted. Would you like to allow location access?",
                        positiveButtonText = getString(R.string.yes_button_text),
                        positiveButtonOnClickListener = {_, _ ->
                            requestPermissions(permissions, permissionGeneralLocationRequest) },
                        negativeButtonText = getString(R.string.negative_button_text),
                        negativeButtonOnClickListener = null)
                }
            }

            //Return false if existing permissions are not valid
            return false
        }
        else {
            //Else, verify background location permission
            checkAppBackgroundLocationPermission()
        }

        //Return true if existing permissions are valid
        return true
    }



    /**
     * * Method to check background location permission
     * */
    fun checkAppBackgroundLocationPermission(): Boolean {
        // Both conditions must hold for the dialog. The positive button makes the request through
        // the activity, so the answer goes to the activity's callback, not this fragment's. Both
        // buttons then go straight on to the location status check without waiting for that
        // answer.
        if(!NektarApplication.hasRequiredBackgroundPermissionsForBeacons() &&
            this.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            //If existing permissions do not have required background permissions and rationale is to be shown,
            //show alert dialog regarding the requirement of background location permission

            showSimpleAlertDialog(context = requireContext(),
                title = "Limited functionality",
                msg = "Beacon detection is limited due to background location access not being granted. Location information may be collected to update beacon location while the app is not in use. Would you like to allow background location access for background scanning?",
                positiveButtonText = getString(R.string.yes_button_text),
                positiveButtonOnClickListener = { _, _ ->
                    ActivityCompat.requestPermissions(
                        requireActivity(),
                        arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                        permissionBackgroundLocationRequest
                    )

                    checkDeviceLocationStatus()
                },
                negativeButtonText = getString(R.string.negative_button_text),
                negativeButtonOnClickListener = {_, _ ->
                    checkDeviceLocationStatus()
                })

            //Return false as existing permissions do not contain requested background permission
            return false
        }
        else {
            // The background permission is already granted or no rationale is due, so the chain
            // goes on.
            checkDeviceLocationStatus()
        }

        // True only means this step passed; the result of checkDeviceLocationStatus is discarded.
        return true
    }


    /**
     * * Method to check location status of device
    * */
    fun checkDeviceLocationStatus(): Boolean {
        // Null when the fragment has no context or the system gives no location service.
        val locationManager = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        if(locationManager == null) {
            Toast.makeText(requireContext(),
                "This device does not support beacon detection.",
                Toast.LENGTH_LONG).show()

            return false
        }
        else if(!LocationManagerCompat.isLocationEnabled(locationManager)) {
            // Opens the location settings screen with code 4; onActivityResult rechecks when the
            // user comes back.
            showSimpleAlertDialog(context = requireContext(),
                title = "Location Disabled",
                msg = "Location needs to be turned ON for beacon detection to function. Would you like to proceed to location manager?",
                positiveButtonText = getString(R.string.yes_button_text),
                positiveButtonOnClickListener = { di, i ->
                    //Request location verification
                    val locationSourceSettingsIntent = Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startActivityForResult(locationSourceSettingsIntent, permissionLocationStatusRequest)
                },
                negativeButtonText = getString(R.string.negative_button_text),
                negativeButtonOnClickListener = null)

            return false
        }
        else {
            //Check bluetooth permissions
            checkAppBluetoothPermissions()
        }

        return true
    }


    /**
     * * Method to check bluetooth permissions
     * */
    fun checkAppBluetoothPermissions(): Boolean {
        // A single-entry array, so index 0 in onRequestPermissionsResult is this permission.
        val permissions = arrayOf(
            Manifest.permission.BLUETOOTH
        )
        // Checked against the application context. The dialog appears only when the permission is
        // missing and a rationale is due; every other case goes on to the adapter check.
        if (ActivityCompat.checkSelfPermission(NektarApplication.getAppContext(), Manifest.permission.BLUETOOTH)
            != PackageManager.PERMISSION_GRANTED &&
            this.shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH)) {

            // Uses the fragment's requestPermissions, so the answer arrives in this class's
            // onRequestPermissionsResult with code 3.
            showSimpleAlertDialog(context = requireContext(),
                title = "Permission required",
                msg = "Beacons cannot be detected without bluetooth permissions being granted. Would you like to allow bluetooth access?",
                positiveButtonText = getString(R.string.yes_button_text),
                positiveButtonOnClickListener = { di, i ->
                    //Request bluetooth permissions
                    requestPermissions(permissions,
                        permissionBluetoothPermissionRequest)
                },
                negativeButtonText = getString(R.string.negative_button_text),
                negativeButtonOnClickListener = null)

            return false
        }
        else {
            checkDeviceBluetoothStatus()
        }

        return true
    }


    /**
     * * Method to check bluetooth status of device
     * */
    fun checkDeviceBluetoothStatus(): Boolean {
        // Null on devices without Bluetooth, which the next branch reports as unsupported.
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

        if (mBluetoothAdapter == null) {
            Toast.makeText(requireContext(),
                "This device does not support beacon detection.",
                Toast.LENGTH_LONG).show()

            return false
        }
        else if (!mBluetoothAdapter.isEnabled) {
            // The system enable prompt is launched with code 5; its answer is handled in
            // onActivityResult.
            showSimpleAlertDialog(context = requireContext(),
                title = "Bluetooth Disabled",
                msg = "Bluetooth needs to be turned ON for beacon detection to function. Would you like to proceed to bluetooth manager?",
                positiveButtonText = getString(R.string.yes_button_text),
                positiveButtonOnClickListener = { di, i ->
                    //Request bluetooth status verification
                    val enableBtIntent = Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    startActivityForResult(enableBtIntent, permissionBluetoothStatusRequest)
                },
                negativeButtonText = getString(R.string.negative_button_text),
                negativeButtonOnClickListener = null)

            return false
        }
        else {
            //At the end of all status and permission checks, proceed
            processPostPermissionVerification()
        }

        // True only when processPostPermissionVerification has already run from this call.
        return true
    }


    /**
     * * Method to handle response to permission requests
     * */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The grant results are not read here; the controller is set up and the chain goes on
        // whatever the user chose.
        if(requestCode == permissionGeneralLocationRequest) {
            NektarApplication.setupBeaconController()
            checkAppBackgroundLocationPermission()
        }
        else if(requestCode == permissionBluetoothPermissionRequest) {
            // Empty results mean no answer was given, which is treated the same as a denial.
            if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                checkDeviceBluetoothStatus()
            }
            else {
                // A denial ends the chain here, and processPostPermissionVerification does not
                // run.
                Toast.makeText(requireContext(),
                    "Bluetooth permissions not granted. Beacons cannot be detected without bluetooth permissions",
                    Toast.LENGTH_LONG).show()
            }
        }
    }


    /**
     * * Method to handle response to requests to verify location and bluetooth status
     * */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from location settings: OK skips straight to the Bluetooth permissions, while
        // any other result rechecks the real state. If the user turned location on anyway, the
        // chain still goes on; if not, the dialog appears again.
        if (requestCode == permissionLocationStatusRequest) {
            if (resultCode == Activity.RESULT_OK) {
                checkAppBluetoothPermissions()
            } else {
                checkDeviceLocationStatus()
            }
        }
        else if (requestCode == permissionBluetoothStatusRequest) {
            // OK from the enable prompt runs processPostPermissionVerification without rechecking
            // the adapter; any other result rechecks it and shows the dialog again if Bluetooth is
            // still off.
            if (resultCode == Activity.RESULT_OK) {
                processPostPermissionVerification()
            } else {
                checkDeviceBluetoothStatus()
            }
        }
    }
}
