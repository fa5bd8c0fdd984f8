package utils;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

/** What a learner does towards enrolling in a course, and the progress shown while their details are refreshed. */
public final class EnrollmentActions {
    private static Dialog progress;

    private EnrollmentActions() {
    }

    /** The learner goes on to enrol (again) in the course of the screen: the analytics event. */
    public static void startEnrollment(FragmentActivity activity) {
        AnalyticsManager.trackEvent("start_enrollment");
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
