/*
 * Robolectric tests of the annotations screen, run against BackendTest's backend replacement.
 * Before each test a token is registered with the backend and set as the app's sign-in. Each test
 * opens the screen for a book id, waits for loading to end and then checks the list and the result
 * handed back when a row or its notes control is tapped. Other checks cover the empty-book message
 * and the sign-out after a rejected token. Rows can be read only after both waiting and a manual
 * layout.
 */
package app.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.AnnotationsActivity2;
import com.trainingrmoney.learners.R;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import testing.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class AnnotationsFragmentTest extends BackendTest {
    /**
     * Cast once per test instance; the test application is ApplicationLevel, whose auth token and
     * session the tests drive.
     */
    private final ApplicationLevel app = (ApplicationLevel) RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        // Only t-asha is registered, so any other token set later, such as t-revoked, is unknown
        // to the backend.
        backend.data.getAsJsonObject("users").getAsJsonObject("tokens").addProperty("t-asha", "u-asha");
        app.setAuthToken("t-asha");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 50 ms so the request thread can post, then runs the posted work. It
        // gives up after 100 rounds, about 5 s, without failing, and leaves that to the caller's
        // assertions.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private AnnotationsActivity2 open(String bookId) throws InterruptedException {
        AnnotationsActivity2 activity = Robolectric.buildActivity(AnnotationsActivity2.class,
                new Intent().putExtra("BOOK_ID_EXIST", bookId)).setup().get();
        View progress = activity.findViewById(R.id.annotation_progress_bar);
        // Loading has ended once the progress bar is GONE, or once the screen finishes, as it does
        // when the session is rejected.
        waitFor(() -> progress.getVisibility() == View.GONE || activity.isFinishing());
        return activity;
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.annotations_recycler_view);
        // The list has not been laid out under Robolectric, and view holders exist only for
        // laid-out rows. Measuring and laying out at 1080×1920 binds them, so
        // findViewHolderForAdapterPosition is not null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void bookmarksLoadAndAPickGoesBackToTheHost() throws Exception {
        AnnotationsActivity2 activity = open("book-bio");
        assertEquals(View.GONE, activity.findViewById(R.id.no_data_message).getVisibility());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.annotations_recycler_view)).getAdapter().getItemCount());
        // Newest first: page-30 (5 Nov), then page-12 with its selection.
        row(activity, 1).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        // A row pick returns RESULT_FIRST_USER with the page, plus SEGMENTS as JSON when the
        // bookmark has a selection.
        assertEquals(Activity.RESULT_FIRST_USER, shadow.getResultCode());
        assertEquals("page-12", shadow.getResultIntent().getStringExtra("GO_TO_PAGE"));
        assertEquals("[{\"start\":40,\"end\":65}]", shadow.getResultIntent().getStringExtra("SEGMENTS"));

        // A finished activity cannot be reused, so each pick opens a fresh screen.
        activity = open("book-bio");
        row(activity, 0).performClick();
        assertFalse(shadowOf(activity).getResultIntent().hasExtra("SEGMENTS"));

        activity = open("book-bio");
        // Tapping the notes control of the same bookmark returns RESULT_OK with its id instead of
        // the page.
        row(activity, 1).findViewById(R.id.bookmark_notes).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("bm-1", shadowOf(activity).getResultIntent().getStringExtra("ANNOTATION_ID"));
    }

    @Test
    public void anEmptyBookShowsItsMessageAndARevokedTokenEndsTheSession() throws Exception {
        AnnotationsActivity2 activity = open("book-none");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data_message).getVisibility());
        assertFalse(activity.isFinishing());

        // The screen finishes and the app signs out when the backend rejects the token.
        app.setAuthToken("t-revoked");
        activity = open("book-bio");
        assertTrue(activity.isFinishing());
        assertFalse(app.getSessionUtility().isLoggedIn());
    }
}
