package account;

import androidx.fragment.app.Fragment;

/** The account tab of the home screen. */
public class ProfileFragment extends Fragment {
    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }
}
