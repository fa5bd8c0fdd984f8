package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galridex.reader.activity.BillingDetailsActivity;

/** Opens the checkout of the cart. */
public final class CheckoutHelper {
    private CheckoutHelper() {
    }

    /** The checkout screen. */
    static Intent checkoutIntent(Context context) {
        return new Intent(context, BillingDetailsActivity.class);
    }

    public static void openCheckout(Activity activity) {
        activity.startActivity(checkoutIntent(activity));
    }

    /** The checkout of one course, which the checkout screen reads as its ITEM. */
    public static void proceedToCheckout(com.galridex.reader.entities.BookEntity course, Activity activity, boolean fromCourse) {
        activity.startActivity(checkoutIntent(activity).putExtra("ITEM", course));
    }
}
