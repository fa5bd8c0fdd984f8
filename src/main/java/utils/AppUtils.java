package utils;

public final class AppUtils {
    private AppUtils() {
    }
}
