/*
 * Shows a bottom sheet after a registration. newInstance builds it with an order id and two labels
 * stored in the fragment arguments, and onCreate reads them back into fields. onViewCreated fills
 * the views and picks recording or registration wording by comparing the button label with the
 * watch_recording string. The show listener sets the peek height from the sheet content. Tapping
 * the action button passes the button's text to the listener, if one is set, and dismisses the
 * sheet; the close button only dismisses it.
 */
package webinar

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.trainingrmoney.learners.R
import ui.binding.RegistrationSheetBinding

class RegistrationBottomSheet : BottomSheetDialogFragment() {
    private var buttonLabel: String? = null
    private var supportingLabel: String? = null
    private var orderId: String? = null
    private var listener: OnConfirmListener? = null

    private lateinit var binding: RegistrationSheetBinding

    interface OnConfirmListener {
        fun onConfirm(input: String)
    }

    /**
     * A null argument keeps any earlier listener, so this method cannot clear the listener.
     */
    fun setListener(listener: OnConfirmListener?) {
        if (listener != null) {
            this.listener = listener
        }
    }
    companion object {
        fun newInstance(
            orderId: String,
            buttonLabel: String,
            supportingLabel: String
        ): RegistrationBottomSheet {
            return RegistrationBottomSheet().apply {
                // These keys must match the ones read back in onCreate.
                arguments = Bundle().apply {
                    putString("ORDER_ID", orderId)
                    putString("button_label", buttonLabel)
                    putString("supporting_label", supportingLabel)
                }
            }
        }
    }

    private fun onConfirmClick(view: View) {
        // The value passed is the label shown on the button, not the order id.
        listener?.onConfirm(binding.actionButton.text.toString())
        // Unlike dismiss, this lets the dismissal go through even after the host has saved its
        // state.
        dismissAllowingStateLoss()
    }

    private fun onDialogShow(di: DialogInterface) {
        val dialog = di as BottomSheetDialog
        val bottomSheet =
            dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        val sheetBehavior = BottomSheetBehavior.from(bottomSheet)
        // The peek height is taken from the container's height when the dialog shows, so the
        // collapsed sheet is sized to the content.
        sheetBehavior.setPeekHeight(binding.sheetContainer.height)
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            buttonLabel = it.getString("button_label")
            supportingLabel = it.getString("supporting_label")
            orderId = it.getString("ORDER_ID")
        }

        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener { onDialogShow(it) }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RegistrationSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.orderIdText.text = orderId

        binding.actionButton.text = buttonLabel
        // The comparison is with the resolved watch_recording string, so this branch applies only
        // when the caller passed exactly that text. Both branches overwrite all three texts.
        if (buttonLabel == getString(R.string.watch_recording)) {
            binding.titleText.text = "Access the recording \n from your account"
            binding.subtitleText.text = ""
            binding.supportingText.text = ""
        } else {
            binding.titleText.text = "Registration successful"
            binding.subtitleText.text = "Check updates about this webinar \n directly in your inbox"
            binding.supportingText.text = supportingLabel
        }

        binding.closeButton.setOnClickListener { onCancelClick(it) }
        binding.actionButton.setOnClickListener { onConfirmClick(it) }
    }
}
