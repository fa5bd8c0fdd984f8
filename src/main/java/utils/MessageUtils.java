package utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import com.galridex.applicationlevel.ApplicationLevel;
import com.trainingrmoney.learners.R;
import java.text.NumberFormat;

public final class MessageUtils {
    private MessageUtils() {
    }

    private static Context app() {
        return ApplicationLevel.getInstance();
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static String formatCount(int count) {
        return NumberFormat.getInstance().format(count);
    }

    public static void showToast(String message) {
        Toast.makeText(app(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String message) {
        Toast.makeText(app(), message, Toast.LENGTH_LONG).show();
    }

    /** Shows a failure's message, or a general one when it has none. */
    public static void showErrorMessage(Activity activity, String message) {
        showLongToast(message == null || message.isEmpty() ? activity.getString(R.string.somethingwentwrong) : message);
    }

    public static void showAlertDialog(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.ok, null).show();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        hideKeyboardFrom(activity, view != null ? view : activity.getWindow().getDecorView());
    }

    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(View view, Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
