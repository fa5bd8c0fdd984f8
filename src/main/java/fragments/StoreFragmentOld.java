package fragments;

import app.membership.plans.BaseFragment;

/** The store tab of the home screen. */
public class StoreFragmentOld extends BaseFragment {
    public static StoreFragmentOld newInstance() {
        return new StoreFragmentOld();
    }

    /** Lays the store's content out again; the tab holds no content of its own yet. */
    public void refreshLayout() {
    }
}
