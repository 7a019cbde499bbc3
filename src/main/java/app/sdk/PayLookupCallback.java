/*
 * Handles the order-creation response for one GamePayCallback and starts the purchase. The
 * response's itemCode and OrderId, with price and role from the pay callback and server code and
 * passport from SdkData, form the order map. payMode 0 sends it to BillingManager; otherwise the
 * order is handed to packageNameA's MainTwoActivity as intent extras. If that launch throws, a
 * dialog offers OpenUrlListener to open the url or PayConfirmListener to buy in-app.
 */
package app.sdk;

import android.content.DialogInterface;
import android.content.Intent;

import app.billing.BillingManager;
import app.callback.AsyncCallback;
import app.data.SdkData;
import app.util.ResourceUtils;
import app.util.ToastUtils;
import app.widget.SdkDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayLookupCallback extends AsyncCallback {
    final GamePayCallback payCallback;

    public PayLookupCallback(GamePayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void onResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String itemCode = jsonObject.getString("itemCode");
            // The key is spelled OrderId; if it or itemCode is missing, getString throws and the
            // flow ends in the toast below.
            String orderId = jsonObject.getString("OrderId");
            HashMap<String, String> params = new HashMap<>();
            // cpOrderID and productId take the server's values, not the item code the caller first
            // asked for.
            params.put("cpOrderID", orderId);
            params.put("productId", itemCode);
            params.put("price", payCallback.money);
            params.put("roleid", payCallback.roleId);
            params.put("serverCode", SdkData.getInstance().getServerCode());
            params.put("passport", SdkData.getInstance().getPassport());

            if (payCallback.payMode == 0) {
                BillingManager.getInstance().purchase(payCallback.gameSdk.activity, params);
            } else {
                try {
                    // The class name is built from the package: packageNameA "a.b" gives the
                    // component a.b/a.b.MainTwoActivity.
                    Intent intent = payCallback.gameSdk.buildLaunchIntent(payCallback.packageNameA, payCallback.packageNameA + ".MainTwoActivity");
                    intent.putExtra("cpOrderID", orderId);
                    intent.putExtra("productId", itemCode);
                    intent.putExtra("packageName", SdkData.getInstance().getPackageName());
                    intent.putExtra("serverCode", SdkData.getInstance().getServerCode());
                    intent.putExtra("passport", SdkData.getInstance().getPassport());
                    intent.putExtra("siteCode", SdkData.getInstance().getSiteCode());
                    intent.putExtra("gameCode", SdkData.getInstance().getGameCode());
                    intent.putExtra("price", payCallback.money);
                    intent.putExtra("roleId", payCallback.roleId);
                    payCallback.gameSdk.context.startActivity(intent);
                } catch (Exception e) {
                    // If the target app is not installed, startActivity throws
                    // ActivityNotFoundException and the fallback dialog below is shown instead.
                    e.printStackTrace();
                    SdkDialog.Builder dialog = new SdkDialog.Builder(payCallback.gameSdk.context);
                    // The message is the dialogContent from the pay-change response; in mode 0 it
                    // is empty, but that path never reaches here.
                    dialog.setMessage(payCallback.dialogContent, 18);
                    dialog.setTitle(null, 0);

                    DialogInterface.OnClickListener negativeClick = new OpenUrlListener(this);
                    dialog.setNegativeButton(payCallback.gameSdk.context.getResources()
                                    .getString(ResourceUtils.getIdentifier(payCallback.gameSdk.context, "string", "iwejfdj_gnewks_qajcldzw_uhjebjbor")),
                            negativeClick);

                    // Shares the same params map, so the in-app purchase from this button uses the
                    // same order id as the failed launch.
                    DialogInterface.OnClickListener positiveClick = new PayConfirmListener(this, params);
                    dialog.setPositiveButton(payCallback.gameSdk.context.getResources()
                                    .getString(ResourceUtils.getIdentifier(payCallback.gameSdk.context, "string", "iwejfdj_gnewks_vflzvdly_lnqwfqzaz")),
                            positiveClick);

                    dialog.show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(payCallback.gameSdk.context, e.getMessage());
        }
    }

    @Override
    public void onError(int code, String msg) {
        // A failed order-creation request only shows its code and message, and no purchase starts.
        ToastUtils.showToast(payCallback.gameSdk.context, "code:" + code + ",msg:" + msg);
    }
}
