/*
 * Shows one live session and drives its registration. onCreate observes the view model and asks it
 * to load the session by ITEM_ID. Each posted state goes to render, which toggles the progress,
 * error and content views, and for a loaded session show fills in the title, status chip, register
 * button and outcomes. show also restarts the countdown the status chip returns, and after a paid
 * registration it opens the registration sheet once. register then chooses between sign-in,
 * payment or a free reload.
 */
package com.galridex.reader.home.livesessions

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galridex.reader.activity.PaymentGatewayActivity
import com.galridex.reader.models.LiveSessionModel
import com.galridex.reader.onboarding.activities.EmailPhoneLoginActivity
import com.trainingrmoney.learners.R
import utils.AppUtils
import webinar.LiveSessionState
import webinar.LiveSessionsAdapter
import webinar.LiveSessionsViewEvent
import webinar.LiveSessionsViewModel
import webinar.RegistrationBottomSheet
import webinar.SessionStatusUi

/**
 * A live session's landing page (ITEM_ID); the sign-in screens open it after an email sign-up, with
 * ORDER_ID and show_bottom_sheet after a paid registration or trigger_registration after a free one.
 * Either of these loads the session with the signed-in user's registration.
 */
class LiveSessionsLandingPageActivity : AppCompatActivity() {
    /**
     * Scoped to this activity, so it outlives a rotation, while the countdown timer does not.
     */
    private val viewModel: LiveSessionsViewModel by viewModels()
    /**
     * Holds the timer from the latest status chip and is cancelled before a new one starts and in
     * onDestroy, so only one timer ticks.
     */
    private var countdown: CountDownTimer? = null

    /** Glyphs for the icon names that outcomes give; an unknown one falls back to the calendar. */
    private val icomoon = hashMapOf(
        "OutlineGeneralCalendar" to "\u25A6",
        "OutlineGeneralVideo" to "\u25B6",
        "OutlineGeneralStar" to "\u2605",
        "OutlineGeneralCommunity" to "\u263A",
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_sessions_landing_page)
        findViewById<RecyclerView>(R.id.outcomes_list).layoutManager = LinearLayoutManager(this)
        viewModel.viewState.observe(this) { render(it.state) }
        // Either flag means the screen opened after a registration, so the load asks for the
        // user's registration too.
        val registered = intent.getBooleanExtra("show_bottom_sheet", false) ||
                intent.getBooleanExtra("trigger_registration", false)
        // A missing ITEM_ID becomes an empty id rather than null.
        viewModel.processEvent(LiveSessionsViewEvent.LoadSession(registered, intent.getStringExtra("ITEM_ID").orEmpty()))
    }

    private fun render(state: LiveSessionState) {
        // At most one of the three views shows, for Loading, Failed or Loaded, and any other state
        // hides all three.
        findViewById<View>(R.id.progress_bar).visibility = visibleIf(state is LiveSessionState.Loading)
        findViewById<View>(R.id.error_text).visibility = visibleIf(state is LiveSessionState.Failed)
        findViewById<View>(R.id.content_layout).visibility = visibleIf(state is LiveSessionState.Loaded)
        if (state is LiveSessionState.Loaded) show(state.session)
    }

    private fun visibleIf(shown: Boolean) = if (shown) View.VISIBLE else View.GONE

    private fun show(session: LiveSessionModel) {
        // Null and empty count the same, as no recording here and as a free session on the next
        // line.
        val hasRecording = !session.recordingLink.isNullOrEmpty()
        val isPayment = !session.price.isNullOrEmpty()
        // A null isRegistered counts as not registered.
        val registered = session.isRegistered == true
        val status = session.status.orEmpty()
        // The status helpers take the time to the start in minutes.
        val minutesToStart = ((session.startTime ?: 0L) - System.currentTimeMillis()) / 60000
        findViewById<TextView>(R.id.title_text).text = session.title
        // show runs on every Loaded state, so the previous timer is cancelled first or old timers
        // would keep ticking.
        countdown?.cancel()
        // minutesToStart comes from integer division, so 90 seconds ahead gives 1 and 30 seconds
        // past gives 0, while a null startTime makes it a large negative number.
        countdown = SessionStatusUi.updateStatusChip(this, findViewById(R.id.status_chip), hasRecording, status, minutesToStart)
        SessionStatusUi.updateRegisterButton(this, findViewById(R.id.register_button), findViewById(R.id.hurry_up_text),
            hasRecording, isPayment, registered, session.price.orEmpty(), status, minutesToStart)
        // Once registered, a tap does nothing, and the listener is set again on each show so it
        // uses the latest session.
        findViewById<View>(R.id.register_button).setOnClickListener { if (!registered) register(session, isPayment) }
        // Each show builds a new adapter, with icomoon mapping the outcome icon names to glyphs.
        findViewById<RecyclerView>(R.id.outcomes_list).adapter = LiveSessionsAdapter(this, icomoon, session.outcomes)

        val orderId = intent.getStringExtra("ORDER_ID")
        // Opens the sheet only for show_bottom_sheet with an ORDER_ID, and the tag lookup stops a
        // second sheet when show runs again or a rotation restores the first one.
        if (intent.getBooleanExtra("show_bottom_sheet", false) && orderId != null &&
            supportFragmentManager.findFragmentByTag("registration") == null) {
            val label = SessionStatusUi.getActionLabel(this, hasRecording, isPayment, registered, session.price,
                status, minutesToStart)
            val sheet = RegistrationBottomSheet.newInstance(orderId, label, SessionStatusUi.getHurryMessage(this, label))
            sheet.setListener(object : RegistrationBottomSheet.OnConfirmListener {
                override fun onConfirm(input: String) {
                    // Only input equal to the watch-recording label opens the recording link, and
                    // any other input does nothing here.
                    if (input == getString(R.string.watch_recording)) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(session.recordingLink)))
                    }
                }
            })
            sheet.show(supportFragmentManager, "registration")
        }
    }

    /**
     * Signed out, the email sign-up for this session, which comes back with trigger_registration;
     * a paid session goes to the payment; a free one loads again with the registration.
     */
    private fun register(session: LiveSessionModel, isPayment: Boolean) = when {
        // When signed out, the email code sign-in opens with this session as sourceId.
        !AppUtils.isLoggedIn(this) -> startActivity(Intent(this, EmailPhoneLoginActivity::class.java)
            .putExtra("is_login_with_email_otp", true).putExtra("sourceId", session.sessionId))
        // Each tap gets a fresh order id, and the price string is passed on as it is.
        isPayment -> startActivity(Intent(this, PaymentGatewayActivity::class.java).putExtra("ORDER_ID", AppUtils.generateOrderId())
            .putExtra("ITEM_ID", session.sessionId).putExtra("PRICE", session.price))
        else -> viewModel.processEvent(LiveSessionsViewEvent.LoadSession(true, session.sessionId.orEmpty()))
    }

    override fun onDestroy() {
        // Stops the timer so it no longer updates the views of a destroyed activity.
        countdown?.cancel()
        super.onDestroy()
    }
}
