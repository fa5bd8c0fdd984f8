/*
 * Robolectric tests of the checkout billing form, run against BackendTest's backend. Before each
 * test, an org config and a user are saved in the session. open() starts the billing activity with
 * a single item, or with no item to take the cart from the session, and returns its one billing
 * fragment. The helpers find fields by hint, error views by tag, and the next started activity
 * after Submit, which is null when checks block payment. The tests cover prefilling and required
 * fields, payment gateway rules for recurring plans, email, phone and GSTIN checks, and the date
 * and file fields.
 */
package app.assessment

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.descendants
import com.canhub.cropper.CropImage
import com.galridex.applicationlevel.ApplicationLevel
import com.galridex.reader.activity.BillingDetailsActivityNew
import com.galridex.reader.activity.PaymentGatewayActivity
import com.galridex.reader.entities.BookEntity
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.gson.Gson
import com.trainingrmoney.learners.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.BackendTest
import java.io.File
import java.text.SimpleDateFormat
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class BillingDetailsFragmentTest : BackendTest() {
    /**
     * A getter, so each use reads the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication() as ApplicationLevel

    /**
     * Five checkout fields of different types, one of them required; Company is not part of
     * checkout and must not appear. GST support and msgOnCheckout turn on the state field and the
     * GST message.
     */
    private val org = """{"paymentGateway":"razorpay","currency":"INR","invoiceUserGSTSupport":true,
        "msgOnCheckout":"Ask for a GST invoice","userProfileFields":[
        {"key":"city","type":"text","displayName":"City","isRequired":true,"isPartOfCheckout":true},
        {"key":"level","type":"list","displayName":"Level","listValues":["Beginner","Expert"],"isPartOfCheckout":true},
        {"key":"gender","type":"radio","displayName":"Gender","listValues":["Female","Male"],"isPartOfCheckout":true},
        {"key":"dob","type":"date","displayName":"Date of birth","isPartOfCheckout":true},
        {"key":"idProof","type":"file","displayName":"ID proof","isPartOfCheckout":true},
        {"key":"company","type":"text","displayName":"Company","isPartOfCheckout":false}]}"""

    @Before
    fun session() {
        app.sessionUtility.saveOrgJson(org)
        app.sessionUtility.saveUserJson("""{"fname":"Asha","email":"asha@example.com","phone":"+14155550123"}""")
    }

    @After
    fun defaultZone() = TimeZone.setDefault(null)

    /**
     * plan is spliced into the validity variant, so ","pricingPlanType":"RECURRING"" gives
     * {"id":"v1","pricingPlanType":"RECURRING"}. The vid in bookJsonObject names that variant.
     */
    private fun item(plan: String = "") = Gson().fromJson("""{"title":"Java basics","bookId":"c1","price":"499",
        "bookJsonObject":"{\"vid\":\"v1\"}","productVariants":[{"id":"p1","validityVariants":[{"id":"v1"$plan}]}]}""",
        BookEntity::class.java)

    private fun open(item: BookEntity? = null): Pair<BillingDetailsActivityNew, BillingDetailsFragment> {
        val intent = Intent(app, BillingDetailsActivityNew::class.java)
        item?.let { intent.putExtra("ITEM", it) }
        val screen = Robolectric.buildActivity(BillingDetailsActivityNew::class.java, intent).setup().get()
        // single() fails unless exactly one BillingDetailsFragment is attached.
        return screen to screen.supportFragmentManager.fragments.filterIsInstance<BillingDetailsFragment>().single()
    }

    private fun BillingDetailsFragment.edit(label: String) =
        binding.llMain.descendants.filterIsInstance<EditText>().first { it.hint == "Enter $label" }

    private fun BillingDetailsFragment.error(key: String) = binding.llMain.descendants.first { it.tag == "tag_$key" } as TextView

    private fun BillingDetailsFragment.submit(): Intent? {
        binding.submitButton.performClick()
        // Robolectric's nextStartedActivity removes the intent it returns, so each submit sees
        // only what that click started.
        return shadowOf(requireActivity()).nextStartedActivity
    }

    private fun alert() = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    @Test
    fun theFormForOneItemAndForTheCartChecksTheFieldsAndGoesOnToPayment() {
        val (screen, form) = open(item())
        assertEquals("Asha", form.edit("Your name*").text.toString())
        assertEquals("asha@example.com", form.edit("Email*").text.toString())
        assertFalse(form.edit("Email*").isEnabled)
        // The phone field shows the number without its +1 country code.
        assertEquals("4155550123", screen.findViewById<EditText>(R.id.edt_phone_number).text.toString())
        val texts = form.binding.llMain.descendants.filterIsInstance<TextView>().map { it.text.toString() }.toList()
        assertTrue(texts.containsAll(listOf("City*", "Level", "Gender", "Female", "Date of birth", "ID proof")))
        assertFalse(texts.contains("Company"))
        assertEquals(View.VISIBLE, form.binding.stateLayout.visibility)
        assertEquals("Ask for a GST invoice", form.binding.gstMessageText.text.toString())

        // City is required and empty, so nothing starts; the city error and the state error are
        // shown.
        assertNull(form.submit())
        assertEquals(View.VISIBLE, form.error("city").visibility)
        assertEquals(View.VISIBLE, form.binding.stateErrorView.visibility)

        form.edit("City*").setText("Pune")
        form.binding.stateAutoComplete.setText("Karnataka", false)
        form.binding.llMain.descendants.filterIsInstance<RadioButton>().first { it.text == "Female" }.isChecked = true
        val payment = form.submit()!!
        assertEquals(PaymentGatewayActivity::class.java.name, payment.component!!.className)
        // The single item's price "499" becomes the payable total.
        assertEquals(499.0, payment.getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0.0), 0.0)
        assertEquals("Asha", payment.getStringExtra("NAME"))
        val user = app.sessionUtility.userJson
        // Submitting saves the entered values into the user JSON, with the phone stored again with
        // its country code.
        assertEquals(listOf("Pune", "Karnataka", "Female", "+14155550123"),
            listOf("city", "gstState", "gender", "phone").map { user.getString(it) })
        val gateway = Robolectric.buildActivity(PaymentGatewayActivity::class.java, payment).setup().get()
        // The gateway screen, started with that intent, ends with RESULT_CANCELED under the test.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gateway).resultCode)

        app.sessionUtility.putString("cart_orders",
            """[{"itemId":"c1","itemName":"Java","subTotal":"199"},{"itemId":"c2","itemName":"Kotlin","subTotal":"299.5"}]""")
        val (cart, cartForm) = open()
        // With no ITEM extra, the total is the sum of the cart's subtotals: 199 + 299.5 = 498.5.
        assertEquals(498.5, cartForm.submit()!!.getDoubleExtra("TOTAL_PAYABLE_AMOUNT", 0.0), 0.0)
        cartForm.binding.cancelButton.performClick()
        assertTrue(cart.isFinishing)
    }

    @Test
    fun aGatewayIsNeededAndARecurringPlanNeedsOneThatRecurs() {
        // An empty gateway name blocks payment and shows the pgmissing alert.
        app.sessionUtility.saveOrgJson("""{"paymentGateway":"","currency":"USD"}""")
        var form = open(item()).second
        assertNull(form.submit())
        assertEquals(app.getString(R.string.pgmissing), alert())

        val recurring = item(""","pricingPlanType":"RECURRING"""")
        app.sessionUtility.saveOrgJson("""{"paymentGateway":"payumoney","currency":"USD"}""")
        form = open(recurring).second
        // A recurring plan with a gateway that has no recurringGateway flag is refused, and the
        // alert names the item.
        assertNull(form.submit())
        assertEquals(app.getString(R.string.recurring_pg_missing, "Java basics"), alert())

        app.sessionUtility.saveOrgJson("""{"paymentGateway":"payumoney","recurringGateway":true,"currency":"USD"}""")
        assertTrue(open(recurring).second.submit() != null)
        app.sessionUtility.saveOrgJson("""{"paymentGateway":"stripe","currency":"USD"}""")
        // Stripe is accepted for a recurring plan without the flag.
        assertTrue(open(recurring).second.submit() != null)
    }

    @Test
    fun anInvalidEmailOrGstinShowsItsMessage() {
        app.sessionUtility.saveOrgJson("""{"paymentGateway":"razorpay","currency":"USD","invoiceUserGSTSupport":true}""")
        app.sessionUtility.saveUserJson("""{"fname":"Asha","email":"asha-at-example","phone":"+14155550123"}""")
        var form = open().second
        form.submit()
        // The email fails its check and the message goes into the userEmail error view.
        assertEquals(app.getString(R.string.valid_email_id_alert), form.error("userEmail").text.toString())
        assertEquals(View.VISIBLE, form.error("userEmail").visibility)
        // requiresTenDigitPhone is private, so reflection turns it on to test the 10-digit rule;
        // "55501" has 5 digits.
        BillingDetailsFragment::class.java.getDeclaredField("requiresTenDigitPhone").apply { isAccessible = true }.setBoolean(form, true)
        form.requireView().findViewById<EditText>(R.id.edt_phone_number).setText("55501")
        form.submit()
        assertEquals(app.getString(R.string.valid_10_digit_phone_number_alert), form.error("phone").text.toString())

        app.sessionUtility.saveUserJson("""{"fname":"Asha","email":"asha@example.com","phone":"+14155550123"}""")
        form = open().second
        form.binding.gstCheckBox.performClick()
        assertEquals(View.VISIBLE, form.binding.gstDetailsLayout.visibility)
        form.binding.gstinEdit.setText("29ABCDE1234F1Z0")
        form.binding.companyNameEdit.setText("Asha Labs")
        form.binding.addressEdit.setText("MG Road, Bengaluru")
        // With GST details filled in, this GSTIN is expected to fail, and the message appears as a
        // toast rather than in an error view.
        assertNull(form.submit())
        assertEquals(app.getString(R.string.valid_gstin_alert), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theDatePickerAndAnUploadedImageFillTheirFields() {
        backend.data.getAsJsonObject("users").getAsJsonObject("tokens").addProperty("t-asha", "u-asha")
        app.authToken = "t-asha"
        // A zone behind UTC: the picker's UTC midnight read in New York time would fall on the day
        // before.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        val (screen, form) = open(item())

        form.binding.llMain.descendants.first { it.id == R.id.txt_date }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        @Suppress("UNCHECKED_CAST")
        val picker = screen.supportFragmentManager.findFragmentByTag("tag") as MaterialDatePicker<Long>
        // Confirming without a choice keeps the picker's default selection, today in UTC.
        picker.requireView().findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
        val today = SimpleDateFormat("yyyy-MM-dd").apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(MaterialDatePicker.todayInUtcMilliseconds())
        assertEquals(today, form.getUserObj().getString("dob"))
        assertEquals(today, screen.findViewById<TextView>(R.id.txt_date).text.toString())

        screen.findViewById<View>(R.id.frame_upload).performClick()
        val sources = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The item at index 1 of the source list starts an ACTION_PICK intent.
        sources.performItemClick(sources.adapter.getView(1, null, sources), 1, 1)
        val pick = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_PICK, pick.action)
        val image = File(app.cacheDir, "id.png").apply { writeBytes(ByteArray(64)) }
        // Returning the picked file starts the crop step; the crop result then starts the upload.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        val crop = shadowOf(screen).nextStartedActivity
        val cropped = CropImage.ActivityResult(Uri.fromFile(image), Uri.fromFile(image), null, floatArrayOf(), Rect(), 0, Rect(), 1)
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, cropped))
        // Runs up to 250 rounds of idle plus a 20 ms sleep, about 5 s, until idProof holds the
        // uploaded name with its "idProof-" prefix. Later rounds do nothing.
        repeat(250) {
            if (!form.getUserObj().optString("idProof").startsWith("idProof-")) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }
        assertTrue(form.getUserObj().getString("idProof").endsWith("-id.png"))
        // The progress bar is hidden again once the upload has finished.
        assertEquals(View.GONE, form.binding.progressBar.visibility)
    }
}
