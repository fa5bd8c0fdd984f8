package utils;

public final class IntentKeys {
    private IntentKeys() {
    }

    public static final String courseIdKey = "COURSE_ID";

    /** The extra that opens the membership plans from a notification. */
    public static String openNotificationKey() {
        return "OPEN_NOTIFICATION";
    }
}
