package app.membership.plans;

import androidx.fragment.app.Fragment;

import com.galridex.applicationlevel.ApplicationLevel;

import utils.SessionManager;

/** The base of the app's tab fragments. */
public class BaseFragment extends Fragment {
    /** The app and its session, under the names the fragments use. */
    protected final ApplicationLevel applicationLevel = ApplicationLevel.getInstance();
    protected final SessionManager mSessionUtility = applicationLevel.getSessionUtility();
}
