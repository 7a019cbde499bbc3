/*
 * Takes the pay result that the other pay package broadcasts to this app's package name: the
 * "callback" extra, success, failed or cancel, goes to the game's listener.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.listener.SdkListener;
import app.sdk.GameSdk;
import app.util.Logger;

public class SdkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String callback = intent.getStringExtra("callback");
        Logger.logVerbose("DemoSdk", "收到支付广播callback" + callback);
        SdkListener listener = GameSdk.getInstance().getCallback();
        if (listener == null || callback == null) {
            return;
        }
        if (callback.equals("success")) {
            listener.onPaySuccess();
        } else if (callback.equals("failed")) {
            listener.onPayFailed();
        } else if (callback.equals("cancel")) {
            listener.onPayCancel();
        }
    }
}
