package fragments;

import app.membership.plans.BaseFragment;

/** A tab of the home screen. */
public class CommunityFragment extends BaseFragment {
    public static CommunityFragment newInstance() {
        return new CommunityFragment();
    }
}
