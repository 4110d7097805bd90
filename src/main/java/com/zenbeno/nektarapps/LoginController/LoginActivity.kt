package com.zenbeno.nektarapps.LoginController

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.provider.Settings
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.zenbeno.nektarapps.CustomClasses.UserConstants
import com.zenbeno.nektarapps.Database.DaoClasses.Auth.Auth
import com.zenbeno.nektarapps.Functions.CoreDataFunctions
import com.zenbeno.nektarapps.MenuController.MenuActivity
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.databinding.ActivityLoginBinding
import com.zenbeno.nektarapps.databinding.TwoFactorAuthBinding

/**
 * The launcher: the login screen. A remembered successful login goes straight on to the menu.
 * Otherwise the user logs in with user name and password (or, once enabled in the settings, with
 * biometrics), answering the server's two-factor code prompt when it asks for one; the user's and
 * the client's details and the client settings are then fetched and the menu opens. A shortcut
 * action the launch carried (notification widget, push notification) is handed on to the menu.
 */
class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding
    private lateinit var sharedPrefs: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPrefs = getSharedPreferences("NEKTAR", Context.MODE_PRIVATE)

        if (hasStoredLogin()) {
            openMenu()
            return
        }

        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.versionLabel.text = IntercomController.getAppVersion(this)
        binding.loginUsername.setText(sharedPrefs.getString("User_UserName", ""))
        binding.forgotPassword.setFormattedText(getString(R.string.nektar_button_string,
                "https://${UserConstants.apiHostname}/${getString(R.string.forgot_password_page)}", getString(R.string.forgot_password)))

        binding.loginButton.setOnClickListener { attemptLogin() }
        binding.loginPassword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                attemptLogin()
                true
            } else false
        }

        checkBiometrics()
    }

    /**
     * A login counts as stored when it succeeded, the user asked to be remembered and the
     * credentials are still in the encrypted store (the token is renewed from them when it runs out).
     */
    private fun hasStoredLogin(): Boolean {
        if (!sharedPrefs.getBoolean("Login_RememberMe", false) || !sharedPrefs.getBoolean("Login_Success", false)) {
            return false
        }
        val credentials = LoginCredentials.getAuthCredentials(this)
        return !credentials.username.isNullOrEmpty() && !credentials.password.isNullOrEmpty()
    }

    /**
     * Refuses an empty field with its message, else logs in.
     */
    private fun attemptLogin() {
        binding.loginUsername.error = null
        binding.loginPassword.error = null

        val userName = binding.loginUsername.text.toString().trim()
        val password = binding.loginPassword.text.toString()

        if (userName.isEmpty()) {
            binding.loginUsername.error = getString(R.string.error_username_required)
            binding.loginUsername.requestFocus()
            return
        }
        if (password.isEmpty()) {
            binding.loginPassword.error = getString(R.string.error_password_required)
            binding.loginPassword.requestFocus()
            return
        }

        logIn(userName, password, null)
    }

    /**
     * Asks the server for a token off the main thread; on success also fetches the user's and the
     * client's details and the client settings before answering on the main thread.
     */
    private fun logIn(userName: String, password: String, twoFactorCode: String?) {
        showProgress(true)
        Thread {
            val auth = CoreDataFunctions.authenticateUser(userName, password, "password", twoFactorCode, false)
            if (isLoggedIn(auth)) {
                CoreDataFunctions.FetchUserDetails()
                CoreDataFunctions.FetchClientDetails()
                CoreDataFunctions.FetchClientSettings()
            }
            runOnUiThread { onLoginResult(auth, userName, password) }
        }.start()
    }

    private fun isLoggedIn(auth: Auth) = !auth.hasError() && auth.getToken().isNotEmpty()

    private fun onLoginResult(auth: Auth, userName: String, password: String) {
        if (isFinishing) return
        showProgress(false)

        when {
            auth.wasTwoFactorAuthError() -> showTwoFactorPrompt(userName, password, auth.getErrorDescription())
            auth.wasTwoFactorAuthPhoneError() -> showAlert(getString(R.string.two_factor_title_text), getString(R.string.two_factor_phone_not_confirmed_msg))
            auth.hasError() -> {
                val message = auth.getErrorDescription().ifEmpty { CoreDataFunctions.authError }
                showAlert(getString(R.string.login_failed_title_text), message.ifEmpty { auth.getError() })
            }
            !isLoggedIn(auth) -> showAlert(getString(R.string.login_failed_title_text), getString(R.string.error_server_conn_msg))
            else -> onLoginSucceeded(userName, password)
        }
    }

    /**
     * The code prompt: the server's text (or a default) above a field for the code; OK logs in again
     * with the code.
     */
    private fun showTwoFactorPrompt(userName: String, password: String, serverMessage: String) {
        val codeBinding = TwoFactorAuthBinding.inflate(layoutInflater)
        AlertDialog.Builder(this)
                .setTitle(R.string.two_factor_title_text)
                .setMessage(serverMessage.ifEmpty { getString(R.string.two_factor_code_msg) })
                .setView(codeBinding.root)
                .setCancelable(false)
                .setPositiveButton(R.string.positive_button_text) { _, _ ->
                    val code = codeBinding.editText1.text.toString().trim()
                    if (code.isEmpty()) {
                        showTwoFactorPrompt(userName, password, serverMessage)
                    } else {
                        logIn(userName, password, code)
                    }
                }
                .setNegativeButton(R.string.negative_button_text, null)
                .show()
    }

    /**
     * Marks the login as successful, keeps the device id log in sent (the bug report and Intercom
     * read it) and asks whether to remember the login on this device. A biometric login saved for
     * another user is dropped.
     */
    private fun onLoginSucceeded(userName: String, password: String) {
        sharedPrefs.edit().putBoolean("Login_Success", true)
                .putString("Device_UDID", sharedPrefs.getString("Device_UDID", null)
                        ?: Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID).uppercase())
                .apply()

        if (sharedPrefs.getInt("Login_BiometricLoginEnabled", 0) == 1 &&
                LoginCredentials.hasUserChanged(this, LoginCredentials.AuthCredentials(userName, password))) {
            LoginCredentials.removeBiometricAuthCredentials(this)
            sharedPrefs.edit().putInt("Login_BiometricLoginEnabled", 0).apply()
        }

        val remember = DialogInterface.OnClickListener { _, which ->
            sharedPrefs.edit().putBoolean("Login_RememberMe", which == DialogInterface.BUTTON_POSITIVE).apply()
            openMenu()
        }
        AlertDialog.Builder(this)
                .setTitle(R.string.remember_me_title_text)
                .setMessage(R.string.remember_me_msg)
                .setCancelable(false)
                .setPositiveButton(R.string.yes_button_text, remember)
                .setNegativeButton(R.string.no_button_text, remember)
                .show()
    }

    /**
     * Opens the menu, handing on the shortcut action and extras this screen was started with.
     */
    private fun openMenu() {
        val intent = Intent(this, MenuActivity::class.java)
        getIntent()?.let { launch ->
            intent.action = launch.action
            launch.extras?.let { intent.putExtras(it) }
        }
        startActivity(intent)
        finish()
    }

    /**
     * Records whether the device can log in with biometrics (0 when it can; the settings offer the
     * option only then) and, when the biometric login is enabled, offers it at once.
     */
    private fun checkBiometrics() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return

        val biometricManager = getSystemService(BiometricManager::class.java) ?: return
        LoginCredentials.biometricsStatus = biometricManager.canAuthenticate()

        if (LoginCredentials.biometricsStatus == BiometricManager.BIOMETRIC_SUCCESS &&
                sharedPrefs.getInt("Login_BiometricLoginEnabled", 0) == 1 &&
                LoginCredentials.isABiometricUserRegistered(this)) {
            BiometricPrompt.Builder(this)
                    .setTitle(getString(R.string.login_with_biometrics_setting_title))
                    .setNegativeButton(getString(R.string.negative_button_text), mainExecutor) { _, _ -> }
                    .build()
                    .authenticate(CancellationSignal(), mainExecutor, object : BiometricPrompt.AuthenticationCallback() {
                        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult?) {
                            val credentials = LoginCredentials.getBiometricAuthCredentials(this@LoginActivity)
                            logIn(credentials.username ?: "", credentials.password ?: "", null)
                        }
                    })
        }
    }

    private fun showProgress(show: Boolean) {
        binding.loadingImageView.visibility = if (show) View.VISIBLE else View.GONE
        binding.loginButton.isEnabled = !show
    }

    private fun showAlert(title: String, message: String) {
        AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.positive_button_text, null)
                .show()
    }

    companion object {
        /**
         * Takes a notification of this app (the settings' shortcut widget, id 1) off the status bar.
         */
        @JvmStatic
        fun cancelStatusNotification(context: Context, notificationId: Int) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            notificationManager?.cancel(notificationId)
        }
    }
}
