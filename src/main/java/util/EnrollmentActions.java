package util;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

/** Steps around an enrollment: the progress shown while the user's details are refreshed. */
public final class EnrollmentActions {
    private static Dialog progress;

    private EnrollmentActions() {
    }

    public static void showProgress(Activity activity, boolean cancelable) {
        hideProgress();
        progress = new AlertDialog.Builder(activity).setView(new ProgressBar(activity)).setCancelable(cancelable).show();
    }

    public static void hideProgress() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }
}
