package app.onboarding

import com.google.gson.JsonObject

/** A session the backend opens at sign-in. */
class LoginModel(
    val sessionId: String?, val userId: String?, val authToken: String?, val refreshToken: String?,
    val orgId: String?, val loginId: String?, val secretKey: String?,
)

/** The answer to an OTP being sent or checked. */
class OtpResponse(val otp: String?, val success: Boolean?, val message: String?, val singleAccount: Boolean?)

class MessageResponse(var message: String?)

/** The answer to a sign-up code being checked: the new session and the user's data. */
class EmailSignupResponse(
    val success: Boolean?, val userData: JsonObject?, val userId: String?, val authToken: String?,
    val refreshToken: String?, val orgId: String?,
)
