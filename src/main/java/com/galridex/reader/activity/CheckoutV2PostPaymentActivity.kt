/*
 * Shows the post-payment confirmation screen and logs a purchase analytics event from the
 * launching intent's extras. setupViews runs first and fills courseId, userJson, userName, email,
 * phoneNumber and hasPassword. openNextScreen reads these fields when the button is tapped to pick
 * the next screen. When the buyer's JSON carries a password and websiteV2 is off, performLogin
 * stores the credentials and refreshes user details in a coroutine. onStop may rebuild the sign-up
 * payload so the session keeps the latest copy.
 */
package com.galridex.reader.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.button.MaterialButton
import com.galridex.reader.home.activities.BaseActivity
import com.galridex.reader.home.activities.HomeActivity
import com.galridex.reader.onboarding.activities.CreateNewAccountActivity
import com.galridex.reader.onboarding.activities.EmailPhoneLoginActivity
import com.galridex.reader.onboarding.activities.LoginActivity
import com.trainingrmoney.learners.R
import network.ApiError
import utils.AnalyticsManager
import utils.EnrollmentActions
import utils.IntentKeys
import utils.MessageUtils
import utils.UserDataRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.TabCategory
import org.json.JSONException
import org.json.JSONObject
import network.ApiClient

class CheckoutV2PostPaymentActivity : BaseActivity() {

