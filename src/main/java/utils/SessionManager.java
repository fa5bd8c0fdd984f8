package utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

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
}
