package common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** The checkout's ecommerce events (begin_checkout, add_payment_info): no analytics service is set up, so they go to the log. */
public final class EventTracker {
    private EventTracker() {
    }

    public static void track(Context context, Bundle bundle, String eventName) {
        Log.i("EventTracker", eventName + " " + bundle);
    }
}
