/*
 * Collects name, email, phone and password, checks them, and sends them to the onboarding view
 * model as a sign-up built on the USER_OBJ JSON. Rendering then moves in two steps. A successful
 * sign-up stores the session and login credentials and asks for the user. A successful user fetch
 * saves the user and restarts the app at home with the chosen tab. An error at either step hides
 * the progress and shows the message.
 */
package com.galridex.reader.onboarding.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.onboarding.LoginModel
import app.onboarding.OnBoardingEvent
import app.onboarding.OnBoardingState
import app.onboarding.OnBoardingViewModel
import app.onboarding.SignUpState
import app.onboarding.UserState
import com.galridex.reader.home.activities.HomeActivity
import com.galridex.reader.mvi.BaseMviActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.trainingrmoney.learners.R
import org.json.JSONObject
import utils.AppUtils
import utils.MessageUtils

/**
 * Sign-up with a password. The form starts from USER_OBJ (the user the checkout knows), EMAIL_ID
 * and PHONE_NUMBER; the new account is signed in and taken home (GO_TO_TAB).
 */
class CreateNewAccountActivity : BaseMviActivity<OnBoardingState, OnBoardingEvent, OnBoardingViewModel>() {
    override val viewModel: OnBoardingViewModel by viewModels()

    /**
     * Lazy, so the extra is parsed once on first use; a missing USER_OBJ gives an empty object,
     * and malformed JSON throws JSONException.
     */
    private val user by lazy { JSONObject(intent.getStringExtra("USER_OBJ") ?: "{}") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_new_account)
        // optString returns an empty string for a missing key, so the field starts blank.
        field(R.id.edt_name).setText(user.optString("fname"))
        // EMAIL_ID takes precedence over the email inside USER_OBJ.
        field(R.id.edt_email).setText(intent.getStringExtra("EMAIL_ID") ?: user.optString("email"))
        field(R.id.edt_phone_number).setText(intent.getStringExtra("PHONE_NUMBER"))
        findViewById<MaterialButton>(R.id.btn_submit).setOnClickListener { submit() }
    }

    private fun field(id: Int) = findViewById<TextInputEditText>(id)

    /**
     * The text is trimmed, so a name made only of spaces counts as empty.
     */
    private fun text(id: Int) = field(id).text.toString().trim()

    private fun submit() {
        // The checks run in order and stop at the first failure, setting the error on that field
        // only, and the phone number is not checked at all.
        when {
            text(R.id.edt_name).isEmpty() -> field(R.id.edt_name).error = getString(R.string.valid_name_alert)
            !AppUtils.isValidEmail(text(R.id.edt_email)) -> field(R.id.edt_email).error = getString(R.string.valid_email_id_alert)
            text(R.id.edt_password).isEmpty() -> field(R.id.edt_password).error = getString(R.string.please_enter_your_password)
            else -> viewModel.processEvent(
                OnBoardingEvent.SignUp(
                    user.put("email", "${mSessionUtility.emailPrefix}-${text(R.id.edt_email)}").put("fname", text(R.id.edt_name))
                        .put("phone", text(R.id.edt_phone_number)).put("password", text(R.id.edt_password)).toString()
                )
            )
        }
    }

    override fun renderViewState(viewState: OnBoardingState) {
        val progress = findViewById<View>(R.id.rl_progress)
        // A null sign-up state means no sign-up has started, and nothing changes.
        when (val signUp = viewState.signUp) {
            is SignUpState.Loading -> progress.visibility = View.VISIBLE
            is SignUpState.Error -> {
                progress.visibility = View.GONE
                MessageUtils.showErrorMessage(this, signUp.error.message)
            }
            is SignUpState.Success -> {
                // The sign-up response is parsed as a LoginModel, so the new account gets its
                // session without a separate login.
                val session = Gson().fromJson(signUp.response, LoginModel::class.java)
                mApp.setSessionId(session.sessionId)
                mApp.setRefreshToken(session.refreshToken)
                mApp.setOrgId(session.orgId)
                // The password is read back from the field rather than from the response.
                mSessionUtility.saveLoginCredentials(
                    session.loginId, text(R.id.edt_password), session.secretKey, "", session.userId, session.authToken
                )
                // Fetched only after the session above is stored, and its result arrives later as
                // viewState.user.
                viewModel.processEvent(OnBoardingEvent.FetchUser)
            }
            null -> {}
        }
        when (val user = viewState.user) {
            is UserState.Success -> {
                mSessionUtility.saveUserJson(user.userModel)
                // NEW_TASK with CLEAR_TASK removes the sign-in screens from the back stack, so
                // Back from home does not return here. GO_TO_TAB is passed on when present, and
                // otherwise the app's default tab is used.
                val home = Intent(this, HomeActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra("IS_FROM_LOGIN_REGISTER", true)
                    .putExtra("GO_TO_TAB", intent.getStringExtra("GO_TO_TAB") ?: AppUtils.getDefaultHomeTab(this))
                startActivity(home)
                finish()
            }
            is UserState.Error -> {
                progress.visibility = View.GONE
                MessageUtils.showErrorMessage(this, user.error.message)
            }
            else -> {}
        }
    }
}
