package utils;

public final class AnalyticsManager {
    private AnalyticsManager() {
    }
}
