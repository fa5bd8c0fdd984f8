/*
 * Lists the requests the sign-in screens can make, each a class holding just the fields its
 * backend call sends; UserProfile turns each one into a JSON body.
 */
package app.onboarding

/** What the sign-in screens ask of [OnBoardingViewModel]; each carries the request's fields. */
sealed class OnBoardingEvent {
    class Login(val loginId: String, val password: String) : OnBoardingEvent()
    class LoginPhone(val type: String, val phone: String, val email: String = "") : OnBoardingEvent()
    /**
     * Carries nothing: the user id comes from the session when UserProfile.getUser runs.
     */
    object FetchUser : OnBoardingEvent()
    class ResetPassword(val loginId: String) : OnBoardingEvent()
    class SocialLogin(val type: String, val token: String) : OnBoardingEvent()

    /** A sign-up whose request body the view model may still add to (the IP lookup's result). */
    class SignUp(private var body: String) : OnBoardingEvent() {
        /**
         * Returns whatever body was set last; setBody replaces it whole, so a caller adding fields
         * must merge them into the text itself.
         */
        fun requestJson(): String = body

        fun setBody(body: String) {
            this.body = body
        }
    }

    class SendPhoneOtp(val phone: String, val guid: String, val isLogin: Boolean, val isResend: Boolean) : OnBoardingEvent()
    class SendEmailOtp(val email: String) : OnBoardingEvent()
    class VerifyEmailOtp(val otp: String) : OnBoardingEvent()
    class VerifyPhoneOtp(val phone: String, val guid: String, val otp: String) : OnBoardingEvent()
    class UpdateProfile(val userId: String, val bodyJson: String) : OnBoardingEvent()

    class SignUpWithEmailOtp(val email: String, val type: String, val name: String, val ip: String, val bodyJson: String) :
        OnBoardingEvent() {
        /**
         * Callers without an ip send an empty ip field.
         */
        constructor(email: String, type: String, name: String, bodyJson: String) : this(email, type, name, "", bodyJson)
    }

    class VerifyOtpForEmailSignUp(val email: String, val otp: String) : OnBoardingEvent()
}
