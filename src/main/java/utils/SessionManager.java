package utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;
import com.google.gson.Gson;
import java.io.File;

/**
 * The session kept on the device: ids and tokens, the signed-in user's data and the org's config as
 * the backend sends them, each in SharedPreferences.
 */
public class SessionManager {
    private static SessionManager instance;
    private final Context app;
    private final SharedPreferences prefs;

    private SessionManager(Context context) {
        app = context.getApplicationContext();
        prefs = app.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new SessionManager(context);
        }
        return instance;
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private JSONObject getJson(String key) {
        try {
            return new JSONObject(prefs.getString(key, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** The user's data object (the backend's "userData"), kept as JSON. */
    public JSONObject getUserJson() {
        return getJson("user_data");
    }

    public void saveUserJson(String json) {
        putString("user_data", json);
    }

    public String getUserString(String key) {
        return getUserJson().optString(key, "");
    }

    public boolean getUserBoolean(String key) {
        return getUserJson().optBoolean(key, false);
    }

    public int getUserInt(String key, int fallback) {
        return getUserJson().optInt(key, fallback);
    }

    public void setUserString(String key, String value) {
        setUserValue(key, value);
    }

    public void setUserBoolean(String key, boolean value) {
        setUserValue(key, value);
    }

    private void setUserValue(String key, Object value) {
        JSONObject user = getUserJson();
        try {
            user.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
        saveUserJson(user.toString());
    }

    /** The org's config as the backend sends it. */
    public JSONObject getOrgJson() {
        return getJson("org_config");
    }

    public void saveOrgJson(String json) {
        putString("org_config", json);
    }

    public String getOrgString(String key) {
        return getOrgJson().optString(key, "");
    }

    public boolean getOrgBoolean(String key) {
        return getOrgJson().optBoolean(key, false);
    }

    public int getOrgInt(String key, int fallback) {
        return getOrgJson().optInt(key, fallback);
    }

    public String getOrgNestedString(String parent, String key) {
        JSONObject nested = getOrgJson().optJSONObject(parent);
        return nested == null ? "" : nested.optString(key, "");
    }

    public boolean isLoggedIn() {
        return !getString("auth_token").isEmpty();
    }

    public String getEmailAddress() {
        return getUserString("email");
    }

    public void setEmailAddress(String email) {
        setUserString("email", email);
    }

    public String getUserProperty(String key) {
        return getUserString(key);
    }

    /** Stores the user's data object (the backend's "userData") as the user's JSON. */
    public void saveUserData(Object userData) {
        saveUserJson(new Gson().toJson(userData));
    }

    /** A flag of the org config's "userConfig" object. */
    public String getStringFeatureFlagUSERConfig(String key) {
        return getOrgNestedString("userConfig", key);
    }

    public boolean getBoolFeatureFlagUSERConfig(String key) {
        return Boolean.parseBoolean(getStringFeatureFlagUSERConfig(key));
    }

    /** The org's prefix of every login id ("<prefix>-<email>"). */
    public String getEmailPrefix() {
        return getOrgString("emailPrefix");
    }

    public String getPreference(String key) {
        return getString(key);
    }

    public boolean isEventUser() {
        return getUserBoolean("eventUser");
    }

    public boolean isProductBundleAvailable() {
        return getOrgBoolean("productBundleAvailable");
    }

    public void setPostPaymentItem(String item) {
        putString("post_payment_item", item);
    }

    public void setPostPaymentOrder(String order) {
        putString("post_payment_order", order);
    }

    public void setLastLoginEmail(String loginId) {
        putString("last_login_email", loginId);
    }

    public void setLoginType(String type) {
        putString("login_type", type);
    }

    /** Keeps how the user signed in; the ids and token are those ApplicationLevel reads. */
    public void saveLoginSession(String loginId, String method, String secretKey, String socialToken, String userId,
                                 String authToken) {
        prefs.edit().putString("login_id", loginId).putString("login_method", method).putString("secret_key", secretKey)
                .putString("social_token", socialToken).putString("user_id", userId).putString("auth_token", authToken)
                .apply();
    }

    public void saveLoginCredentials(String loginId, String password, String secretKey, String socialToken,
                                     String userId, String authToken) {
        saveLoginSession(loginId, "password", secretKey, socialToken, userId, authToken);
        putString("password", password);
    }

    /** Where the downloads are kept; the suffix names a user's own folder ("" for the shared one). */
    public String getDownloadBasePath(String suffix) {
        return getString("download_base_path" + suffix);
    }

    public void setDownloadBasePath(String path, String suffix) {
        putString("download_base_path" + suffix, path);
    }

    /** Forgets the list of downloaded items (their files are gone). */
    public void resetDownloads() {
        prefs.edit().remove("downloads").apply();
    }

    public String getTempPath() {
        return new File(app.getCacheDir(), "temp").getPath();
    }
}
