/*
 * Drives the video activity under Robolectric. The first test checks the embed URL loaded into the
 * player WebView, feeds its WebViewClient a load error and expects an inline error page, then
 * expects back to finish the activity. The second test reports two page finishes, destroys the
 * activity and checks that the main looper has no task left queued.
 */
package com.galridex.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.trainingrmoney.learners.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class YoutubeTest {
    @Test
    public void opensTheVideoShowsTheErrorTextOfflineAndBackCloses() {
        Youtube activity = Robolectric.buildActivity(Youtube.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView player = activity.findViewById(R.id.youtube_player_view);
        assertEquals("https://www.youtube.com/embed/VjBWJZL_eso?autoplay=1", shadowOf(player).getLastLoadedUrl());
        // No network here: the page fails to load.
        shadowOf(player).getWebViewClient().onReceivedError(player, -2, "net::ERR_NAME_NOT_RESOLVED",
                shadowOf(player).getLastLoadedUrl());
        // The client answers the error (code -2, a failed host lookup) by loading this text as
        // inline data instead of the page, which is why getLastLoadData holds it.
        assertEquals("Please try after some time.", shadowOf(player).getLastLoadData().data);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aReloadLeavesNoPollLoopAfterDestroy() {
        ActivityController<Youtube> controller = Robolectric.buildActivity(Youtube.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        WebView player = controller.get().findViewById(R.id.youtube_player_view);
        WebViewClient client = shadowOf(player).getWebViewClient();
        // Two page finishes in a row stand for a reload, so any polling started on each finish
        // would be started twice.
        client.onPageFinished(player, "about:blank");
        client.onPageFinished(player, "about:blank"); // a reload
        controller.destroy();
        // Advancing the clock ten seconds after destroy runs any delayed work.
        // getNextScheduledTaskTime returns Duration.ZERO only when nothing remains queued, so a
        // poll that re-posts itself would fail the assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
