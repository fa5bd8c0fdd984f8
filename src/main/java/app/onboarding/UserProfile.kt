/*
 * Wraps each sign-in, sign-up and profile request in a suspend function that builds a JSON body
 * from an OnBoardingEvent, sends it through a Retrofit interface and returns an ApiResult. Every
 * request goes through the one call helper, which turns a 2xx answer into Success and anything
 * else into Error with the status and error body, so callers never see a raw Response. A network
 * failure becomes Error with code 0 instead of throwing.
 */
package app.onboarding

import api.ApiResult
import com.galridex.applicationlevel.ApplicationLevel
import com.google.gson.Gson
import network.ApiClient
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import java.io.IOException

/** The backend's calls for signing in, signing up and the user's profile. */
object UserProfile {
    /**
     * Each endpoint returns the raw Response<ResponseBody>, so call can read either the body or
     * the error body as text; paths are relative to the base URL ApiClient.retrofit was built
     * with.
     */
    private interface Api {
        @POST("users/login")
        suspend fun login(@Body body: RequestBody): Response<ResponseBody>

        @POST("users/login/phone")
        suspend fun loginPhone(@Body body: RequestBody): Response<ResponseBody>

        @POST("users/login/social")
        suspend fun socialLogin(@Body body: RequestBody): Response<ResponseBody>

        @POST("users/password/reset")
        suspend fun resetPassword(@Body body: RequestBody): Response<ResponseBody>

        @POST("users/otp/phone")
        suspend fun sendPhoneOtp(@Body body: RequestBody): Response<ResponseBody>

        @POST("users/otp/phone/verify")
        suspend fun verifyPhoneOtp(@Body body: RequestBody): Response<ResponseBody>

        @POST("users/otp/email")
        suspend fun sendEmailOtp(@Body body: RequestBody): Response<ResponseBody>

        @POST("users/otp/email/verify")
        suspend fun verifyEmailOtp(@Body body: RequestBody): Response<ResponseBody>

        @POST("users/signup")
        suspend fun signUp(@Body body: RequestBody): Response<ResponseBody>

        @POST("users/signup/otp")
        suspend fun signUpWithEmailOtp(@Body body: RequestBody): Response<ResponseBody>

        @POST("users/signup/otp/verify")
        suspend fun verifyOtpForEmailSignUp(@Body body: RequestBody): Response<ResponseBody>

        @GET("users/{userId}")
        suspend fun getUser(@Path("userId") userId: String): Response<ResponseBody>

        @PUT("users/{userId}")
        suspend fun updateProfile(
            @Path("userId") userId: String, @Body body: RequestBody,
        ): Response<ResponseBody>
    }

    /**
     * A getter, so each access asks Retrofit for a fresh Api proxy from the current
     * ApiClient.retrofit.
     */
    private val api: Api get() = ApiClient.retrofit.create(Api::class.java)
    private val app: ApplicationLevel get() = ApplicationLevel.getInstance()

    /**
     * Builds a JSON object from name-value pairs, e.g. "otp" to "1234" gives {"otp":"1234"};
     * Kotlin Booleans become JSON true or false.
     */
    private fun json(vararg fields: Pair<String, Any?>): RequestBody = json(JSONObject(mapOf(*fields)).toString())

    private fun json(body: String): RequestBody = RequestBody.create(MediaType.get("application/json"), body)

    /** Makes the call; a success's body is the JSON text itself or read as a [T]. */
    private suspend inline fun <reified T> call(request: Api.() -> Response<ResponseBody>): ApiResult<T> = try {
        val response = api.request()
        if (response.isSuccessful) {
            // A body can be read only once; a missing body gives null text.
            val text = response.body()?.string()
            // T is String for calls whose JSON the screens parse themselves; other types go
            // through Gson, which returns null for null text and throws JsonSyntaxException, not
            // caught here, for malformed JSON.
            ApiResult.Success(if (T::class == String::class) text as T? else Gson().fromJson(text, T::class.java))
        } else {
            // On a non-2xx answer, the status and the error body as text, which ApiException later
            // parses for its message.
            ApiResult.Error(response.code(), response.errorBody()?.string())
        }
    } catch (e: IOException) {
        // Only IOException is caught; its message is wrapped as {"message": ...} so ApiException
        // reads it the same way as a backend error.
        ApiResult.Error(0, JSONObject(mapOf("message" to e.message)).toString())
    }

    suspend fun login(event: OnBoardingEvent.Login) =
        call<String> { login(json("loginId" to event.loginId, "password" to event.password)) }

    suspend fun loginPhone(event: OnBoardingEvent.LoginPhone) =
        call<String> { loginPhone(json("type" to event.type, "phone" to event.phone, "email" to event.email)) }

    suspend fun socialLogin(event: OnBoardingEvent.SocialLogin) =
        call<String> { socialLogin(json("type" to event.type, "token" to event.token)) }

    suspend fun resetPassword(event: OnBoardingEvent.ResetPassword) =
        call<MessageResponse> { resetPassword(json("loginId" to event.loginId)) }

    suspend fun sendPhoneOtp(event: OnBoardingEvent.SendPhoneOtp) = call<OtpResponse> {
        sendPhoneOtp(json("phone" to event.phone, "guid" to event.guid, "isLogin" to event.isLogin, "isResend" to event.isResend))
    }

    suspend fun verifyPhoneOtp(event: OnBoardingEvent.VerifyPhoneOtp) =
        call<OtpResponse> { verifyPhoneOtp(json("phone" to event.phone, "guid" to event.guid, "otp" to event.otp)) }

    suspend fun sendEmailOtp(event: OnBoardingEvent.SendEmailOtp) =
        call<OtpResponse> { sendEmailOtp(json("email" to event.email)) }

    /**
     * Sends only the code; no email or phone goes with it.
     */
    suspend fun verifyEmailOtp(event: OnBoardingEvent.VerifyEmailOtp) =
        call<OtpResponse> { verifyEmailOtp(json("otp" to event.otp)) }

    /**
     * Sends the event's body as it stands when the call runs, so a setBody made before this
     * counts.
     */
    suspend fun signUp(event: OnBoardingEvent.SignUp) = call<String> { signUp(json(event.requestJson())) }

    suspend fun signUpWithEmailOtp(event: OnBoardingEvent.SignUpWithEmailOtp) = call<String> {
        // put overwrites any type, name or ip already in bodyJson; a bodyJson that is not a JSON
        // object throws JSONException, which call does not catch.
        val body = JSONObject(event.bodyJson).put("type", event.type)
            .put("name", event.name).put("ip", event.ip)
        signUpWithEmailOtp(json(body.toString()))
    }

    suspend fun verifyOtpForEmailSignUp(event: OnBoardingEvent.VerifyOtpForEmailSignUp) =
        call<EmailSignupResponse> { verifyOtpForEmailSignUp(json("email" to event.email, "otp" to event.otp)) }

    /**
     * Reads the session's appUserId at call time.
     */
    suspend fun getUser() = call<String> { getUser(app.appUserId) }

    suspend fun updateProfile(event: OnBoardingEvent.UpdateProfile) =
        call<String> { updateProfile(event.userId, json(event.bodyJson)) }
}
