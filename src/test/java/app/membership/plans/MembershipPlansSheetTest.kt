/*
 * Robolectric tests of the membership plans sheet that HomeActivity shows when launched with
 * OPEN_NOTIFICATION. They run against the BackendTest backend, whose org membership and config
 * JSON the tests edit before launching. openFromNotification waits only while a sheet exists and
 * its content_layout is GONE, so callers get either a loaded sheet or null once the sheet has
 * closed. It also clears activities started during launch, so later checks of nextStartedActivity
 * see only what a click started. The tests cover the rendered prices, a gateway rule that blocks
 * purchases, a reply arriving after the sheet closes, and a failed fetch.
 */
package app.membership.plans

import android.content.Intent
import android.graphics.Paint
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.galridex.applicationlevel.ApplicationLevel
import com.galridex.reader.home.activities.HomeActivity
import com.trainingrmoney.learners.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.BackendTest
import java.time.Duration
import java.util.concurrent.CountDownLatch
import network.ApiClient

@RunWith(RobolectricTestRunner::class)
class MembershipPlansSheetTest : BackendTest() {
    private val app get() = RuntimeEnvironment.getApplication() as ApplicationLevel
    /**
     * Gson hands back the backend's own object, so properties added through this getter reach the
     * next fetch.
     */
    private val membership get() = backend.data.getAsJsonObject("org").getAsJsonObject("membership")

    /** HomeActivity opened from a notification, with its plans sheet (if still open) once the fetch has answered. */
    private fun openFromNotification(): Pair<HomeActivity, MembershipPlansSheet?> {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.putExtra("OPEN_NOTIFICATION", true)
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        fun sheet() = home.supportFragmentManager.fragments.filterIsInstance<MembershipPlansSheet>().firstOrNull()
        // Up to 200 rounds of 20 ms looper time and a 10 ms real sleep; once the content shows or
        // the sheet is gone, the remaining rounds do nothing.
        repeat(200) {
            if (sheet()?.view?.findViewById<View>(R.id.content_layout)?.visibility == View.GONE) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                Thread.sleep(10)
            }
        }
        shadowOf(home).clearNextStartedActivities()
        return home to sheet()
    }

    private fun text(sheet: MembershipPlansSheet, id: Int) = sheet.requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun plansShowWithPricesAndAPickStartsThePurchase() {
        val (home, opened) = openFromNotification()
        val sheet = opened!!
        assertEquals("Learners Plus", text(sheet, R.id.title_text))
        assertEquals("₹499.0", text(sheet, R.id.monthly_price_text))
        // The monthly plan has no discount, so its discount label is hidden.
        assertEquals(View.GONE, sheet.requireView().findViewById<View>(R.id.monthly_discount_text).visibility)
        assertEquals("₹400", text(sheet, R.id.yearly_price_text))
        assertTrue(sheet.requireView().findViewById<TextView>(R.id.yearly_price_text).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        // Yearly: a struck-through 400 a month with 25% off gives 300, and 300 times 12 gives the
        // billed total of 3600.
        assertEquals("25% off", text(sheet, R.id.yearly_discount_text))
        assertEquals("₹300 ", text(sheet, R.id.yearly_discounted_price_text))
        assertEquals("Billed yearly: ₹3600.0", text(sheet, R.id.yearly_billing_text))

        sheet.requireView().findViewById<View>(R.id.yearly_plan_card).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(home).nextStartedActivity.component!!.className.endsWith(".BillingDetailsActivity"))
        // Picking a plan also removes the sheet.
        assertTrue(!sheet.isAdded)
    }

    @Test
    fun cashfreeBlocksThePurchaseUnlessTheMembershipIsV1() {
        // With this gateway set in org config, picking a plan shows a toast and starts nothing
        // unless memV1 is set on the membership.
        backend.data.getAsJsonObject("org").getAsJsonObject("config").addProperty("paymentGateway", "cashfree")
        var (home, sheet) = openFromNotification()
        sheet!!.requireView().findViewById<View>(R.id.monthly_plan_card).performClick()
        assertEquals(app.getString(R.string.membership_not_allowed_cashfree), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(home).nextStartedActivity)

        membership.addProperty("memV1", true)
        // A second HomeActivity is opened so its sheet fetches the membership again, now with
        // memV1.
        openFromNotification().let { home = it.first; sheet = it.second }
        sheet!!.requireView().findViewById<View>(R.id.monthly_plan_card).performClick()
        assertTrue(shadowOf(home).nextStartedActivity.component!!.className.endsWith(".BillingDetailsActivity"))
    }

    @Test
    fun aReplyAfterTheSheetIsClosedIsDropped() {
        val slow = CountDownLatch(1)
        // The backend holds any request on this route until the latch opens, and a background
        // thread sends one before launch.
        backend.route("GET", "slow") { slow.await() }
        Thread { ApiClient.get("slow", emptyMap()) }.start()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.putExtra("OPEN_NOTIFICATION", true)
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        val sheet = home.supportFragmentManager.fragments.filterIsInstance<MembershipPlansSheet>().single()
        // The sheet is checked while it is still loading, then it is closed before the latch is
        // released and the looper runs.
        assertEquals(View.GONE, sheet.requireView().findViewById<View>(R.id.content_layout).visibility)
        sheet.requireView().findViewById<View>(R.id.close_button).performClick()
        home.supportFragmentManager.executePendingTransactions()
        slow.countDown()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        // The test passes only if handling a reply that arrives after the close leaves the sheet
        // detached.
        assertTrue(!sheet.isAdded)
    }

    @Test
    fun aFailedFetchShowsTheErrorAndCloses() {
        // Without a membership the fetch fails, its error is toasted and the sheet closes, so
        // openFromNotification returns null.
        backend.data.getAsJsonObject("org").remove("membership")
        val (_, sheet) = openFromNotification()
        assertEquals("The org offers no membership", ShadowToast.getTextOfLatestToast())
        assertNull(sheet)
    }
}
