package fragments;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/** Asks a new user for marketing consent; the sign-up page and referral code go with the answer. */
public class MarketingConsentSheet extends BottomSheetDialogFragment {
    private final String page;
    private final String referralCode;

    public MarketingConsentSheet(String page, String referralCode) {
        this.page = page;
        this.referralCode = referralCode;
    }
}
