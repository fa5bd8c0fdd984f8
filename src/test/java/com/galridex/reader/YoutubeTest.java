package com.galridex.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.trainingrmoney.learners.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals("Please try after some time.", shadowOf(player).getLastLoadData().data);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
