package fragments;

import androidx.fragment.app.Fragment;

/** The home screen's side drawer. */
public class DrawerFragment extends Fragment {
    public static DrawerFragment newInstance() {
        return new DrawerFragment();
    }
}
