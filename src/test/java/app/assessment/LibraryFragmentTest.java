/*
 * Robolectric tests that launch HomeActivity on its library tab against the BackendTest backend
 * and check two side effects of opening it. openLibrary stores an auth token, a user profile and a
 * pending offline read session, then builds the activity from the launcher intent. The first test
 * opens the library with an unknown token and then with a registered one, and expects the session
 * to be posted and cleared only the second time. The second test checks the storage-permission
 * prompt and the request it issues.
 */
package app.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.home.activities.HomeActivity;
import com.google.gson.JsonArray;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testing.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentTest extends BackendTest {
    private final ApplicationLevel app = (ApplicationLevel) RuntimeEnvironment.getApplication();

    private HomeActivity openLibrary(String token) throws InterruptedException {
        app.setAuthToken(token);
        app.getSessionUtility().saveUserJson("{\"customFields\":{\"city\":\"Pune\"},\"phoneVerified\":true,\"emailVerified\":true}");
        app.getSessionUtility().putString("offline_session", "{\"bookId\":\"book-bio\",\"seconds\":420}");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent.putExtra("GO_TO_TAB", "LIBRARY"))
                .setup().get();
        // Forty rounds of a 50 ms real sleep plus 100 ms of looper time give background calls
        // about two seconds to answer, and each idle runs the callbacks they posted to the main
        // thread.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return activity;
    }

    @Test
    public void theOfflineReadSessionIsSentAndClearedOnlyWhenTheBackendTakesIt() throws Exception {
        // Only one token is mapped to a user, so "t-revoked" reaches the backend as an unknown
        // token.
        backend.data.getAsJsonObject("users").getAsJsonObject("tokens").addProperty("t-asha", "u-asha");
        JsonArray sessions = backend.data.getAsJsonObject("learning").getAsJsonArray("readSessions");
        openLibrary("t-revoked");
        assertEquals(0, sessions.size());
        // A rejected upload must leave the stored session untouched so it can be sent later.
        assertEquals("{\"bookId\":\"book-bio\",\"seconds\":420}", app.getSessionUtility().getOfflineSession());

        openLibrary("t-asha");
        assertEquals(1, sessions.size());
        assertEquals("u-asha", sessions.get(0).getAsJsonObject().get("userId").getAsString());
        assertEquals("{\"bookId\":\"book-bio\",\"seconds\":420}", sessions.get(0).getAsJsonObject().get("data").getAsString());
        // After the backend accepts the session, the stored value is reset to an empty string.
        assertEquals("", app.getSessionUtility().getOfflineSession());
    }

    @Test
    public void withoutStoragePermissionTheLibraryAsksForIt() throws Exception {
        HomeActivity activity = openLibrary("t-any");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(prompt).getMessage().toString().startsWith("You don't have storage permission."));
        // Confirming the prompt triggers the runtime permission request, and the idle lets the
        // click's work run before the request is read.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
