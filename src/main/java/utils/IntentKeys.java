package utils;

public final class IntentKeys {
    private IntentKeys() {
    }

    public static final String courseIdKey = "COURSE_ID";

    /** The extra that opens the membership plans from a notification. */
    public static String openNotificationKey() {
        return "OPEN_NOTIFICATION";
    }

    public static String getPaymentModeKey() {
        return "PAYMENT_MODE";
    }

    public static String getCouponCodeKey() {
        return "COUPON_CODE";
    }

    public static String getPaymentGatewayKey() {
        return "PAYMENT_GATEWAY";
    }

    public static String getItemCategoryKey() {
        return "ITEM_CATEGORY";
    }

    public static String getDiscountAmountKey() {
        return "DISCOUNT_AMOUNT";
    }

    public static String getTaxAmountKey() {
        return "TAX_AMOUNT";
    }

    public static String getIsFirstPurchaseKey() {
        return "IS_FIRST_PURCHASE";
    }

    public static String getIsUpsellKey() {
        return "IS_UPSELL";
    }

    public static String getSourceKey() {
        return "SOURCE";
    }

    /** Set when the purchase should end in the community chat. */
    public static String getOpenCommunityKey() {
        return "OPEN_COMMUNITY";
    }

    /** The checkout's extras, read through the one instance. */
    public static final IntentKeys INSTANCE = new IntentKeys();

    /** The plan (a Subscription) of a membership bought at the checkout. */
    public String getSubscriptionKey() {
        return "SUBSCRIPTION";
    }

    /** The key of a single item bought at its own price (with its currency_code and CURRENCY_SYMBOL). */
    public String getItemKey() {
        return "ITEM_KEY";
    }
}
