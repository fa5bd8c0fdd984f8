/*
 * Robolectric tests for the live-session landing page, run against the fake backend from
 * BackendTest. open builds the activity for a session id, optional true boolean flags and an order
 * id; settle waits until the progress bar is gone; status reads the chip, the button and the hint.
 * The tests cover each session state's labels and outcomes, load errors, the signed-in variant,
 * the register button's three paths (signed out, free, paid) and the registration bottom sheet.
 */
package com.galridex.reader.home.livesessions

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galridex.applicationlevel.ApplicationLevel
import com.galridex.reader.activity.PaymentGatewayActivity
import com.galridex.reader.onboarding.activities.EmailPhoneLoginActivity
import com.trainingrmoney.learners.R
import network.ApiClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testing.BackendTest
import webinar.RegistrationBottomSheet

@RunWith(RobolectricTestRunner::class)
class LiveSessionsLandingPageActivityTest : BackendTest() {
    private fun signInAsAsha() {
        // Maps a token to a user in the fake backend's users data and makes it the app's token, so
        // later requests are answered for that user.
        backend.data.getAsJsonObject("users").getAsJsonObject("tokens").addProperty("t-asha", "u-asha")
        ApplicationLevel.getInstance().setAuthToken("t-asha")
    }

    private fun open(sessionId: String, vararg flags: String, orderId: String? = null): LiveSessionsLandingPageActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), LiveSessionsLandingPageActivity::class.java)
            .putExtra("ITEM_ID", sessionId).putExtra("ORDER_ID", orderId)
        // Each flag becomes a boolean extra set to true; ORDER_ID is added even when it is null.
        flags.forEach { intent.putExtra(it, true) }
        return settle(Robolectric.buildActivity(LiveSessionsLandingPageActivity::class.java, intent).setup().get())
    }

    private fun settle(activity: LiveSessionsLandingPageActivity): LiveSessionsLandingPageActivity {
        // Polls up to 250 times with 20 ms sleeps, about 5 s, so work finishing off the main
        // thread can post its result. It returns the activity even on timeout and leaves the
        // failure to the assertions.
        repeat(250) {
            ShadowLooper.idleMainLooper()
            if (activity.findViewById<View>(R.id.progress_bar).visibility == View.GONE) return activity
            Thread.sleep(20)
        }
        return activity
    }

    /**
     * Reads the text of the TextView with the given id as a String.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The chip, the button (or "gone") and the hint. */
    private fun status(activity: LiveSessionsLandingPageActivity): List<String> {
        val root = activity.window.decorView
        val button = root.findViewById<View>(R.id.register_button)
        // When the register button is GONE, "gone" takes its place in the list, so lapsed sessions
        // can be compared like the others.
        return listOf(root.text(R.id.status_chip), if (button.visibility == View.GONE) "gone" else root.text(R.id.register_button),
            root.text(R.id.hurry_up_text))
    }

    @Test
    fun eachStateGivesItsChipButtonHintAndOutcomes() {
        val today = open("ls-today")
        val (chip, button, hint) = status(today)
        // The chip is a countdown. The pattern accepts anything from 01:20:00 to 01:29:59, so the
        // check holds while the clock moves.
        assertTrue(chip, Regex("Starts in 01:2\\d:\\d\\d").matches(chip))
        assertEquals(listOf("Claim your free seat", "It’s your last chance!"), listOf(button, hint))
        val outcomes = today.findViewById<RecyclerView>(R.id.outcomes_list)
        // Each outcome row is read as its icon text and title joined by a space.
        assertEquals(listOf("★ A monthly budget", "▦ Saving goals"), (0 until outcomes.childCount).map {
            outcomes.getChildAt(it).run { text(R.id.icon_text) + " " + text(R.id.title_text) }
        })
        assertEquals(listOf("LIVE NOW", "Register for ₹299", "Hurry, webinar in progress!"), status(open("ls-live")))
        assertEquals(listOf("Recording available", "Access the free recording", "Learn at your own pace"), status(open("ls-ended")))
        // A lapsed session hides the register button, so only the chip and button are compared.
        assertEquals(listOf("Webinar lapsed", "gone"), status(open("ls-lapsed")).take(2))
        // An unknown session id shows the error text and hides the content.
        val unknown = open("ls-unknown")
        assertEquals(View.VISIBLE, unknown.findViewById<View>(R.id.error_text).visibility)
        assertEquals(View.GONE, unknown.findViewById<View>(R.id.content_layout).visibility)
        // Pointing the client at port 1 on localhost makes requests fail to connect, so even a
        // valid session shows the error.
        ApiClient.baseUrl = "http://127.0.0.1:1/"
        assertEquals(View.VISIBLE, open("ls-live").findViewById<View>(R.id.error_text).visibility)
    }

    @Test
    fun theRegisteredVariantCarriesTheUsersRegistration() {
        signInAsAsha()
        // Signing in alone keeps the paid label; only the trigger_registration flag turns the
        // button into Join now.
        assertEquals("Register for ₹299", status(open("ls-live"))[1])
        assertEquals(listOf("LIVE NOW", "Join now"), status(open("ls-live", "trigger_registration")).take(2))
    }

    @Test
    fun theRegisterButtonSignsUpRegistersAFreeSeatOrLeavesAPaidOneUnpaid() {
        val signedOut = open("ls-today")
        // A signed-out click starts the login screen with the session id as sourceId and email OTP
        // turned on.
        signedOut.findViewById<View>(R.id.register_button).performClick()
        val signUp = shadowOf(signedOut).nextStartedActivity
        assertEquals(listOf(EmailPhoneLoginActivity::class.java.name, "ls-today", true), listOf(signUp.component!!.className,
            signUp.getStringExtra("sourceId"), signUp.getBooleanExtra("is_login_with_email_otp", false)))

        backend.data.getAsJsonObject("users").getAsJsonObject("tokens").addProperty("t-ravi", "u-ravi")
        ApplicationLevel.getInstance().setAuthToken("t-ravi")
        // A signed-in click on the free session registers the user, and after settling the button
        // offers the community invite.
        val free = open("ls-today")
        free.findViewById<View>(R.id.register_button).performClick()
        assertEquals("Claim your invite to the community", status(settle(free))[1])

        val paid = open("ls-next-week")
        paid.findViewById<View>(R.id.register_button).performClick()
        // The paid session starts payment with its id and price. The gateway built from that
        // intent finishes canceled, and reopening still offers Register for ₹499, so no
        // registration was recorded.
        val payment = shadowOf(paid).nextStartedActivity
        assertEquals(listOf("ls-next-week", "₹499"), listOf(payment.getStringExtra("ITEM_ID"), payment.getStringExtra("PRICE")))
        val gateway = Robolectric.buildActivity(PaymentGatewayActivity::class.java, payment).setup().get()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gateway).resultCode)
        assertEquals("Register for ₹499", status(open("ls-next-week", "trigger_registration"))[1])
    }

    /**
     * Returns the sheet attached under the "registration" tag, or null when none is attached.
     */
    private fun sheet(activity: LiveSessionsLandingPageActivity) =
        activity.supportFragmentManager.findFragmentByTag("registration") as RegistrationBottomSheet?

    @Test
    fun theRegistrationSheetShowsTheOrderAndClosesFromEitherButton() {
        signInAsAsha()
        // show_bottom_sheet opens the sheet on load, and it displays the given order id.
        val today = open("ls-today", "show_bottom_sheet", orderId = "order-17")
        val sheetView = sheet(today)!!.requireView()
        assertEquals(listOf("order-17", "Claim your invite to the community", "Registration successful",
            "Until then, join in on exclusive discussions \n with members!"),
            listOf(R.id.order_id_text, R.id.action_button, R.id.title_text, R.id.supporting_text).map { sheetView.text(it) })
        sheetView.findViewById<View>(R.id.close_button).performClick()
        // Idling lets the dismissal finish, so the lookup then returns null.
        ShadowLooper.idleMainLooper()
        assertNull(sheet(today))

        val ended = open("ls-ended", "show_bottom_sheet", orderId = "order-18")
        // For an ended session the sheet offers the recording and leaves subtitle and supporting
        // text empty. Its action button both dismisses the sheet and starts a view whose data is
        // the recording address for the session.
        val recordingView = sheet(ended)!!.requireView()
        assertEquals(listOf("Watch recording", "Access the recording \n from your account", "", ""),
            listOf(R.id.action_button, R.id.title_text, R.id.subtitle_text, R.id.supporting_text).map { recordingView.text(it) })
        recordingView.findViewById<View>(R.id.action_button).performClick()
        ShadowLooper.idleMainLooper()
        assertNull(sheet(ended))
        assertEquals("https://videos.example.com/recordings/ls-ended", shadowOf(ended).nextStartedActivity.dataString)
    }
}
