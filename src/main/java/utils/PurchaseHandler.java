package utils;

import android.app.Activity;

import com.galridex.reader.entities.MembershipModel;
import com.galridex.reader.entities.Subscription;

/** Starts the purchase of a membership plan: the plan is pending until the payment is confirmed. */
public final class PurchaseHandler {
    private PurchaseHandler() {
    }

    public static void startPurchase(Activity activity, SessionManager session, Subscription subscription,
            MembershipModel membership, String promoCode) {
        PendingMembership.set(subscription);
        activity.startActivity(CheckoutHelper.checkoutIntent(activity)
                .putExtra("MEMBERSHIP_ID", membership.getId())
                .putExtra("SUBSCRIPTION_PERIOD", subscription == null ? null : subscription.getSubscriptionRecurPeriod())
                .putExtra("PROMO_CODE", promoCode));
    }
}