    /**
     * Parsed from the USER_JSON extra only on the logged-out path of setupViews, so it stays null
     * for a logged-in user.
     */
    private var userJson: JSONObject? = null
    /**
     * True only when the user JSON has a "password" key and websiteV2 is off; it selects
     * createAccountIntent over LoginActivity in openNextScreen and gates onStop.
     */
    private var hasPassword = false
    /**
     * Taken from the "item_id" of the ITEMS bundle; stays null when the bundle or the key is
     * missing.
     */
    private var courseId: String? = null
    private var websiteV2Enabled: Boolean = false
    private val logTag = "CheckoutV2PostPaymentActi"
    private var userName: String? = null
    private var email: String? = null
    private var phoneNumber: String? = null
    /**
     * One instance is reused, so each createAccountIntent call (button tap, then onStop)
     * overwrites the same keys instead of adding new ones.
     */
    private val userObject = JSONObject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkout_v2_post_payment)
        // Must be read before setupViews, whose password check and openNextScreen's routing both
        // depend on it.
        websiteV2Enabled = mSessionUtility.getNestedBooleanValue("UIConfig", "websiteV2", false)

        bindLabels()

        // Runs before the click listener is set, so the fields openNextScreen needs are filled by
        // the time a tap can arrive.
        setupViews()
        findViewById<MaterialButton>(R.id.btn_login).setOnClickListener { openNextScreen() }

        // Analytics purchase event
        val orderId = intent.getStringExtra("ORDER_ID")
        // A missing TOTAL_PAYABLE_AMOUNT extra is sent as "0.0". The items array always holds
        // exactly one element, which is null when the ITEMS extra is absent.
        AnalyticsManager.logPurchase(
            arrayOf(intent.getBundleExtra("ITEMS")),
            mSessionUtility.getCurrency(),
            intent.getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0.0).toString(),
            null,
            orderId,
            true,
            null,
            intent.getStringExtra(IntentKeys.getPaymentModeKey()),
            intent.getStringExtra(IntentKeys.getCouponCodeKey()),
            intent.getStringExtra(IntentKeys.getPaymentGatewayKey()),
            intent.getStringExtra(IntentKeys.getItemCategoryKey()),
            intent.getDoubleExtra(IntentKeys.getDiscountAmountKey(), 0.0),
            intent.getDoubleExtra(IntentKeys.getTaxAmountKey(), 0.0),
            intent.getBooleanExtra(IntentKeys.getIsFirstPurchaseKey(), false),
            intent.getBooleanExtra(IntentKeys.getIsUpsellKey(), false),
            intent.getStringExtra(IntentKeys.getSourceKey())
        )
    }

    private fun openNextScreen() {
        val intent: Intent
        // Routing order: logged in goes to HomeActivity; otherwise SSO if enabled, then
        // EmailPhoneLoginActivity if websiteV2, then CreateNewAccountActivity if hasPassword, else
        // LoginActivity.
        if (mSessionUtility.isLoggedIn()) {
            intent = Intent(this, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("COURSE_ID", courseId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Both conditions are needed, e.g. community enabled but the extra absent still yields
            // LIBRARY.
            val openCommunity =
                mSessionUtility.isCommunityEnabled() && this.intent.getBooleanExtra(IntentKeys.getOpenCommunityKey(), false)
            val targetTab =
                if (openCommunity) TabCategory.COMMUNITY_CHAT else TabCategory.LIBRARY
            intent.putExtra("GO_TO_TAB", targetTab.name)
            finish()
            startActivity(intent)
        } else {
            if (mSessionUtility.getBooleanValue("ssoEnabled", false)) {
                // The SSO intent gets no NEW_TASK or CLEAR_TASK flags, so any earlier activities
                // stay behind SSOActivity once this one finishes.
                intent = Intent(this, SSOActivity::class.java)
                intent.putExtra("IS_CART_READY", false)
                val openCommunity =
                    mSessionUtility.isCommunityEnabled() && this.intent.getBooleanExtra(IntentKeys.getOpenCommunityKey(), false)
                val targetTab =
                    if (openCommunity) TabCategory.COMMUNITY_CHAT else TabCategory.LIBRARY
                intent.putExtra("GO_TO_TAB", targetTab.name)
                intent.putExtra("URL", mSessionUtility.getStringValue("ssoLoginUrl"))
            } else {
                if (websiteV2Enabled) {
                    intent = Intent(this, EmailPhoneLoginActivity::class.java)
                    intent.putExtra("is_login_with_email_otp", true)
                    intent.putExtra("is_from_login_page", false)
                    intent.putExtra("IS_POST_PAYMENT", true)
                    intent.putExtra("SHOW_NAME_FIELD", false)
                    intent.putExtra("EMAIL_ID", email)
                    intent.putExtra("COURSE_ID", courseId)
                    intent.putExtra("IS_SIGN_UP", false)
                    val openCommunity =
                        mSessionUtility.isCommunityEnabled() && this.intent.getBooleanExtra(IntentKeys.getOpenCommunityKey(), false)
                    val targetTab =
                        if (openCommunity) TabCategory.COMMUNITY_CHAT else TabCategory.LIBRARY
                    intent.putExtra("GO_TO_TAB", targetTab.name)
                } else {
                    // createAccountIntent also writes the sign-up object and extras into the
                    // session as a side effect of building the intent.
                    intent = if (hasPassword) {
                        createAccountIntent()
                    } else {
                        val loginIntent = Intent(this, LoginActivity::class.java)
                        loginIntent.putExtra("IS_POST_PAYMENT", true)
                        loginIntent.putExtra("EMAIL_ID", email)
                        loginIntent.putExtra("COURSE_ID", courseId)
                        val openCommunity =
                            mSessionUtility.isCommunityEnabled() && this.intent.getBooleanExtra(IntentKeys.getOpenCommunityKey(), false)
                        val targetTab =
                            if (openCommunity) TabCategory.COMMUNITY_CHAT else TabCategory.LIBRARY
                        loginIntent.putExtra("GO_TO_TAB", targetTab.name)
                        loginIntent.putExtra("IS_SIGN_UP", false)
                        loginIntent
                    }
                }
                // Applied to every non-SSO logged-out target, clearing the current task before the
                // new screen opens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            startActivity(intent)
            finish()
        }
    }

    /**
     * Called only from setupViews after userJson was confirmed to contain "password", so the !!
     * and getString here do not fail on a missing key.
     */
    private fun performLogin() {
        mSessionUtility.setPassword(userJson!!.getString("password"))
        mSessionUtility.setEmail(email.toString().trim())
        // Refreshes the user details off the main thread while a progress dialog is shown
        CoroutineScope(Dispatchers.Main).launch {
            EnrollmentActions.showProgress(this@CheckoutV2PostPaymentActivity, false)
            // The progress dialog is hidden on the main thread only after the refresh returns or fails.
            withContext(Dispatchers.IO) {
                // Only a JSONException is caught and printed here.
                try {
                    ApiClient.refreshUserDetails()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                withContext(Dispatchers.Main) {
                    EnrollmentActions.hideProgress()
                }
            }
        }
    }

    private fun bindLabels() {
        findViewById<AppCompatTextView>(R.id.txt_keep_learning).text =
            mApplicationLevel.getLocalizedString(
                R.string.keep_learning_keep_growing,
                "keep_learning_keep_growing"
            )

        findViewById<AppCompatTextView>(R.id.txt_has_been_successfully_received).text =
            mApplicationLevel.getLocalizedString(
                R.string.has_been_successfully_received,
                "has_been_successfully_received"
            )

        // For example, an ORDER_ID of "A12" shows the localized "order_id_" text followed by ":
        // A12"; a missing extra shows ": null".
        val orderId = intent.getStringExtra("ORDER_ID")
        findViewById<AppCompatTextView>(R.id.txt_order_id).text =
            mApplicationLevel.getLocalizedString(R.string.order_id_, "order_id_") + ": " + orderId
    }

    /**
     * Builds the sign-up payload and the intent for CreateNewAccountActivity, then saves both in
     * the session before returning the intent.
     */
    private fun createAccountIntent(): Intent {
        userObject.put("email", email)
        userObject.put("type", "external")
        userObject.put("role", "student")
        userObject.put("fname", userName)
        userObject.put("signUp", "true")
        // utmSource is added only when non-empty; once added, it stays in the reused userObject.
        if (mSessionUtility.utmSource.isNotEmpty()) {
            userObject.put("utmSource", mSessionUtility.utmSource)
        }

        val createNewAccountIntent = Intent(this, CreateNewAccountActivity::class.java)
        // USER_OBJ carries userObject serialized as a JSON string.
        createNewAccountIntent.putExtras(createNewAccountIntent)
            .putExtra("USER_OBJ", userObject.toString())
        createNewAccountIntent.putExtra("IS_POST_PAYMENT", true)
        createNewAccountIntent.putExtra("PHONE_NUMBER", phoneNumber)
        createNewAccountIntent.putExtra("COURSE_ID", courseId)

        val openCommunity =
            mSessionUtility.isCommunityEnabled() && intent.getBooleanExtra(IntentKeys.getOpenCommunityKey(), false)
        val targetTab =
            if (openCommunity) TabCategory.COMMUNITY_CHAT else TabCategory.LIBRARY
        createNewAccountIntent.putExtra("GO_TO_TAB", targetTab.name)

        // EMAIL_ID is passed only when websiteV2 is on.
        if (websiteV2Enabled) {
            createNewAccountIntent.putExtra("EMAIL_ID", email)
        }

        mSessionUtility.setSignUpUserObject(userObject)
        // The extras are captured after every putExtra above, so the saved copy matches the
        // returned intent.
        mSessionUtility.setSignUpExtras(createNewAccountIntent.extras)
        return createNewAccountIntent
    }

    /**
     * Sets the price and courseId for everyone, then picks the button label and, for logged-out
     * users, reads the buyer's JSON from the intent.
     */
    private fun setupViews() {
        findViewById<AppCompatTextView>(R.id.txt_price).text =
            MessageUtils.formatPrice(
                intent.getStringExtra("SUB_TOTAL")
            )

        try {
            // Any exception is swallowed and courseId keeps its previous value, null on first run.
            courseId = intent.getBundleExtra("ITEMS")?.getString("item_id")
        } catch (e: Exception) {
            //ignore
        }
        if (mSessionUtility.isLoggedIn()) {
            if (mSessionUtility.isCommunityEnabled() && intent.getBooleanExtra(IntentKeys.getOpenCommunityKey(), false)) {
                findViewById<MaterialButton>(R.id.btn_login).text =
                    mApplicationLevel.getLocalizedString(
                        R.string.open_community,
                        "open_community"
                    )
            } else {
                findViewById<MaterialButton>(R.id.btn_login).text =
                    mApplicationLevel.getLocalizedString(
                        R.string.view_my_courses,
                        "view_my_courses"
                    )
            }

            // This checks only the extra, not whether community is enabled, so the fetch can run
            // even when the label above reads view_my_courses.
            if (intent.getBooleanExtra(IntentKeys.getOpenCommunityKey(), false)) {
                EnrollmentActions.showProgress(this, true)
                UserDataRepository.fetchUserDetails(object : UserDataRepository.Callback {
                    override fun onSuccess(userData: String) {
                        EnrollmentActions.hideProgress()
                        // The refresh runs on a plain background thread after the progress dialog
                        // is hidden, the same off-main-thread pattern performLogin uses with
                        // Dispatchers.IO.
                        Thread {
                            syncUserData()
                        }.start()
                    }

                    override fun onFailure(error: ApiError) {
                        EnrollmentActions.hideProgress()
                    }
                })
            }
        } else {
            findViewById<MaterialButton>(R.id.btn_login).text =
                mApplicationLevel.getLocalizedString(
                    R.string.lets_get_started,
                    "lets_get_started"
                )
            try {
                val userJsonStr = intent.getStringExtra("USER_JSON")
                // A missing extra counts as an empty user JSON, which has no email (see below).
                userJson = if (userJsonStr != null) {
                    JSONObject(userJsonStr)
                } else {
                    JSONObject()
                }
                // A copy is logged with "password" removed; userJson itself keeps the password for
                // performLogin.
                Log.d(
                    logTag,
                    "onCreate: ${userJson?.let { JSONObject(it.toString()).apply { remove("password") } }}"
                )

                if (userJson!!.has("userName")) {
                    userName = userJson!!.getString("userName")
                }

                // Falls back from "email" to "userEmail"; if neither key exists, getString throws
                // and the outer catch skips phone and password handling. For example, a missing
                // USER_JSON gives an empty object, email stays null, hasPassword stays false and
                // the button keeps lets_get_started.
                email =
                    if (userJson!!.has("email")) userJson!!.getString("email") else userJson!!.getString(
                        "userEmail"
                    )

                try {
                    // Tries "phone", then "preCheckoutPhone", then "userPhone"; if none exists,
                    // the exception is ignored and phoneNumber stays null.
                    phoneNumber = if (userJson!!.has("phone")) {
                        userJson!!.getString("phone")
                    } else if (userJson!!.has("preCheckoutPhone")) {
                        userJson!!.getString("preCheckoutPhone")
                    } else {
                        userJson!!.getString("userPhone")
                    }
                } catch (ignored: Exception) {
                }

                try {
                    println()
                    // With a password and websiteV2 off, login starts right away during onCreate.
                    // Otherwise the button reads "login" and openNextScreen later routes to a
                    // login screen.
                    if (userJson!!.has("password") && !websiteV2Enabled) {
                        hasPassword = true
                        findViewById<MaterialButton>(R.id.btn_login).text =
                            mApplicationLevel.getLocalizedString(
                                R.string.lets_get_started,
                                "lets_get_started"
                            )
                        performLogin()
                    } else {
                        hasPassword = false
                        findViewById<MaterialButton>(R.id.btn_login).text =
                            mApplicationLevel.getLocalizedString(
                                R.string.login,
                                "login"
                            )
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    override fun onStop() {
        // The returned intent is discarded; this call only refreshes the sign-up object and extras
        // stored in mSessionUtility.
        if (hasPassword || websiteV2Enabled) {
            createAccountIntent()
        }
        super.onStop()
    }

    /**
     * Runs on the thread started in setupViews; a JSONException from the refresh is only printed.
     */
    private fun syncUserData() {
        try {
            ApiClient.refreshUserDetails()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
