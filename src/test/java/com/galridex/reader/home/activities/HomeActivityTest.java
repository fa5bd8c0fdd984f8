/*
 * Robolectric tests that drive HomeActivity against the fake backend inherited from BackendTest.
 * Each test first edits the org config through org() or stores a user through logIn. It then
 * launches the activity with start and lets the main looper run. Finally it checks which
 * bottom-navigation fragment is visible, which activity was started next, or which dialog, toast
 * or sheet appeared. The shared helpers keep the launch, idle and lookup steps the same across
 * tests, and controller keeps the latest launch so a test can pause and resume it.
 */
package com.galridex.reader.home.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galridex.applicationlevel.ApplicationLevel;
import com.google.gson.JsonObject;
import com.trainingrmoney.learners.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends BackendTest {
    /**
     * The Robolectric application cast to ApplicationLevel. The auth token, the saved user JSON
     * and the cart orders are all written through it, so the activity finds them when it launches.
     */
    private final ApplicationLevel app = (ApplicationLevel) RuntimeEnvironment.getApplication();
    /**
     * Set by every call to start, so a pause().resume() in a test acts only on the most recently
     * launched activity.
     */
    private ActivityController<HomeActivity> controller;

    /**
     * Returns the config object held inside the fake backend's "org" data. Adding properties to it
     * changes, in place, the org config the backend serves.
     */
    private JsonObject org() {
        return backend.data.getAsJsonObject("org").getAsJsonObject("config");
    }

    /**
     * Signs the session in by setting an auth token and saving the user JSON. The profile fields
     * in that JSON decide which completion screens the library tab and the terms check bring up.
     */
    private void logIn(String userJson) {
        app.setAuthToken("token");
        app.getSessionUtility().saveUserJson(userJson);
    }

    /** Starts HomeActivity with the intent the launcher sends, plus extras, and lets it settle. */
    private HomeActivity start(Intent extras) {
        // Using the launcher intent reproduces a normal app launch. The given extras are then
        // merged onto it, so keys such as GO_TO_TAB reach the activity's starting intent.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        intent.putExtras(extras);
        // setup() takes the activity through create, start and resume. The 1100 ms idle then runs
        // the work posted or delayed during launch, so assertions see the settled screen.
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        idle(1100);
        return controller.get();
    }

    /**
     * Advances the paused main looper's clock by the given time and runs every task that falls due
     * within it.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Walks all fragments and keeps the last one that is added, not hidden and placed in
     * frame_container. If several match, the later one in the manager's list wins; if none match,
     * it returns null.
     */
    private static Fragment shownTab(HomeActivity activity) {
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.frame_container) {
                shown = f;
            }
        }
        return shown;
    }

    /**
     * getNextStartedActivity consumes the intent it returns, so a second call sees the activity
     * started after it. Returns null when nothing was started or the intent names no component.
     */
    private static String startedClass(HomeActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /**
     * Selecting the item through the view runs the navigation listener just as a tap would. The
     * 300 ms idle then lets the resulting fragment change finish.
     */
    private void select(HomeActivity activity, int item) {
        activity.binding.bottomNavigation.setSelectedItemId(item);
        idle(300);
    }

    @Test
    public void opensOnTheStoreTabAndRoutesGoToTab() {
        HomeActivity activity = start(new Intent());
        // A signed-out launch with no extras opens on the store fragment with the home item
        // selected.
        assertTrue(shownTab(activity) instanceof fragments.StoreFragmentOld);
        assertEquals(R.id.home, activity.binding.bottomNavigation.getSelectedItemId());

        // This profile has a city and both phone and email verified, so none of the completion
        // redirects checked in libraryCompletesTheProfileFirst step in front of the routes below.
        logIn("{\"customFields\":{\"city\":\"Pune\"},\"phoneVerified\":true,\"emailVerified\":true}");
        // Each pair holds a GO_TO_TAB value and the class that must be started for it. The value
        // also serves as the assertion message.
        String[][] routes = {{"ABOUT", AboutUsActivity.class.getName()}, {"HELP", ContactUsActivity.class.getName()},
                {"BLOGS", BlogActivity.class.getName()}, {"REFERRERS", "com.galridex.reader.fragments.ReferNEarnActivity"},
                {"ORDER_DETAILS", "com.galridex.reader.activity.OrderDetailsActivity"}};
        for (String[] route : routes) {
            // Every route is launched with ORDER_ID o7, but only ORDER_DETAILS is checked for
            // forwarding it, together with is_login set to true.
            activity = start(new Intent().putExtra("GO_TO_TAB", route[0]).putExtra("ORDER_ID", "o7"));
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(route[0], route[1], next.getComponent().getClassName());
            if (route[0].equals("ORDER_DETAILS")) {
                assertTrue(next.getBooleanExtra("is_login", false));
                assertEquals("o7", next.getStringExtra("ORDER_ID"));
            }
        }
        // LIBRARY is shown as a tab instead of being started as a separate activity.
        activity = start(new Intent().putExtra("GO_TO_TAB", "LIBRARY"));
        assertTrue(shownTab(activity) instanceof app.assessment.LibraryFragment);

        // LOGOUT must clear the session, start the login screen and finish the home activity.
        activity = start(new Intent().putExtra("GO_TO_TAB", "LOGOUT"));
        assertEquals("com.galridex.reader.onboarding.activities.EmailPhoneLoginActivity", startedClass(activity));
        assertFalse(app.getSessionUtility().isLoggedIn());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeOffSendsEveryDestinationToTheLibrary() {
        // With storeEnabled false, the ABOUT route starts nothing and the library tab is shown
        // instead.
        org().addProperty("storeEnabled", false);
        logIn("{\"customFields\":{\"city\":\"Pune\"},\"phoneVerified\":true,\"emailVerified\":true}");
        HomeActivity activity = start(new Intent().putExtra("GO_TO_TAB", "ABOUT"));
        assertTrue(shownTab(activity) instanceof app.assessment.LibraryFragment);
        assertNull(startedClass(activity));
    }

    @Test
    public void anUnknownTabNameStaysOnHome() {
        // An exception thrown inside a posted task goes to the thread's uncaught-exception
        // handler, not to the test. Collecting such exceptions here lets the test assert that none
        // occurred, and finally restores the previous handler even if start throws.
        List<Throwable> failures = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> failures.add(e));
        HomeActivity activity;
        try {
            activity = start(new Intent().putExtra("GO_TO_TAB", "NOWHERE"));
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        // Comparing against an empty list makes any captured throwables appear in the failure
        // message.
        assertEquals(new ArrayList<Throwable>(), failures);
        assertTrue(shownTab(activity) instanceof fragments.StoreFragmentOld);
    }

    @Test
    public void libraryAsksSignedOutUsersToLogIn() {
        HomeActivity activity = start(new Intent());
        select(activity, R.id.library);
        // A signed-out user who picks the library gets a dialog with the login alert text, and the
        // store fragment stays in place.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.login_my_library_alert), message.getText().toString());
        assertTrue(shownTab(activity) instanceof fragments.StoreFragmentOld);
    }

    @Test
    public void libraryCompletesTheProfileFirst() {
        // Each case gives a user JSON, the simple class name expected next and the boolean extra
        // it must carry. Custom fields without a city lead to the custom fields screen. A city
        // with phone unverified asks for the phone. Phone verified but no email flag asks for the
        // email.
        String[][] cases = {
                {"{\"customFields\":{\"company\":\"x\"},\"phoneVerified\":false}", "CustomFieldsActivity", "IS_PART_OF_COURSES"},
                {"{\"customFields\":{\"city\":\"Pune\"},\"phoneVerified\":false}", "EmailPhoneLoginActivity", "IS_VERIFY_PHONE"},
                {"{\"customFields\":{\"city\":\"Pune\"},\"phoneVerified\":true}", "EmailPhoneLoginActivity", "IS_VERIFY_EMAIL"}};
        for (String[] c : cases) {
            logIn(c[0]);
            HomeActivity activity = start(new Intent());
            select(activity, R.id.library);
            // The library fragment is shown anyway, and the profile screen is started on top of
            // it.
            assertTrue(shownTab(activity) instanceof app.assessment.LibraryFragment);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertTrue(c[1], next.getComponent().getClassName().endsWith("." + c[1]));
            assertTrue(c[2], next.getBooleanExtra(c[2], false));
        }
        // logIn is not called again, so the user is still the last case (phone verified, email
        // not). With userEmailVerify off and an empty saved org, opening the library starts
        // nothing.
        org().addProperty("userEmailVerify", false);
        app.getSessionUtility().saveOrgJson("{}");
        HomeActivity activity = start(new Intent());
        select(activity, R.id.library);
        assertNull(startedClass(activity));
    }

    @Test
    public void tabsAndBack() {
        // An empty user JSON still counts as signed in because logIn sets the token.
        logIn("{}");
        HomeActivity activity = start(new Intent());
        assertTrue(activity.binding.bottomNavigation.getMenu().findItem(R.id.community) != null);
        select(activity, R.id.account);
        assertTrue(shownTab(activity) instanceof account.ProfileFragment);
        select(activity, R.id.community);
        assertTrue(shownTab(activity) instanceof fragments.CommunityFragment);

        // Back retraces the tab history: community returns to account, then account returns to
        // home with the store fragment shown.
        activity.onBackPressed();
        idle(300);
        assertEquals(R.id.account, activity.binding.bottomNavigation.getSelectedItemId());
        activity.onBackPressed();
        idle(300);
        assertEquals(R.id.home, activity.binding.bottomNavigation.getSelectedItemId());
        assertTrue(shownTab(activity) instanceof fragments.StoreFragmentOld);
        // On the home tab, the first back only shows the exit toast and the activity keeps
        // running; the second back finishes it.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_back_to_exit_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void communityIsRemovedWhenDiscussionMessengerAndClubAreOff() {
        // Switching only discussion off in the org config is enough here for the community item to
        // disappear from the menu.
        org().addProperty("discussion", false);
        HomeActivity activity = start(new Intent());
        assertNull(activity.binding.bottomNavigation.getMenu().findItem(R.id.community));
    }

    @Test
    public void cartFooterShowsTheOrdersAndOpensCheckout() {
        HomeActivity activity = start(new Intent());
        // With no cart_orders saved, the footer is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_cart_footer).getVisibility());

        app.getSessionUtility().putString("cart_orders", "[{\"itemName\":\"Java basics\",\"subTotal\":199}]");
        // The footer is built again on resume, so pause().resume() makes it read the new string.
        // With one order, the title is its item name, the price is its subTotal after the rupee
        // sign, and the second cover is hidden.
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_cart_footer).getVisibility());
        assertEquals("Java basics", ((TextView) activity.findViewById(R.id.txt_cart_title)).getText().toString());
        assertEquals("₹199", ((TextView) activity.findViewById(R.id.txt_cart_price)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_cover_2).getVisibility());

        app.getSessionUtility().putString("cart_orders",
                "[{\"itemName\":\"Java basics\",\"subTotal\":199},{\"itemName\":\"Kotlin\",\"subTotal\":299.5}]");
        // With two orders, the title becomes the count ("2 Items") and the price is the sum 199 +
        // 299.5 = 498.5, with the second cover shown.
        controller.pause().resume();
        assertEquals("2 Items", ((TextView) activity.findViewById(R.id.txt_cart_title)).getText().toString());
        assertEquals("₹498.5", ((TextView) activity.findViewById(R.id.txt_cart_price)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_cover_2).getVisibility());

        // Checkout starts the billing details screen.
        activity.findViewById(R.id.btn_checkout).performClick();
        assertEquals("com.galridex.reader.activity.BillingDetailsActivity", startedClass(activity));
    }

    @Test
    public void termsOfUseShowWhenTheOrgVersionIsAhead() {
        // A user terms version of 1 is behind the backend's org version, so the plan prompt sheet
        // appears under the empty tag. Version 2 shows none.
        logIn("{\"termsOfUseVersion\":1,\"customFields\":{\"city\":\"Pune\"}}");
        HomeActivity activity = start(new Intent());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("") instanceof account.PlanPromptSheet);

        logIn("{\"termsOfUseVersion\":2}");
        activity = start(new Intent());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(""));

        // Version 2 together with a second terms version of 0 and the course-admin role brings the
        // sheet back.
        logIn("{\"termsOfUseVersion\":2,\"graphyTermsOfUseVersion\":0,\"role\":\"course-admin\"}");
        activity = start(new Intent());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("") instanceof account.PlanPromptSheet);
    }

    @Test
    public void notificationExtraOpensThePlansAndTheLoginMessageItsWebView() {
        // OPEN_NOTIFICATION opens the membership plans sheet. Counting every fragment after a
        // pause and resume proves it was added exactly once.
        HomeActivity activity = start(new Intent().putExtra("OPEN_NOTIFICATION", true));
        controller.pause().resume(); // back from another screen: the sheet is not shown again
        idle(100);
        int sheets = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            sheets += f instanceof app.membership.plans.MembershipPlansSheet ? 1 : 0;
        }
        assertEquals(1, sheets);

        logIn("{\"termsOfUseVersion\":2}");
        // Launching after login or registration starts the web view activity with a URL from the
        // backend. The extra 500 ms gives that start time to happen.
        activity = start(new Intent().putExtra("IS_FROM_LOGIN_REGISTER", true));
        idle(500);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.galridex.reader.activity.LoginLogoutWebViewActivity", next.getComponent().getClassName());
        assertEquals("https://example.org/welcome", next.getStringExtra("URL"));
    }
}
