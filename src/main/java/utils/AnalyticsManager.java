/*
 * Gathers the app's analytics calls behind static and instance methods that all feed two private
 * track overloads. Calls that pass loose values reach the varargs overload, which only writes the
 * event name and its values to the log. Calls that pass a Segment Properties object go to Segment,
 * as does onUserLoggedIn, but only when ApplicationLevel says analytics is on. Java overload
 * resolution on the argument types decides which path an event takes, not the method's name. The
 * nested Events and Source classes and the string constants hold names that screens pass in.
 */
package utils;

import android.util.Log;
import android.os.Bundle;
import com.galridex.reader.entities.Subscription;
import java.util.ArrayList;
import com.galridex.applicationlevel.ApplicationLevel;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;

public final class AnalyticsManager {
    private AnalyticsManager() {
    }

    /** Analytics go to the log: no analytics service is set up for the app. */
    private static void track(String event, Object... properties) {
        // The values are printed in order, e.g. track("sign_up", "home", null, true) logs "sign_up
        // [home, null, true]".
        Log.i("Analytics", event + " " + java.util.Arrays.toString(properties));
    }

    public static void trackBottomNavClick(String tab, String fromTab, int tabIndex, int fromTabIndex) {
        track("bottom_nav_click", tab, fromTab, tabIndex, fromTabIndex);
    }

    /**
     * Logs the same event name as the four-argument overload, with the messenger flag as a fifth
     * value.
     */
    public static void trackBottomNavClick(String tab, String fromTab, int tabIndex, int fromTabIndex, boolean messengerEnabled) {
        track("bottom_nav_click", tab, fromTab, tabIndex, fromTabIndex, messengerEnabled);
    }

    public static void trackUpdateAccepted(boolean forced, Integer versionCode) {
        // A null versionCode is logged as "null".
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
        // Three loose values match only the varargs overload, so sign-ups reach the log and not
        // Segment.
        track("sign_up", page, referralCode, marketingConsent);
    }

    public static void logMembershipPlanSelected(String plan, int totalPlans, String userId, String courseId, String membershipId) {
        track("membership_plan_selected", plan, totalPlans, userId, courseId, membershipId);
    }

    /** The names of the sign-in screens' events. */
    public static final class Events {
        public static final String skipVerification = "skip_verification";
        public static final String verifyPhoneResendOtp = "verify_phone_resend_otp";
        public static final String loginPhoneResendOtp = "login_phone_resend_otp";
        public static final String phoneVerified = "phone_verified";
        public static final String loginPhoneBack = "login_phone_back";
        public static final String verifyEmailBack = "verify_email_back";
        public static final String verifyPhoneBack = "verify_phone_back";
        public static final String verifyPhoneOtpSent = "verify_phone_otp_sent";
        public static final String emailVerified = "email_verified";
        public static final String verifyEmailOtpSent = "verify_email_otp_sent";
        public static final String loginPhoneOtpVerified = "login_phone_otp_verified";
        public static final String loginPhoneOtpSent = "login_phone_otp_sent";
        public static final String otpRequestTimeout = "otp_request_timeout";

        private Events() {
        }
    }

    public static final String emailLoginMethod = "email";
    public static final String phoneLoginMethod = "phone";

    /** Sends an event to Segment when the org has analytics on. */
    public static void trackEvent(String event) {
        // An empty Properties makes the Properties overload the exact match, so the event goes to
        // Segment with no properties.
        track(event, new Properties());
    }

    private static void track(String event, Properties properties) {
        ApplicationLevel app = ApplicationLevel.getInstance();
        // getInstance may return null, and isAnalyticsEnabled is read on every call, so turning
        // analytics off stops each later event.
        if (app != null && app.isAnalyticsEnabled()) {
            Analytics.with(app).track(event, properties);
        }
    }

    public static void trackForgotPassword() {
        trackEvent("forgot_password");
    }

    public static void trackLogin(String method) {
        // Gives Segment {"method": "email"} when called with emailLoginMethod.
        track("login", new Properties().putValue("method", method));
    }

