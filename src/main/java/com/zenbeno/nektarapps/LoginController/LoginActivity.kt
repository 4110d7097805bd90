package com.zenbeno.nektarapps.LoginController

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zenbeno.nektarapps.databinding.ActivityLoginBinding

/**
 * The launcher: the login screen.
 */
class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.versionLabel.text = IntercomController.getAppVersion(this)
    }
}
