/*
 * startPurchase records the plan in PendingMembership and then opens the checkout. The checkout
 * intent carries the plan as a single BookEntity built by planItem, together with the
 * Subscription, the membership's memV1 and the session's payment gateway. The plan stays pending
 * so later screens can read it through PendingMembership.get.
 */
package utils;

import android.app.Activity;

import com.galridex.reader.entities.BookEntity;
import com.galridex.reader.entities.MembershipModel;
import com.galridex.reader.entities.Subscription;

import org.json.JSONException;
import org.json.JSONObject;

/** Starts the purchase of a membership plan: the plan is pending until the payment is confirmed. */
public final class PurchaseHandler {
    private PurchaseHandler() {
    }

    public static void startPurchase(Activity activity, SessionManager session, Subscription subscription,
            MembershipModel membership, String promoCode) {
        // The plan is set before the checkout starts, so it is already readable when the checkout
        // screen or its result needs it.
        PendingMembership.set(subscription);
        activity.startActivity(CheckoutHelper.checkoutIntent(activity)
                .putExtra("ITEM", planItem(membership, subscription))
                .putExtra(IntentKeys.INSTANCE.getSubscriptionKey(), subscription)
                .putExtra("mem_v1", membership.getMemV1())
                .putExtra("PAYMENT_GATEWAY", session.getPaymentGateway()));
    }

    /** The plan as the checkout's single item: the membership at the plan's price. */
    static BookEntity planItem(MembershipModel membership, Subscription subscription) {
        Double discounted = subscription.getSubscriptionDiscountedAmount();
        // A positive discount wins. For example, discounted 799.0 with amount 999 gives "799.0",
        // while a null or 0 discount falls back to the full amount.
        String price = String.valueOf(discounted != null && discounted > 0 ? discounted : subscription.getSubscriptionAmount());
        BookEntity item = new BookEntity();
        item.setBookId(membership.getId());
        item.setTitle(membership.getTitle());
        item.setCourseType("membership");
        item.setCategory("membership");
        item.setPrice(price);
        // The MRP is always the undiscounted amount, so price and MRP differ only when a discount
        // applies.
        item.setMrp(String.valueOf(subscription.getSubscriptionAmount()));
        try {
            // The JSON repeats the id, title and type, and uses the same price string as setPrice,
            // so both agree.
            item.setBookJsonObject(new JSONObject().put("_id", membership.getId()).put("title", membership.getTitle())
                    .put("type", "membership").put("plan", subscription.getSubscriptionRecurPeriod())
                    .put("price", price).toString());
        } catch (JSONException e) {
            // The exception is rethrown unchecked, so planItem and startPurchase need no throws
            // clause.
            throw new IllegalStateException(e);
        }
        return item;
    }
}
