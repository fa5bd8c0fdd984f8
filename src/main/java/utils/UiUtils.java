package utils;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Locale;

/** Small helpers of the store screens: sizes, counts and the sign-in check. */
public final class UiUtils {
    private UiUtils() {
    }

    /** The query parameters of a store request, to which a screen adds its own. */
    public static HashMap<String, String> getRequestParams() {
        return new HashMap<>();
    }

    public static float dpToPx(Context context, float dp) {
        return AppUtils.dpToPx(context.getResources(), dp);
    }

    /** A count as shown beside ratings: 950 as "950", 1500 as "1.5K", 2000000 as "2M". */
    public static String formatCount(float count) {
        if (count >= 1_000_000f) {
            return trim(count / 1_000_000f) + "M";
        }
        if (count >= 1_000f) {
            return trim(count / 1_000f) + "K";
        }
        return trim(count);
    }

    private static String trim(float value) {
        String text = String.format(Locale.US, "%.1f", value);
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }

    /** Covers are 16:9: the height for a slider of this width. */
    public static int getSliderHeight(int width) {
        return width * 9 / 16;
    }

    /** True, with the sign-in prompt shown, when the user must sign in first. */
    public static boolean isLoginRequired(Activity activity, String tab, String message) {
        return LoginPromptHelper.promptLoginIfNeeded(activity, tab, message);
    }
}
