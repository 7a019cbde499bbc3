/*
 * Reads and writes per-key cache timestamps as longs in the PreferencesLGamePlatform preferences
 * file, logging each access.
 */
package app.cache;

import android.content.Context;

import app.util.Logger;
import app.util.PreferencesHelper;

public class CacheTimeStore extends PreferencesHelper {

    public static long getCacheTime(Context context,String key) {
        // A key that was never saved yields 0.
        long time = getLong("PreferencesLGamePlatform", context, key, 0);
        Logger.logVerbose("LGameSdk", "得到缓存时间" + key+",== " + time);
        return time;
    }

    public static void saveCacheTime(Context context,String key, long time) {
        Logger.logVerbose("LGameSdk", "存储缓存时间" + key+",== " + time);
        saveLong("PreferencesLGamePlatform", context, key, time);
    }
}
