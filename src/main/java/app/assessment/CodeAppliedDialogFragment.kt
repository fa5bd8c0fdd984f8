/*
 * Shows a centered, full-width dialog telling the learner how much an applied promo code saved
 * them. newInstance puts the AppliedPromoCode into the fragment arguments. onCreateDialog shapes
 * the window and onCreateView inflates the binding. onViewCreated then fills the header, loads the
 * session, wires the close button and builds the styled savings sentence from those arguments.
 * Views are looked up through findCachedView, whose id-to-view cache is emptied in onDestroyView
 * so a recreated view never receives stale entries.
 */
package app.assessment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.galridex.applicationlevel.ApplicationLevel
import com.galridex.reader.models.AppliedPromoCode
import com.trainingrmoney.learners.R
import util.NumberUtils
import utils.SessionManager
import util.TypefaceSpan
import androidx.core.content.res.ResourcesCompat
import ui.binding.ActionButtonsBinding

class CodeAppliedDialogFragment : DialogFragment() {

    private val tag: String = "CodeAppliedDialogFragment"
    private lateinit var binding: ActionButtonsBinding
    /**
     * Maps view ids to views already found under the fragment root; it is filled by findCachedView
     * and is valid only for the current view hierarchy.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    private lateinit var sessionUtility: SessionManager


    companion object {
        private const val PROMO_CODE = "PROMO_CODE"

        /**
         * Passing the code through arguments rather than a field lets it survive the system
         * recreating the fragment.
         */
        fun newInstance(appliedPromoCode: AppliedPromoCode): CodeAppliedDialogFragment {
            val fragment = CodeAppliedDialogFragment()
            val args = Bundle().apply {
                putParcelable(PROMO_CODE, appliedPromoCode)
            }
            fragment.arguments = args
            return fragment
        }
    }

    private fun setupHeader() {
        ApplicationLevel.f()
        // The non-null assertion throws if the view does not exist yet or the layout lacks this
        // id.
        findCachedView<AppCompatTextView>(R.id.txt_cha_ching)!!.apply {
            this.text = getString(R.string.bingo)
        }
    }

    private fun showSavingsMessage(appliedPromoCode: AppliedPromoCode) {
        // Falls back to the app's string resource when the session has no stored symbol, so the
        // amount is never shown without a currency.
        var currencySymbol = sessionUtility.getCurrencySymbol()
        if (currencySymbol.isEmpty()) {
            currencySymbol = resources.getString(R.string.currency_symbol)
        }
        val message = "$currencySymbol${NumberUtils.formatNumber(appliedPromoCode.getDiscount())}"
        val discountText = SpannableString("You've saved ${message} on this course with our best promo code.")
        // The amount starts right after "You've saved " (13 characters)
        discountText.setSpan(message,13, 13 + message.length, 0)
        // For symbol "$" and formatted discount "250", message is "$250" with length 4, so the
        // spans cover indexes 13 to 17, exactly the amount.
        discountText.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireActivity(), us.zoom.videomeetings.R.color.colorPrimary)),
            13, 13 + message.length, 0
        )
        discountText.setSpan(
            TypefaceSpan("", ResourcesCompat.getFont(requireContext(), R.font.inter_bold_700)),
            13, 13 + message.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        binding.messageText.movementMethod = LinkMovementMethod.getInstance()
        binding.messageText.setText(discountText, TextView.BufferType.SPANNABLE)
        binding.messageText.isSelected = true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Removes the title bar; a window feature has to be requested before the dialog's content
        // is set, which is why it happens here.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.window?.attributes?.gravity = Gravity.CENTER // Set gravity to center
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must run before any binding access, because binding is lateinit and reading it earlier
        // throws.
        setBinding(DataBindingUtil.inflate(inflater,R.layout.dialog_code_applied,container,false))
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onStart() {
        super.onStart()
        // Applies the window width and background again at start, after the fragment's view has
        // been placed in the dialog.
        dialog?.let {
            // Ensure the dialog fills the width of the screen
            it.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Transparent background
            it.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    fun setBinding(binding: ActionButtonsBinding) {
        this.binding = binding
    }

    fun getBinding(): ActionButtonsBinding = binding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupHeader()
        // Assigned before showSavingsMessage runs, because that method reads the lateinit
        // sessionUtility.
        sessionUtility = SessionManager.getInstance(requireActivity())
        binding.button.setOnClickListener {
            dismiss()
        }
        // With no arguments or no stored promo code, the message keeps the layout's default text.
        arguments?.let { bundle ->
            val appliedPromoCode = bundle.getParcelable<AppliedPromoCode>(PROMO_CODE)
            appliedPromoCode?.let {
                showSavingsMessage(it)
            }
        }
    }

    fun clearViews() {
        viewCache.clear()
    }

    /**
     * Returns the cached view for id, or else searches the root and caches only a view it finds.
     * It gives null before the view exists or when the id is absent. The cast is unchecked, so a
     * wrong T fails only where the result is used.
     */
    fun <T : View?> findCachedView(id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            val root = this.view
            view = root?.findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T?
    }
}
