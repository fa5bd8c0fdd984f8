package utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;
import com.google.gson.Gson;
import java.io.File;

import com.galridex.reader.entities.ShoppingCartOrderEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The session kept on the device: ids and tokens, the signed-in user's data and the org's config as
 * the backend sends them, each in SharedPreferences.
 */
public class SessionManager {
    private static SessionManager instance;
    private final Context app;
    private final SharedPreferences prefs;
    /** The org config as getProfile hands it out, parsed once until saveOrgJson stores a new one. */
    private JSONObject profile;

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
        profile = null;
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

    /** The same instance under the short name other files call. */
    public static SessionManager get(Context context) {
        return getInstance(context);
    }

    public String getUserId() {
        return getString("user_id");
    }

    public String getFcmToken() {
        return getString("fcm_token");
    }

    public boolean isMessengerEnabled() {
        return getOrgBoolean("messenger");
    }

    public boolean isClubEnabled() {
        return getOrgBoolean("club");
    }

    public boolean isNewHomeEnabled() {
        return getOrgBoolean("newHome");
    }

    public boolean isCommunityOpen() {
        return getOrgBoolean("communityOpen");
    }

    public boolean isCommunityMember() {
        return getUserBoolean("communityMember");
    }

    public boolean hasActiveMembership() {
        return getUserBoolean("activeMembership");
    }

    public String getCurrencySymbol() {
        return getOrgString("currencySymbol");
    }

    public String getCurrencyCode() {
        return getOrgString("currency");
    }

    public String getPaymentGateway() {
        return getOrgString("paymentGateway");
    }

    public boolean isCashfreeMembershipAllowed() {
        return getOrgBoolean("cashfreeMembershipAllowed");
    }

    /** An in-app update of this priority (0 to 5, as the store reports it) or more must be taken. */
    public boolean isForceUpdate(int updatePriority) {
        return updatePriority >= 4;
    }

    /** The update prompt shows at most once a day. */
    public boolean isUpdatePromptDue() {
        return System.currentTimeMillis() - prefs.getLong("last_update_prompt_time", 0) >= 24 * 60 * 60 * 1000L;
    }

    public void setLastUpdatePromptTime(long time) {
        prefs.edit().putLong("last_update_prompt_time", time).apply();
    }

    public boolean isSignUpEventSent() {
        return prefs.getBoolean("sign_up_event_sent", false);
    }

    public void setSignUpEventSent(boolean sent) {
        prefs.edit().putBoolean("sign_up_event_sent", sent).apply();
    }

    /** The orders in the cart, kept as a JSON list. */
    public List<ShoppingCartOrderEntity> getCartOrders() {
        return new Gson().fromJson(prefs.getString("cart_orders", "[]"),
                new TypeToken<List<ShoppingCartOrderEntity>>() { }.getType());
    }

    /** A reading session recorded offline, waiting to be sent to the backend. */
    public String getOfflineSession() {
        return getString("offline_session");
    }

