/*
 * Builds a bug-report payload from stored client, user and device details plus the app's own log
 * files, and posts it asynchronously through Retrofit, telling the user the outcome with a toast.
 * sendDeviceLog reads shared preferences and device properties, has the companion helpers collect
 * the log files as Base64 strings, wraps everything in DeviceLogBody and enqueues a POST through
 * SendDeviceLogService. The callback sorts the outcome into transport failure, missing body,
 * unsuccessful result or success. The companion helpers keep no state and only read the app's
 * files directory and package info.
 */
package com.zenbeno.nektarapps.ReportBugController

import android.content.Context
import android.os.Build
import android.util.Base64

import com.google.gson.annotations.SerializedName
import com.zenbeno.nektarapps.CustomClasses.NektarResult
import com.zenbeno.nektarapps.CustomUtils.Log
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.kotlin.Classes.RetrofitInstance
import com.zenbeno.nektarapps.kotlin.Interfaces.BaseOperation
import com.zenbeno.nektarapps.kotlin.Interfaces.BaseRetrofitService
import com.zenbeno.nektarapps.kotlin.Interfaces.TaskService

import java.io.File
import java.io.FileInputStream
import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

class SendDeviceLog : BaseOperation<NektarResult, TaskService> {
    fun sendDeviceLog(_context: Context, _intercomWorkspaceId: String?, _intercomConversationId: String?): Call<NektarResult>? {
        val retrofit = RetrofitInstance.createInstance()
        // Mode 0 is private mode; any key that is missing falls back to "Unavailable" in the body
        // below.
        val sharedPreferences = _context.getSharedPreferences("NEKTAR", 0)
        // The endpoint path comes from a string resource and is passed as an encoded path, so any
        // slashes in it stay as separate segments.
        val path = _context.getString(R.string.send_device_log_post_beta)

        Log.i(TAG, "Sending device log...")
        val service = retrofit.create(SendDeviceLogService::class.java)

        // Arguments follow the DeviceLogBody constructor order. On API 30, for example, the
        // platform reads "Android 30". Log files that are absent or unreadable are left out, so
        // the array may be empty.
        val body = DeviceLogBody(
                sharedPreferences.getString("Client_ClientName", "Unavailable"),
                sharedPreferences.getString("User_UserName", "Unavailable"),
                "Android " + Build.VERSION.SDK_INT,
                getAppVersion(_context),
                Build.MANUFACTURER + "(" + Build.MODEL + ") - " + Build.PRODUCT,
                sharedPreferences.getString("Device_UDID", "Unavailable"),
                _intercomWorkspaceId,
                _intercomConversationId,
                getUserLogs(_context).toTypedArray())

        service.postDeviceLog(path, body).enqueue(object : Callback<NektarResult> {
            override fun onFailure(call: Call<NektarResult>, t: Throwable) {
                // This branch runs when no HTTP response arrived at all, for example on a network
                // or conversion error.
                Log.v(this@SendDeviceLog.TAG, "Call to " + path + " failed. Check http log for more info.")
                this@SendDeviceLog.showToast(_context, _context.getString(R.string.error_bug_report_submit_msg))
            }

            override fun onResponse(call: Call<NektarResult>, response: Response<NektarResult>) {
                // body() is null when the response is not a success or carries no body, so HTTP
                // errors land in the first branch, which only logs and shows no toast.
                val result = response.body()

                if (result == null) {
                    Log.e(this@SendDeviceLog.TAG, "Send device log result was null")
                } else if (result.isSuccess) {
                    Log.i(this@SendDeviceLog.TAG, "Device log was successfully sent")
                    this@SendDeviceLog.showToast(_context, _context.getString(R.string.bug_report_submit_success_msg))
                } else {
                    Log.i(this@SendDeviceLog.TAG, "Device log was upload was unsuccessful. The response was " + result.message)
                    this@SendDeviceLog.showToast(_context, _context.getString(R.string.error_bug_report_submit_msg))
                }
            }
        })
        // The request is only enqueued here, so the method returns before it finishes and its
        // outcome is reported solely through logs and toasts.
        return null
    }

    interface SendDeviceLogService : BaseRetrofitService {
        override val TAG: String?
            get() = SendDeviceLogService::class.simpleName

        /**
         * The whole path value replaces the placeholder, so the resource string decides the full
         * relative URL.
         */
        @POST("{path}")
        fun postDeviceLog(@Path("path", encoded = true) path: String, @Body deviceLogBody: DeviceLogBody): Call<NektarResult>
    }

