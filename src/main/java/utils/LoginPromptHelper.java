package utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.galridex.reader.onboarding.activities.EmailPhoneLoginActivity;
import com.trainingrmoney.learners.R;

/** Asks a signed-out user to sign in before a screen that needs it. */
public final class LoginPromptHelper {
    private LoginPromptHelper() {
    }

    public static boolean promptLoginIfNeeded(Activity activity, String tab, String message) {
        return promptLoginIfNeeded(activity, tab, message, null);
    }

    /**
     * True when the user is signed out: a dialog then shows the message, and its button opens the
     * sign-in screen, which goes to the tab afterwards. False, with nothing shown, when signed in.
     */
    public static boolean promptLoginIfNeeded(Activity activity, String tab, String message, String source) {
        if (SessionManager.getInstance(activity).isLoggedIn()) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.login, (dialog, which) -> activity.startActivity(
                        new Intent(activity, EmailPhoneLoginActivity.class)
                                .putExtra("GO_TO_TAB", tab)
                                .putExtra("source", source)))
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
        return true;
    }
}
