package com.galridex.applicationlevel;

import android.app.Application;
import android.util.Log;

import com.trainingrmoney.learners.R;

import network.ApiClient;
import network.ApiResponse;
import utils.SessionManager;
import com.segment.analytics.Analytics;

import java.io.IOException;
import java.util.Collections;

/** The app's Application: holds the session and the ids of the signed-in user. */
public class ApplicationLevel extends Application {
    private static ApplicationLevel instance;
    private SessionManager sessionUtility;

    public static ApplicationLevel getInstance() {
        return instance;
    }

    /** The same instance under the short name other files call. */
    public static ApplicationLevel f() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sessionUtility = SessionManager.getInstance(this);
        ApiClient.setBaseUrl(getString(R.string.base_url));
        com.facebook.FacebookSdk.sdkInitialize(this);
    }

    /** The label for a string; the key names it for the localized lookups, and the app ships one language. */
    public String getLocalizedString(int resId, String key) {
        return getString(resId);
    }

    public String getLocalizedFormattedString(int resId, String key, Object... args) {
        return getString(resId, args);
    }

    public String getLocalizedStringWithArgs(int resId, String key, String[] args) {
        return getString(resId, (Object[]) args);
    }

    public SessionManager getSessionUtility() {
        return sessionUtility;
    }

    /**
     * The signed-in user's id. Not named getUserId: the framework's Context already has a
     * getUserId() that returns the device user's number, so callers use this name.
     */
    public String getAppUserId() {
        return sessionUtility.getString("user_id");
    }

    public void setUserId(String userId) {
        sessionUtility.putString("user_id", userId);
    }

    public String getOrgId() {
        return sessionUtility.getString("org_id");
    }

    public void setOrgId(String orgId) {
        sessionUtility.putString("org_id", orgId);
    }

    public String getAuthToken() {
        return sessionUtility.getString("auth_token");
    }

    public void setAuthToken(String authToken) {
        sessionUtility.putString("auth_token", authToken);
    }

    /**
     * Fetches the org's config from the backend and keeps it in the session. Blocks: call it off
     * the main thread. When the backend can't be reached the stored config stays.
     */
    public void fetchOrgConfig() {
        try {
            ApiResponse response = ApiClient.get("orgs/config", Collections.emptyMap());
            if (response.getStatusCode() == 200) {
                sessionUtility.saveOrgJson(response.getBody());
            }
        } catch (IOException e) {
            Log.w("ApplicationLevel", "org config not fetched", e);
        }
    }

    /** The home screen is up: the org config is refreshed in the background for the screens that follow. */
    public void onHomeStarted() {
        new Thread(this::fetchOrgConfig).start();
    }

    private boolean analyticsReady;

    /** Segment is on when the org's config names its write key; the client is set up on first use. */
    public boolean isAnalyticsEnabled() {
        String writeKey = sessionUtility.getOrgString("segmentWriteKey");
        if (!analyticsReady && !writeKey.isEmpty()) {
            Analytics.setSingletonInstance(new Analytics.Builder(this, writeKey).build());
            analyticsReady = true;
        }
        return analyticsReady;
    }

    public void setSessionId(String sessionId) {
        sessionUtility.putString("session_id", sessionId);
    }

    public void setRefreshToken(String refreshToken) {
        sessionUtility.putString("refresh_token", refreshToken);
    }

    /** The same labels under the names the checkout calls. */
    public String getLocalized(int resId, String key) {
        return getLocalizedString(resId, key);
    }

    public String getLocalizedFormat(int resId, String key, Object... args) {
        return getLocalizedFormattedString(resId, key, args);
    }

    /** The org may keep its screens out of screenshots. */
    public boolean isSecureScreen() {
        return sessionUtility.getOrgBoolean("secureScreen");
    }

    /** A label by its string resource and its key. */
    public String getSpString(int resId, String key) {
        return getLocalizedString(resId, key);
    }

    /** The membership settings: whether the org offers one and whether the user has it. */
    public SessionManager getMembershipSettings() {
        return sessionUtility;
    }

    public String getOrgDomain() {
        return sessionUtility.getOrgString("orgDomain");
    }
}
