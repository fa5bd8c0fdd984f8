package utils;

public final class IntentKeys {
    private IntentKeys() {
    }
}
