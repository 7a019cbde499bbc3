/*
 * Turns a session id into an order-creation request for one purchase. GameSdk.requestPayment
 * builds this object from the item, price, currency, role and token parameters, plus the routing
 * that queryPayChange returned, and hands it to SessionProvider. onPayResponse merges those fields
 * with shared SdkData values into a query. It sends the result to PayLookupCallback, which keeps a
 * reference back here and later reads payMode, packageNameA, dialogContent, url and status.
 * onPayFailure only shows the code and message as a toast.
 */
package app.sdk;

import app.codec.ParamEncoder;
import app.config.SdkConfig;
import app.data.SdkData;
import app.net.HttpUtils;
import app.session.SessionCallback;
import app.util.DeviceUtils;
import app.util.Logger;
import app.util.ToastUtils;

import com.lgame.hwsdk.LySdkApplication;

import java.util.HashMap;
import java.util.Map;

public class GamePayCallback extends SessionCallback {
    /**
     * Owner whose context is used for toasts and the device id; PayLookupCallback later uses its
     * activity and context to start the purchase.
     */
    final GameSdk gameSdk;
    final String itemCode;
    final String money;
    final String currency;
    final String packageNameA;
    final String roleId;
    final String tokenParams;
    /**
     * 0 makes PayLookupCallback purchase through BillingManager; any other value makes it launch
     * packageNameA's activity instead. queryPayChange passes 1 when the pay-change code is 1, and
     * 0 otherwise.
     */
    final int payMode;
    final String dialogContent;
    final String url;
    /**
     * Read only by PayConfirmListener, where 1 stops its confirm button from starting a purchase.
     */
    final int status;

    public GamePayCallback(GameSdk gameSdk, String itemCode, String money, String currency, String packageNameA, String roleId, String tokenParams, int payMode, String dialogContent, String url, int status) {
        this.gameSdk = gameSdk;
        this.itemCode = itemCode;
        this.money = money;
        this.currency = currency;
        this.packageNameA = packageNameA;
        this.roleId = roleId;
        this.tokenParams = tokenParams;
        this.payMode = payMode;
        this.dialogContent = dialogContent;
        this.url = url;
        this.status = status;
    }

    @Override
    public void onPayResponse(String sessionId) {
        try {
            Map<String, Object> searchParams = new HashMap<>();
            searchParams.put("SessionID_LP", sessionId);
            searchParams.put("passport", SdkData.getInstance().getPassport());
            searchParams.put("itemCode", itemCode);
            searchParams.put("money", money);
            searchParams.put("currency", currency);
            searchParams.put("siteCode", SdkData.getInstance().getSiteCode());
            searchParams.put("gameCode", SdkData.getInstance().getGameCode());
            searchParams.put("serverCode", SdkData.getInstance().getServerCode());
            searchParams.put("packageName", SdkData.getInstance().getPackageName());
            searchParams.put("packageNameA", packageNameA);
            // Every order request carries this fixed pay tag and a zero payGameLpoint.
            searchParams.put("payTag", "payGpointAndLpoint");
            searchParams.put("payGameLpoint", 0);
            searchParams.put("roleid", roleId);
            searchParams.put("language", LySdkApplication.language);
            searchParams.put("os", "android");
            searchParams.put("tokenParams", tokenParams);
            // The device id is looked up per game code, so it matches the onid used elsewhere for
            // the same game.
            searchParams.put("DeviceID", DeviceUtils.getOrCreateDeviceId(gameSdk.context, SdkData.getInstance().getGameCode()));
            // 会话ID不写入日志
            Map<String, Object> logParams = new HashMap<>(searchParams);
            // Only the copy loses the key, so searchParams still sends the session id in the real
            // request below.
            logParams.remove("SessionID_LP");
            Logger.logVerbose("DemoSdk", "goToPay;+" + logParams.toString());
            // The order-creation response goes to a PayLookupCallback bound to this instance,
            // which is how the later steps reach this purchase's fields.
            HttpUtils.get(
                    SdkConfig.getInstance().createOrderUrl + ParamEncoder.encode(searchParams),
                    "",
                    9,
                    new PayLookupCallback(this)
            );

        } catch (Exception e) {
            // An exception while building the query, such as one from SdkData or the device id
            // lookup, ends the flow here with a toast, and no order request is sent.
            ToastUtils.showToast(gameSdk.context, e.getMessage());
        }
    }

    @Override
    public void onPayFailure(int code, String msg) {
        ToastUtils.showToast(gameSdk.context, "code:" + code + ",msg:" + msg);
    }
}
