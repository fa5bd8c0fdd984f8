package fragments;

import app.membership.plans.BaseFragment;

/** A tab of the home screen. */
public class HomeFragment extends BaseFragment {
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }
}
