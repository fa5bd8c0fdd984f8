/*
 * Turns onboarding UI events into `UserProfile` calls and publishes each call's progress as
 * `OnBoardingState` snapshots. `handleViewEvent` sends each event type to a handler. Each handler
 * posts a Loading state, then launches a coroutine in `viewModelScope` that awaits the call and
 * posts either Success or Error, with the `ApiResult` wrapped in `ApiException`. Each posted state
 * is a new `OnBoardingState` built with one sub-state argument, so observers see the latest
 * operation rather than a combined record. Sign-up first asks `IpInfoFetcher` for IP data to add
 * to the request body, and only then follows the same pattern.
 */
package app.onboarding

import android.app.Application
import androidx.lifecycle.viewModelScope
import api.ApiException
import api.ApiResult
import base.BaseViewModel
import kotlinx.coroutines.launch
import network.IpInfoFetcher
import org.json.JSONObject

/**
 * View model whose state type is `OnBoardingState` and whose input type is `OnBoardingEvent`, both
 * handed to `BaseViewModel`.
 */
class OnBoardingViewModel(application: Application) :
    BaseViewModel<OnBoardingState, OnBoardingEvent>(application) {

        private val tag = "OnBoardingViewModel"

    private fun handleLogin(event: OnBoardingEvent.Login) {
        // Loading is posted before the coroutine starts, so the UI can show progress at once; the
        // later Success or Error post replaces it.
        postState(OnBoardingState(login = LoginState.Loading))
        viewModelScope.launch {
            // The `when` branches on the two `ApiResult` subtypes handled here, Success and Error.
            when (val loginResponse = UserProfile.login(event)) {
                is ApiResult.Success -> {
                    // Assumes a Success always carries a non-null value; a null would throw
                    // `NullPointerException` inside the coroutine instead of posting a state.
                    loginResponse.value!!.also {
                        postState(
                            OnBoardingState(login = LoginState.Success(it))
                        )
                    }
                }

                is ApiResult.Error -> {
                    // The whole Error result is handed to `ApiException`, so the UI reads failure
                    // details from the exception rather than from the raw result.
                    postState(OnBoardingState(login = LoginState.Error(ApiException(loginResponse))))
                }
            }
        }
    }

    /**
     * Phone login reports through the same `LoginState` as email and social login, so an observer
     * of `login` cannot tell which path produced a result.
     */
    private fun handleLoginPhone(event: OnBoardingEvent.LoginPhone) {
        postState(OnBoardingState(login = LoginState.Loading))
        viewModelScope.launch {
            when (val loginResponse = UserProfile.loginPhone(event)) {
                is ApiResult.Success -> {
                    loginResponse.value!!.also {
                        postState(
                            OnBoardingState(login = LoginState.Success(it))
                        )
                    }
                }

                is ApiResult.Error -> {
                    postState(OnBoardingState(login = LoginState.Error(ApiException(loginResponse))))
                }
            }
        }
    }

    /**
     * Same Loading-then-result pattern, reported through the dedicated `resetPassword` sub-state.
     */
    private fun handleResetPassword(event: OnBoardingEvent.ResetPassword) {
        postState(OnBoardingState(resetPassword = ResetPasswordState.Loading))
        viewModelScope.launch {
            when (val resetResponse = UserProfile.resetPassword(event)) {
                is ApiResult.Success -> {
                    resetResponse.value!!.also {
                        postState(
                            OnBoardingState(resetPassword = ResetPasswordState.Success(it))
                        )
                    }
                }

                is ApiResult.Error -> {
                    postState(OnBoardingState(resetPassword = ResetPasswordState.Error(ApiException(resetResponse))))
                }
            }
        }
    }

    /**
     * Sending an OTP and verifying one both write `OtpState`, so a Success here looks the same to
     * observers as a verify Success unless the payload types differ.
     */
    private fun handleSendEmailOtp(event: OnBoardingEvent.SendEmailOtp) {
        postState(OnBoardingState(otp = OtpState.Loading))
        viewModelScope.launch {
            when (val otpResponse = UserProfile.sendEmailOtp(event)) {
                is ApiResult.Success -> {
                    otpResponse.value!!.also {
                        postState(
                            OnBoardingState(otp = OtpState.Success(it))
                        )
                    }
                }

                is ApiResult.Error -> {
                    postState(OnBoardingState(otp = OtpState.Error(ApiException(otpResponse))))
                }
            }
        }
    }

    /**
     * Phone counterpart of `handleSendEmailOtp`; it shares `OtpState` with it and with both verify
     * handlers.
     */
    private fun handleSendPhoneOtp(event: OnBoardingEvent.SendPhoneOtp) {
        postState(OnBoardingState(otp = OtpState.Loading))
        viewModelScope.launch {
            when (val otpResponse = UserProfile.sendPhoneOtp(event)) {
                is ApiResult.Success -> {
                    otpResponse.value!!.also {
                        postState(
                            OnBoardingState(otp = OtpState.Success(it))
                        )
                    }
                }

                is ApiResult.Error -> {
                    postState(OnBoardingState(otp = OtpState.Error(ApiException(otpResponse))))
                }
            }
        }
    }

    /**
     * Called only after the IP lookup in `signUpWithIpInfo` completes; `handleViewEvent` never
     * calls it directly.
     */
    private fun handleSignUp(event: OnBoardingEvent.SignUp) {
        postState(OnBoardingState(signUp = SignUpState.Loading))
        viewModelScope.launch {
            when (val signUpResponse = UserProfile.signUp(event)) {
                is ApiResult.Success -> {
                    signUpResponse.value!!.also {
                        postState(
                            OnBoardingState(signUp = SignUpState.Success(it))
                        )
                    }
                }

                is ApiResult.Error -> {
                    postState(OnBoardingState(signUp = SignUpState.Error(ApiException(signUpResponse))))
                }
            }
        }
    }

    /**
     * Builds the state as the value of the `when` and posts it once; the effect matches the `also`
     * form used elsewhere, using the separate `signUpEmailOtp` sub-state.
     */
    private fun handleSignUpWithEmailOtp(event: OnBoardingEvent.SignUpWithEmailOtp) {
        postState(OnBoardingState(signUpEmailOtp = SignUpEmailOtpState.Loading))
        viewModelScope.launch {
            postState(
                when (val signUpResponse = UserProfile.signUpWithEmailOtp(event)) {
                    is ApiResult.Success -> {
                        OnBoardingState(signUpEmailOtp = SignUpEmailOtpState.Success(signUpResponse.value!!))
                    }

                    is ApiResult.Error -> {
                        OnBoardingState(signUpEmailOtp = SignUpEmailOtpState.Error(ApiException(signUpResponse)))
                    }
                }
            )
        }
    }

    private fun handleSocialLogin(event: OnBoardingEvent.SocialLogin) {
        postState(OnBoardingState(login = LoginState.Loading))
        viewModelScope.launch {
            when (val socialLoginResponse = UserProfile.socialLogin(event)) {
                is ApiResult.Success -> {
                    socialLoginResponse.value!!.also {
                        postState(
                            OnBoardingState(login = LoginState.Success(it))
                        )
                    }
                }

                is ApiResult.Error -> {
                    postState(OnBoardingState(login = LoginState.Error(ApiException(socialLoginResponse))))
                }
            }
        }
    }

    /**
     * `UpdateProfileState.Success` takes no argument, so the response value is never read here and
     * a null value does not matter.
     */
    private fun handleUpdateProfile(event: OnBoardingEvent.UpdateProfile) {
        postState(OnBoardingState(updateProfile = UpdateProfileState.Loading))
        viewModelScope.launch {
            when (val updateResponse = UserProfile.updateProfile(event)) {
                is ApiResult.Success -> {
                    postState(OnBoardingState(updateProfile = UpdateProfileState.Success))
                }

                is ApiResult.Error -> {
                    postState(OnBoardingState(updateProfile = UpdateProfileState.Error(ApiException(updateResponse))))
                }
            }
        }
    }

    /**
     * Uses the shared `OtpState`, unlike `handleVerifyOtpForEmailSignUp`, which reports through
     * its own `VerifyEmailOtpState`.
     */
    private fun handleVerifyEmailOtp(event: OnBoardingEvent.VerifyEmailOtp) {
        postState(OnBoardingState(otp = OtpState.Loading))
        viewModelScope.launch {
            when (val otpResponse = UserProfile.verifyEmailOtp(event)) {
                is ApiResult.Success -> {
                    otpResponse.value!!.also {
                        postState(
                            OnBoardingState(otp = OtpState.Success(it))
                        )
                    }
                }

                is ApiResult.Error -> {
                    postState(OnBoardingState(otp = OtpState.Error(ApiException(otpResponse))))
                }
            }
        }
    }

    /**
     * Verification for the email sign-up flow, kept in `verifyEmailOtp` so it does not overwrite
     * or get confused with `OtpState` results from the login OTP handlers.
     */
    private fun handleVerifyOtpForEmailSignUp(event: OnBoardingEvent.VerifyOtpForEmailSignUp) {
        postState(OnBoardingState(verifyEmailOtp = VerifyEmailOtpState.Loading))
        viewModelScope.launch {
            postState(
                when (val otpResponse = UserProfile.verifyOtpForEmailSignUp(event)) {
                    is ApiResult.Success -> {
                        OnBoardingState(verifyEmailOtp = VerifyEmailOtpState.Success(otpResponse.value!!))
                    }

                    is ApiResult.Error -> {
                        OnBoardingState(verifyEmailOtp = VerifyEmailOtpState.Error(ApiException(otpResponse)))
                    }
                }
            )
        }
    }

    /**
     * Phone counterpart of `handleVerifyEmailOtp`, posting into the same `OtpState`.
     */
    private fun handleVerifyPhoneOtp(event: OnBoardingEvent.VerifyPhoneOtp) {
        postState(OnBoardingState(otp = OtpState.Loading))
        viewModelScope.launch {
            when (val otpResponse = UserProfile.verifyPhoneOtp(event)) {
                is ApiResult.Success -> {
                    otpResponse.value!!.also {
                        postState(
                            OnBoardingState(otp = OtpState.Success(it))
                        )
                    }
                }

                is ApiResult.Error -> {
                    postState(OnBoardingState(otp = OtpState.Error(ApiException(otpResponse))))
                }
            }
        }
    }

    /**
     * Needs no event data; it reads the current user through `UserProfile.getUser` and reports
     * through `UserState`.
     */
    private fun fetchUser() {
        postState(OnBoardingState(user = UserState.Loading))
        viewModelScope.launch {
            when (val userResponse = UserProfile.getUser()) {
                is ApiResult.Success -> {
                    userResponse.value!!.also {
                        postState(
                            OnBoardingState(user = UserState.Success(it))
                        )
                    }
                }

                is ApiResult.Error -> {
                    postState(OnBoardingState(user = UserState.Error(ApiException(userResponse))))
                }
            }
        }
    }

    /**
     * Signup with Ip info
     */
    fun signUpWithIpInfo(event: OnBoardingEvent.SignUp) {
        // No Loading state is posted until the lookup finishes and `handleSignUp` runs, so the UI
        // gets no sign-up signal while the IP request is in flight.
        IpInfoFetcher.fetch(object : IpInfoFetcher.IpInfoListener {
            override fun onSuccess(ipInfoJson: JSONObject) {
                // Parses the event's current request JSON, adds the fetched object under `ipInfo`
                // and writes it back with `setBody`, so `handleSignUp` sends the larger body; for
                // example `{"a":1}` becomes `{"a":1,"ipInfo":{...}}`.
                val jsonBody = JSONObject(event.requestJson())
                jsonBody.put("ipInfo", ipInfoJson)
                event.setBody(jsonBody.toString())
                handleSignUp(event)
            }

            // A failed IP lookup does not block sign-up: the event goes out with its body
            // unchanged and the lookup error is dropped.
            override fun onError(error: ApiException) {
                handleSignUp(event)
            }
        })
    }

    /**
     * The base class handles the event first, then the `when` routes it by type. `SignUp` goes
     * through `signUpWithIpInfo` rather than straight to `handleSignUp`, and `FetchUser` ignores
     * the event's contents.
     */
    override fun handleViewEvent(viewEvent: OnBoardingEvent) {
        super.handleViewEvent(viewEvent)
        when (viewEvent) {
            is OnBoardingEvent.Login -> handleLogin(viewEvent)
            is OnBoardingEvent.LoginPhone -> handleLoginPhone(viewEvent)
            is OnBoardingEvent.FetchUser -> fetchUser()
            is OnBoardingEvent.ResetPassword -> handleResetPassword(viewEvent)
            is OnBoardingEvent.SocialLogin -> handleSocialLogin(viewEvent)
            is OnBoardingEvent.SignUp -> signUpWithIpInfo(viewEvent)
            is OnBoardingEvent.SendPhoneOtp -> handleSendPhoneOtp(viewEvent)
            is OnBoardingEvent.SendEmailOtp -> handleSendEmailOtp(viewEvent)
            is OnBoardingEvent.VerifyEmailOtp -> handleVerifyEmailOtp(viewEvent)
            is OnBoardingEvent.VerifyPhoneOtp -> handleVerifyPhoneOtp(viewEvent)
            is OnBoardingEvent.UpdateProfile -> handleUpdateProfile(viewEvent)
            is OnBoardingEvent.SignUpWithEmailOtp -> handleSignUpWithEmailOtp(viewEvent)
            is OnBoardingEvent.VerifyOtpForEmailSignUp -> handleVerifyOtpForEmailSignUp(viewEvent)
        }
    }

}
