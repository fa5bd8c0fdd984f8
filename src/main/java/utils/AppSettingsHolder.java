package utils;

import java.util.ArrayList;
import java.util.List;

import chat.ChatClient;

/** App-wide chat settings: who listens for unread chat messages. */
public final class AppSettingsHolder {
    private static final List<ChatClient.UnreadListener> unreadListeners = new ArrayList<>();

    private AppSettingsHolder() {
    }

    /** What the org calls its content (e.g. "Courses"), for analytics; null when it has not said. */
    public static String contentName;

    public static void addUnreadListener(ChatClient.UnreadListener listener) {
        unreadListeners.add(listener);
    }

    public static void removeUnreadListener(ChatClient.UnreadListener listener) {
        unreadListeners.remove(listener);
    }
}
