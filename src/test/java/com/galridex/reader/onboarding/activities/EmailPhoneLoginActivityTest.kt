/*
 * Drives EmailPhoneLoginActivity under Robolectric through each mode that its intent extras
 * select: email and password login, forgotten password, phone OTP login, phone and email
 * verification, and email OTP sign-up and sign-in. Each test runs against the backend that
 * BackendTest starts. It reads that backend's JSON data to find issued codes and stored users, and
 * seeds tokens into it. Replies arrive later than the tap that asked for them, so await polls a
 * condition while idling the main looper. awaitStarted, awaitToast and issuedOtp are all built on
 * await.
 */
package com.galridex.reader.onboarding.activities

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import android.view.View
import com.galridex.applicationlevel.ApplicationLevel
import com.galridex.reader.home.activities.HomeActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.mukesh.OtpView
import com.trainingrmoney.learners.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import testing.BackendTest
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EmailPhoneLoginActivityTest : BackendTest() {
    /**
     * Reads the application on each access and casts it, so the test application must be an
     * ApplicationLevel; any other class fails with a ClassCastException at first use.
     */
    private val app: ApplicationLevel get() = RuntimeEnvironment.getApplication() as ApplicationLevel

    @Before
    fun orgConfig() {
        // JUnit runs the superclass's @Before first, so the backend is already up and the app
        // already points at it when this org JSON is saved.
        app.sessionUtility.saveOrgJson("""{"emailPrefix":"learners"}""")
    }

    /**
     * Boolean extras go in as booleans and every other value goes in as its toString. A screen
     * that read an extra as an int or a long would not find it. setup() takes the activity through
     * create, start and resume before it is returned.
     */
    private fun launch(vararg extras: Pair<String, Any>): EmailPhoneLoginActivity {
        val intent = Intent(app, EmailPhoneLoginActivity::class.java)
        extras.forEach { (key, value) -> if (value is Boolean) intent.putExtra(key, value) else intent.putExtra(key, value.toString()) }
        return Robolectric.buildActivity(EmailPhoneLoginActivity::class.java, intent).setup().get()
    }

    /**
     * Checks before each round, so a condition that is already true returns at once. Otherwise it
     * runs up to 250 rounds of idling the main looper and sleeping 20 ms, about five seconds plus
     * idle time, then makes one last check that fails with "timed out".
     */
    private fun await(condition: () -> Boolean) {
        repeat(250) {
            if (condition()) return
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    private fun EmailPhoneLoginActivity.type(id: Int, text: String) = findViewById<TextInputEditText>(id).setText(text)

    private fun EmailPhoneLoginActivity.submit() = findViewById<MaterialButton>(R.id.btn_submit).performClick()

    /**
     * nextStartedActivity removes the intent it returns from Robolectric's record, so each call
     * yields the next activity started and a taken intent is not seen again. The local var lets
     * the lambda hand that intent out of await.
     */
    private fun EmailPhoneLoginActivity.awaitStarted(): Intent {
        var started: Intent? = null
        await { started = shadowOf(this).nextStartedActivity; started != null }
        return started!!
    }

    /**
     * Only the latest toast counts, so a match that a later toast has already replaced keeps this
     * waiting until it times out.
     */
    private fun awaitToast(text: String) = await { ShadowToast.getTextOfLatestToast() == text }

    /**
     * Read afresh on each access, so callers see the backend's data as it stands now, including
     * codes issued and users changed by the screen.
     */
    private val users: JsonObject get() = backend.data.getAsJsonObject("users")

    /** The OTP the backend issued under the key, once it has. */
    private fun issuedOtp(key: String): String {
        // As the tests show, codes are keyed by channel and target: "phone:" plus the full
        // international number, "email:" plus a user id, and "signup:" plus the address. This line
        // waits until that key exists.
        await { users.getAsJsonObject("otps").has(key) }
        return users.getAsJsonObject("otps").getAsJsonObject(key).get("otp").asString
    }

    /**
     * first throws NoSuchElementException when no stored user has that userId.
     */
    private fun user(userId: String) =
        users.getAsJsonArray("users").map { it.asJsonObject }.first { it.get("userId").asString == userId }

    /**
     * Logs a user in without a screen: the backend's token map learns that token-<id> belongs to
     * the id, and the app holds the same id and token.
     */
    private fun signIn(userId: String) {
        users.getAsJsonObject("tokens").addProperty("token-$userId", userId)
        app.setUserId(userId)
        app.setAuthToken("token-$userId")
    }

    /**
     * No submit follows this call, because OtpView's text watcher reports completion once the text
     * reaches its item count, and that is what sends the code here.
     */
    private fun EmailPhoneLoginActivity.enterOtp(otp: String) = findViewById<OtpView>(R.id.otp_view).setText(otp)

    private fun EmailPhoneLoginActivity.otpShown() = findViewById<View>(R.id.otp_view).visibility == View.VISIBLE

    private fun EmailPhoneLoginActivity.phone(number: String) =
        findViewById<AppCompatEditText>(R.id.edt_phone_number).setText(number)

    /**
     * Null when the layout shows no error.
     */
    private fun EmailPhoneLoginActivity.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * The !! throws if the dialog has no message view.
     */
    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun emailPasswordLogin() {
        val screen = launch("IS_EMAIL_LOGIN" to true)
        screen.type(R.id.edt_email, "asha@example.com")
        screen.type(R.id.edt_password, "asha-pass-1")
        screen.submit()
        val home = screen.awaitStarted()
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertTrue(home.getBooleanExtra("IS_FROM_LOGIN_REGISTER", false))
        assertEquals("LIBRARY", home.getStringExtra("GO_TO_TAB"))
        assertEquals("u-asha", app.appUserId)
        assertEquals("Asha", app.sessionUtility.getUserString("fname"))
        assertTrue(screen.isFinishing)

        val wrong = launch("IS_EMAIL_LOGIN" to true)
        wrong.type(R.id.edt_email, "asha@example.com")
        wrong.type(R.id.edt_password, "not-it")
        wrong.submit()
        // A rejected password leaves the screen open and hides the progress overlay again.
        awaitToast("Incorrect email or password")
        assertEquals(View.GONE, wrong.findViewById<View>(R.id.rl_progress).visibility)

        // Per the toast checked below, this address signs in by email code. So whatever password
        // is typed, the screen sends the user to LoginActivity with the suggestion extras.
        val otherMethod = launch("IS_EMAIL_LOGIN" to true)
        otherMethod.type(R.id.edt_email, "meera@example.com")
        otherMethod.type(R.id.edt_password, "anything")
        otherMethod.submit()
        val login = otherMethod.awaitStarted()
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertTrue(login.getBooleanExtra("is_suggest_login", false))
        assertEquals("emailOtp", login.getStringExtra("suggest_type"))
        assertEquals("This account signs in with a code sent by email", ShadowToast.getTextOfLatestToast())
    }
    @Test
    fun forgotPassword() {
        val screen = launch("IS_EMAIL_LOGIN" to true)
        screen.type(R.id.edt_email, "ravi@example.com")
        screen.findViewById<View>(R.id.txt_sub_title).performClick()
        val confirm = latestDialog()
        assertEquals("We will send you a link to reset your password. Continue?", confirm.message())
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits until a new dialog, compared by identity, replaces the confirmation.
        await { ShadowDialog.getLatestDialog() != confirm }
        assertEquals("A link to reset your password was sent to ravi@example.com", latestDialog().message())
    }

    @Test
    fun phoneOtpLogin() {
        // CCP "US" gives calling code 1, so 4155550123 becomes +14155550123, which is the key the
        // backend files the code under.
        val screen = launch("IS_LOGIN_PHONE" to true, "PHONE_NUMBER" to "4155550123", "CCP" to "US")
        screen.submit()
        await { screen.otpShown() }
        screen.enterOtp(issuedOtp("phone:+14155550123"))
        val home = screen.awaitStarted()
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertEquals("u-meera", app.appUserId)
        assertEquals("Meera", app.sessionUtility.getUserString("fname"))

        // Two accounts share this phone: the screen asks which one by its email.
        val shared = launch("IS_LOGIN_PHONE" to true, "CCP" to "IN")
        // The number is typed into the phone field instead of being passed as an extra; with IN's
        // code 91 it becomes +919876543210.
        shared.phone("9876543210")
        shared.submit()
        await { shared.otpShown() }
        shared.enterOtp(issuedOtp("phone:+919876543210"))
        // After the code is entered, the OTP field gives way to the email field, and submitting an
        // address chooses among the accounts.
        await { shared.findViewById<View>(R.id.input_layout_email).visibility == View.VISIBLE }
        assertFalse(shared.otpShown())
        shared.type(R.id.edt_email, "ravi@example.com")
        shared.submit()
        assertEquals(HomeActivity::class.java.name, shared.awaitStarted().component!!.className)
        assertEquals("u-ravi", app.appUserId)
    }

    @Test
    fun verifyPhoneAndEmail() {
        signIn("u-meera")
        // The stored email is what verify-email mode fills into the email field below.
        app.sessionUtility.saveUserJson("""{"email":"meera@example.com"}""")
        val phone = launch("IS_VERIFY_PHONE" to true, "PHONE_NUMBER" to "4155550199", "CCP" to "US")
        phone.submit()
        await { phone.otpShown() }
        phone.enterOtp(issuedOtp("phone:+14155550199"))
        await { phone.isFinishing }
        // A verified code is removed from the backend, so it cannot be used twice.
        assertFalse(users.getAsJsonObject("otps").has("phone:+14155550199"))
        assertEquals("Phone number verified", ShadowToast.getTextOfLatestToast())
        // Both the local session and the backend's user record must now show the phone as
        // verified.
        assertTrue(app.sessionUtility.getUserBoolean("phoneVerified"))
        assertEquals("+14155550199", app.sessionUtility.getUserString("phone"))
        assertTrue(user("u-meera").get("phoneVerified").asBoolean)

        val email = launch("IS_VERIFY_EMAIL" to true)
        assertEquals("meera@example.com", email.findViewById<TextInputEditText>(R.id.edt_email).text.toString())
        email.submit()
        await { email.otpShown() }
        // Email verification codes are keyed by user id, not by address.
        email.enterOtp(issuedOtp("email:u-meera"))
        await { email.isFinishing }
        assertEquals("Email verified", ShadowToast.getTextOfLatestToast())
        assertTrue(app.sessionUtility.getUserBoolean("emailVerified"))
        assertTrue(user("u-meera").get("emailVerified").asBoolean)
    }

    @Test
    fun emailOtpSignUpAndSignIn() {
        // A new address with a live-session source: after the code, the user lands on that
        // session's page with a registration request, and the backend stores the source with the
        // new user.
        val signUp = launch("is_login_with_email_otp" to true, "source" to "live_session", "sourceId" to "ls-7")
        signUp.type(R.id.edt_name, "Nila")
        signUp.type(R.id.edt_email, "nila@example.com")
        signUp.submit()
        await { signUp.otpShown() }
        signUp.enterOtp(issuedOtp("signup:nila@example.com"))
        val landing = signUp.awaitStarted()
        assertEquals("com.galridex.reader.home.livesessions.LiveSessionsLandingPageActivity", landing.component!!.className)
        assertEquals("ls-7", landing.getStringExtra("ITEM_ID"))
        assertTrue(landing.getBooleanExtra("trigger_registration", false))
        val created = user(app.appUserId)
        assertEquals("Nila", created.get("fname").asString)
        assertEquals("ls-7", created.getAsJsonObject("signupParams").get("sourceId").asString)
        assertEquals("127.0.0.1", created.getAsJsonObject("ipInfo").get("ip").asString)

        // An existing address comes in as EMAIL_ID with the name field hidden. The code is still
        // filed under "signup:", but the existing account is signed in and GO_TO_TAB is passed on
        // to Home.
        val afterPayment = launch(
            "is_login_with_email_otp" to true, "SHOW_NAME_FIELD" to false, "IS_POST_PAYMENT" to true,
            "EMAIL_ID" to "asha@example.com", "GO_TO_TAB" to "COMMUNITY_CHAT",
        )
        afterPayment.submit()
        await { afterPayment.otpShown() }
        afterPayment.enterOtp(issuedOtp("signup:asha@example.com"))
        val home = afterPayment.awaitStarted()
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertEquals("COMMUNITY_CHAT", home.getStringExtra("GO_TO_TAB"))
        assertEquals("u-asha", app.appUserId)
    }

    @Test
    fun resendAndMistakes() {
        val login = launch("IS_EMAIL_LOGIN" to true)
        login.submit()
        // Validation runs within the click, so errors are read without waiting; an empty email is
        // reported first.
        assertEquals("Please enter your email", login.error(R.id.input_layout_email))
        login.type(R.id.edt_email, "asha@")
        login.type(R.id.edt_password, "x")
        login.submit()
        assertEquals("Please enter a valid email", login.error(R.id.input_layout_email))
        login.type(R.id.edt_email, "asha@example.com")
        // A password made only of a space counts as empty.
        login.type(R.id.edt_password, " ")
        login.submit()
        assertEquals("Please enter your password", login.error(R.id.input_layout_password))

        val screen = launch("IS_LOGIN_PHONE" to true, "CCP" to "US")
        // Four digits are too few for a US number, so they are rejected with a toast.
        screen.phone("4155")
        screen.submit()
        assertEquals("Please enter a valid mobile number", ShadowToast.getTextOfLatestToast())
        screen.phone("4155550123")
        screen.submit()
        await { screen.otpShown() }
        val first = issuedOtp("phone:+14155550123")
        screen.submit()
        assertEquals("Please enter the OTP", ShadowToast.getTextOfLatestToast())
        // Adds one to each digit modulo 10, so "4821" becomes "5932" and a 9 becomes 0. The result
        // differs from the issued code in every position.
        screen.enterOtp(first.map { '0' + (it - '0' + 1) % 10 }.joinToString(""))
        awaitToast("Invalid OTP")

        // Resending works only once the timer has run out; then the new code signs in.
        val subTitle = screen.findViewById<TextView>(R.id.txt_sub_title)
        // Before the timer runs out this tap changes nothing, so the last toast is still the
        // failure.
        subTitle.performClick()
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast())
        // Moves the main looper's clock 31 seconds ahead, past the resend timer, which turns the
        // subtitle into the resend link.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertEquals("Resend code", subTitle.text.toString())
        subTitle.performClick()
        // Waiting for this toast ensures the new code exists before issuedOtp reads it. The key is
        // already present, so issuedOtp alone would not wait.
        awaitToast("OTP sent to +14155550123")
        screen.findViewById<OtpView>(R.id.otp_view).setText("")
        screen.enterOtp(issuedOtp("phone:+14155550123"))
        assertEquals(HomeActivity::class.java.name, screen.awaitStarted().component!!.className)

        // A phone check: the server checks the code.
        signIn("u-asha")
        val verify = launch("IS_VERIFY_PHONE" to true, "PHONE_NUMBER" to "9876543210", "CCP" to "IN")
        verify.submit()
        await { verify.otpShown() }
        val sent = issuedOtp("phone:+919876543210")
        // Sends a four-digit code that is not the issued one: 2222 if the server issued 1111,
        // otherwise 1111. The rejection must keep the screen open.
        verify.enterOtp(if (sent == "1111") "2222" else "1111")
        awaitToast("Invalid OTP")
        assertFalse(verify.isFinishing)
    }
}
