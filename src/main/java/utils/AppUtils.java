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
import android.util.Patterns;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import navigation.TabCategory;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import com.trainingrmoney.learners.R;
import common.AppDefaults;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class AppUtils {
    private AppUtils() {
    }

    public static float dpToPx(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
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

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Deletes a file or a folder with all it holds; true when it is gone. */
    public static boolean deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        return file.delete() || !file.exists();
    }

    public static long getFolderSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    /** Empties a scratch folder, keeping the folder. */
    public static void cleanUpFiles(String path) {
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
    }

    /** The home tab the org sets for users who came through an event, else the default one. */
    public static String getEventHomeTab(Activity activity) {
        String tab = SessionManager.getInstance(activity).getOrgString("eventHomeTab");
        return tab.isEmpty() ? getDefaultHomeTab(activity) : tab;
    }

    /** The tab a signed-in user lands on: the org's choice, else their library. */
    public static String getDefaultHomeTab(Activity activity) {
        String tab = SessionManager.getInstance(activity).getOrgString("defaultHomeTab");
        return tab.isEmpty() ? TabCategory.LIBRARY.name() : tab;
    }

    /** The course page, which opens the course its COURSE_WEB_URL extra names. */
    public static Intent getCourseWebIntent(Activity activity) {
        return new Intent(activity, com.galridex.reader.activity.StoreCourseDetailActivityNew.class);
    }

    /** A store course or package from its record; the record itself goes on to the checkout. */
    public static com.galridex.reader.entities.BookEntity parseBookEntity(SessionManager session, JSONObject json,
            String country, String pricingRegion) {
        com.galridex.reader.entities.BookEntity course = new com.galridex.reader.entities.BookEntity();
        course.setBookId(json.optString("id"));
        course.setTitle(json.optString("title"));
        course.setWebUrlId(json.optString("webUrlId"));
        course.setCourseType(json.optString("courseType", "course"));
        course.setCategory(json.optString("category"));
        course.setValidity(json.optString("validity"));
        course.setValidityType(json.optString("validityType", "none"));
        course.setDisplayLanguage(json.optString("displayLanguage", null));
        course.setSampleCertificatePath(json.optString("sampleCertificatePath", null));
        course.setThumbnailUrl(json.optString("thumbnailUrl", null));
        course.setPrice(json.optString("price", "0"));
        course.setMrp(json.optString("mrp", "0"));
        course.setDiscount(json.optString("discount", "0"));
        course.setPriceWithoutTax(json.optString("priceWithoutTax", course.getPrice()));
        course.setProductVariants(new com.google.gson.Gson().fromJson(
                String.valueOf(json.optJSONArray("productVariants") == null ? "[]" : json.optJSONArray("productVariants")),
                new com.google.gson.reflect.TypeToken<java.util.ArrayList<com.galridex.reader.entities.ProductVariantOld>>() { }.getType()));
        course.setAvailableOnAndroid(json.optBoolean("availableOnAndroid", true));
        course.setAvailableForMembership(json.optBoolean("availableForMembership"));
        course.setPricingPlanAdded(json.optBoolean("pricingPlanAdded", true));
        course.setSample(json.optBoolean("isSample"));
        course.setSingleClickCheckout(json.optBoolean("singleClickCheckout"));
        course.setAllowOffLine(json.optBoolean("allowOffLine"));
        course.setHasPhysicalGoods(json.optBoolean("hasPhysicalGoods"));
        course.setSampleSectionJsonArray(json.optString("sampleSections", null));
        course.setBookJsonObject(json.toString());
        return course;
    }

    /**
     * Adds a page of reviews (the backend's "data") to the list, the user's own review
     * ("userReview"), when there is one, first; times are ISO-8601 with milliseconds, in UTC.
     */
    public static void parseReviews(JSONObject response, java.util.List<com.galridex.reader.entities.ReviewsEntity> into)
            throws org.json.JSONException {
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        timeFormat.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        if (response.has("userReview")) {
            into.add(parseReview(response.getJSONObject("userReview"), timeFormat, true));
        }
        JSONArray data = response.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            into.add(parseReview(data.getJSONObject(i), timeFormat, false));
        }
    }

    /** A review from its record; its time is read with the given format. */
    public static com.galridex.reader.entities.ReviewsEntity parseReview(JSONObject json, SimpleDateFormat timeFormat,
            boolean isMine) {
        long createdAt;
        try {
            createdAt = timeFormat.parse(json.optString("createdAt")).getTime();
        } catch (java.text.ParseException e) {
            createdAt = 0;
        }
        return new com.galridex.reader.entities.ReviewsEntity(json.optString("userName"),
                (float) json.optDouble("rating", 0), json.optString("review"), createdAt, isMine);
    }

    /** A length in seconds as "m:ss", or "h:mm:ss" from an hour on: 150 as "2:30". */
    public static String formatDuration(int seconds) {
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static void showMessageDialog(Activity activity, String title, String message) {
        MessageUtils.showAlertDialog(activity, title, message);
    }

    /** The date a text gives in the format, or null when it does not match. */
    public static Date parseDate(String text, SimpleDateFormat format) {
        try {
            return format.parse(text);
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    /** The headers of a response that has not come yet: none. */
    public static final java.util.Map<String, String> DEFAULT_HEADERS = java.util.Collections.emptyMap();

    /** Forgets the signed-in user, as when the backend no longer accepts their token. */
    public static void clearAppSession(Context context) {
        SessionManager session = SessionManager.getInstance(context);
        session.putString("auth_token", "");
        session.putString("user_id", "");
        session.saveUserJson("{}");
    }

    /** A date as shown to the learner, e.g. "16 Dec 2026". */
    public static String formatDate(long millis) {
        return formatDate(millis, "dd MMM yyyy");
    }

    /** A price as shown after the currency symbol, e.g. 498.5 as "498.5" and 1499 as "1,499". */
    public static String formatAmount(double amount) {
        return new DecimalFormat("#,##0.##").format(amount);
    }

    public static String formatAmount(float amount) {
        return formatAmount((double) amount);
    }

    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.ok, null).show();
    }

    /** Opens a mail to the org's support address. */
    public static void showContactSupport(Context context) {
        String email = SessionManager.getInstance(context).getProfileString("supportEmailBCC");
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (email.isEmpty() ? AppDefaults.SUPPORT_EMAIL : email)));
        context.startActivity(Intent.createChooser(mail, null));
    }

    /** A new id for an order: the time and a random part. */
    public static String generateOrderId() {
        return "ORDER" + System.currentTimeMillis() + new Random().nextInt(1000);
    }

    /** The largest power of two that keeps the decoded image at least the requested size. */
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        while (options.outHeight / (sampleSize * 2) >= reqHeight && options.outWidth / (sampleSize * 2) >= reqWidth) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    public static byte[] bitmapToBytes(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        return hasStoragePermission(context, permissions);
    }

    public static boolean isLoggedIn(Context context) {
        return SessionManager.getInstance(context).isLoggedIn();
    }

    /** The home tab to go back to. */
    public static String getTabIndex(Activity activity) {
        return getDefaultHomeTab(activity);
    }

    /** The percent taken off the MRP, 0 when there is no MRP. */
    public static long calculateDiscount(String mrp, String price) {
        try {
            double full = Double.parseDouble(mrp);
            return full > 0 ? Math.round((full - Double.parseDouble(price)) * 100 / full) : 0;
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dpToPx(context.getResources(), dp));
    }

    /** A list field's choices: its name first (no choice), then its values. */
    public static List<String> buildOptionList(String displayName, JSONArray values) {
        List<String> options = new ArrayList<>();
        options.add(displayName);
        for (int i = 0; i < values.length(); i++) {
            options.add(values.optString(i));
        }
        return options;
    }

    /** The position of a value among the choices, or 0 (the first) when it is not there. */
    public static int indexOfOption(String value, List<String> options) {
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).equalsIgnoreCase(value)) {
                return i;
            }
        }
        return 0;
    }

    public static int indexOfCountry(String country, String[] countries) {
        return indexOfOption(country, Arrays.asList(countries));
    }

    /** The user's country (ISO code), else the device's. */
    public static String getDefaultCountryCode(Context context) {
        String country = SessionManager.getInstance(context).getCountryCode();
        return country.isEmpty() ? Locale.getDefault().getCountry() : country;
    }
}
