package utils;

import android.util.Log;

public final class AnalyticsManager {
    private AnalyticsManager() {
    }

    /** Analytics go to the log: no analytics service is set up for the app. */
    private static void track(String event, Object... properties) {
        Log.i("Analytics", event + " " + java.util.Arrays.toString(properties));
    }

    public static void trackBottomNavClick(String tab, String fromTab, int tabIndex, int fromTabIndex) {
        track("bottom_nav_click", tab, fromTab, tabIndex, fromTabIndex);
    }

    public static void trackBottomNavClick(String tab, String fromTab, int tabIndex, int fromTabIndex, boolean messengerEnabled) {
        track("bottom_nav_click", tab, fromTab, tabIndex, fromTabIndex, messengerEnabled);
    }

    public static void trackUpdateAccepted(boolean forced, Integer versionCode) {
        track("app_update_accepted", forced, versionCode);
    }

    public static void trackUpdateDeclined(boolean forced, Integer versionCode) {
        track("app_update_declined", forced, versionCode);
    }

    public static String googleSignUpSource() {
        return "google";
    }

    public static String facebookSignUpSource() {
        return "facebook";
    }

    public static void trackSignUp(String page, String referralCode, Boolean marketingConsent) {
        track("sign_up", page, referralCode, marketingConsent);
    }

    public static void logMembershipPlanSelected(String plan, int totalPlans, String userId, String courseId, String membershipId) {
        track("membership_plan_selected", plan, totalPlans, userId, courseId, membershipId);
    }
}
