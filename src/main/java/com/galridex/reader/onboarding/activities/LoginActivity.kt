/*
 * Offers the sign-in modes and sends each button to the matching screen, copying this screen's
 * extras onward. The email code, email and phone buttons each add their own mode flag and
 * is_from_login_page to EmailPhoneLoginActivity. Create account opens CreateNewAccountActivity
 * with the same extras.
 */
package com.galridex.reader.onboarding.activities

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import com.trainingrmoney.learners.R

/**
 * The ways to sign in: each opens [EmailPhoneLoginActivity] in its mode, passing this screen's
 * extras on. Opened with is_suggest_login, it names the way (suggest_type) the account uses.
 */
class LoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        if (intent.getBooleanExtra("is_suggest_login", false)) {
            // Any suggest_type other than google, including none, names the email code.
            val way = getString(if (intent.getStringExtra("suggest_type") == "google") R.string.google else R.string.email_code)
            findViewById<TextView>(R.id.txt_login_title).text = getString(R.string.suggest_login, way)
        }
        openOnClick(R.id.btn_email_otp, "is_login_with_email_otp")
        openOnClick(R.id.btn_email_login, "IS_EMAIL_LOGIN")
        openOnClick(R.id.btn_phone_login, "IS_LOGIN_PHONE")
        findViewById<MaterialButton>(R.id.btn_create_account).setOnClickListener {
            startActivity(Intent(this, CreateNewAccountActivity::class.java).putExtras(intent.extras ?: Bundle()))
        }
    }

    /**
     * The extras are read when the button is tapped, and the mode flag is added after them, so it
     * overrides an extra with the same name.
     */
    private fun openOnClick(buttonId: Int, mode: String) = findViewById<MaterialButton>(buttonId).setOnClickListener {
        startActivity(
            Intent(this, EmailPhoneLoginActivity::class.java).putExtras(intent.extras ?: Bundle())
                .putExtra(mode, true).putExtra("is_from_login_page", true)
        )
    }
}
