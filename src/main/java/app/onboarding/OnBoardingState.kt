package app.onboarding

import api.ApiException

/** One result for the sign-in screens; each post sets only the field of the call it answers. */
data class OnBoardingState(
    val login: LoginState? = null,
    val resetPassword: ResetPasswordState? = null,
    val otp: OtpState? = null,
    val signUp: SignUpState? = null,
    val signUpEmailOtp: SignUpEmailOtpState? = null,
    val updateProfile: UpdateProfileState? = null,
    val verifyEmailOtp: VerifyEmailOtpState? = null,
    val user: UserState? = null,
)

/** A sign-in; [data] is the session's JSON ([LoginModel]). */
sealed class LoginState {
    object Loading : LoginState()
    class Success(val data: String) : LoginState()
    class Error(val error: ApiException) : LoginState()
}

/** The signed-in user's fetch; [userModel] is the user's JSON. */
sealed class UserState {
    object Loading : UserState()
    class Success(val userModel: String) : UserState()
    class Error(val error: ApiException) : UserState()
}

sealed class ResetPasswordState {
    object Loading : ResetPasswordState()
    class Success(val response: MessageResponse) : ResetPasswordState()
    class Error(val error: ApiException) : ResetPasswordState()
}

sealed class OtpState {
    object Loading : OtpState()
    class Success(val response: OtpResponse) : OtpState()
    class Error(val error: ApiException) : OtpState()
}

sealed class SignUpState {
    object Loading : SignUpState()
    class Success(val response: String) : SignUpState()
    class Error(val error: ApiException) : SignUpState()
}

/** The request for a sign-up code by email; [response] is the answer's JSON. */
sealed class SignUpEmailOtpState {
    object Loading : SignUpEmailOtpState()
    class Success(val response: String) : SignUpEmailOtpState()
    class Error(val error: ApiException) : SignUpEmailOtpState()
}

sealed class UpdateProfileState {
    object Loading : UpdateProfileState()
    object Success : UpdateProfileState()
    class Error(val error: ApiException) : UpdateProfileState()
}

sealed class VerifyEmailOtpState {
    object Loading : VerifyEmailOtpState()
    class Success(val response: EmailSignupResponse) : VerifyEmailOtpState()
    class Error(val error: ApiException) : VerifyEmailOtpState()
}
