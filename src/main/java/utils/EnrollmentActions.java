package utils;

import androidx.fragment.app.FragmentActivity;

/** What a learner does towards enrolling in a course. */
public final class EnrollmentActions {
    private EnrollmentActions() {
    }

    /** The learner goes on to enrol (again) in the course of the screen: the analytics event. */
    public static void startEnrollment(FragmentActivity activity) {
        AnalyticsManager.trackEvent("start_enrollment");
    }
}
