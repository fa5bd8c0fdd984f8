package utils;

public final class MessageUtils {
    private MessageUtils() {
    }
}
