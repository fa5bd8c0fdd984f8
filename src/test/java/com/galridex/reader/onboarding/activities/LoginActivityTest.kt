/*
 * Opens two onboarding screens under Robolectric against BackendTest's backend. A LoginActivity
 * started with suggestion extras shows the suggested way as its title. Its email-code button
 * starts EmailPhoneLoginActivity in email-OTP mode and carries the post-payment flag over. A
 * CreateNewAccountActivity given a USER_OBJ JSON and a password signs up, stores the user locally
 * and opens Home on the requested tab.
 */
package com.galridex.reader.onboarding.activities

import android.content.Intent
import android.widget.TextView
import com.galridex.applicationlevel.ApplicationLevel
import com.galridex.reader.home.activities.HomeActivity
import com.google.android.material.textfield.TextInputEditText
import com.trainingrmoney.learners.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testing.BackendTest

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest : BackendTest() {
    private val app get() = RuntimeEnvironment.getApplication() as ApplicationLevel

    @Test
    fun suggestedWayOpensTheSignInScreenInItsMode() {
        val intent = Intent(app, LoginActivity::class.java).putExtra("is_suggest_login", true)
            .putExtra("suggest_type", "emailOtp").putExtra("IS_POST_PAYMENT", true)
        val screen = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        assertEquals("This account signs in with a code sent by email",
            screen.findViewById<TextView>(R.id.txt_login_title).text.toString())
        screen.findViewById<TextView>(R.id.btn_email_otp).performClick()
        // Read right after the click with no waiting, since the start is recorded within the
        // click.
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(EmailPhoneLoginActivity::class.java.name, started.component!!.className)
        assertTrue(started.getBooleanExtra("is_login_with_email_otp", false))
        assertTrue(started.getBooleanExtra("is_from_login_page", false))
        assertTrue(started.getBooleanExtra("IS_POST_PAYMENT", false))
    }

    @Test
    fun createAccountSignsUpAndGoesHome() {
        // This class has no @Before that saves the org JSON, so the sign-up test saves it itself.
        app.sessionUtility.saveOrgJson("""{"emailPrefix":"learners"}""")
        val intent = Intent(app, CreateNewAccountActivity::class.java).putExtra("GO_TO_TAB", "LIBRARY")
            .putExtra("USER_OBJ", """{"email":"dev@example.com","fname":"Dev","role":"student","type":"external"}""")
        val screen = Robolectric.buildActivity(CreateNewAccountActivity::class.java, intent).setup().get()
        screen.findViewById<TextInputEditText>(R.id.edt_password).setText("dev-pass-1")
        screen.findViewById<TextView>(R.id.btn_submit).performClick()
        var started: Intent? = null
        // Unlike await in the other test, this loop always runs all 250 rounds, idling and
        // sleeping only until an intent turns up, and never takes a second intent. On a timeout,
        // started stays null and the !! below throws.
        repeat(250) {
            started = started ?: shadowOf(screen).nextStartedActivity
            if (started == null) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(20)
            }
        }
        assertEquals(HomeActivity::class.java.name, started!!.component!!.className)
        assertEquals("LIBRARY", started!!.getStringExtra("GO_TO_TAB"))
        assertEquals("Dev", app.sessionUtility.getUserString("fname"))
        assertEquals("127.0.0.1", app.sessionUtility.getUserJson().getJSONObject("ipInfo").getString("ip"))
    }
}
