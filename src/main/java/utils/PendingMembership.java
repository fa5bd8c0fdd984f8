package utils;

import com.galridex.reader.entities.Subscription;

/** The membership plan whose purchase was started and is not confirmed yet. */
public final class PendingMembership {
    private static Subscription pending;

    private PendingMembership() {
    }

    public static Subscription get() {
        return pending;
    }

    public static void set(Subscription subscription) {
        pending = subscription;
    }
}