    public static void trackMultipleAccounts() {
        trackEvent("multiple_accounts");
    }

    /** Names the signed-in user to Segment, so later events are theirs. */
    public static void onUserLoggedIn() {
        ApplicationLevel app = ApplicationLevel.getInstance();
        if (app != null && app.isAnalyticsEnabled()) {
            // Uses the same null and enabled checks as track, so nothing is identified while
            // analytics is off.
            Analytics.with(app).identify(app.getAppUserId());
        }
    }

    /** The learner already enrolled in a course did not go on to buy it again. */
    public static void trackCancel() {
        trackEvent("already_enrolled_cancel");
    }

    /** A completed purchase: its items, amount, order and how it was paid. */
    public static void logPurchase(android.os.Bundle[] items, String currency, String total, String affiliation,
            String orderId, boolean success, String shipping, String paymentMode, String couponCode, String gateway,
            String itemCategory, double discount, double tax, boolean firstPurchase, boolean upsell, String source) {
        // The items array is turned into one text value, so the whole purchase is logged as a
        // single line.
        track("purchase", java.util.Arrays.toString(items), currency, total, affiliation, orderId, success, shipping,
                paymentMode, couponCode, gateway, itemCategory, discount, tax, firstPurchase, upsell, source);
    }

    /** The checkout's events, called through the one instance. */
    public static final AnalyticsManager INSTANCE = new AnalyticsManager();

    public void trackCheckout(ArrayList<Bundle> items, String currency, String value, String coupon, String orderId,
                              String itemKey, String recurPeriod, String step, String message) {
        // Sends only the count of items, so items must be non-null; recurPeriod is sent under
        // "plan".
        track("checkout_step", new Properties().putValue("step", step).putValue("items", items.size())
                .putValue("currency", currency).putValue("value", value).putValue("coupon", coupon)
                .putValue("orderId", orderId).putValue("itemKey", itemKey).putValue("plan", recurPeriod)
                .putValue("message", message));
    }

    public void trackAddToCart(boolean hasProfileFields, String placeOfSupply, Subscription subscription,
                               ArrayList<Bundle> items, String value, String itemKey) {
        // A null subscription sends a null plan rather than failing; as above, items must be
        // non-null for its size.
        track("add_to_cart", new Properties().putValue("profileFields", hasProfileFields)
                .putValue("placeOfSupply", placeOfSupply).putValue("items", items.size()).putValue("value", value)
                .putValue("itemKey", itemKey)
                .putValue("plan", subscription == null ? null : subscription.getSubscriptionRecurPeriod()));
    }

    /** The checkout's steps. */
    public static final class Source {
        /**
         * The one instance; the step names are fixed strings, "checkout" and "payment".
         */
        public static final Source INSTANCE = new Source();

        private Source() {
        }

        public String getCheckoutStep() {
            return "checkout";
        }

        public String getPaymentStep() {
            return "payment";
        }
    }

    public static void logMembershipSheetOpened(String source) {
        // A single String does not match the Properties overload, so this event is only logged.
        track("membership_sheet_opened", source);
    }

    /** Where a list of courses is shown, sent with the events of its items. */
    public static org.json.JSONObject getSourceJson(String page, String section, boolean isSearch, String orientation) {
        try {
            return new org.json.JSONObject().put("page", page).put("section", section)
                    .put("isSearch", isSearch).put("orientation", orientation);
        } catch (org.json.JSONException e) {
            // Rethrows the checked JSONException unchecked, so callers building a source need no
            // try block.
            throw new IllegalArgumentException(e);
        }
    }

    /** The billing details were filled in and the user goes on to pay. */
    public static void trackBillingDetails(boolean hasProfileFields, String state, Object plan,
            java.util.ArrayList<android.os.Bundle> items, String amount, String contentName) {
        // Six loose values, so billing details are logged and not sent to Segment.
        track("billing_details", hasProfileFields, state, plan, items, amount, contentName);
    }
}
