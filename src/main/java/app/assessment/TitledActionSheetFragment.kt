/*
 * Provides a bottom sheet with a title and two buttons whose actions the caller supplies.
 * newInstance stores the title in arguments, and the setters store the click callbacks in fields.
 * onViewCreated applies the title and connects each button to its callback.
 */
package app.assessment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ui.binding.CancelTransactionBottomsheetBinding

class TitledActionSheetFragment : BottomSheetDialogFragment() {

    private var binding: CancelTransactionBottomsheetBinding? = null

    /**
     * Held only in fields, not in arguments, so they must be set again if the fragment is
     * recreated; a null callback makes its button do nothing.
     */
    private var onPrimaryClick: (() -> Unit)? = null
    private var onSecondaryClick: (() -> Unit)? = null
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    fun setOnPrimaryClick(listener: (() -> Unit)?) {
        this.onPrimaryClick = listener
    }

    fun setOnSecondaryClick(listener: (() -> Unit)?) {
        this.onSecondaryClick = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated from the fragment's own inflater without the container; the view returned by
        // super is not used.
        binding = CancelTransactionBottomsheetBinding.inflate(layoutInflater)
        super.onCreateView(inflater, container, savedInstanceState)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding?.run {
            arguments?.getString(ARG_TITLE)?.let {
                titleView.text = it
            }

            // Neither button dismisses the sheet, so each callback decides whether to close it.
            firstButton.setOnClickListener {
                onPrimaryClick?.invoke()
            }

            secondButton.setOnClickListener {
                onSecondaryClick?.invoke()
            }
        }
    }

    fun clearViews() {
        viewCache.clear()
    }

    companion object {
        private const val ARG_TITLE = "title"

        fun newInstance(title: String): TitledActionSheetFragment {
            return TitledActionSheetFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                }
            }
        }
    }
}
