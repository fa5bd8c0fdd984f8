/*
 * Plays a fixed embedded YouTube video in a WebView and repeatedly removes parts of the player's
 * interface by injecting JavaScript. onCreate posts PlayerSetupTask, which configures the WebView,
 * installs PlayerWebViewClient, loads the embed URL and sizes the view to one third of the screen
 * height. Each page finish fills hiddenClassNames, hides those elements at once and starts a
 * three-second polling loop that hides them again. Three main-thread handlers share the work:
 * setupHandler runs setup, delayHandler runs the delayed control re-show and the first poll, and
 * pollHandler runs later polls. A back press or onDestroy removes all of these handlers'
 * callbacks.
 */
package com.galridex.reader;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.trainingrmoney.learners.R;

import java.util.ArrayList;

public class Youtube extends AppCompatActivity {

    /**
     * This handler is created with the activity on the main thread; PollRunnable reposts itself
     * here from its second run on.
     */
    public Handler pollHandler = new Handler(); // Handler to run polling
    public Runnable pollRunnable;
    /**
     * It holds each ShowControlsTask and the first run of every PollRunnable, which is why
     * teardown clears all of its messages rather than one callback.
     */
    public Handler delayHandler = new Handler(); // Handler to run polling after a delay
    public WebView webView;
    public Handler setupHandler = new Handler();
    /**
     * CSS class names whose elements are removed from the page. An entry with spaces, such as
     * "ytp-button ytp-endscreen-next", matches only elements that carry every listed class.
     */
    public ArrayList<String> hiddenClassNames = new ArrayList<>();
    public Runnable setupRunnable;
    @Override
    public void onBackPressed() {
        // Pausing and destroying the view, then nulling the field, makes the client callbacks'
        // webView != null checks skip their work. It also makes the later onDestroy skip its own
        // destroy call.
        webView.onPause();
        webView.pauseTimers();
        webView.destroy();
        webView = null;
        setupHandler.removeCallbacks(setupRunnable);
        delayHandler.removeCallbacksAndMessages(null);
        pollHandler.removeCallbacks(pollRunnable);
        // finish() is called instead of the superclass back handling, so the activity closes after
        // this teardown.
        finish();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // Landscape gives the WebView the full display size, while portrait gives it one third of
        // the height. For example, at 1080 by 1920 in portrait the view becomes 1080 by 640.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (webView == null) {
                return;
            } else {
                webView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (webView == null) {
                return;
            } else {
                webView.setLayoutParams(new RelativeLayout.LayoutParams(width, height / 3));
            }
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        // The view is kept in the field before setup is posted, because PlayerSetupTask and
        // onResume read the field.
        WebView webView = findViewById(R.id.youtube_player_view);
        this.webView = webView;
        // Posting, rather than calling the task directly, delays configuration and loading until
        // after onCreate returns and the main loop runs the task.
        setupRunnable = new PlayerSetupTask();
        setupHandler.post(setupRunnable);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        webView = null;
        setupHandler.removeCallbacks(setupRunnable);
        // pollRunnable is null until the first page finish. Its first run and ShowControlsTask
        // are queued on delayHandler, which is why they are removed there as well.
        delayHandler.removeCallbacksAndMessages(null);
        // The polling task reposts itself on pollHandler
        pollHandler.removeCallbacks(pollRunnable);
        System.out.println("ON Destrou Called");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Timers are resumed here because onBackPressed pauses them.
        webView.resumeTimers();
        webView.onResume();
    }

    public class PlayerSetupTask implements Runnable {
        @Override
        public void run() {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.setWebChromeClient(new WebChromeClient());
            // Every request from this WebView sends this fixed desktop-browser user agent string.
            webView.getSettings().setUserAgentString("Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:50.0) Gecko/20100101 Firefox/50.0");
            webView.getSettings().setDisplayZoomControls(true);
            webView.getSettings().setAllowContentAccess(false);
            webView.setWebViewClient(new PlayerWebViewClient());
            // setRendererPriorityPolicy exists only from API 26; true waives the bound priority
            // while the view is not visible.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                webView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true);
            }
            // The video id is fixed, and autoplay=1 is passed as a query parameter.
            webView.loadUrl("https://www.youtube.com/embed/" + "VjBWJZL_eso" + "?autoplay=" + 1);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;
            // This sets the initial portrait size, the same one third of the height that
            // onConfigurationChanged uses.
            webView.setLayoutParams(new RelativeLayout.LayoutParams(width, height / 3));

        }

