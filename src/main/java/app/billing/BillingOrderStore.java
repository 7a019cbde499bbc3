/*
 * Keeps billing orders in shared preferences as one JSON object whose keys are order IDs and whose
 * values are each order's JSON text. addOrderInfo and removeOrderInfo each read the whole stored
 * string through getOrderInfo, parse it, change one key and write the full object back through
 * saveOrderInfo. Stored text that is not a JSON object makes both of them throw a
 * RuntimeException.
 */
package app.billing;

import android.content.Context;
import android.text.TextUtils;

import app.util.Logger;
import app.util.PreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends PreferencesHelper so that its static saveString and getString can be called unqualified.
 */
public class BillingOrderStore extends PreferencesHelper {

    // Orders are kept as one JSON object keyed by orderID
    public static void addOrderInfo(Context context, JSONObject info) {
        Logger.logVerbose("LGameSdk", "[billing] setOrderInfo1 == " + getOrderInfo(context));
        try {
            JSONObject infoObject;
            // An empty stored string starts a new map. Otherwise the saved map is parsed.
            if (TextUtils.isEmpty(getOrderInfo(context))) {
                infoObject = new JSONObject();
            } else {
                infoObject = new JSONObject(getOrderInfo(context));
            }
            // Both branches end with the order stored under its orderID, so adding an existing ID
            // replaces its earlier entry. An info without an orderID is stored under the empty
            // key, because optString returns "" for a missing name.
            if (!infoObject.isNull(info.optString("orderID"))) {
                infoObject.remove(info.optString("orderID"));
                infoObject.put(info.optString("orderID"), info.toString());
            } else {
                infoObject.put(info.optString("orderID"), info.toString());
            }
            saveOrderInfo(context, infoObject.toString());
            Logger.logVerbose("LGameSdk", "[billing] setOrderInfo2 == " + getOrderInfo(context));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Replaces the whole order map with the given string. If that string is not a JSON object,
     * later add and remove calls throw.
     */
    public static void saveOrderInfo(Context context, String info) {
        Logger.logVerbose("LGameSdk", "存储订单信息 == " + info);
        saveString("PreferencesLGamePlatform", context, "order_info_key", info);
    }

    public static void removeOrderInfo(Context context, String orderID) {
        Logger.logVerbose("LGameSdk", "[billing] 删除订单信息前 == " + getOrderInfo(context));
        // When nothing is stored there is nothing to remove. Removing an absent ID still writes
        // the unchanged map back.
        if (TextUtils.isEmpty(getOrderInfo(context))) {
            return;
        }
        try {
            JSONObject infoObject = new JSONObject(getOrderInfo(context));
            infoObject.remove(orderID);
            saveOrderInfo(context, infoObject.toString());
            Logger.logVerbose("LGameSdk", "[billing] 删除订单信息后 == " + getOrderInfo(context));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public static String getOrderInfo(Context context) {
        // Returns the empty string until something is saved, and both callers treat that as an
        // empty map.
        return getString("PreferencesLGamePlatform", context, "order_info_key", "");
    }
}
