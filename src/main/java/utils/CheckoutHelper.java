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
}
