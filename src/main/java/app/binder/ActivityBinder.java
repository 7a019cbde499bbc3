/*
 * Makes an activity the one that GameSdk's flows (billing, role tracking) use.
 */
package app.binder;

import android.app.Activity;

import app.listener.SdkListener;
import app.sdk.GameSdk;
import app.util.Logger;

public class ActivityBinder {

    public static void bind(Activity activity, SdkListener listener) {
        Logger.logVerbose("DemoSdk", "绑定Activity:" + activity);
        GameSdk.getInstance().activity = activity;
    }
}
