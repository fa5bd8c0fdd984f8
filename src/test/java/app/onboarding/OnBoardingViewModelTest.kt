/*
 * Robolectric test of OnBoardingViewModel's sign-up against the BackendTest backend. It checks
 * that the created user carries the IP lookup result and that sign-up still succeeds when the
 * lookup fails. signUp records every emitted state and polls up to 250 times, idling the main
 * looper and sleeping 20 ms each time, until the sign-up part is Success or Error, then returns
 * the last state.
 */
package app.onboarding

import android.app.Application
import network.IpInfoFetcher
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import testing.BackendTest

@RunWith(RobolectricTestRunner::class)
class OnBoardingViewModelTest : BackendTest() {
    @After
    fun restoreLookup() {
        // IpInfoFetcher.url is global, so it is reset after each test to keep the failing route
        // from reaching other tests.
        IpInfoFetcher.url = "ipinfo"
    }

    private fun signUp(email: String): OnBoardingState {
        val viewModel = OnBoardingViewModel(RuntimeEnvironment.getApplication() as Application)
        val states = mutableListOf<OnBoardingState>()
        viewModel.viewState.observeForever { states.add(it) }
        // The user is later found by the address without "learners-", so the stored email lacks
        // that prefix.
        val body = JSONObject().put("email", "learners-$email").put("fname", "Kiran").put("password", "kiran-pass")
        viewModel.processEvent(OnBoardingEvent.SignUp(body.toString()))
        repeat(250) {
            if (states.lastOrNull()?.signUp.let { it is SignUpState.Success || it is SignUpState.Error }) return states.last()
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        return states.last()
    }

    private fun created(email: String) = backend.data.getAsJsonObject("users").getAsJsonArray("users")
        .map { it.asJsonObject }.first { it.get("email").asString == email }

    @Test
    fun signUpAddsTheIpLookupAndGoesOnWithoutIt() {
        val state = signUp("kiran@example.com").signUp
        assertTrue(state is SignUpState.Success)
        assertEquals(created("kiran@example.com").get("userId").asString,
            JSONObject((state as SignUpState.Success).response).getString("userId"))
        assertEquals("127.0.0.1", created("kiran@example.com").getAsJsonObject("ipInfo").get("ip").asString)

        // An unknown lookup route makes the lookup fail, yet sign-up must still succeed and the
        // user simply has no ipInfo.
        IpInfoFetcher.url = "no-such-lookup"
        assertTrue(signUp("kiran2@example.com").signUp is SignUpState.Success)
        assertFalse(created("kiran2@example.com").has("ipInfo"))
    }
}
