package chat;

/** The community chat. */
public final class ChatClient {
    private ChatClient() {
    }

    /** Told whether there are unread chat messages. */
    public interface UnreadListener {
        void onUnreadChanged(boolean show);
    }
}
