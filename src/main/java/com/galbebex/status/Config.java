/*
 * Holds the server endpoint strings, preference keys and policy links used across the app, and
 * wraps one private SharedPreferences store behind a shared instance. Callers get the instance
 * through getInstance, write strings or booleans with the save methods and read them back with the
 * get methods. A key that was never written reads back as an empty string or false.
 */
package com.galbebex.status;

import android.content.Context;
import android.content.SharedPreferences;

public class Config {

    /**
     * Read once at class load from the JVM system property server.url, with the literal as the
     * fallback; MAIN_URL and the endpoint strings are built from it at that time, so changing URL
     * later does not change them.
     */
    public static String URL=System.getProperty("server.url", "https://api-server.example/");

    public static String MAIN_URL = URL + "api/version_1/";

    /**
     * Each endpoint ends with "page=" so callers append a page number, e.g. SWIPE_VIDEO + 2.
     */
    public static final String SWIPE_VIDEO= MAIN_URL + "swipe_video?page=";
    public static final String EXPLORE_SWIPE_VIDEO= MAIN_URL + "explore_swipe_video?page=";
    public static final String FAVORITE_SWIPE_VIDEO= MAIN_URL + "favorite_swipe_video?page=";

    public static final String APP_VERSION = "1";

    public static final String IS_REGISTER="false";

    public static final String USER_ID="user_id";

    public static final String IS_LOGIN="isLoggedIn";

    public static final String USER_NAME="userName";

    public static final String USER_IMAGE="userImage";

    public static final String IS_TEARM="isTearm";

    public static final String POST_SUGGESTION="isPostSuggestionDialog";

    public static final String TERMS_OF_SERVICE = "https://policies.example/terms-and-conditions";
    public static final String PRIVACY_POLICY = "https://policies.example/privacy-policy";
    public static final String COPYRIGHT_POLICY = "https://policies.example/copyright-policy";

    public Config(Context context) {
        sharedPreferences = context.getSharedPreferences("hotshotz", Context.MODE_PRIVATE);
    }

    private final SharedPreferences sharedPreferences;

    private static Config config;

    /**
     * Creates the instance on the first call with that caller's context and returns the same
     * object afterwards, ignoring later contexts; there is no locking, so calls are expected on a
     * single thread such as the main thread.
     */
    public static Config getInstance(Context context) {
        if (config == null) {
            config = new Config(context);
        }
        return config;
    }

    public void saveData(String key, String value) {
        SharedPreferences.Editor Ed = sharedPreferences.edit();
        Ed.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getData right after this already sees the new value.
        Ed.apply();
    }

    public void saveDataBoolean(String key, Boolean value) {
        SharedPreferences.Editor Ed = sharedPreferences.edit();
        Ed.putBoolean(key, value);
        Ed.apply();
    }

    public String getData(String key) {
        String data = "";
        if (sharedPreferences != null) {
            data = sharedPreferences.getString(key, "");
        }
        return data;
    }

    public Boolean getDataBoolean(String key) {
        Boolean data = false;
        if (sharedPreferences != null) {
            data = sharedPreferences.getBoolean(key, false);
        } else {
            data = true;
        }
        return data;
    }

}
