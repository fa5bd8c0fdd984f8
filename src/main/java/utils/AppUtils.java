package utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.onboarding.activities.EmailPhoneLoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.Currency;
import java.util.Locale;

public final class AppUtils {
    private AppUtils() {
    }

    public static float dpToPx(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /** A price as shown after the currency symbol, e.g. 498.5 as "498.5" and 1499 as "1,499". */
    public static String formatAmount(float amount) {
        return new DecimalFormat("#,##0.##").format(amount);
    }

    /** The symbol of a currency code, e.g. "INR" gives "₹". */
    public static String getCurrencySymbol(String currencyCode) {
        return Currency.getInstance(currencyCode).getSymbol(new Locale("en", "IN"));
    }

    /** Web pages open in a custom tab. */
    public static CustomTabsIntent getCustomTabsIntent(Context context) {
        return new CustomTabsIntent.Builder().build();
    }

    public static boolean isStoreEnabled(Context context) {
        return SessionManager.getInstance(context).getOrgBoolean("storeEnabled");
    }

    /**
     * True when the user has a value for every custom field the org marks required (the org's
     * "customFields" list; the user's values under their own "customFields").
     */
    public static boolean areCustomFieldsFilled(Context context) {
        SessionManager session = SessionManager.getInstance(context);
        JSONArray fields = session.getOrgJson().optJSONArray("customFields");
        JSONObject values = session.getUserJson().optJSONObject("customFields");
        for (int i = 0; fields != null && i < fields.length(); i++) {
            JSONObject field = fields.optJSONObject(i);
            if (field != null && field.optBoolean("required")
                    && (values == null || values.optString(field.optString("key")).isEmpty())) {
                return false;
            }
        }
        return true;
    }

    /** A sign-up through a social account counts once: its event is not sent again. */
    public static void onSocialSignUp(Activity activity) {
        SessionManager.getInstance(activity).setSignUpEventSent(true);
    }

    /** Forgets the signed-in user and opens the sign-in screen in a new task. */
    public static void logout(Activity activity) {
        ApplicationLevel app = ApplicationLevel.getInstance();
        app.setAuthToken("");
        app.setUserId("");
        app.getSessionUtility().saveUserJson("{}");
        activity.startActivity(new Intent(activity, EmailPhoneLoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }

    public static boolean hasStoragePermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
