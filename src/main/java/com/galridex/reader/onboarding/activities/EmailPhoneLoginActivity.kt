/*
 * Runs a single sign-in and verification screen whose mode comes from intent extras: email and
 * password login, email code signup, email verification, or phone code login and verification.
 * Submit clicks are checked here and sent to OnBoardingViewModel as OnBoardingEvent objects. The
 * results come back through renderViewState, which either reshapes the same views (hides fields,
 * shows the OTP view, starts a resend countdown) or saves session data and moves on. The click
 * path and the render path share the mode flags, resending, multipleAccounts and acceptedOtp, so
 * changing a flag in one changes what the other does next. SMS codes come in through the SMS User
 * Consent flow and are typed into the OTP view, which submits itself once it is full.
 */
package com.galridex.reader.onboarding.activities

import ai.UserModel
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.mukesh.OtpView
import com.rilixtech.widget.countrycodepicker.CountryCodePicker
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import com.segment.analytics.Traits
import com.galridex.reader.activity.BillingDetailsActivityNew
import com.galridex.reader.home.activities.HomeActivity
import com.galridex.reader.home.livesessions.LiveSessionsLandingPageActivity
import com.galridex.reader.mvi.BaseMviActivity
import com.galridex.reader.utility.SmsBroadcastReceiver
import com.trainingrmoney.learners.R
import api.ApiException
import utils.AnalyticsManager
import utils.AppUtils
import network.IpInfoFetcher
import utils.MessageUtils
import utils.StorageUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.TabCategory
import org.json.JSONObject
import com.google.android.gms.auth.api.phone.SmsRetriever
import app.onboarding.SignUpEmailOtpState
import app.onboarding.VerifyEmailOtpState
import app.onboarding.LoginModel
import app.onboarding.UserState
import app.onboarding.OnBoardingViewModel
import app.onboarding.OtpState
import app.onboarding.ResetPasswordState
import app.onboarding.LoginState
import app.onboarding.UpdateProfileState
import app.onboarding.OnBoardingEvent
import app.onboarding.OnBoardingState
import java.io.File
import java.util.regex.Pattern

/**
 * The screen is built on BaseMviActivity with OnBoardingState, OnBoardingEvent and
 * OnBoardingViewModel; every network step is sent through viewModel.processEvent, and its outcome
 * only shows up later in renderViewState.
 */
class EmailPhoneLoginActivity : BaseMviActivity<OnBoardingState, OnBoardingEvent, OnBoardingViewModel>() {

    private val logTag = "EmailPhoneNumberActivit"

    override val viewModel: OnBoardingViewModel by viewModels()

    /**
     * These mode flags are read once in init. Several of them can be true together, so it matters
     * which one each branch checks first: init looks at emailOtpLogin, then emailLogin, then
     * verifyEmail, and phone is the fallback. onSubmitClicked checks emailLogin before everything
     * else.
     */
    private var emailLogin: Boolean = false
    private var phoneLogin: Boolean = false
    private var emailOtpLogin: Boolean = false
    private var verifyEmail: Boolean = false
    private var verifyPhone: Boolean = false
    /**
     * This field holds the combined "Email/<alternate name>" hint, and only when the
     * alternateLoginSupport flag is "true". It stays null in every other case, and applyStrings,
     * validateEmail and submitEmailPassword all treat null as "no alternate login id".
     */
    private var altLoginLabel: String? = null
    private var fromLoginPage: Boolean = false
    private var postPayment: Boolean = false
    private var multipleAccounts: Boolean = false
    private var fromCustomFields: Boolean = false
    /**
     * The resend timer is created by startResendTimer and cleared by cancelResendTimer. The field
     * is set back to null when the timer finishes, so each new send starts a new timer.
     */
    private var resendTimer: CountDownTimer? = null
    /**
     * This is true while a resend is in flight, meaning from the moment the subtitle is tapped
     * until startResendTimer runs again. While it is set, onSubmitClicked skips the code check and
     * sends the code again, and the OTP render branches treat the reply as a resend and not as a
     * verification.
     */
    private var resending: Boolean = false
    /**
     * When this is true, onBackPressed returns before super, so the user cannot leave a required
     * verification by pressing back. The back button is also hidden in this case.
     */
    private var backBlocked: Boolean = false
    private var prefillEmail: String? = null
    private var prefillName : String? = null
    /**
     * This holds the phone code the server last accepted during a phone verification. Once it
     * equals the OTP view text, onSubmitClicked stops asking for verification and goes on to
     * record the verified phone.
     */
    private var acceptedOtp : String? = null
    private var courseWebUrl: String?=null
    private var cartReady :String?= null
    private var goToTab: String? = null
    private var bookEntityFlag : Boolean = false
    private var showNameField : Boolean = true

    /**
     * The receiver is registered in onStart and unregistered in onStop. That pairing must stay
     * intact, because unregisterReceiver throws for a receiver that is not registered.
     */
    private val smsReceiver = SmsBroadcastReceiver()