        public class PlayerWebViewClient extends WebViewClient {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true with no other action drops every navigation the page starts
                // itself, so the WebView stays on the embed page.
                return true;
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                return super.onRenderProcessGone(view, detail);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (webView != null) {
                    // The error replaces the page content with a plain message, and only while the
                    // activity still holds its WebView.
                    view.loadData("Please try after some time.", "text/html", "UTF-8");
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webView != null) {
                    hiddenClassNames.add("ytp-chrome-top-buttons");
                    hiddenClassNames.add("ytp-title");
                    hiddenClassNames.add("ytp-youtube-button ytp-button yt-uix-sessionlink");
                    hiddenClassNames.add("ytp-button ytp-endscreen-next");
                    hiddenClassNames.add("ytp-button ytp-endscreen-previous");
                    hiddenClassNames.add("ytp-show-cards-title");
                    hiddenClassNames.add("ytp-endscreen-content");
                    hiddenClassNames.add("ytp-chrome-top");
                    hiddenClassNames.add("ytp-ce-covering-overlay");
                    hiddenClassNames.add("ytp-share-button");
                    hiddenClassNames.add("ytp-watch-later-button");
                    hiddenClassNames.add("ytp-pause-overlay");
                    hiddenClassNames.add("ytp-ce-element");
                    hiddenClassNames.add("ytp-ce-channel");
                    hiddenClassNames.add("ytp-ce-channel-this");
                    hiddenClassNames.add("ytp-ce-bottom-right-quad");
                    hiddenClassNames.add("ytp-ce-size-1280");

                    // Elements are hidden once at page finish; the polling loop then repeats this
                    // every three seconds for elements the player adds later.
                    hideYoutubeElements(webView);
                    startPolling(webView); // Start the polling loop

                }

            }
        }
    }

    public void hideYoutubeElements(WebView webView) {
        try {
            for (String className : hiddenClassNames) {
                // This script hides only the first match and the next one removes all matches. A
                // script error inside the page does not reach the catch block; only Java-side
                // exceptions do.
                webView.loadUrl("javascript:(function() { " + "document.getElementsByClassName('" + className + "')[0].style.display='none'; " + "})()");
                // The getElementsByClassName collection is live, so removing elements[0] shrinks
                // it, and the loop ends when it is empty.
                webView.loadUrl("javascript:(function() {  var elements = document.getElementsByClassName('" + className + "');    while(elements.length > 0){        elements[0].parentNode.removeChild(elements[0]);    } })()");

            }
            // Each call queues its own re-show two seconds later. Because polling calls this every
            // three seconds, the settings and fullscreen buttons are re-shown after every pass.
            delayHandler.postDelayed(new ShowControlsTask(this, webView), 2000);
        } catch (Exception e) {
            Log.e("error player", e.toString());
        }
    }

    /**
     * The first run comes 3 seconds after the page finishes, via delayHandler. PollRunnable then
     * reschedules itself on pollHandler. A later page finish replaces the running loop.
     */
    public void startPolling(WebView webView) {
        // The previous loop may be waiting on either handler, depending on whether its first run
        // has happened, so it is removed from both.
        delayHandler.removeCallbacks(pollRunnable);
        pollHandler.removeCallbacks(pollRunnable);
        pollRunnable = new PollRunnable(webView);
        delayHandler.postDelayed(pollRunnable, 3000);
    }

    public class ShowControlsTask implements Runnable {
        public final WebView webView;

        public ShowControlsTask(Youtube videoScreen, WebView webView) {
            this.webView = webView;
        }

        @Override
        public void run() {
            // Setting display to inline on the first match of each class makes those two controls
            // visible again after the hiding pass.
            webView.loadUrl("javascript:(function() { " + "document.getElementsByClassName('ytp-button ytp-settings-button')[0].style.display='inline'; " + "})()");
            webView.loadUrl("javascript:(function() { " + "document.getElementsByClassName('ytp-fullscreen-button ytp-button')[0].style.display='inline'; " + "})()");
        }
    }

    /**
     * Keeps its own WebView reference; back press and onDestroy remove it from pollHandler.
     */
    public class PollRunnable implements Runnable {
        public final WebView webView;

        public PollRunnable(WebView webView) {
            this.webView = webView;
        }

        @Override
        public void run() {
            // Code to execute the desired function periodically
            hideYoutubeElements(webView);

            // Posting itself again keeps the loop going every three seconds until a
            // removeCallbacks call with this instance stops it.
            pollHandler.postDelayed(this, 3000); // 3 second interval
        }
    }
}
