package account;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/** The sheet that shows when the org's terms of use are newer than the ones the user accepted. */
public class PlanPromptSheet extends BottomSheetDialogFragment {
}
