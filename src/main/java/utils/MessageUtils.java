package utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.MembershipModel;
import com.galridex.reader.entities.Subscription;
import com.trainingrmoney.learners.R;

import java.text.DecimalFormat;

public final class MessageUtils {
    private MessageUtils() {
    }

    public static void showToast(String message) {
        Toast.makeText(ApplicationLevel.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    /** Two decimals at most, e.g. 100.0 as "100" and 83.333 as "83.33". */
    public static String formatDecimal(double value) {
        return new DecimalFormat("0.##").format(value);
    }

    /**
     * Tells the user that the membership plan whose purchase was started is not active yet;
     * onClose, if given, runs when the message is closed.
     */
    public static void showMembershipMessage(Activity activity, SessionManager session, Subscription pending,
            MembershipModel membership, Runnable onClose) {
        String period = pending == null ? "" : pending.getSubscriptionRecurPeriod();
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.membership_pending, membership.getTitle(), period))
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .setOnDismissListener(dialog -> {
                    if (onClose != null) {
                        onClose.run();
                    }
                })
                .show();
    }
}
