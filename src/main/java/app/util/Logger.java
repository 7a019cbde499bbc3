/*
 * Thin wrappers that send verbose and error messages to Android's Log under the given tag.
 */
package app.util;

import android.util.Log;

public class Logger {
    public static void logVerbose(String tag, String message) {
        Log.v(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
