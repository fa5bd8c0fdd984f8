package utils;

import android.app.Activity;
import android.content.Intent;

import com.galridex.reader.activity.BillingDetailsActivityNew;
import com.galridex.reader.entities.BookEntity;

/** Starts the payment of one paid course: its billing details screen, which goes on to the gateway. */
public final class RecurringCheckoutHelper {
    private RecurringCheckoutHelper() {
    }

    public static void startPayment(BookEntity course, Activity activity, boolean fromCourse) {
        activity.startActivity(new Intent(activity, BillingDetailsActivityNew.class).putExtra("ITEM", course));
    }

    public static void startSingleClickPayment(BookEntity course, Activity activity, boolean fromCourse) {
        startPayment(course, activity, fromCourse);
    }
}
