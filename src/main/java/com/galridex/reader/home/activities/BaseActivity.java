package com.galridex.reader.home.activities;

import androidx.appcompat.app.AppCompatActivity;

import com.galridex.applicationlevel.ApplicationLevel;

import utils.SessionManager;

/** The base of the app's screens: the session, the labels, and the org config the screen is set up from. */
public class BaseActivity extends AppCompatActivity {

    /** Looks up a screen label by its string resource and its key. */
    public static class LabelProvider {
        public String getLabel(int resId, String key) {
            return ApplicationLevel.getInstance().getLocalizedString(resId, key);
        }
    }

    private final LabelProvider labelProvider = new LabelProvider();

    /** The app and its session, under the names the screens use. */
    protected final ApplicationLevel mApplicationLevel = ApplicationLevel.getInstance();
    protected final SessionManager mSessionUtility = mApplicationLevel.getSessionUtility();

    /**
     * Makes sure the org config is on the device before the screen reads it: on the first start it
     * is fetched now, on a worker thread (the main thread may not use the network), waiting at most
     * five seconds. Later starts use the stored one, which ApplicationLevel.onHomeStarted refreshes.
     */
    public void initBaseActivity() {
        if (getSessionUtility().getOrgJson().length() > 0) {
            return;
        }
        Thread fetch = new Thread(ApplicationLevel.getInstance()::fetchOrgConfig);
        fetch.start();
        try {
            fetch.join(5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The same setup under the name other screens call. */
    public void setupBaseActivity() {
        initBaseActivity();
    }

    public SessionManager getSessionUtility() {
        return ApplicationLevel.getInstance().getSessionUtility();
    }

    public LabelProvider getLabelProvider() {
        return labelProvider;
    }

    public ApplicationLevel getApp() {
        return ApplicationLevel.getInstance();
    }
}
