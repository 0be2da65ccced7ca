package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelmetia.contract.PreferenceStore;

/**
 * The app's preferences (the same file as PreferenceStore) bound to one context.
 */
public class PreferenceUtils {
    private final SharedPreferences prefs;

    private PreferenceUtils(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PreferenceStore.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Cheap: the preferences object is shared by the system, only this wrapper is new. */
    public static PreferenceUtils getInstance(Context context) {
        return new PreferenceUtils(context);
    }

    /** "" when not set. */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
