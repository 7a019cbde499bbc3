/*
 * Stand-in for Google Play billing. There is no store here, so nothing is ever paid: a purchase
 * keeps its order in BillingOrderStore while the store is asked, then the unpaid order is removed
 * and the game's listener gets onPayFailed.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.listener.SdkListener;
import app.sdk.GameSdk;
import app.util.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingManager {
    private static BillingManager instance;
    public Context context;
    public Activity activity;

    public static synchronized BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void purchase(final Activity activity, Map<String, String> order) {
        final JSONObject info = new JSONObject(order);
        try {
            info.put("orderID", order.get("cpOrderID"));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        BillingOrderStore.addOrderInfo(activity, info);
        Logger.logVerbose("LGameSdk", "[billing] purchase " + info);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BillingOrderStore.removeOrderInfo(activity, info.optString("orderID"));
                SdkListener listener = GameSdk.getInstance().getCallback();
                if (listener != null) {
                    listener.onPayFailed();
                }
            }
        });
    }
}
