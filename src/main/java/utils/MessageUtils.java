/*
 * Static UI helpers for toasts, dialogs, the soft keyboard, and number and price formatting.
 * Toasts use the application context from ApplicationLevel, so they need no activity. Dialogs need
 * an Activity to show in. formatPrice joins SessionManager's currency symbol with
 * AppUtils.formatAmount.
 */
package utils;

import android.app.Activity;
import android.widget.Toast;

import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.MembershipModel;
import com.galridex.reader.entities.Subscription;
import com.trainingrmoney.learners.R;

import java.text.DecimalFormat;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import androidx.appcompat.app.AlertDialog;
import java.text.NumberFormat;

public final class MessageUtils {
    private MessageUtils() {
    }

    public static void showToast(String message) {
        Toast.makeText(ApplicationLevel.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    /** Two decimals at most, e.g. 100.0 as "100" and 83.333 as "83.33". */
    public static String formatDecimal(double value) {
        // The pattern uses the default locale's symbols, so the decimal separator can be a comma,
        // for example "83,33".
        return new DecimalFormat("0.##").format(value);
    }

    /**
     * Tells the user that the membership plan whose purchase was started is not active yet;
     * onClose, if given, runs when the message is closed.
     */
    public static void showMembershipMessage(Activity activity, SessionManager session, Subscription pending,
            MembershipModel membership, Runnable onClose) {
        // A null pending plan leaves the period empty; membership must be non-null because
        // getTitle is called on it.
        String period = pending == null ? "" : pending.getSubscriptionRecurPeriod();
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.membership_pending, membership.getTitle(), period))
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .setOnDismissListener(dialog -> {
                    // The dismiss listener fires however the dialog closes (OK, back or a touch
                    // outside), so onClose runs once either way.
                    if (onClose != null) {
                        onClose.run();
                    }
                })
                .show();
    }

    private static Context app() {
        return ApplicationLevel.getInstance();
    }

    public static int dpToPx(int dp) {
        // Uses the system display density. For example, at density 2.75, 16 dp is 44.0, which
        // rounds to 44 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static String formatCount(int count) {
        // Groups digits by the default locale, for example 12345 as "12,345" in English.
        return NumberFormat.getInstance().format(count);
    }

    public static void showLongToast(String message) {
        Toast.makeText(app(), message, Toast.LENGTH_LONG).show();
    }

    /** Shows a failure's message, or a general one when it has none. */
    public static void showErrorMessage(Activity activity, String message) {
        // Both null and "" fall back to the general "somethingwentwrong" string.
        showLongToast(message == null || message.isEmpty() ? activity.getString(R.string.somethingwentwrong) : message);
    }

    public static void showAlertDialog(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.ok, null).show();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // When nothing has focus, the decor view still supplies the window token needed to hide
        // the keyboard.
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

    /** An amount as shown with the org's currency symbol, e.g. "1499" as "₹1,499". */
    public static String formatPrice(String amount) {
        // A null amount gives "" with no symbol. A non-numeric amount, such as "", makes
        // Float.parseFloat throw NumberFormatException.
        return amount == null ? "" : SessionManager.getInstance(app()).getCurrencySymbol()
                + AppUtils.formatAmount(Float.parseFloat(amount));
    }
}
