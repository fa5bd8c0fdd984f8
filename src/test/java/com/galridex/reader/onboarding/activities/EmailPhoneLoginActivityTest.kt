package com.galridex.reader.onboarding.activities

import android.content.Intent
import android.view.View
import com.galridex.applicationlevel.ApplicationLevel
import com.galridex.reader.home.activities.HomeActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.mukesh.OtpView
import com.trainingrmoney.learners.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import testing.BackendTest

@RunWith(RobolectricTestRunner::class)
class EmailPhoneLoginActivityTest : BackendTest() {
    private val app: ApplicationLevel get() = RuntimeEnvironment.getApplication() as ApplicationLevel

    @Before
    fun orgConfig() {
        app.sessionUtility.saveOrgJson("""{"emailPrefix":"learners"}""")
    }

    private fun launch(vararg extras: Pair<String, Any>): EmailPhoneLoginActivity {
        val intent = Intent(app, EmailPhoneLoginActivity::class.java)
        extras.forEach { (key, value) -> if (value is Boolean) intent.putExtra(key, value) else intent.putExtra(key, value.toString()) }
        return Robolectric.buildActivity(EmailPhoneLoginActivity::class.java, intent).setup().get()
    }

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

    private fun EmailPhoneLoginActivity.awaitStarted(): Intent {
        var started: Intent? = null
        await { started = shadowOf(this).nextStartedActivity; started != null }
        return started!!
    }

    private fun awaitToast(text: String) = await { ShadowToast.getTextOfLatestToast() == text }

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
        awaitToast("Incorrect email or password")
        assertEquals(View.GONE, wrong.findViewById<View>(R.id.rl_progress).visibility)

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
}
