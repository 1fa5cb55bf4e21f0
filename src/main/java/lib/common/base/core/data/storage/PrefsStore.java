package lib.common.base.core.data.storage;

import android.content.SharedPreferences;

/**
 * Static access to the SharedPreferences that PrefsBuilder.build() chose.
 */
public final class PrefsStore {

    private static SharedPreferences preferences;

    private PrefsStore() {
    }

    public static void init(SharedPreferences sharedPreferences) {
        preferences = sharedPreferences;
    }

    public static int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
