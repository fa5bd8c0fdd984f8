package utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.community.activities.MessageActivity;

/** Opens the chat a notification is about. */
public final class ChatNotificationHelper {
    private ChatNotificationHelper() {
    }

    /** A notification that names no chat opens nothing. */
    public static boolean shouldIgnore(Bundle extras) {
        return extras.getString("chatId", "").isEmpty();
    }

    public static Intent buildChatIntent(Context context, Bundle extras) {
        return new Intent(context, MessageActivity.class).putExtras(extras);
    }
}
