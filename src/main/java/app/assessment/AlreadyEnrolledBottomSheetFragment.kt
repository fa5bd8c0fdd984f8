/*
 * Shows a bottom sheet telling the learner they are already enrolled and asking whether to extend
 * or continue. newInstance stores the optional validity date and remaining time in arguments.
 * onViewCreated picks one of three messages from them and wires two buttons. The cancel button
 * closes the host activity. The proceed button starts enrollment and drives the host order screen
 * to checkout. The sheet cannot be dismissed any other way.
 */
package app.assessment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galridex.applicationlevel.ApplicationLevel
import com.galridex.reader.activity.OrderDetailsActivity
import com.trainingrmoney.learners.R
import utils.AnalyticsManager
import utils.AppUtils
import utils.EnrollmentActions
import ui.binding.AlreadyEnrolledBinding

class AlreadyEnrolledBottomSheetFragment : BottomSheetDialogFragment() {

    private val tag: String = "AlreadyEnrolledBottomSheetFragment"
    private lateinit var binding: AlreadyEnrolledBinding
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    
    companion object {
        private const val VALID_TILL = "VALID_TILL"
        private const val TIME_REMAINING = "TIME_REMAINING"

        fun newInstance(validTill: Long?, timeRemaining: Long?): AlreadyEnrolledBottomSheetFragment {
            val fragment = AlreadyEnrolledBottomSheetFragment()
            val args = Bundle().apply {
                // A null value leaves its key out; Bundle.getLong then reads 0 for it, which
                // onViewCreated treats as absent.
                validTill?.let { putLong(VALID_TILL, it) }
                timeRemaining?.let { putLong(TIME_REMAINING, it) }
            }
            fragment.arguments = args
            return fragment
        }
    }

    fun setBinding(binding: AlreadyEnrolledBinding) {
        this.binding = binding
    }

    fun getBinding(): AlreadyEnrolledBinding = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setBinding(DataBindingUtil.inflate(inflater,R.layout.fragment_already_enrolled,container,false))
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ApplicationLevel.f()
        // Back presses and outside taps no longer close the sheet, so the two buttons are the only
        // way out.
        isCancelable = false
        binding.cancelButton.setOnClickListener{
            AnalyticsManager.trackCancel()
            dismiss()
            requireActivity().finish()
        }
        binding.proceedButton.setOnClickListener {
            // The host must be an OrderDetailsActivity, or the casts below throw. The steps run in
            // this order: start enrollment, refresh the order, clear loading, then go to checkout.
            dismiss()
            EnrollmentActions.startEnrollment(requireActivity())
            (requireActivity() as OrderDetailsActivity).refreshOrderDetails()
            (requireActivity() as OrderDetailsActivity).setLoading(false)
            (requireActivity() as OrderDetailsActivity).navigateToCheckout()

        }
        // A validity date takes priority over remaining time; if both are zero or negative, the
        // plain continue message is shown.
        if ((arguments?.getLong("VALID_TILL") ?: 0L) > 0) {
            binding.messageText.text = "We see you’re already enrolled in this course till ${AppUtils.formatDate(arguments?.getLong("VALID_TILL") ?: 0L)}. Do you wish to extend subscription?"
        } else if ((arguments?.getLong("TIME_REMAINING") ?: 0L) > 0) {
            // The remaining value is divided by 3600 with integer division, so 5400 shows as 1
            // hour and 7200 as 2.
            binding.messageText.text = "We see you’re already enrolled in this course. ${(arguments?.getLong("TIME_REMAINING") ?: 0L)/3600} more hours are remaining. Do you wish to extend subscription?"
        } else {
            binding.messageText.text = "We see you’re already enrolled in this course. Do you wish to continue?"
        }
    }

    fun clearViews() {
        viewCache.clear()
    }

}