    /**
     * registerForActivityResult has to be called before the activity reaches STARTED. Doing it in
     * a field initializer meets that rule. The callback receives the result of the SMS consent
     * screen.
     */
    private var smsLauncherResult: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onSmsResult(it)
    }

    /**
     * This is set only by the skip link, so that onBackPressed does not also record a back event
     * for a skipped verification.
     */
    private var skipped: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_email_phone_login)
        // The order matters here. init sets altLoginLabel before applyStrings reads it for the
        // email hint, and the views must be configured before the listeners are bound.
        init()
        applyStrings()
        bindListeners()

        // Consent listening starts once, at creation time. Each code message then arrives as the
        // SMS_RETRIEVED broadcast that registerSmsReceiver listens for.
        registerSmsRetriever()
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelResendTimer()
    }


    private fun registerSmsRetriever() {
        val client = SmsRetriever.getClient(this)
        // With a null sender, the consent request watches messages from any sender. Both the
        // success and the failure of the request are ignored, so the screen still works with typed
        // codes if the request fails.
        client.startSmsUserConsent(null)
            .addOnSuccessListener { }
            .addOnFailureListener { }
    }

    private fun onSmsResult(result: ActivityResult) {
        // The message extra is only present when the user allowed the app to read the SMS. A
        // cancelled consent screen, or a missing extra, leaves the OTP view as it was.
        if (result.resultCode == RESULT_OK) {
            val message = result.data?.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE")
            if (message != null) {
                fillOtpFromSms(message)
            }
        }
    }


    fun getSmsLauncher(): ActivityResultLauncher<Intent> = smsLauncherResult

    override fun onStart() {
        super.onStart()
        registerSmsReceiver()
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(smsReceiver)
    }

    private fun init() {
        // The keyboard starts hidden. focusView switches it to always visible when it moves focus
        // to a field that has an error.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        phoneLogin = intent.getBooleanExtra("IS_LOGIN_PHONE", false)
        emailOtpLogin = intent.getBooleanExtra("is_login_with_email_otp", false)
        // If the extra is missing, the default is true, so email code signup asks for a name
        // unless the caller turns it off. This flag also decides between "signup" and "signin" in
        // onSubmitClicked.
        showNameField=intent.getBooleanExtra("SHOW_NAME_FIELD",true)
        fromLoginPage = intent.getBooleanExtra("is_from_login_page", false)
        postPayment = intent.getBooleanExtra("IS_POST_PAYMENT", false)
        prefillEmail = intent.getStringExtra("EMAIL_ID")
        prefillName=intent.getStringExtra("NAME")
        fromCustomFields = intent.getBooleanExtra("IS_FROM_CUSTOM_FIELDS", false)
        emailLogin = intent.getBooleanExtra("IS_EMAIL_LOGIN", false)
        verifyEmail = intent.getBooleanExtra("IS_VERIFY_EMAIL", false)
        verifyPhone = intent.getBooleanExtra("IS_VERIFY_PHONE", false)
        if (intent.hasExtra("COURSE_WEB_URL")){
            courseWebUrl = intent.getStringExtra("COURSE_WEB_URL")
        }
        // This is kept as a string and later compared with "true". Any other value, or a missing
        // extra, does not open billing.
        cartReady= intent.getStringExtra("IS_CART_READY")

        if (intent.hasExtra("GO_TO_TAB")){
            goToTab = intent.getStringExtra("GO_TO_TAB")
        }

        if (intent.hasExtra("BOOK_ENTITY_FLAG")){
            bookEntityFlag = intent.getBooleanExtra("BOOK_ENTITY_FLAG",false)
        }



        // Only the first true flag in this chain shapes the screen, in the order emailOtpLogin,
        // emailLogin, verifyEmail, and then phone. The OTP view stays hidden in every mode until
        // the server confirms that a code was sent.
        if (emailOtpLogin) {
            if (showNameField) {
                findViewById<TextInputLayout>(R.id.input_layout_name).visibility = View.VISIBLE
                if (!prefillName.isNullOrEmpty()){
                    findViewById<TextInputEditText>(R.id.edt_name).setText(prefillName)
                }
            }
            else findViewById<TextInputLayout>(R.id.input_layout_name).visibility = View.GONE

            if (!prefillEmail.isNullOrEmpty()) {
                findViewById<TextInputEditText>(R.id.edt_email).setText(prefillEmail)
            }

            findViewById<MaterialCardView>(R.id.ll_phone_number).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.txt_title).text = mApp.getLocalizedString(R.string.enter_details, "enter_details")
            findViewById<AppCompatTextView>(R.id.txt_sub_title).visibility = View.GONE
            findViewById<TextInputLayout>(R.id.input_layout_email).visibility = View.VISIBLE
            findViewById<TextInputLayout>(R.id.input_layout_password).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.ll_phone_number).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.txt_skip).visibility = View.GONE
            findViewById<OtpView>(R.id.otp_view).visibility = View.GONE
            findViewById<OtpView>(R.id.otp_view).visibility = View.GONE
            // The email code layout uses five OTP cells, and the email code check in
            // onSubmitClicked expects exactly five characters.
            findViewById<OtpView>(R.id.otp_view).setItemCount(5)
            findViewById<OtpView>(R.id.otp_view).setItemWidth(MessageUtils.dpToPx(55))
            findViewById<OtpView>(R.id.otp_view).setItemSpacing(MessageUtils.dpToPx(12))
        } else if (emailLogin) {
            findViewById<TextInputLayout>(R.id.input_layout_name).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.ll_phone_number).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.txt_title).text = mApp.getLocalizedString(R.string.enter_email, "enter_email")
            findViewById<AppCompatTextView>(R.id.txt_sub_title).text = mApp.getLocalizedString(R.string.forgotpassword, "forgotpassword")
            findViewById<TextInputLayout>(R.id.input_layout_email).visibility = View.VISIBLE
            findViewById<TextInputLayout>(R.id.input_layout_password).visibility = View.VISIBLE
            findViewById<MaterialCardView>(R.id.ll_phone_number).visibility = View.GONE
            findViewById<OtpView>(R.id.otp_view).visibility = View.GONE

            if (!prefillEmail.isNullOrEmpty()) {
                findViewById<TextInputEditText>(R.id.edt_email).setText(prefillEmail)
            }
            // After payment, a prefilled email is locked, so login happens with the address the
            // purchase used. Without a prefill, the field stays editable.
            if (postPayment && !prefillEmail.isNullOrEmpty()) {
                findViewById<TextInputEditText>(R.id.edt_email).isEnabled = false
                findViewById<TextInputEditText>(R.id.edt_email).isClickable = false
            }
        } else if (verifyEmail) {
            findViewById<TextInputLayout>(R.id.input_layout_name).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.ll_phone_number).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.txt_title).text = mApp.getLocalizedString(R.string.verify_email_label, "verify_email_label")
            findViewById<AppCompatTextView>(R.id.txt_sub_title).text = mApp.getLocalizedString(R.string.verify_email_remark, "verify_email_remark")
            findViewById<TextInputLayout>(R.id.input_layout_email).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.txt_sub_title).visibility = View.VISIBLE
            findViewById<TextInputLayout>(R.id.input_layout_password).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.ll_phone_number).visibility = View.GONE
            findViewById<OtpView>(R.id.otp_view).visibility = View.GONE
            findViewById<OtpView>(R.id.otp_view).setItemCount(5)
            findViewById<OtpView>(R.id.otp_view).setItemWidth(MessageUtils.dpToPx(50))
            findViewById<OtpView>(R.id.otp_view).setItemSpacing(MessageUtils.dpToPx(8))

            findViewById<TextInputEditText>(R.id.edt_email).hint = mApp.getLocalizedString(R.string.enter_email_id, "enter_email_id")
            // Email verification always starts from the address stored in the session, and the
            // user can still edit it before asking for a code.
            findViewById<TextInputEditText>(R.id.edt_email).setText(mSessionUtility.getEmailAddress())

            // The skip link is shown only when verification is optional. init also relies on this
            // same flag to unblock back navigation.
            if (!mSessionUtility.getBoolFeatureFlagUSERConfig("userEmailVerifyCompulsory")) {
                findViewById<AppCompatTextView>(R.id.txt_skip).visibility = View.VISIBLE
            }


        } else {

            // One layout serves both phone verification and phone login; only the title differs.
            // After this step every other input is hidden except the phone card.
            findViewById<AppCompatTextView>(R.id.txt_title).text =
                if (verifyPhone) mApp.getLocalizedString(R.string.verify_phone_label, "verify_phone_label")
                else mApp.getLocalizedString(R.string.enter_phone_number, "enter_phone_number")


            findViewById<OtpView>(R.id.otp_view).visibility = View.GONE
            findViewById<TextInputLayout>(R.id.input_layout_name).visibility = View.GONE
            findViewById<TextInputLayout>(R.id.input_layout_email).visibility = View.GONE
            findViewById<TextInputLayout>(R.id.input_layout_password).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.ll_phone_number).visibility = View.VISIBLE

            if (!intent.getStringExtra("PHONE_NUMBER").isNullOrEmpty()) {
                findViewById<AppCompatEditText>(R.id.edt_phone_number).setText(intent.getStringExtra("PHONE_NUMBER"))
            }
            // A CCP extra, when present, sets the country picker through its name code. Without
            // it, the picker keeps its own default.
            intent.getStringExtra("CCP")?.let {
                findViewById<CountryCodePicker>(R.id.ccp).setDefaultCountryUsingNameCodeAndApply(it)
            }

        }



        if (!emailOtpLogin) {
            // For example, if altLoginDispName is "Username", the hint becomes the localized
            // "Email" followed by "/Username". validateEmail then names this label in its
            // empty-field error.
            if (mSessionUtility.getStringFeatureFlagUSERConfig("alternateLoginSupport").equals("true", ignoreCase = true)) {
                altLoginLabel = mApp.getLocalizedString(R.string.email, "email") + "/" + mSessionUtility.getStringFeatureFlagUSERConfig("altLoginDispName")
                findViewById<TextInputLayout>(R.id.input_layout_email).hint = altLoginLabel
            }
            // Verification screens opened from anywhere except custom fields cannot be left with
            // back. Email verification is the exception: it is released again when it is not
            // compulsory.
            if (!fromCustomFields && (verifyPhone || verifyEmail)) {
                findViewById<AppCompatImageButton>(R.id.ib_back).visibility = View.INVISIBLE
                backBlocked = true

                if (verifyEmail && !mSessionUtility.getBoolFeatureFlagUSERConfig("userEmailVerifyCompulsory")) {
                    backBlocked = false
                }

            }
        }


    }

    private fun applyStrings() {
        findViewById<AppCompatTextView>(R.id.txt_skip).text = mApp.getLocalizedString(R.string.skip_for_now, "skip_for_now")
        findViewById<MaterialButton>(R.id.btn_submit).text = mApp.getLocalizedString(R.string.next, "next")
        findViewById<TextInputLayout>(R.id.input_layout_password).hint = mApp.getLocalizedString(R.string.password, "password")
        // If altLoginLabel is set, this keeps the combined hint from init. Without it, the plain
        // email hint here would overwrite the label.
        findViewById<TextInputLayout>(R.id.input_layout_email).hint = altLoginLabel ?: mApp.getLocalizedString(R.string.enter_email, "email")
    }

    private fun bindListeners() {

        findViewById<AppCompatImageButton>(R.id.ib_back).setOnClickListener { v: View? -> onBackPressed() }
        // The submit button is disabled for 1.5 seconds after each press. Resend taps and OTP
        // completion both go through performClick, so they are throttled by the same guard.
        findViewById<MaterialButton>(R.id.btn_submit).setOnClickListener { v: View? ->
            findViewById<MaterialButton>(R.id.btn_submit).isEnabled = false
            findViewById<MaterialButton>(R.id.btn_submit).isClickable = false
            onSubmitClicked()
            // Re-enable the button after a short delay to prevent double submits
            Handler(Looper.getMainLooper()).postDelayed({
                findViewById<MaterialButton>(R.id.btn_submit).isEnabled = true
                findViewById<MaterialButton>(R.id.btn_submit).isClickable = true
            }, 1500L)
        }

        findViewById<AppCompatTextView>(R.id.txt_skip).setOnClickListener {
                v: View? ->
            skipped = true
            AnalyticsManager.trackEvent(AnalyticsManager.Events.skipVerification)
            onBackPressed()
        }

        findViewById<AppCompatTextView>(R.id.txt_sub_title).setOnClickListener {
                v: View? ->
            findViewById<OtpView>(R.id.otp_view).setText("")
            // Outside the phone and email-code modes, the subtitle acts as a forgot-password link.
            // The address is checked with AppUtils.isValidEmail before the confirm dialog opens.
            if (!phoneLogin && !verifyPhone && !emailOtpLogin) {
                // Sub title acts as "forgot password" here
                if (!AppUtils.isValidEmail(findViewById<TextInputEditText>(R.id.edt_email).text.toString().trim())) {
                    findViewById<TextInputLayout>(R.id.input_layout_email).error =
                        mApp.getLocalizedString(R.string.valid_email_id_alert, "valid_email_id_alert")
                    focusView(findViewById<TextInputEditText>(R.id.edt_email))
                } else {
                    AnalyticsManager.trackForgotPassword()
                    showResetPasswordDialog()
                }
                return@setOnClickListener
            }
            // Sub title acts as "resend code" once the timer has finished
            if (findViewById<AppCompatTextView>(R.id.txt_sub_title).text != mApp.getLocalizedString(R.string.resend_code, "resend_code")) {
                return@setOnClickListener
            }
            if (verifyPhone) {
                AnalyticsManager.trackEvent(AnalyticsManager.Events.verifyPhoneResendOtp)
            } else if (phoneLogin) {
                AnalyticsManager.trackEvent(AnalyticsManager.Events.loginPhoneResendOtp)
            }
            // Setting resending before the programmatic click sends the submit down the path that
            // sends a code again, and not down the one that checks a code. startResendTimer clears
            // the flag once the new code has been sent.
            resending = true
            findViewById<MaterialButton>(R.id.btn_submit).performClick()
        }

        // A completely filled OTP view submits straight away. The SMS autofill in fillOtpFromSms
        // relies on this, so that a retrieved code is checked without a tap.
        findViewById<OtpView>(R.id.otp_view).setOtpCompletionListener {
            findViewById<MaterialButton>(R.id.btn_submit).performClick()
        }



    }

    private fun startResendTimer() {
        // Clearing resending here marks the end of a send cycle, so the next submit with the OTP
        // view visible checks the typed code.
        resending = false
        findViewById<AppCompatTextView>(R.id.txt_sub_title).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.txt_sub_title).typeface = Typeface.DEFAULT
        findViewById<AppCompatTextView>(R.id.txt_sub_title).setTextColor(getColor(com.paytm.pgsdk.R.color.white))

        // The countdown is 30 seconds with ticks every second. The subtitle counts down and cannot
        // be used until onFinish puts back the exact resend_code label that the subtitle click
        // handler compares against.
        resendTimer = object : CountDownTimer(30_000, 1_000) {

            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds are found by integer division. For example, 29_400 ms left gives
                // 29, which is then formatted with MessageUtils.formatCount.
                val seconds = millisUntilFinished / 1000
                findViewById<AppCompatTextView>(R.id.txt_sub_title).text =
                    mApp.getLocalizedFormattedString(R.string.resend_code_in_sec, "resend_code_in_sec", MessageUtils.formatCount(seconds.toInt()))

            }

            override fun onFinish() {
                // The field is cleared here so that onDestroy has nothing left to cancel and a
                // later startResendTimer builds a new timer.
                cancelResendTimer()
                findViewById<AppCompatTextView>(R.id.txt_sub_title).text =
                    mApp.getLocalizedString(R.string.resend_code, "resend_code")
                findViewById<AppCompatTextView>(R.id.txt_sub_title).typeface = Typeface.DEFAULT_BOLD
                findViewById<AppCompatTextView>(R.id.txt_sub_title).setTextColor(getColor(
                    us.zoom.videomeetings.R.color.colorPrimary))

            }
        }
        resendTimer!!.start()
    }

    /**
     * The order of checks decides the flow. Email password login comes first. Next come the
     * email-only modes (verification and code signup), then choosing an account for a shared phone
     * number, then checking a visible phone code, and last, sending a phone code.
     */
    private fun onSubmitClicked() {


        if (emailLogin) {
            submitEmailPassword()
            return
        }

        if (!verifyPhone && !phoneLogin) {
            if (verifyEmail) {
                // In email verification, a hidden OTP view means the address still needs a code. A
                // visible one means the typed code is sent for verification.
                if (findViewById<OtpView>(R.id.otp_view).visibility == View.VISIBLE) {
                    if (findViewById<OtpView>(R.id.otp_view).text?.length != 4
                    ) {
                        viewModel.processEvent(
                            OnBoardingEvent.VerifyEmailOtp(
                                findViewById<OtpView>(R.id.otp_view).text.toString()
                            )
                        )

                    } else MessageUtils.showToast(mApp.getLocalizedString(R.string.invalid_otp, "invalid_otp"))
                } else {
                    requestEmailOtp()
                }
                return
            }
            if (emailOtpLogin) {
                // In code signup, a visible OTP view with no resend in progress means the
                // five-character code is checked together with the email. In every other case,
                // submitSignup sends or resends the code.
                if (!resending && findViewById<OtpView>(R.id.otp_view).visibility == View.VISIBLE) {
                    when {
                        findViewById<OtpView>(R.id.otp_view).text.toString().isEmpty() -> {
                            MessageUtils.showToast(mApp.getLocalizedString(R.string.please_enter_otp, "please_enter_otp"))
                        }
                        findViewById<OtpView>(R.id.otp_view).text.toString().length < 5 -> {
                            MessageUtils.showToast(mApp.getLocalizedString(R.string.invalid_otp, "invalid_otp"))
                        }
                        findViewById<OtpView>(R.id.otp_view).text?.length == 5 -> {

                            viewModel.processEvent(OnBoardingEvent.VerifyOtpForEmailSignUp(
                                findViewById<TextInputEditText>(R.id.edt_email).text.toString(),
                                findViewById<OtpView>(R.id.otp_view).text.toString()
                            ))
                        }
                        else -> {
                            MessageUtils.showToast(mApp.getLocalizedString(R.string.invalid_otp, "invalid_otp"))
                        }
                    }
                    return
                }
                // If no name is asked for, the request type is "signin", so the same screen both
                // creates accounts and signs in existing ones through email codes.
                submitSignup(if (showNameField) "signup" else "signin")
            }
            return
        }

        // This is reached after the server reported several accounts for this phone number. The
        // login is repeated with the phone number and the email the user typed, so the server can
        // pick the right account.
        if (multipleAccounts) {
            if (!validateEmail()) return
            viewModel.processEvent(
                OnBoardingEvent.LoginPhone(
                    "otp",
                    "${findViewById<CountryCodePicker>(R.id.ccp).selectedCountryCodeWithPlus}${
                        findViewById<AppCompatEditText>(
                            R.id.edt_phone_number
                        ).text.toString().trim()
                    }", findViewById<TextInputEditText>(R.id.edt_email).text.toString().trim()
                )
            )
            return
        }
        // For a phone code, at least four characters are needed. When phone verification has not
        // yet had this exact code accepted, and also on every phone login, the code goes to the
        // server. The rest is handled in the OtpState branch of renderViewState.
        if (!resending && findViewById<OtpView>(R.id.otp_view).visibility == View.VISIBLE) {

            when {
                findViewById<OtpView>(R.id.otp_view).text.toString().isEmpty() -> {
                    MessageUtils.showToast(mApp.getLocalizedString(R.string.please_enter_otp, "please_enter_otp"))
                }
                findViewById<OtpView>(R.id.otp_view).text
                    .toString().length < 4 -> {
                    MessageUtils.showToast(mApp.getLocalizedString(R.string.invalid_otp, "invalid_otp"))
                }
                // The server checks the OTP; a phone check goes on below once acceptedOtp holds
                // the code it accepted.
                phoneLogin || acceptedOtp != findViewById<OtpView>(R.id.otp_view).text.toString() -> {
                    viewModel.processEvent(
                        OnBoardingEvent.VerifyPhoneOtp(
                            "${findViewById<CountryCodePicker>(R.id.ccp).selectedCountryCodeWithPlus}${
                                findViewById<AppCompatEditText>(
                                    R.id.edt_phone_number
                                ).text.toString().trim()
                            }", "APP_GUID_PLACEHOLDER", findViewById<OtpView>(R.id.otp_view).text.toString()
                        )
                    )
                }
                else -> {
                    // Reached only once acceptedOtp equals the typed code. A custom-fields caller
                    // gets IS_VERIFY_PHONE back as the result. Every other caller marks the phone
                    // verified on the profile and then finishes in the UpdateProfileState branch.
                    if (verifyPhone){
                        AnalyticsManager.trackEvent(AnalyticsManager.Events.phoneVerified)
                    }
                    MessageUtils.hideKeyboard(this)
                    if (fromCustomFields) {
                        val i = Intent()
                        i.putExtra("IS_VERIFY_PHONE", true)
                        setResult(RESULT_OK, i)
                        finish()
                    } else {
                        // The profile update sends both phoneVerified and the full number, for
                        // example {"phoneVerified":true,"phone":"+919876543210"}.
                        val addFields = JSONObject()
                        addFields.put("phoneVerified", true)
                        addFields.put("phone",
                            "${findViewById<CountryCodePicker>(R.id.ccp).selectedCountryCodeWithPlus}${
                                findViewById<AppCompatEditText>(
                                    R.id.edt_phone_number
                                ).text.toString().trim()
                            }")

                        viewModel.processEvent(OnBoardingEvent.UpdateProfile(mApp.getAppUserId(), addFields.toString()))
                    }
                }
            }
            return
        }
        submitPhoneNumber()
    }

    private fun submitPhoneNumber() {
        val mobile = findViewById<AppCompatEditText>(R.id.edt_phone_number).text.toString().trim()
        when {
            mobile.isEmpty() -> MessageUtils.showToast(mApp.getLocalizedString(R.string.please_enter_your_mobile_number, "please_enter_your_mobile_number"))
            // Only the length of the trimmed number is checked. For example, "1234" is rejected
            // and "12345" is sent with the picker's code in front, such as "+44" + "12345".
            mobile.length < 5 -> MessageUtils.showToast(mApp.getLocalizedString(R.string.please_enter_a_valid_mobile_number, "please_enter_a_valid_mobile_number"))
            else -> viewModel.processEvent(
                OnBoardingEvent.SendPhoneOtp(
                    "${findViewById<CountryCodePicker>(R.id.ccp).selectedCountryCodeWithPlus}$mobile",
                    "APP_GUID_PLACEHOLDER", phoneLogin, resending
                )
            )
        }
    }

    private fun submitSignup(type: String) {
        if (showNameField){
            if (!validateName()) return
        }
        if (!validateEmail()) return
        val addFields = JSONObject()
        addFields.put("email", "${mSessionUtility.getEmailPrefix()}-${findViewById<TextInputEditText>(R.id.edt_email).text.toString().trim()}")
        addFields.put("fname", findViewById<TextInputEditText>(R.id.edt_name).text.toString().trim())

        val extraParams= JSONObject()
        val source = intent?.getStringExtra("source")?:"other"
        extraParams.put("source",source)
        val sourceId=intent?.getStringExtra("sourceId")
        // A missing sourceId extra puts null, and for org.json that removes the key, so
        // signupParams then holds only source. source falls back to "other".
        extraParams.put("sourceId",sourceId)
        addFields.put("signupParams",extraParams)

        // The signup request is sent only after the IP lookup has finished. A failed lookup still
        // signs up, just without IP fields. A successful one adds the whole ipInfo object and
        // passes its "ip" value, or "" if that value is absent.
        IpInfoFetcher.fetch(object : IpInfoFetcher.IpInfoListener {

            override fun onError(error: ApiException) {
                viewModel.processEvent(
                    OnBoardingEvent.SignUpWithEmailOtp(
                        findViewById<TextInputEditText>(R.id.edt_email).text.toString().trim(),
                        type,
                        findViewById<TextInputEditText>(R.id.edt_name).text.toString().trim(),
                        addFields.toString()
                    )
                )
            }

            override fun onSuccess(ipInfoJson: JSONObject) {
                addFields.put("ipInfo", ipInfoJson)
                val extractedIp = ipInfoJson.optString("ip", "")
                viewModel.processEvent(
                    OnBoardingEvent.SignUpWithEmailOtp(
                        findViewById<TextInputEditText>(R.id.edt_email).text.toString().trim(),
                        type,
                        findViewById<TextInputEditText>(R.id.edt_name).text.toString().trim(),
                        extractedIp,
                        addFields.toString()
                    )
                )
            }
        })

    }

    private fun requestEmailOtp() {
        if (!validateEmail()) return
        viewModel.processEvent(
            OnBoardingEvent.SendEmailOtp(
                findViewById<TextInputEditText>(R.id.edt_email).text.toString().trim()
            )
        )
    }

    /**
     * The email check runs twice. validateEmail catches an empty field and AppUtils.isValidEmail
     * checks the format. With an alternate login label, a non-email id is still checked against
     * the email format first.
     */
    private fun submitEmailPassword() {
        if (!validateEmail()) return
        if (!validatePassword()) return
        val email = findViewById<TextInputEditText>(R.id.edt_email).text.toString().trim()
        val pass = findViewById<TextInputEditText>(R.id.edt_password).text.toString()
        if (!AppUtils.isValidEmail(email)) {
            findViewById<TextInputLayout>(R.id.input_layout_email).error =
                mApp.getLocalizedString(R.string.valid_email_id_alert, "valid_email_id_alert")

            focusView(findViewById<TextInputEditText>(R.id.edt_email))
            return
        }

        if (!AppUtils.isNetworkAvailable(applicationContext)) {
            MessageUtils.showToast(mApp.getLocalizedString(R.string.no_internet_connection2, "no_internet_connection2"))
            return
        }
        MessageUtils.hideKeyboard(this)
        val finalEmail =
            if (altLoginLabel?.isEmpty() == true || email.indexOf('@') > 0) {
                "${mSessionUtility.getEmailPrefix()}-$email"
            } else email

        viewModel.processEvent(
            OnBoardingEvent.Login(
               finalEmail,
                pass
            )
        )

    }

    private fun validatePassword(): Boolean {
        val pass = findViewById<TextInputEditText>(R.id.edt_password).text.toString()
        // Only the blank check uses trimmed text. The password itself is sent exactly as typed,
        // spaces included.
        if (pass.trim { it <= ' ' }.isEmpty()) {
            findViewById<TextInputLayout>(R.id.input_layout_password).error =
                mApp.getLocalizedString(R.string.please_enter_your_password, "please_enter_your_password")

            focusView(findViewById<TextInputEditText>(R.id.edt_password))
            // Removing the error icon keeps the end icon of the password field visible while the
            // error is shown.
            findViewById<TextInputLayout>(R.id.input_layout_password).errorIconDrawable = null

            return false
        } else {
            findViewById<TextInputLayout>(R.id.input_layout_password).error = null
            findViewById<TextInputLayout>(R.id.input_layout_password).isErrorEnabled = false
        }
        return true
    }

    private fun showResetPasswordDialog() {
        androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle(mApp.getLocalizedString(R.string.reset_password, "reset_password"))
            .setMessage(mApp.getLocalizedString(R.string.resetpasswordconfmsg, "resetpasswordconfmsg"))
            .setCancelable(true)
            .setPositiveButton(mApp.getLocalizedString(us.zoom.core.R.string.ok, "ok")) { _, _ ->
                if (AppUtils.isNetworkAvailable(this)) {
                    // The reset request uses the same "<prefix>-<email>" login id format as login.
                    // Its result is shown through the ResetPasswordState branch of
                    // renderViewState.
                    viewModel.processEvent(
                        OnBoardingEvent.ResetPassword(
                            "${mSessionUtility.getEmailPrefix()}-${findViewById<TextInputEditText>(R.id.edt_email).text.toString().trim()}"
                        )
                    )
                } else {
                    MessageUtils.showToast(mApp.getLocalizedString(R.string.no_internet_connection2, "no_internet_connection2"))
                }
            }.show()
    }

    private fun validateName(): Boolean {
        val name =findViewById<TextInputEditText>(R.id.edt_name).text.toString().trim()
        if (name.isEmpty()){
            findViewById<TextInputLayout>(R.id.input_layout_name).error = mApp.getLocalizedString(R.string.valid_name_alert, "valid_name_alert")
            focusView(findViewById<TextInputEditText>(R.id.edt_name))
            return false
        }
        return true

    }

    private fun validateEmail(): Boolean {
        val email = findViewById<TextInputEditText>(R.id.edt_email).text.toString().trim()
        if (email.trim { it <= ' ' }.isEmpty()) {
            // If there is no alternate label, the plain "enter your email" error is shown.
            // Otherwise the formatted message names the combined label, for example
            // "Email/Username".
            findViewById<TextInputLayout>(R.id.input_layout_email).error = (if (altLoginLabel.isNullOrEmpty()) mApp.getLocalizedString(R.string.please_enter_your_email, "please_enter_your_email") else mApp.getLocalizedFormattedString(R.string.please_enter_post_parameter, "please_enter_post_parameter", altLoginLabel))
            focusView(findViewById<TextInputEditText>(R.id.edt_email))
            return false
        } else {
            findViewById<TextInputLayout>(R.id.input_layout_email).error = null
            findViewById<TextInputLayout>(R.id.input_layout_email).isErrorEnabled = false
        }
        return true
    }

    private fun focusView(view: View) {
        // The keyboard is only forced visible when the view actually took focus, so a failed focus
        // request leaves the soft input mode as it was.
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    override fun onBackPressed() {
        // Back analytics follow the same mode order as the rest of the screen: phone login, then
        // email verification, then phone verification. Other modes record nothing.
        if (!skipped) {
            if (phoneLogin) {
                AnalyticsManager.trackEvent(AnalyticsManager.Events.loginPhoneBack)
            } else if (verifyEmail) {
                AnalyticsManager.trackEvent(AnalyticsManager.Events.verifyEmailBack)
            } else if (verifyPhone) {
                AnalyticsManager.trackEvent(AnalyticsManager.Events.verifyPhoneBack)
            }
        }
        MessageUtils.hideKeyboard(this)
        // The keyboard is hidden and the event is recorded even when back is blocked. Only the
        // super call, which would close the screen, is skipped.
        if (backBlocked) return
        super.onBackPressed()
    }

    private fun cancelResendTimer() {
        if (resendTimer != null) {
            resendTimer!!.cancel()
            resendTimer = null
        }
    }

    /**
     * Each non-null sub-state of the view state is handled on its own. Success states either move
     * on to the next step (such as FetchUser or a visible OTP view) or end the screen, while
     * Loading and Error mostly switch the rl_progress overlay.
     */
    override fun renderViewState(viewState: OnBoardingState) {

        // FetchUser ends in this state. Login, email code signup and phone login all reach it
        // after their tokens are saved.
        viewState.user?.let {
            if (it is UserState.Success) {
                findViewById<View>(R.id.rl_progress).visibility = View.GONE
                val gson = Gson()
                // The user JSON is parsed with Gson. If the result is null, nothing is saved and
                // no navigation happens.
                val userModel = gson.fromJson(it.userModel, UserModel::class.java)
                if (userModel != null) {
                    mSessionUtility.saveUserData(userModel.userData)
                    mSessionUtility.saveUserJson(it.userModel)

                    // Tracking Login
                    if (emailLogin) AnalyticsManager.trackLogin(AnalyticsManager.emailLoginMethod)
                    if (phoneLogin) AnalyticsManager.trackLogin(AnalyticsManager.phoneLoginMethod)

                    finish()
                    if (mApp.isAnalyticsEnabled()) {
                        Analytics.with(this).identify(
                            mApp.getAppUserId(),
                            Traits().putEmail(mSessionUtility.getEmailAddress()).putName(mSessionUtility.getUserProperty("fname")).putPhone(mSessionUtility.getUserProperty("phone")).putCreatedAt(AppUtils.formatDate(System.currentTimeMillis(), "dd/MM/yyyy hh:mm aaa")), null
                        )

                        Analytics.with(this).track("user_sign_in",
                            Properties().putValue("userId", mApp.getAppUserId())
                                .putValue("createdAt", AppUtils.formatDate(System.currentTimeMillis(), "dd/MM/yyyy hh:mm aaa"))
                                .putValue("deviceCategory", mSessionUtility.getPreference("device_category"))
                                .putValue("deviceType", "Android")
                        )

                    }

                    // If no download base path is recorded, the user's folder under the download
                    // directory is deleted. Only when that deletion succeeds is the path recorded
                    // and the download list reset.
                    if (mSessionUtility.getDownloadBasePath("").isEmpty()) {
                        // remove complete user folder
                        var parentPath = StorageUtils.getDownloadDirectory(this)

                        if (!parentPath.contains(".Download")){
                            // For example, "/storage/x/Download" becomes "/storage/x/.Download",
                            // and the user folder is then looked for below that path.
                            parentPath= parentPath.replace("Download",".Download")
                        }
                        val filePath = "$parentPath/${mApp.getAppUserId()}"
                        val fileToDelete = File(filePath)
                        if (fileToDelete.exists() && AppUtils.deleteRecursive(fileToDelete)) {
                            mSessionUtility.setDownloadBasePath(parentPath,"")
                            mSessionUtility.resetDownloads()
                        }

                    } else {
                        val roomSize=StorageUtils.getMaxStorageSize(mSessionUtility)
                        val savedDirectory=mSessionUtility.getDownloadBasePath("")
                        // If the recorded base path does not already contain the user id, the id
                        // is appended. For example, "/s/.Download" with user "u1" gives
                        // "/s/.Download/u1". That folder is deleted when its size goes over
                        // StorageUtils.getMaxStorageSize.
                        val savedPath=if (!savedDirectory.contains(mApp.getAppUserId())) mSessionUtility.getDownloadBasePath("")+"/${mApp.getAppUserId()}" else savedDirectory
                        val store = File(savedPath)
                        if (store.exists() && AppUtils.getFolderSize(store)>roomSize){
                            AppUtils.deleteRecursive(store)
                        }
                    }
                    // The next screen is chosen in this order: email code signup after payment
                    // goes home with a cleared task; other email code signups not from the login
                    // page go to the live session landing page; then a course web URL; then
                    // billing when the cart is ready; then home unless bookEntityFlag is set.
                    if (emailOtpLogin && !fromLoginPage && postPayment) {
                        val i: Intent = Intent(this, HomeActivity::class.java)
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        i.putExtra("IS_FROM_LOGIN_REGISTER", true)
                        // Tab choice uses the first rule that applies: an explicit GO_TO_TAB, the
                        // event home tab for event users, STORE when a product bundle exists, and
                        // otherwise the default home tab.
                        i.putExtra("GO_TO_TAB",
                            if (!goToTab.isNullOrEmpty()) goToTab
                            else if (mSessionUtility.isEventUser()) AppUtils.getEventHomeTab(this@EmailPhoneLoginActivity)
                            else if (mSessionUtility.isProductBundleAvailable()) TabCategory.STORE.name
                            else AppUtils.getDefaultHomeTab(this@EmailPhoneLoginActivity))
                        // The stored post-payment item and order are cleared here, once the user
                        // has landed on the home screen that follows payment.
                        mSessionUtility.setPostPaymentItem(null)
                        mSessionUtility.setPostPaymentOrder(null)
                        startActivity(i)
                        finish()
                    }else if(emailOtpLogin && !fromLoginPage){
                        // ITEM_ID is taken from the sourceId extra. With an ORDER_ID, the landing
                        // page is asked to show its bottom sheet for that order; without one, it
                        // is asked to start registration.
                        val hasOrderId = intent.hasExtra("ORDER_ID")
                        val i = Intent(this, LiveSessionsLandingPageActivity::class.java)
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        i.putExtra("ITEM_ID", intent.getStringExtra("sourceId"))
                        if (hasOrderId){
                            i.putExtra("show_bottom_sheet", true)
                            i.putExtra("ORDER_ID", intent.getStringExtra("ORDER_ID"))
                        }else{
                            i.putExtra("trigger_registration", true)
                        }
                        startActivity(i)
                        finish()
                    }else if(courseWebUrl!=null){
                        val intent = AppUtils.getCourseWebIntent(this@EmailPhoneLoginActivity)
                        intent.putExtra("COURSE_WEB_URL",courseWebUrl)
                        startActivity(intent)
                    }
                    else {
                        if (cartReady=="true"){
                            val intent = Intent(this, BillingDetailsActivityNew::class.java)
                            startActivity(intent)
                        }else if (!bookEntityFlag) {
                            val i = Intent(this, HomeActivity::class.java)
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            i.putExtra("IS_FROM_LOGIN_REGISTER", true)
                            // For order details, every extra this screen received is copied
                            // forward, so the home screen gets the order data along with
                            // GO_TO_TAB.
                            if (goToTab == TabCategory.ORDER_DETAILS.name){
                                i.putExtras(intent.extras!!)
                            }
                            i.putExtra("GO_TO_TAB",
                                if (!goToTab.isNullOrEmpty()) goToTab
                                else if (mSessionUtility.isEventUser()) AppUtils.getEventHomeTab(this@EmailPhoneLoginActivity)
                                else if (mSessionUtility.isProductBundleAvailable()) TabCategory.STORE.name
                                else AppUtils.getDefaultHomeTab(this@EmailPhoneLoginActivity))
                            startActivity(i)
                        }
                    finish()
                    }

                }
            } else if (it is UserState.Error) {
                findViewById<View>(R.id.rl_progress).visibility = View.GONE
            } else if (it is UserState.Loading) {
                findViewById<View>(R.id.rl_progress).visibility = View.VISIBLE
            }
        }

        // A successful login stores the session, auth and refresh tokens in the app before
        // FetchUser is sent, because the user request needs them.
        viewState.login?.let {
            if (it is LoginState.Success) {
                findViewById<View>(R.id.rl_progress).visibility = View.GONE
                val data = Gson().fromJson(it.data, LoginModel::class.java)
                if (data != null) {
                    mApp.setSessionId(data.sessionId)
                    mApp.setUserId(data.userId)
                    mApp.setAuthToken(data.authToken)
                    mApp.setRefreshToken(data.refreshToken)
                    mApp.setOrgId(data.orgId)
                    AnalyticsManager.onUserLoggedIn()
                    mSessionUtility.setLastLoginEmail("${mSessionUtility.getEmailPrefix()}-${findViewById<TextInputEditText>(R.id.edt_email).text.toString().trim()}")
                    // A phone login is saved as an "otp" session with no password. An email login
                    // keeps the password typed in the field, so that saveLoginCredentials can
                    // store it together with the login id.
                    if (phoneLogin) mSessionUtility.saveLoginSession(
                        data.loginId,
                        "otp", data.secretKey, "",
                        data.userId,
                        data.authToken
                    )
                    else mSessionUtility.saveLoginCredentials(
                        data.loginId,
                        findViewById<TextInputEditText>(R.id.edt_password).text.toString(),
                        data.secretKey,
                        "",
                        data.userId,
                        data.authToken
                    )
                    // Temp files are cleaned on the IO dispatcher in a new scope, so the cleanup
                    // neither blocks rendering nor stops when this screen finishes.
                    CoroutineScope(Dispatchers.IO).launch {
                        AppUtils.cleanUpFiles(mSessionUtility.getTempPath())
                    }
                    viewModel.processEvent(OnBoardingEvent.FetchUser)
                }

            } else if (it is LoginState.Loading) {
                findViewById<View>(R.id.rl_progress).visibility = View.VISIBLE
            } else if (it is LoginState.Error) {
                findViewById<View>(R.id.rl_progress).visibility = View.GONE

                // Account exists with another sign-in method: suggest that method on the login page
                if (it.error.code == 403 && it.error.details?.code == 100) {
                    if (it.error.details?.type == "emailOtp" || it.error.details?.type == "google") {
                        val loginIntent = Intent(this, LoginActivity::class.java)
                        val extras = intent.extras
                        loginIntent.putExtras(extras ?: Bundle())
                        loginIntent.putExtra("is_suggest_login", true)
                        loginIntent.putExtra("suggest_type", it.error.details?.type)
                        startActivity(loginIntent)
                        MessageUtils.showLongToast(it.error.details?.message)
                        finish()
                        return@let
                    }
                }
                MessageUtils.showErrorMessage(this, it.error?.message)
            }
        }

        viewState.resetPassword?.let {
            if (it is ResetPasswordState.Success) {
                findViewById<View>(R.id.rl_progress).visibility = View.GONE
                Log.d(logTag, "renderViewState: ${it.response}")
                // If the server's success message is empty, it is replaced with a localized text
                // naming the address the reset was sent to.
                if (it.response?.message.isNullOrEmpty()) {
                    it.response?.message = mApp.getLocalizedFormattedString(
                        R.string.reset_password_success_msg,
                        "reset_password_success_msg",
                        findViewById<TextInputEditText>(R.id.edt_email).text.toString().trim()
                    )
                }
                // An alert needs a window that is still alive. On a finishing activity, the
                // message is shown as a toast.
                if (!isFinishing) {
                    MessageUtils.showAlertDialog(this, mApp.getLocalizedString(R.string.reset_password, "reset_password"), it.response?.message)
                } else {
                    MessageUtils.showToast(it.response?.message)
                }
            } else if (it is ResetPasswordState.Loading) {
                findViewById<View>(R.id.rl_progress).visibility = View.VISIBLE
            } else if (it is ResetPasswordState.Error) {
                Log.d(logTag, "renderViewState: ${it.error}")
                findViewById<View>(R.id.rl_progress).visibility = View.GONE
                MessageUtils.showErrorMessage(this, it.error?.message)
            }
        }

        viewState.updateProfile?.let {
            if (it is UpdateProfileState.Success) {
                findViewById<View>(R.id.rl_progress).visibility = View.GONE
                // The session gets the same full number that was sent in the profile update, so
                // the local state matches the server without refetching the user.
                mSessionUtility.setUserBoolean("phoneVerified", true)
                mSessionUtility.setUserString("phone",
                    "${findViewById<CountryCodePicker>(R.id.ccp).selectedCountryCodeWithPlus}${findViewById<AppCompatEditText>(R.id.edt_phone_number).text.toString().trim()}")
                MessageUtils.showToast(mApp.getLocalizedString(R.string.phone_verified_successfully, "phone_verified_successfully"))
                MessageUtils.hideKeyboard(this)
                finish()
            } else if (it is UpdateProfileState.Error) {
                Log.d(logTag, "renderViewState: ${it.error}")
                findViewById<View>(R.id.rl_progress).visibility = View.GONE
                MessageUtils.showErrorMessage(this, it.error?.message)
            }
        }

        // This branch handles both send and verify replies for phone codes and for email
        // verification. It tells them apart by looking at the resending flag and whether the OTP
        // view is visible.
        viewState.otp?.let {
            if (it is OtpState.Success) {
                findViewById<View>(R.id.rl_progress).visibility = View.GONE
                if (!isFinishing) {
                    // A successful resend only confirms the number and restarts the countdown,
                    // which also clears resending. Every other state is left alone.
                    if ((verifyPhone || phoneLogin) && resending && it.response.success == true) {
                        MessageUtils.showToast(
                            mApp.getLocalizedString(R.string.otp_sent_successfully_to, "otp_sent_successfully_to") + " " +
                                    findViewById<CountryCodePicker>(R.id.ccp).selectedCountryCodeWithPlus +
                                    findViewById<AppCompatEditText>(R.id.edt_phone_number).text
                        )
                        startResendTimer()
                        return
                    }
                    if (verifyPhone) {
                        if (it.response.success == false) {
                            if (!it.response.message.isNullOrEmpty()) {
                                MessageUtils.showToast(it.response.message)
                            }
                            return
                        }
                        // A successful reply while the code is showing means the code was
                        // accepted. The code is recorded and submit runs again, and this time it
                        // takes the branch that marks the phone verified.
                        if (findViewById<OtpView>(R.id.otp_view).visibility == View.VISIBLE) {
                            acceptedOtp = findViewById<OtpView>(R.id.otp_view).text.toString()
                            onSubmitClicked()
                            return
                        }
                        // Otherwise the reply confirms that a code was sent. The phone card gives
                        // way to the OTP view, and the title shows the number the code went to.
                        AnalyticsManager.trackEvent(AnalyticsManager.Events.verifyPhoneOtpSent)
                        startResendTimer()
                        findViewById<AppCompatTextView>(R.id.txt_title).text = mApp.getLocalizedFormattedString(
                            R.string.otp_sent_to, "otp_sent_to",
                            "\n" + findViewById<CountryCodePicker>(R.id.ccp).selectedCountryCodeWithPlus + " " +
                                    findViewById<AppCompatEditText>(R.id.edt_phone_number).text.toString().trim()
                        )
                        findViewById<MaterialCardView>(R.id.ll_phone_number).visibility = View.GONE
                        findViewById<OtpView>(R.id.otp_view).visibility = View.VISIBLE
                        MessageUtils.hideKeyboardFrom(this, findViewById<AppCompatEditText>(R.id.edt_phone_number))
                    } else if (!phoneLogin) {
                        if (verifyEmail) {
                            // For email verification, a success while the OTP view is visible
                            // means the code was accepted. The typed address becomes the verified
                            // session email and the screen closes. Before that point, the success
                            // only means the code was sent.
                            if (findViewById<OtpView>(R.id.otp_view).visibility == View.VISIBLE) {
                                AnalyticsManager.trackEvent(AnalyticsManager.Events.emailVerified)
                                mSessionUtility.setUserBoolean("emailVerified", true)
                                mSessionUtility.setEmailAddress(findViewById<TextInputEditText>(R.id.edt_email).text.toString().trim())
                                MessageUtils.showToast(mApp.getLocalizedString(R.string.email_verified_successfully, "email_verified_successfully"))
                                MessageUtils.hideKeyboard(this)
                                finish()
                            } else {
                                AnalyticsManager.trackEvent(AnalyticsManager.Events.verifyEmailOtpSent)
                                findViewById<AppCompatTextView>(R.id.txt_sub_title).visibility = View.GONE
                                findViewById<TextInputLayout>(R.id.input_layout_email).visibility = View.GONE
                                findViewById<OtpView>(R.id.otp_view).visibility = View.VISIBLE
                                findViewById<OtpView>(R.id.otp_view).requestFocus()
                                MessageUtils.showKeyboard(findViewById<OtpView>(R.id.otp_view), this)
                                findViewById<AppCompatTextView>(R.id.txt_title).text = mApp.getLocalizedFormattedString(
                                    R.string.otp_sent_to, "otp_sent_to",
                                    "\n" + findViewById<TextInputEditText>(R.id.edt_email).text.toString().trim()
                                )
                            }
                        }
                    } else {
                        if (it.response?.success == false) {
                            if (!it.response.message.isNullOrEmpty()) {
                                MessageUtils.showToast(it.response.message)
                            }
                            return
                        }
                        // In phone login, a success while the OTP view is visible, with no resend
                        // in progress, comes from code verification. A missing singleAccount
                        // counts as a single account, so login continues straight away.
                        if (!resending && findViewById<OtpView>(R.id.otp_view).visibility == View.VISIBLE) {
                            if (!(it.response?.singleAccount ?: true)) {
                                // Several accounts share this phone number: ask for the email too
                                AnalyticsManager.trackMultipleAccounts()
                                // This makes the next submit go to the account-choice branch in
                                // onSubmitClicked, which sends the typed email along with the
                                // phone number.
                                multipleAccounts = true
                                findViewById<TextInputLayout>(R.id.input_layout_email).hint =
                                    mApp.getLocalizedString(R.string.enter_email, "enter_email")
                                findViewById<AppCompatTextView>(R.id.txt_title).text =
                                    mApp.getLocalizedString(R.string.multiple_accounts_associated, "multiple_accounts_associated") + " " +
                                            findViewById<CountryCodePicker>(R.id.ccp).selectedCountryCodeWithPlus +
                                            findViewById<AppCompatEditText>(R.id.edt_phone_number).text.toString().trim()
                                findViewById<OtpView>(R.id.otp_view).visibility = View.GONE
                                findViewById<AppCompatTextView>(R.id.txt_sub_title).visibility = View.GONE
                                findViewById<TextInputLayout>(R.id.input_layout_email).visibility = View.VISIBLE
                            } else {
                                AnalyticsManager.trackEvent(AnalyticsManager.Events.loginPhoneOtpVerified)
                                viewModel.processEvent(
                                    OnBoardingEvent.LoginPhone(
                                        "otp",
                                        findViewById<CountryCodePicker>(R.id.ccp).selectedCountryCodeWithPlus +
                                                findViewById<AppCompatEditText>(R.id.edt_phone_number).text.toString().trim()
                                    )
                                )
                            }
                        } else {
                            // Reached when a code was first sent or resent. The countdown
                            // restarts, the title names the full number, and the phone card is
                            // replaced by the OTP view.
                            startResendTimer()
                            findViewById<AppCompatTextView>(R.id.txt_title).text = mApp.getLocalizedFormattedString(
                                R.string.otp_sent_to, "otp_sent_to",
                                "\n" + findViewById<CountryCodePicker>(R.id.ccp).selectedCountryCodeWithPlus + " " +
                                        findViewById<AppCompatEditText>(R.id.edt_phone_number).text.toString().trim()
                            )
                            AnalyticsManager.trackEvent(AnalyticsManager.Events.loginPhoneOtpSent)
                            findViewById<MaterialCardView>(R.id.ll_phone_number).visibility = View.GONE
                            findViewById<OtpView>(R.id.otp_view).visibility = View.VISIBLE
                            MessageUtils.hideKeyboardFrom(this, findViewById<AppCompatEditText>(R.id.edt_phone_number))
                        }
                    }
                } else {
                    MessageUtils.showToast(it.response?.message)
                }
            } else if (it is OtpState.Loading) {
                findViewById<View>(R.id.rl_progress).visibility = View.VISIBLE
            } else if (it is OtpState.Error) {
                Log.d(logTag, "renderViewState: ${it.error}")
                findViewById<View>(R.id.rl_progress).visibility = View.GONE
                // A 408 timeout is recorded, shown, and then leaves through the back button's
                // click path, which still honours backBlocked.
                if (it.error.code == 408) {
                    AnalyticsManager.trackEvent(AnalyticsManager.Events.otpRequestTimeout)
                    MessageUtils.showToast(it.error?.message)
                    findViewById<AppCompatImageButton>(R.id.ib_back).performClick()
                    return
                }
                MessageUtils.showErrorMessage(this, it.error?.message)
            }
        }

        viewState.signUpEmailOtp?.let {
            if (it is SignUpEmailOtpState.Success) {
                findViewById<View>(R.id.rl_progress).visibility = View.GONE
                if (!isFinishing) {
                    val json = JSONObject(it.response)
                    // The body has to be a JSON object. A "response" value that is missing or
                    // false shows the server's message, or a generic one, and leaves the email
                    // form on screen.
                    if (json.optBoolean("response")) {
                        findViewById<TextInputLayout>(R.id.input_layout_email).visibility = View.GONE
                        findViewById<TextInputLayout>(R.id.input_layout_name).visibility = View.GONE
                        findViewById<OtpView>(R.id.otp_view).visibility = View.VISIBLE
                        findViewById<OtpView>(R.id.otp_view).requestFocus()
                        MessageUtils.showKeyboard(findViewById<OtpView>(R.id.otp_view), this)
                        findViewById<AppCompatTextView>(R.id.txt_title).text = mApp.getLocalizedFormattedString(
                            R.string.otp_sent_to, "otp_sent_to",
                            "\n" + findViewById<TextInputEditText>(R.id.edt_email).text.toString().trim()
                        )
                        if (resending) {
                            MessageUtils.showToast(
                                mApp.getLocalizedString(R.string.otp_sent_successfully_to, "otp_sent_successfully_to") + " " +
                                        findViewById<TextInputEditText>(R.id.edt_email).text
                            )
                        }
                        // Every successful send, whether the first one or a resend, restarts the
                        // countdown and clears resending, so the next full code is checked.
                        startResendTimer()
                    } else {
                        MessageUtils.showToast(json.optString("message",
                            mApp.getString(R.string.somethingwentwrong, "somethingwentwrong")))
                    }
                }
            } else if (it is SignUpEmailOtpState.Error) {
                findViewById<View>(R.id.rl_progress).visibility = View.GONE
                MessageUtils.showErrorMessage(this, it.error?.message)
            } else if (it is SignUpEmailOtpState.Loading) {
                findViewById<View>(R.id.rl_progress).visibility = View.VISIBLE
            }
        }

        viewState.verifyEmailOtp?.let {
            if (it is VerifyEmailOtpState.Success) {
                findViewById<View>(R.id.rl_progress).visibility = View.GONE
                MessageUtils.hideKeyboard(this)
                if (!isFinishing) {
                    // A successful email code check signs the user in directly. The ids and tokens
                    // are stored, "<prefix>-<email>" is saved as an "email_otp" login session with
                    // no secret, and then FetchUser continues as any other login does.
                    if (it.response.success == true) {
                        mSessionUtility.saveUserData(it.response.userData)
                        mApp.setUserId(it.response.userId)
                        mApp.setAuthToken(it.response.authToken)
                        mApp.setRefreshToken(it.response.refreshToken)
                        mApp.setOrgId(it.response.orgId)
                        val loginId = "${mSessionUtility.getEmailPrefix()}-${findViewById<TextInputEditText>(R.id.edt_email).text.toString().trim()}"
                        mSessionUtility.setLastLoginEmail(loginId)
                        mSessionUtility.setLoginType("emailOtp")
                        mSessionUtility.saveLoginSession(loginId, "email_otp", "", "", it.response.userId, it.response.authToken)
                        CoroutineScope(Dispatchers.IO).launch {
                            AppUtils.cleanUpFiles(mSessionUtility.getTempPath())
                        }
                        viewModel.processEvent(OnBoardingEvent.FetchUser)
                    } else {
                        MessageUtils.showLongToast(mApp.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"))
                    }
                } else {
                    MessageUtils.showLongToast(mApp.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"))
                }
            } else if (it is VerifyEmailOtpState.Loading) {
                findViewById<View>(R.id.rl_progress).visibility = View.VISIBLE
            } else if (it is VerifyEmailOtpState.Error) {
                findViewById<View>(R.id.rl_progress).visibility = View.GONE
                MessageUtils.showErrorMessage(this, it.error?.message)
            }
        }
    }

    private fun fillOtpFromSms(message: String) {
        // The first four consecutive digits in the message are taken as the code. For example,
        // "Your code is 4821." fills the OTP view with "4821", and the completion listener then
        // submits it.
        val otpPattern = Pattern.compile("(|^)\\d{4}")
        val matcher = otpPattern.matcher(message)
        if (matcher.find()) {
            findViewById<OtpView>(R.id.otp_view).setText(matcher.group(0))
        }
    }

    private fun registerSmsReceiver() {
        // The listener is set again on every onStart. A received broadcast intent is launched
        // through the result launcher, and the result arrives in onSmsResult. Timeouts are
        // ignored.
        smsReceiver.smsListener = object : SmsBroadcastReceiver.SmsListener {

            override fun onSmsReceived(intent: Intent) {
                getSmsLauncher().launch(intent)
            }

            override fun onTimeout() {
            }
        }

        // This is the broadcast action that Play services sends for SMS Retriever and User
        // Consent. Without the registration, the consent flow started in registerSmsRetriever
        // would never reach this screen.
        val filter = IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
        registerReceiver(smsReceiver, filter)
    }

}
