package club;

import android.util.Log;

/** Club analytics go to the log: no analytics service is set up for the app. */
public final class ClubAnalytics {
    private ClubAnalytics() {
    }

    public static void logEvent(String source, String event) {
        Log.i("ClubAnalytics", source + ": " + event);
    }
}
