/*
 * Remembers in the PreferencesLGamePlatform file whether attribution was reported and whether the
 * game was launched before.
 */
package app.data;

import android.content.Context;

public class LaunchPrefs {

    public static boolean isAttributed(Context context) {
        return context.getSharedPreferences("PreferencesLGamePlatform", 0).getBoolean("attributed", false);
    }

    public static void setAttributed(Context context, boolean value) {
        context.getSharedPreferences("PreferencesLGamePlatform", 0).edit().putBoolean("attributed", value).commit();
    }

    public static boolean isLaunched(Context context) {
        return context.getSharedPreferences("PreferencesLGamePlatform", 0).getBoolean("launched", false);
    }

    public static void setLaunched(Context context, boolean value) {
        context.getSharedPreferences("PreferencesLGamePlatform", 0).edit().putBoolean("launched", value).commit();
    }
}
