package app.membership.plans;

import androidx.fragment.app.Fragment;

/** The base of the app's tab fragments. */
public class BaseFragment extends Fragment {
}