    /** The offline reading session has reached the backend: it is no longer kept. */
    public void sync() {
        putString("offline_session", "");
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

    /** A flag of one of the org config's objects, e.g. ("UIConfig", "websiteV2"). */
    public boolean getNestedBooleanValue(String parent, String key, boolean fallback) {
        JSONObject nested = getOrgJson().optJSONObject(parent);
        return nested == null ? fallback : nested.optBoolean(key, fallback);
    }

    /** The community shows when the org has discussions, the messenger or the club on. */
    public boolean isCommunityEnabled() {
        return getOrgBoolean("discussion") || isMessengerEnabled() || isClubEnabled();
    }

    /** An org setting such as "ssoEnabled". */
    public boolean getBooleanValue(String key, boolean fallback) {
        return getOrgJson().optBoolean(key, fallback);
    }

    /** An org setting such as "ssoLoginUrl". */
    public String getStringValue(String key) {
        return getOrgString(key);
    }

    public String getCurrency() {
        return getCurrencyCode();
    }

    public void setPassword(String password) {
        putString("password", password);
    }

    public void setEmail(String email) {
        setEmailAddress(email);
    }

    /** The campaign the app was installed from, if any. */
    public String getUtmSource() {
        return getString("utm_source");
    }

    /** The account a sign-up after payment will create, kept until the sign-up screen uses it. */
    public void setSignUpUserObject(JSONObject user) {
        putString("sign_up_user", user.toString());
    }

    public void setSignUpExtras(android.os.Bundle extras) {
        JSONObject json = new JSONObject();
        for (String key : extras == null ? new java.util.HashSet<String>() : extras.keySet()) {
            try {
                json.put(key, JSONObject.wrap(extras.get(key)));
            } catch (JSONException e) {
                throw new IllegalArgumentException(key, e);
            }
        }
        putString("sign_up_extras", json.toString());
    }

    public boolean getOrganizationConfigByBoolean(String key) {
        return getOrgBoolean(key);
    }

    public String getOrganizationConfigByString(String key) {
        return getOrgString(key);
    }

    public String getUserInfoByStringKey(String key) {
        return getUserString(key);
    }

    /** The user's data object as stored (JSON text). */
    public String getStoredUserObj() {
        return getUserJson().toString();
    }

    public void saveUserObj(String json) {
        saveUserJson(json);
    }

    /** A feature the org turns on in its config. */
    public boolean isFeatureEnabled(String feature) {
        return getOrgBoolean(feature);
    }

    public String getWalletName() {
        return getOrgString("walletName");
    }

    public boolean isCourseMode() {
        return getOrgBoolean("courseMode");
    }

    public boolean isPackageMode() {
        return getOrgBoolean("packageMode");
    }

    public String getDefaultGateway() {
        return getPaymentGateway();
    }

    public JSONObject getProfile() {
        if (profile == null) {
            profile = getOrgJson();
        }
        return profile;
    }

    public String getProfileString(String key) {
        return getOrgString(key);
    }

    public String getProfileJson() {
        return getUserJson().toString();
    }

    public void saveProfile(String json) {
        saveUserJson(json);
    }

    /**
     * The affiliate link the user came by (saveAffiliateLinking), as the checkout reads it: JSON with
     * the code, the linking type and its lifetime (one day counted back from its expiry); "" if none.
     */
    public String getAffiliateData() {
        String code = getString("affiliate_code");
        try {
            return code.isEmpty() ? "" : new JSONObject().put("affCode", code).put("type", getString("affiliate_linking"))
                    .put("days", 1).put("timeStamp", prefs.getLong("affiliate_expiry", 0) - 24 * 60 * 60 * 1000L).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void clearAffiliateData() {
        prefs.edit().remove("affiliate_code").remove("affiliate_linking").remove("affiliate_expiry").apply();
    }

    public String getUserEmail() {
        return getEmailAddress();
    }

    public String getStoredString(String key) {
        return getUserString(key);
    }

    /** The user's country under the names the checkout calls. */
    public boolean hasCountryCode() {
        return isCountrySet();
    }

    public String getCountryCode() {
        return getCountry();
    }

    public boolean getBoolean(String key, boolean fallback) {
        return getBooleanValue(key, fallback);
    }

    public boolean isCountrySet() {
        return !getCountry().isEmpty();
    }

    public String getCountry() {
        return getString("country");
    }

    public String getPricingRegion() {
        return getOrgString("pricingRegion");
    }

    public String getStoreDomain() {
        return getOrgString("storeDomain");
    }

    public boolean isMembershipActive() {
        return hasActiveMembership();
    }

    public boolean isMembershipEnabled() {
        return getOrgBoolean("membershipEnabled");
    }

    /** The affiliate whose link brought the user, kept for the given number of days. */
    public void saveAffiliateLinking(String affiliateCode, String affiliateLinking, int days) {
        prefs.edit().putString("affiliate_code", affiliateCode).putString("affiliate_linking", affiliateLinking)
                .putLong("affiliate_expiry", System.currentTimeMillis() + days * 24 * 60 * 60 * 1000L).apply();
    }
}
