/*
 * Bottom-sheet dialog with "next" and "previous" labels whose taps are forwarded to a
 * NavigationListener. Once the layout exists it forces the sheet fully expanded. It dismisses
 * itself on any configuration change, and every dismissal is reported to the listener.
 */
package app.assessment;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.trainingrmoney.learners.R;

public class NextPrevBottomSheet extends BottomSheetDialogFragment {

	/**
	 * Must be set through setListener before the labels can be tapped: the click handlers call it
	 * without a null check, while onDismiss does check.
	 */
	private NavigationListener listener;
	public interface NavigationListener {
		void onNext();
		void onPrevious();
		void onSheetDismissed();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.next_prev_bottom_shteet, container, false);
		TextView nextItem = view.findViewById(R.id.next_item_label);
		TextView prevItem = view.findViewById(R.id.prev_item_label);

		Bundle bundle = getArguments();
		if(bundle != null) {
			nextItem.setText(bundle.getString("NEXT_LABEL"));
			prevItem.setText(bundle.getString("PREV_LABEL"));
		}

		nextItem.setOnClickListener(this::onNextClicked);
		prevItem.setOnClickListener(this::onPrevClicked);

		return view;
	}

	private void onNextClicked(View view) {
		listener.onNext();
	}

	private void onPrevClicked(View view) {
		listener.onPrevious();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after each layout pass of the sheet's view, when the dialog's bottom-sheet
		// container exists to be configured.
		view.getViewTreeObserver().addOnGlobalLayoutListener(this::setupBottomSheet);
	}

	private void setupBottomSheet() {
		BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
		// design_bottom_sheet is the container id Material's BottomSheetDialog gives its sheet.
		FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
		BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
		behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
		// A zero peek height means a collapsed state shows none of the sheet.
		behavior.setPeekHeight(0);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The listener hears of the dismissal before the base class finishes its own handling.
		if(listener != null) listener.onSheetDismissed();
		super.onDismiss(dialog);
	}

	// Dismiss the sheet when the configuration changes
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Dismissing here also runs onDismiss, so the listener gets onSheetDismissed.
		if(getDialog() != null) getDialog().dismiss();
	}

	public void setListener(NavigationListener listener) {
		this.listener = listener;
	}
}
