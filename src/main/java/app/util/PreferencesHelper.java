/*
 * Static string and long accessors over a named SharedPreferences file (private mode).
 */
package app.util;

import android.content.Context;

/**
 * Thin wrappers that open the named private preferences file on every call. The save methods use
 * commit, which writes synchronously and whose success result is dropped, and the getters return
 * the default when the key is absent.
 */
public class PreferencesHelper {

    public static void saveString(String file, Context context, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String getString(String file, Context context, String key, String defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void saveLong(String file, Context context, String key, long value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }

    /**
     * Reading a key that was stored as another type throws ClassCastException.
     */
    public static long getLong(String file, Context context, String key, long defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, defValue);
    }
}
