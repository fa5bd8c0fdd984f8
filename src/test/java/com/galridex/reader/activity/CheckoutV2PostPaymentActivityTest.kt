/*
 * Checks the screen shown after a checkout. open builds it from order extras, an optional user
 * JSON and the community flag. next taps its one button, expects the screen to finish and returns
 * the intent it started. The tests cover the signed-in path to home, each sign-in path a
 * signed-out session takes depending on the user JSON and org config, and a failed refresh that
 * must still dismiss the progress dialog.
 */
package com.galridex.reader.activity

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import com.galridex.applicationlevel.ApplicationLevel
import com.galridex.reader.home.activities.HomeActivity
import com.galridex.reader.onboarding.activities.CreateNewAccountActivity
import com.galridex.reader.onboarding.activities.EmailPhoneLoginActivity
import com.galridex.reader.onboarding.activities.LoginActivity
import com.trainingrmoney.learners.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.BackendTest
import utils.IntentKeys

@RunWith(RobolectricTestRunner::class)
class CheckoutV2PostPaymentActivityTest : BackendTest() {
    /**
     * A getter, so the application is fetched again on every use rather than held.
     */
    private val app get() = RuntimeEnvironment.getApplication() as ApplicationLevel

    private fun open(userJson: String? = null, openCommunity: Boolean = false): CheckoutV2PostPaymentActivity {
        // A null userJson stores a null USER_JSON extra, which the signed-out test uses for the
        // no-user case.
        val intent = Intent(app, CheckoutV2PostPaymentActivity::class.java).putExtra("ORDER_ID", "ord-7")
            .putExtra("SUB_TOTAL", "1499").putExtra("TOTAL_PAYABLE_AMOUNT", 1499.0)
            .putExtra("ITEMS", Bundle().apply { putString("item_id", "c1") }).putExtra("USER_JSON", userJson)
            .putExtra(IntentKeys.getOpenCommunityKey(), openCommunity)
        return Robolectric.buildActivity(CheckoutV2PostPaymentActivity::class.java, intent).setup().get()
    }

    private fun button(screen: CheckoutV2PostPaymentActivity) = screen.findViewById<TextView>(R.id.btn_login)

    /** Taps the button and returns the screen it starts. */
    private fun next(screen: CheckoutV2PostPaymentActivity): Intent {
        button(screen).performClick()
        assertTrue(screen.isFinishing)
        return shadowOf(screen).nextStartedActivity
    }

    @Test
    fun showsTheOrderAndGoesHomeWhenLoggedIn() {
        app.sessionUtility.saveOrgJson("""{"currencySymbol":"₹","discussion":true}""")
        // Setting an auth token makes the screen treat the user as signed in.
        app.authToken = "token"
        var screen = open()
        assertEquals("₹1,499", screen.findViewById<TextView>(R.id.txt_price).text.toString())
        assertEquals("Order ID: ord-7", screen.findViewById<TextView>(R.id.txt_order_id).text.toString())
        assertEquals("View my courses", button(screen).text.toString())
        var home = next(screen)
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertEquals("LIBRARY", home.getStringExtra("GO_TO_TAB"))
        // COURSE_ID comes from item_id in the ITEMS bundle.
        assertEquals("c1", home.getStringExtra("COURSE_ID"))

        // With the open-community flag, the same button goes to the community chat tab instead.
        screen = open(openCommunity = true)
        assertEquals("Open community", button(screen).text.toString())
        home = next(screen)
        assertEquals("COMMUNITY_CHAT", home.getStringExtra("GO_TO_TAB"))
    }

    @Test
    fun signedOutTheButtonOpensTheSignInTheSessionChooses() {
        val user = """{"userName":"Dev","userEmail":"dev@example.com","preCheckoutPhone":"+919800000001"}"""
        // For a user without a password, the button reads Log in and passes the email to
        // LoginActivity.
        var screen = open(user)
        assertEquals("Log in", button(screen).text.toString())
        var started = next(screen)
        assertEquals(LoginActivity::class.java.name, started.component!!.className)
        assertEquals("dev@example.com", started.getStringExtra("EMAIL_ID"))

        // With no user JSON at all, the button still goes to LoginActivity, under a different
        // label.
        screen = open()
        assertEquals("Let's get started", button(screen).text.toString())
        assertEquals(LoginActivity::class.java.name, next(screen).component!!.className)

        // With a password, the button leads to account creation, which gets the pre-checkout phone
        // and the user name as fname.
        screen = open(JSONObject(user).put("password", "dev-pass-1").toString())
        assertEquals("Let's get started", button(screen).text.toString())
        started = next(screen)
        assertEquals(CreateNewAccountActivity::class.java.name, started.component!!.className)
        assertEquals("+919800000001", started.getStringExtra("PHONE_NUMBER"))
        assertEquals("Dev", JSONObject(started.getStringExtra("USER_OBJ")!!).getString("fname"))

        // The websiteV2 UI flag sends sign-in to the email OTP flow.
        app.sessionUtility.saveOrgJson("""{"UIConfig":{"websiteV2":true}}""")
        started = next(open(user))
        assertEquals(EmailPhoneLoginActivity::class.java.name, started.component!!.className)
        assertTrue(started.getBooleanExtra("is_login_with_email_otp", false))

        // With SSO enabled, the SSO activity opens at the configured login URL.
        app.sessionUtility.saveOrgJson("""{"ssoEnabled":true,"ssoLoginUrl":"https://sso.example.org"}""")
        started = next(open(user))
        assertEquals(SSOActivity::class.java.name, started.component!!.className)
        assertEquals("https://sso.example.org", started.getStringExtra("URL"))
    }

    @Test
    fun aRefreshThatFailsAfterPaymentStillHidesTheProgress() {
        // The users endpoint answers with the plain string busy, so the refresh after payment
        // cannot succeed.
        backend.route("GET", "users") { "busy" }
        open("""{"email":"dev@example.com","password":"dev-pass-1"}""")
        // Pumps the looper at most 100 times while the latest dialog is showing. Once the dialog
        // is hidden, the remaining rounds do nothing.
        repeat(100) {
            if (ShadowDialog.getLatestDialog().isShowing) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
