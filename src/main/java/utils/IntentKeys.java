package utils;

public final class IntentKeys {
    private IntentKeys() {
    }

    public static final String courseIdKey = "COURSE_ID";

    /** The extra that opens the membership plans from a notification. */
    public static String openNotificationKey() {
        return "OPEN_NOTIFICATION";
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
