package utils;

import com.galridex.applicationlevel.ApplicationLevel;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;

public final class AnalyticsManager {
    private AnalyticsManager() {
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
        track(event, new Properties());
    }

    private static void track(String event, Properties properties) {
        ApplicationLevel app = ApplicationLevel.getInstance();
        if (app != null && app.isAnalyticsEnabled()) {
            Analytics.with(app).track(event, properties);
        }
    }

    public static void trackForgotPassword() {
        trackEvent("forgot_password");
    }

    public static void trackLogin(String method) {
        track("login", new Properties().putValue("method", method));
    }

    public static void trackMultipleAccounts() {
        trackEvent("multiple_accounts");
    }

    /** Names the signed-in user to Segment, so later events are theirs. */
    public static void onUserLoggedIn() {
        ApplicationLevel app = ApplicationLevel.getInstance();
        if (app != null && app.isAnalyticsEnabled()) {
            Analytics.with(app).identify(app.getAppUserId());
        }
    }
}
