package com.galridex.reader.activity

import android.content.Intent
import android.os.Bundle
import app.assessment.BillingDetailsFragment
import app.assessment.CartManager
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.galridex.reader.entities.BookEntity
import com.galridex.reader.entities.ValidityVariantOld
import com.galridex.reader.home.activities.BaseActivity
import model.ProfileField
import org.json.JSONObject
import ui.binding.ActivityBillingDetailsNewBinding
import utils.AppUtils
import utils.ImageLoader

/**
 * The billing details of one item (its ITEM extra, a plan picked on the course page) or of the
 * cart: [BillingDetailsFragment] shows the form, then [proceedToPayment] hands the order on.
 */
class BillingDetailsActivityNew : BaseActivity() {

    /** The profile's checkout fields, which the form shows and adds its own to. */
    class BillingInfo(var fields: MutableList<ProfileField>?)

    lateinit var binding: ActivityBillingDetailsNewBinding
    var billingInfo: BillingInfo? = null
    var paymentGateway: String? = null
    var isPaymentNoticeEnabled = false
    var paymentCurrency: String? = null
    var currency: String? = null
    var isRecurring = false
    var hasRecurringGateway = false
    var recurringItemTitle: String? = null
    var totalAmount = 0.0
    /** The item's chosen plan, if it has one. */
    var subscription: ValidityVariantOld? = null
    var itemBundles = ArrayList<Bundle>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBaseActivity()
        binding = ActivityBillingDetailsNewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        paymentGateway = mSessionUtility.paymentGateway
        hasRecurringGateway = mSessionUtility.getOrgBoolean("recurringGateway")
        isPaymentNoticeEnabled = mSessionUtility.getOrgBoolean("paymentNotice")
        paymentCurrency = mSessionUtility.currencyCode
        currency = paymentCurrency

        val item = intent.getSerializableExtra("ITEM") as BookEntity?
        if (item != null) {
            // The course page writes the picked plan's validity variant id ("vid") into the item's JSON.
            val planId = JSONObject(item.bookJsonObject ?: "{}").optString("vid")
            subscription = item.productVariants.orEmpty().flatMap { it.validityVariants.orEmpty() }.firstOrNull { it.id == planId }
            isRecurring = subscription?.pricingPlanType == "RECURRING"
            recurringItemTitle = item.title
            totalAmount = item.price?.toDoubleOrNull() ?: 0.0
            itemBundles.add(itemBundle(item.bookId, item.title, totalAmount))
        } else {
            for (order in CartManager.getInstance().getCartItems()) {
                val price = order.subTotal?.toDoubleOrNull() ?: 0.0
                totalAmount += price
                itemBundles.add(itemBundle(order.itemId, order.itemName, price))
            }
        }

        // The org's profile fields that are part of the checkout.
        val fields = mutableListOf<ProfileField>()
        val profileFields = mSessionUtility.orgJson.optJSONArray("userProfileFields")
        for (i in 0 until (profileFields?.length() ?: 0)) {
            val json = profileFields!!.getJSONObject(i)
            val options = json.optJSONArray("listValues")
            fields.add(ProfileField().apply {
                key = json.optString("key")
                type = json.optString("type")
                label = json.optString("displayName")
                required = json.optBoolean("isRequired")
                enabled = json.optBoolean("isEditable", true)
                visible = json.optBoolean("isPartOfCheckout")
                this.options = options?.let { o -> List(o.length()) { o.getString(it) } }
            })
        }
        billingInfo = BillingInfo(fields)

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.frameLayout.id, BillingDetailsFragment.newInstance()).commitNow()
        }
    }

    private fun itemBundle(id: String?, name: String?, price: Double) = Bundle().apply {
        putString("item_id", id)
        putString("item_name", name)
        putDouble("price", price)
    }

    /** A picked image goes to the form's cropper, whose result the form uploads. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && (requestCode == ImageLoader.cameraSource || requestCode == ImageLoader.gallerySource)) {
            if (requestCode == ImageLoader.gallerySource) {
                ImageLoader.imageUri = data?.data
            }
            val form = supportFragmentManager.findFragmentById(binding.frameLayout.id) as BillingDetailsFragment
            form.cropLauncher.launch(CropImageContractOptions(ImageLoader.imageUri, CropImageOptions()))
        }
    }

    /**
     * Hands the order, with the billing details the form saved, to the payment. Payment gateways
     * are billing services: their screens end at the stand-in, which answers "not paid".
     */
    fun proceedToPayment() {
        val user = JSONObject(mSessionUtility.storedUserObj)
        startActivity(
            Intent(this, PaymentGatewayActivity::class.java)
                .putExtra("ORDER_ID", AppUtils.generateOrderId())
                .putExtra("EMAIL_ID", user.optString("userEmail"))
                .putExtra("NAME", user.optString("fname"))
                .putExtra("PHONE_NUMBER", user.optString("phone"))
                .putExtra("TOTAL_PAYABLE_AMOUNT", totalAmount)
                .putExtra("currency_code", currency)
                .putExtra("ITEMS", itemBundles)
        )
    }
}
