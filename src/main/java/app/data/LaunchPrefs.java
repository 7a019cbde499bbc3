/*
 * Remembers in the PreferencesLGamePlatform file whether attribution was reported and whether the
 * game was launched before.
 */
package app.data;

import android.content.Context;

/**
 * Two boolean flags in one private preferences file, both false until set. Every call opens the
 * file by name, and each setter uses commit, so the value is written to disk before it returns.
 */
public class LaunchPrefs {

    public static boolean isAttributed(Context context) {
        return context.getSharedPreferences("PreferencesLGamePlatform", Context.MODE_PRIVATE).getBoolean("attributed", false);
    }

    public static void setAttributed(Context context, boolean value) {
        context.getSharedPreferences("PreferencesLGamePlatform", Context.MODE_PRIVATE).edit().putBoolean("attributed", value).commit();
    }

    public static boolean isLaunched(Context context) {
        return context.getSharedPreferences("PreferencesLGamePlatform", Context.MODE_PRIVATE).getBoolean("launched", false);
    }

    /**
     * The same file also holds the deviceId kept by DeviceIdHelper.
     */
    public static void setLaunched(Context context, boolean value) {
        context.getSharedPreferences("PreferencesLGamePlatform", Context.MODE_PRIVATE).edit().putBoolean("launched", value).commit();
    }
}