    companion object {

        // region Private Helper Methods

        private fun getUserLogs(_context: Context): List<String> {
            // The device log comes first and the Bluetooth log second, and the output list keeps
            // that order minus any file that is skipped.
            val logPaths = arrayOf(getDeviceLogPath(_context), getBluetoothLogPath(_context))
            val logList = ArrayList<String>()

            for (logPath in logPaths) {
                val f = File(logPath)
                if (f.exists()) {
                    // The buffer is sized from the file length at this moment, converted to Int.
                    val b = ByteArray(f.length().toInt())
                    try {
                        val fis = FileInputStream(f)
                        fis.read(b)
                        fis.close()
                        // NO_WRAP produces a single line with no trailing newline, so each file
                        // becomes one plain JSON string. Any exception while reading drops just
                        // that file and leaves the others in the list.
                        logList.add(Base64.encodeToString(b, Base64.NO_WRAP))
                    } catch (e: Exception) {
                    }

                }
            }

            return logList
        }

        private fun getDeviceLogPath(_context: Context): String {
            // Both log files sit directly in the app's internal files directory.
            return _context.filesDir.path + "/log.txt"
        }

        private fun getBluetoothLogPath(_context: Context): String {
            return _context.filesDir.path + "/bluetooth_log.txt"
        }

        private fun getAppVersion(_context: Context): String? {
            val pm = _context.packageManager
            var result: String? = null
            try {
                val pi = pm.getPackageInfo(_context.packageName, 0)

                // For versionName 2.1.0 and versionCode 42, this gives the app name followed by
                // "2.1.0 (b.42)".
                result = _context.getString(R.string.app_name) + " " +
                        pi.versionName + " (b." +
                        pi.versionCode + ")"
            } catch (e: Exception) {
            }

            // This stays null if the package lookup throws, and the body then carries a null
            // AppVersion.
            return result
        }

        // endregion
    }

    /**
     * Gson writes each property under its SerializedName key, so renaming a Kotlin property leaves
     * the JSON unchanged, but editing a key changes the payload the server receives.
     */
    data class DeviceLogBody(

            @SerializedName("ClientName")
            val clientName: String?,

            @SerializedName("UserName")
            val userName: String?,

            @SerializedName("PlatformVersion")
            val platformVersion: String?,

            @SerializedName("AppVersion")
            val appVersion: String?,

            @SerializedName("DeviceType")
            val deviceType: String?,

            @SerializedName("DeviceID")
            val deviceId: String?,

            @SerializedName("IntercomWorkspaceID")
            val intercomWorkspaceId: String?,

            @SerializedName("IntercomConversationID")
            val intercomConversationId: String?,

            @SerializedName("LogFiles")
            val logFiles: Array<String>

    ) {
        // Compares the log files by content rather than by array reference
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as DeviceLogBody

            if (clientName != other.clientName) return false
            if (userName != other.userName) return false
            if (platformVersion != other.platformVersion) return false
            if (appVersion != other.appVersion) return false
            if (deviceType != other.deviceType) return false
            if (deviceId != other.deviceId) return false
            if (intercomWorkspaceId != other.intercomWorkspaceId) return false
            if (intercomConversationId != other.intercomConversationId) return false
            if (!logFiles.contentEquals(other.logFiles)) return false

            return true
        }

        /**
         * contentHashCode matches the content-based equals above, so equal bodies hash alike. Null
         * fields add 0, and each step multiplies the running total by 31.
         */
        override fun hashCode(): Int {
            var result = clientName?.hashCode() ?: 0
            result = 31 * result + (userName?.hashCode() ?: 0)
            result = 31 * result + (platformVersion?.hashCode() ?: 0)
            result = 31 * result + (appVersion?.hashCode() ?: 0)
            result = 31 * result + (deviceType?.hashCode() ?: 0)
            result = 31 * result + (deviceId?.hashCode() ?: 0)
            result = 31 * result + (intercomWorkspaceId?.hashCode() ?: 0)
            result = 31 * result + (intercomConversationId?.hashCode() ?: 0)
            result = 31 * result + logFiles.contentHashCode()
            return result
        }
    }

    /**
     * The simple class name, "SendDeviceLog", tags every log line written here, including those
     * from inside the callback.
     */
    override val TAG: String?
        get() = SendDeviceLog::class.simpleName
}
