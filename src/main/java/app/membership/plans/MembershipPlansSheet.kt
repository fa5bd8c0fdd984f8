/*
 * Shows a bottom sheet that fetches a membership model, fills the monthly and yearly plan cards
 * with prices and discounts, and starts a purchase when a card is tapped. onViewCreated wires the
 * close button and calls loadMembership. A successful fetch runs bindMembership; a failed fetch
 * shows a toast and dismisses the sheet. Card taps go through companion helpers, which apply the
 * Cashfree gate, log the choice, hand off to PurchaseHandler and dismiss. The course id travels
 * from newInstance through the fragment arguments to the click handlers.
 */
package app.membership.plans

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galridex.applicationlevel.ApplicationLevel
import com.galridex.reader.entities.MembershipModel
import com.galridex.reader.entities.Subscription
import com.trainingrmoney.learners.R
import adapters.BenefitsAdapter
import utils.AnalyticsManager
import utils.AppUtils
import utils.ImageLoader
import utils.IntentKeys
import utils.MembershipRepository
import utils.MessageUtils
import utils.PurchaseHandler
import models.ErrorModel
import ui.binding.MembershipPlansBinding

/**
 * Bottom sheet listing the monthly and yearly membership plans.
 */
class MembershipPlansSheet :
    BottomSheetDialogFragment() {

    /**
     * The session values below are read once, when this instance is constructed, so
     * ApplicationLevel must already be set up and later session changes are not seen by this
     * sheet.
     */
    private val app = ApplicationLevel.getInstance()
    private val paymentGateway: String = app.sessionUtility.paymentGateway
    private lateinit var binding: MembershipPlansBinding


    private val currencyCode: String = app.sessionUtility.currencyCode

    private val cashfreeAllowed: Boolean = app.sessionUtility.isCashfreeMembershipAllowed




    /**
     * Returns true, after showing a toast, only when Cashfree membership is off and the gateway is
     * exactly "cashfree"; the match is case-sensitive, so "Cashfree" is not rejected. Callers stop
     * the purchase on true.
     */
    private fun rejectCashfree(paymentGateway: String): Boolean {
        if ((!cashfreeAllowed && paymentGateway.equals("cashfree", ignoreCase = false))) {
            MessageUtils.showToast(
                app.getLocalizedString(
                    R.string.membership_not_allowed_cashfree,
                    "membership_not_allowed_cashfree"
                )
            )
            return true
        }
        return false
    }


    /**
     * Fills the views from the fetched model and then swaps the loader for the content; it runs
     * only while the fragment is added.
     */
    private fun bindMembership(model: MembershipModel) {
        binding.titleText.text = model.title
        ImageLoader.loadImage(
            binding.coverImage,
            model.coverImageUrl,
            R.drawable.membership_cover
        )
        binding.benefitsList.adapter =
            BenefitsAdapter(requireContext(), model.benefits)
        binding.benefitsList.minimumHeight = 0

        // Counts enabled plans, from 0 to 2, for the analytics event; the click lambdas read it
        // after both checks below have run.
        var totalPlans = 0
        // Both lookups are case-sensitive and take the first match; a null subscription list gives
        // null for both, which hides both cards.
        val yearlySubscription = model.subscriptions?.firstOrNull { it.subscriptionRecurPeriod.equals("yearly") }
        val monthlySubscription = model.subscriptions?.firstOrNull { it.subscriptionRecurPeriod.equals("monthly") }

        // A missing or disabled plan only hides its card; the click listener and price text below
        // are still set on the hidden view.
        if (yearlySubscription?.enabled == true) {
            totalPlans++
        } else {
            binding.yearlyPlanCard.visibility = View.GONE
        }

        if (monthlySubscription?.enabled == true) {
            totalPlans++
        } else {
            binding.monthlyPlanCard.visibility = View.GONE
        }

        // Set by newInstance and may be null; it is passed through to analytics only.
        val courseId = arguments?.getString(IntentKeys.courseIdKey)

        binding.monthlyPlanCard.setOnClickListener {
            onMonthlyPurchase(model, this@MembershipPlansSheet, totalPlans, courseId, monthlySubscription, it)
        }
        binding.yearlyPlanCard.setOnClickListener {
            onAnnualPurchase(model, this@MembershipPlansSheet, totalPlans, courseId, yearlySubscription, it)
        }

        // === Pricing + recurring details ===
        val currencySymbol = AppUtils.getCurrencySymbol(model.currency ?: "INR")

        // Unlike the lookups above, this loop visits every entry, so with duplicate periods the
        // text shows the last match while a tap buys the first match.
        model.subscriptions?.forEach { sub ->
            if (sub.subscriptionRecurPeriod.equals("monthly")) {
                binding.monthlyPriceText.text = currencySymbol + sub.subscriptionAmount
                // For example, amount 500, discount 20.0 and discounted amount 400 give a
                // struck-through 500, the label "20" plus per_discount, and "400 ". toInt
                // truncates, so 12.5 shows as 12. With no discount the discount views keep
                // whatever visibility the layout gives them.
                if ((sub.subscriptionDiscount ?: 0.0) > 0) {
                    binding.monthlyDiscountText.visibility = View.VISIBLE
                    binding.monthlyDiscountedPriceText.visibility = View.VISIBLE
                    binding.monthlyDiscountText.text = StringBuilder()
                        .append(sub.subscriptionDiscount?.toInt())
                        .append(app.getLocalizedString(R.string.per_discount, "per_discount"))
                        .toString()
                    binding.monthlyPriceText.paintFlags =
                        binding.monthlyPriceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    binding.monthlyDiscountedPriceText.text = StringBuilder()
                        .append(currencySymbol)
                        .append(sub.subscriptionDiscountedAmount)
                        .append(" ")
                        .toString()
                }
                binding.monthlyTitleText.text = app.getLocalizedString(R.string.monthly, "monthly")
                binding.monthlyPeriodText.text = app.getLocalizedString(R.string.slash_month, "slash_month")
                binding.monthlyBillingText.text = app.getLocalizedString(R.string.recurring_monthly_billing, "recurring_monthly_billing")

            } else if (sub.subscriptionRecurPeriod.equals("yearly")) {
                // The yearly card shows a per-month figure: an amount of 1200 is formatted from
                // 100. A null amount shows as 0.
                binding.yearlyPriceText.text =
                    currencySymbol + MessageUtils.formatDecimal((sub.subscriptionAmount ?: 0.0) / 12.0)
                if ((sub.subscriptionDiscount ?: 0.0) > 0) {
                    binding.yearlyDiscountText.visibility = View.VISIBLE
                    binding.yearlyDiscountedPriceText.visibility = View.VISIBLE
                    binding.yearlyDiscountText.text = StringBuilder()
                        .append(sub.subscriptionDiscount?.toInt())
                        .append(app.getLocalizedString(R.string.per_discount, "per_discount"))
                        .toString()

                    binding.yearlyPriceText.paintFlags =
                        binding.yearlyPriceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    binding.yearlyDiscountedPriceText.text = StringBuilder()
                        .append(currencySymbol)
                        .append(
                            MessageUtils.formatDecimal((sub.subscriptionDiscountedAmount ?: 0.0) / 12.0)
                        )
                        .append(" ")
                        .toString()
                }
                binding.yearlyTitleText.text = app.getLocalizedString(R.string.yearly, "yearly")
                binding.yearlyPeriodText.text = app.getLocalizedString(R.string.slash_month, "slash_month")
                // The billing line shows the full yearly total, discounted when the discounted
                // amount is above 0 and the base amount otherwise. The raw value is appended
                // without formatDecimal.
                binding.yearlyBillingText.text = if ((sub.subscriptionDiscountedAmount ?: 0.0) > 0) {
                    app.getLocalizedString(R.string.billed_yearly, "billed_yearly") + currencySymbol + sub.subscriptionDiscountedAmount
                } else {
                    app.getLocalizedString(R.string.billed_yearly, "billed_yearly") + currencySymbol + sub.subscriptionAmount
                }
            }
        }

        // === Hide the loader and show the plans ===
        binding.loadingView.visibility = View.GONE
        binding.contentLayout.visibility = View.VISIBLE
    }



    private fun loadMembership() {
        MembershipRepository.fetchMembership(object : MembershipRepository.Callback {
            // A reply that arrives after the sheet has closed is dropped: the sheet has no context
            // left to bind it with.
            override fun onSuccess(membershipModel: MembershipModel) {
                if (isAdded) bindMembership(membershipModel)
            }

            // The error message may be null. dismissAllowingStateLoss lets the sheet close even if
            // the host state has already been saved.
            override fun onFailure(error: ErrorModel?) {
                MessageUtils.showToast(error?.message)
                dismissAllowingStateLoss()
            }
        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before onCreateDialog builds the dialog, or it does not
        // apply.
        setStyle(
            STYLE_NORMAL,
            R.style.BottomSheetDialog
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The peek height is set on show, once the sheet layout has a measured height; read any
        // earlier, that height would be 0.
        dialog.setOnShowListener { d ->
            setupBottomSheet(this, d)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passes false for attach because the dialog fragment adds the root view itself.
        binding =
            MembershipPlansBinding.inflate(
                inflater,
                container,
                false
            )
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeButton.setOnClickListener { closeOnClick(this, it) }
        // The click listeners and the fetch need binding, which onCreateView has just set.
        loadMembership()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    companion object {

        /**
         * Stores the course id, even a null one, in the arguments so it survives re-creation of
         * the fragment.
         */
        fun newInstance(courseId: String?): MembershipPlansSheet {
            val fragment = MembershipPlansSheet()
            val bundle = Bundle()
            bundle.putString(IntentKeys.courseIdKey, courseId)
            fragment.arguments = bundle
            return fragment
        }

        private fun setupBottomSheet(
            fragment: MembershipPlansSheet,
            dialogInterface: DialogInterface
        ) {
            // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
            // design_bottom_sheet is the Material container that carries the BottomSheetBehavior.
            val dialog = dialogInterface as BottomSheetDialog
            val bottomSheet =
                dialog.findViewById<View>(R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(bottomSheet as FrameLayout)
            // Peeks at the full content height, so the sheet opens showing all of sheetLayout.
            behavior.setPeekHeight(fragment.binding.sheetLayout.height)
        }

        private fun closeOnClick(
            fragment: MembershipPlansSheet,
            v: View
        ) {
            // Uses plain dismiss, unlike the purchase and failure paths.
            fragment.dismiss()
        }

        private fun onMonthlyPurchase(
            model: MembershipModel, fragment: MembershipPlansSheet,
            totalPlans: Int,
            courseId: String?,
            subscriptionModel: Subscription?,
            v: View
        ) {
            // The Cashfree gate is skipped when memV1 is set on the model.
            if (!model.memV1 && fragment.rejectCashfree(fragment.paymentGateway)) {
                return
            }
            // Logs "monthly" with the plan count, user id, course id and model id before the
            // purchase starts.
            AnalyticsManager.logMembershipPlanSelected("monthly", totalPlans, ApplicationLevel.getInstance().sessionUtility.userId, courseId, model.id)
            PurchaseHandler.startPurchase(
                fragment.requireActivity(),
                fragment.app.sessionUtility,
                subscriptionModel,
                model,
                null
            )
            // Closes the sheet once the purchase flow is handed off.
            fragment.dismissAllowingStateLoss()
        }


        private fun onAnnualPurchase(
            model: MembershipModel, fragment: MembershipPlansSheet,
            totalPlans: Int,
            courseId: String?,
            subscriptionModel: Subscription?,
            v: View
        ) {
            // Same flow as the monthly handler, but the analytics label is "annual" while the
            // matched period is "yearly".
            if (!model.memV1 && fragment.rejectCashfree(fragment.paymentGateway)) {
                return
            }
            AnalyticsManager.logMembershipPlanSelected("annual", totalPlans, ApplicationLevel.getInstance().sessionUtility.userId, courseId, model.id)
            PurchaseHandler.startPurchase(
                fragment.requireActivity(),
                fragment.app.sessionUtility,
                subscriptionModel,
                model,
                null
            )
            fragment.dismissAllowingStateLoss()
        }

    }


    /**
     * Keyed by Int; emptied in onDestroyView through clearViewCache.
     */
    var viewCache: MutableMap<Int, View> =
        LinkedHashMap()
}
