/*
 * Game-facing entry point for init, login, account switching, payment, role reporting, customer
 * service and lifecycle hooks. initSdk stores the context and listener, registers a receiver,
 * fills SdkData on a worker thread and posts to the init endpoint. showNotice then either reports
 * init success or shows a server-driven dialog first. login and switchAccount open the login page
 * only once SdkData marks init done, and goToPay needs a logged-in state. Purchases flow
 * requestPayFromJson, queryPayChange, requestPayment, GamePayCallback, PayLookupCallback, sharing
 * state through SdkData and this singleton's fields.
 */
package app.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;

import app.analytics.EventLogger;
import app.analytics.EventTracker;
import app.analytics.RoleTracker;
import app.attribution.AttributionListener;
import app.auth.SessionProvider;
import app.billing.BillingManager;
import app.binder.ActivityBinder;
import app.callback.AsyncCallback;
import app.codec.ParamEncoder;
import app.config.SdkConfig;
import app.data.LaunchPrefs;
import app.data.SdkData;
import app.listener.SdkListener;
import app.net.HttpUtils;
import app.receiver.SdkReceiver;
import app.util.DeviceUtils;
import app.util.Logger;
import app.util.ResourceUtils;
import app.util.ToastUtils;
import app.widget.SdkDialog;

import com.gamesdk.platform.web.activity.LoginWebActivity;
import com.gamesdk.platform.web.activity.PayWebActivity;
import com.gamesdk.platform.web.activity.WebPageActivity;
import com.lgame.hwsdk.LySdkApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSdk {
    /**
     * Created lazily by getInstance; other classes reach the game's listener and context through
     * it.
     */
    public static GameSdk instance;
    /**
     * Set by initSdk to the activity passed there, and used for toasts, receiver registration,
     * analytics and starting pages, so most methods need initSdk to have run first.
     */
    public Context context;
    /**
     * Set by login and switchAccount. BillingManager, RoleTracker and PayLookupCallback use it, so
     * purchases before either call get whatever value it had.
     */
    public Activity activity;

    /**
     * 双重校验锁
     */
    public static GameSdk getInstance() {
        if (instance == null) {
            synchronized (GameSdk.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new GameSdk();
                }
            }
        }
        return instance;
    }

    public void bindActivity(Activity activity) {
        // Passes the current listener along, which stays null until initSdk has stored one.
        ActivityBinder.bind(activity, sdkCallback);
    }

    public void initSdk(final Activity activity, final String gameCode, final String plat, final SdkListener sdkCallback) {
        Logger.logVerbose("DemoSdk", "进入初始化");
        if (SdkConfig.isTestEnv) {
            ToastUtils.showToast(activity, "当前是测试环境 ，只对测试人员使用");
        }
        // Every later use of context in this class refers to this activity.
        this.context = activity;
        this.sdkCallback = sdkCallback;

        // The receiver is registered at most once while the field is set; onDestroy unregisters it
        // and clears the field so a later initSdk registers again.
        if (receiver == null) {
            receiver = new SdkReceiver();
            // The filter's action is the app's own package name, so only broadcasts using that
            // action reach SdkReceiver.
            IntentFilter intentFilter = new IntentFilter(context.getPackageName());
            // From Android 14, a receiver registered at runtime for non-system broadcasts must
            // declare an export flag; older versions use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // Android 14+
                context.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, intentFilter);
            }
        }

        // 初始化配置信息
        new Thread(new Runnable() {
            @Override
            public void run() {
                SdkData currentInstance = SdkData.getInstance();
                // Display and device lookups run on this worker thread, and the init result
                // reaches the game later through the HTTP callback.
                Display defaultDisplay = DeviceUtils.getWindowManager(context).getDefaultDisplay();

                //确保所有参数都在初始化接口中加入
                currentInstance.setContext(context.getApplicationContext());
                currentInstance.setScreenWidth(defaultDisplay.getWidth());
                currentInstance.setScreenHeight(defaultDisplay.getHeight());
                currentInstance.setDeviceId(DeviceUtils.getDeviceId(context));
                currentInstance.setAndroidId(DeviceUtils.getAndroidId(context));
                currentInstance.setDeviceModel(DeviceUtils.getBrand() + " " + DeviceUtils.getModel());
                currentInstance.setOsVersion(DeviceUtils.getOsVersion());
                currentInstance.setAppVersion(DeviceUtils.getVersionCode(context));
                currentInstance.setPackageName(context.getPackageName());
                // These two must be set before the request below, which reads gameCode and
                // siteCode back from SdkData.
                currentInstance.setGameCode(gameCode);
                currentInstance.setSiteCode(plat);

                try {
                    Map<String, Object> params = new HashMap<>();
                    params.put("gameCode", SdkData.getInstance().getGameCode());
                    params.put("siteCode", SdkData.getInstance().getSiteCode());
                    params.put("packageName", SdkData.getInstance().getPackageName());
                    params.put("packageVersion", SdkData.getInstance().getPackageVersion());
                    params.put("os", "android");
                    params.put("language", LySdkApplication.language);
                    // The init response does not complete init itself: it stores the flags and
                    // then showNotice decides whether the game gets onInitSuccess.
                    HttpUtils.post(
                            SdkConfig.getInstance().initUrl,
                            ParamEncoder.encode(params),
                            1000,
                            new AsyncCallback() {
                                @Override
                                public void onResult(String result) {
                                    try {
                                        // The opt getters store 0 or an empty string for a missing
                                        // key instead of throwing.
                                        JSONObject jsonObject = new JSONObject(result);
                                        SdkData.getInstance().setOpenFbButton(
                                                jsonObject.optInt("openFBButton")
                                        );
                                        SdkData.getInstance().setExcTime(
                                                jsonObject.optInt("excTime")
                                        );
                                        SdkData.getInstance().setProtoUrl(
                                                jsonObject.optString("protoUrl")
                                        );
                                    } catch (JSONException e) {
                                        // A malformed body skips the flag updates but still
                                        // reaches showNotice, whose own parse then reports
                                        // onInitFailed.
                                        e.printStackTrace();
                                    }
                                    GameSdk.this.showNotice(result);
                                }

                                @Override
                                public void onError(int code, String msg) {
                                    System.out.println(msg);
                                    // On a request error, success is still reported if an earlier
                                    // init already set the done flag; otherwise the game gets
                                    // onInitFailed.
                                    if (SdkData.getInstance().isInitDone()) {
                                        sdkCallback.onInitSuccess();
                                        Logger.logVerbose("DemoSdk", "初始化完成");
                                    } else {
                                        sdkCallback.onInitFailed();
                                        Logger.logVerbose("DemoSdk", "初始化失败");
                                    }
                                }
                            }
                    );
                } catch (Exception e) {
                    // Only building and sending the request sits inside this try; the SdkData
                    // setters above it are outside it.
                    sdkCallback.onInitFailed();
                    Logger.logVerbose("DemoSdk","初始化失败");
                }
            }
        }).start();

        String channel = "sw2sh0";
        // Attribution setup repeats on each initSdk until its success callback stores the flag;
        // onFailure leaves the flag unset, so the next init tries again.
        if (!LaunchPrefs.isAttributed(context)) {
            EventTracker.getInstance().init(context, new AttributionListener() {
                public void onSuccess(String result, long first, long second, long third, String extra, boolean flag) {
                    LaunchPrefs.setAttributed(context, true);
                }

                public void onFailure(int code, String message) {
                    // 不做处理
                }
            });
        }

        HashMap<String, String> extensionParams = new HashMap<>();
        // Sent on every initSdk call, with a value of 0.0 and an empty parameter map.
        EventTracker.getInstance().trackEvent(context, channel, 0.0, extensionParams);
    }

    /**
     * Finishes init from the init response. When isBData.isB is false, the done flag is set and
     * onInitSuccess fires at once; when it is true, a dialog is shown and the outcome depends on
     * its buttons. A missing isBData object or an unparseable body reports onInitFailed.
     */
    public final void showNotice(String noticeJson) {
        try {
            JSONObject responseObj = new JSONObject(noticeJson);
            JSONObject isBData = responseObj.getJSONObject("isBData");
            boolean isPopupEnabled = isBData.optBoolean("isB");

            if (isPopupEnabled) {
                SdkDialog.Builder dialog;
                // With isGoTo true, neither button finishes init: the negative one ends the
                // process and the positive one only opens the url.
                boolean needNavigation = isBData.optBoolean("isGoTo");
                if (needNavigation) {
                    // 显示带跳转功能的弹窗
                    String messageContent = isBData.optString("content");
                    String confirmText = isBData.optString("buttonA");
                    String cancelText = isBData.optString("buttonB");
                    String targetUrl = isBData.optString("url");

                    dialog = new SdkDialog.Builder(context);
                    dialog.setMessage(messageContent, 18);
                    dialog.setTitle(null, 0);

                    DialogInterface.OnClickListener negativeAction = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // System.exit ends the whole app process, not just the dialog.
                            System.exit(0);
                        }
                    };
                    dialog.setNegativeButton(cancelText, negativeAction);

                    DialogInterface.OnClickListener confirmAction = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The url comes from the response unchanged and is opened by whatever
                            // app handles ACTION_VIEW.
                            intent.setData(Uri.parse(targetUrl));
                            context.startActivity(intent);
                        }
                    };
                    dialog.setPositiveButton(confirmText, confirmAction);
                } else {
                    // 显示普通弹窗，取消后继续初始化
                    String messageContent = isBData.optString("content");
                    String confirmText = isBData.optString("buttonA");
                    final String cancelText = isBData.optString("buttonB");
                    final String targetUrl = isBData.optString("url");

                    dialog = new SdkDialog.Builder(context);
                    dialog.setMessage(messageContent, 18);
                    dialog.setTitle(null, 0);

                    DialogInterface.OnClickListener cancelAction = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog1, int which) {
                            // The flag is set before the listener fires, so a login call made from
                            // inside onInitSuccess already sees init as done.
                            SdkData.getInstance().setInitDone(true);
                            if (SdkData.getInstance().isInitDone()) {
                                sdkCallback.onInitSuccess();
                                Logger.logVerbose("DemoSdk", "初始化完成");
                            } else {
                                sdkCallback.onInitFailed();
                                Logger.logVerbose("DemoSdk", "初始化失败");
                            }
                        }
                    };
                    dialog.setNegativeButton(cancelText, cancelAction);

                    DialogInterface.OnClickListener confirmAction = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(targetUrl));
                            // This button opens the link only; init finishes only when the
                            // negative button is pressed.
                            context.startActivity(intent);
                        }
                    };
                    dialog.setPositiveButton(confirmText, confirmAction);
                }
                dialog.show();
            } else {
                // With no notice to show, init completes right away the same way the dismiss
                // button does.
                SdkData.getInstance().setInitDone(true);
                if (SdkData.getInstance().isInitDone()) {
                    sdkCallback.onInitSuccess();
                    Logger.logVerbose("DemoSdk", "初始化完成");
                } else {
                    sdkCallback.onInitFailed();
                    Logger.logVerbose("DemoSdk", "初始化失败");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure here, including a missing isBData object, is reported to the game as
            // an init failure.
            sdkCallback.onInitFailed();
            Logger.logVerbose("DemoSdk","初始化失败");
        }
    }

    /**
     * Builds an explicit MAIN intent for another app's component, started in a new task.
     * PayLookupCallback calls it with packageNameA and packageNameA plus ".MainTwoActivity".
     */
    public final Intent buildLaunchIntent(String pkg, String cls) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(pkg, cls));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Takes a JSON payment request, looks up item info for its itemCode, then passes the server's
     * itemCode, amount and currency, with the caller's roleId and param, to queryPayChange.
     */
    public void requestPayFromJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // String.valueOf turns a missing key into the text "null" rather than null, so that
            // text is what gets sent onward.
            final String roleId = String.valueOf(jsonObject.opt("roleId"));
            final String param = String.valueOf(jsonObject.opt("param"));
            Map<String, Object> params = new HashMap<>();
            params.put("gameCode", SdkData.getInstance().getGameCode());
            params.put("itemCode", jsonObject.opt("itemCode"));
            params.put("language", LySdkApplication.language);
            params.put("os", "android");
            params.put("packageName", SdkData.getInstance().getPackageName());

            Logger.logVerbose("DemoSdk", "goToPay;+" + params.toString());
            HttpUtils.get(
                    SdkConfig.getInstance().itemInfoUrl + ParamEncoder.encode(params),
                    "",
                    1000,
                    new AsyncCallback() {
                        @Override
                        public void onResult(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // getString throws on any missing field, so an incomplete item
                                // response ends in the toast below with no payment.
                                String itemCode = jsonObject.getString("itemCode");
                                jsonObject.getString("lpoint");
                                String money = jsonObject.getString("amount");
                                String currency = jsonObject.getString("currency");
                                jsonObject.getString("coinname");
                                queryPayChange(itemCode, money, currency, roleId, param);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showToast(context, e.getMessage());
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            ToastUtils.showToast(context, "code:" + code + ",msg:" + msg);
                        }
                    }
            );

        } catch (Exception e) {
            ToastUtils.showToast(context, e.getMessage());
        }
    }

    //给游戏回调
    public SdkListener sdkCallback;

    public SdkListener getCallback() {
        return this.sdkCallback;
    }

    public SdkReceiver receiver;

    /**
     * Builds the login page URL from SdkData identifiers and opens it in LoginWebActivity.
     * isSwitch is sent as given: "yes" from switchAccount, "no" from login and openAccountManager.
     * isIpSwitchAccount adds isBind=y, and only openAccountManager passes true.
     */
    public final void openLoginPage(String isSwitch,boolean isIpSwitchAccount) {
        Map<String, Object> params = new HashMap<>();
        params.put("isIPGame", "y");
        params.put("gameCode", SdkData.getInstance().getGameCode());
        params.put("language", LySdkApplication.language);
        params.put("onid", DeviceUtils.getOrCreateDeviceId(context, SdkData.getInstance().getGameCode()));
        params.put("os", "android");
        params.put("packageName", SdkData.getInstance().getPackageName());
        params.put("packageVersion", SdkData.getInstance().getPackageVersion());
        params.put("siteCode", SdkData.getInstance().getSiteCode());
        params.put("isSwitch", isSwitch);
        if (isIpSwitchAccount) {
            params.put("isBind", "y");//是否是IP游戏修改绑定
        }
        // googleId and adjustId are filled by login's worker thread just before it calls this
        // method.
        params.put("googleId", SdkData.getInstance().getGoogleId());
        params.put("adjustId", SdkData.getInstance().getAdjustId());
        params.put("random",SdkData.getInstance().getRandom());
        String url = SdkConfig.getInstance().getLoginUrl() + ParamEncoder.encode(params);
        Logger.logVerbose("DemoSdk", "登录url：" + url);
        Intent intent = new Intent(context, LoginWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Sends role events chosen by isReg: 0 level-up, 1 role created, 2 tutorial, 3 role login, 4
     * custom event. Types 1 and 3 also call reportRoleAndLogin. The isReg key must be present,
     * because equals is called on it directly.
     */
    public void reportRoleData(HashMap<String, String> roleInfo) {
        String isReg = roleInfo.get("isReg");
        final HashMap<String, String> params = new HashMap<String, String>();
        // Optional keys are copied only when present, so params may lack roleId, roleLevel or
        // price.
        if (roleInfo.containsKey("roleId")) {
            params.put("roleId", roleInfo.get("roleId"));
        }
        String serverCode = "";
        if (roleInfo.containsKey("serverCode")) {
            serverCode = roleInfo.get("serverCode");
        }
        // The prefix is added only if it appears nowhere in the value: "12" becomes "ldhpben12",
        // "ldhpben12" stays as it is, and an absent serverCode becomes the bare prefix.
        if (!serverCode.contains("ldhpben")) {
            Logger.logVerbose("DemoSdk", "游戏方传过来的serverCode：" + serverCode);
            serverCode = "ldhpben" + serverCode;
            Logger.logVerbose("DemoSdk", "处理后的serverCode：" + serverCode);
        }
        params.put("serverCode", serverCode);
        params.put("passport", SdkData.getInstance().getPassport());
        if (roleInfo.containsKey("roleLevel")) {
            params.put("roleLevel", roleInfo.get("roleLevel"));//获取当前角色等级
        }
        if (roleInfo.containsKey("price")) {
            params.put("price", roleInfo.get("price"));
        }
        // The branches are separate ifs, but isReg holds one value, so at most one runs, and an
        // unknown value sends nothing.
        if (isReg.equals("0")) {
            Logger.logVerbose("DemoSdk", "升级上报：" + roleInfo.toString());
            Bundle bundle = new Bundle();
            // LEVEL is null in the bundle when roleLevel was not supplied.
            bundle.putString("LEVEL", params.get("roleLevel"));
            EventLogger.getInstance().logEventWithValue(GameSdk.getInstance().context, "fb_mobile_level_achieved", 0.0, bundle);
            EventTracker.getInstance().trackEvent(context, "ww66jr", 0.0, params);//升级事件
        }
        if (isReg.equals("1")) {
            Logger.logVerbose("DemoSdk", "创角上报：" + roleInfo.toString());
            EventLogger.getInstance().logEvent(GameSdk.getInstance().context, "fb_mobile_achievement_unlocked");
            EventTracker.getInstance().trackEvent(context, "j2ij0x", 0.0, params);//新增角色
            reportRoleAndLogin(roleInfo, serverCode,"create");
        }
        if (isReg.equals("2")) {
            Logger.logVerbose("DemoSdk", "新手上报：" + roleInfo.toString());
            EventLogger.getInstance().logEvent(GameSdk.getInstance().context, "fb_mobile_tutorial_completion");
            EventTracker.getInstance().trackEvent(context, "j9dt47", 0.0, params);//新手
        }
        if (isReg.equals("3")) {
            Logger.logVerbose("DemoSdk", "角色登录上报：" + roleInfo.toString());
            // Role login stores the prefixed server code in SdkData, where order creation and the
            // billing order map read it later.
            SdkData.getInstance().setServerCode(serverCode);
            Bundle bundle = new Bundle();
            bundle.putString("ORDER_ID", params.get("roleId"));
            EventLogger.getInstance().logEventWithValue(GameSdk.getInstance().context, "StartTrial", 0.0, bundle);
            EventTracker.getInstance().trackEvent(context, "nue7ms", 0.0, params);//登录事件
            reportRoleAndLogin(roleInfo, serverCode,"login");

            // Billing is set up here using the activity field, which login or switchAccount must
            // already have set.
            BillingManager.getInstance().init(context);
            BillingManager.getInstance().setActivity(GameSdk.getInstance().activity);

            // 延迟3秒上报角色登录
            Handler handler = new Handler(Looper.getMainLooper());
            // The runnable reads the activity field when it runs, three seconds later, not when it
            // is posted.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RoleTracker.getInstance().report(activity);
                }
            }, 3000L);
        }
        if (isReg.equals("4")) {
            Logger.logVerbose("DemoSdk", "其他上报：" + roleInfo.toString());
            // Without an event key, type 4 sends nothing.
            if (roleInfo.containsKey("event")) {
                Logger.logVerbose("DemoSdk", "有event值的上报：" + params.toString());
                String event = roleInfo.get("event");
                //event值判断
                if (event.equals("ip_firstpay")) {
                    event = "jqxafz";
                    Logger.logVerbose("DemoSdk", "event值改为：" + event);
                }
                if (event.equals("ip_1retention")) {
                    event = "qg58wy";
                    Logger.logVerbose("DemoSdk", "event值改为：" + event);
                }
                if (event.equals("ip_3retention")) {
                    event = "lrqx82";
                    Logger.logVerbose("DemoSdk", "event值改为：" + event);
                }
                if (event.equals("ip_7retention")) {
                    event = "38xj6q";
                    Logger.logVerbose("DemoSdk", "event值改为：" + event);
                }
                if (event.equals("ip_15retention")) {
                    event = "22fcn3";
                    Logger.logVerbose("DemoSdk", "event值改为：" + event);
                }
                if (event.equals("ip_30retention")) {
                    event = "ygevn4";
                    Logger.logVerbose("DemoSdk", "event值改为：" + event);
                }
                if (event.equals("ip_8min")) {
                    event = "c2t7qe";
                    Logger.logVerbose("DemoSdk", "event值改为：" + event);
                }
                if (event.equals("ip_10min")) {
                    event = "gnb106";
                    Logger.logVerbose("DemoSdk", "event值改为：" + event);
                }
                if (event.equals("ip_20min")) {
                    event = "55zzwb";
                    Logger.logVerbose("DemoSdk", "event值改为：" + event);
                }
                if (event.equals("ip_30min")) {
                    event = "w8fuob";
                    Logger.logVerbose("DemoSdk", "event值改为：" + event);
                }
                if (event.equals("ip_5min")) {
                    event = "xs9oyk";
                    Logger.logVerbose("DemoSdk", "event值改为：" + event);
                }
                if (event.equals("ip_60min")) {
                    event = "86yay8";
                    Logger.logVerbose("DemoSdk", "event值改为：" + event);
                }
                if (event.equals("ip_120min")) {
                    event = "q75zd7";
                    Logger.logVerbose("DemoSdk", "event值改为：" + event);
                }
                if (event.equals("ip_cdn0")) {
                    event = "n6kfdj";
                    Logger.logVerbose("DemoSdk", "event值改为：" + event);
                }
                if (event.equals("ip_cdn100")) {
                    event = "nqbbdz";
                    Logger.logVerbose("DemoSdk", "event值改为：" + event);
                }
                if (event.equals("game_share")) {
                    event = "5wivfs";
                    Logger.logVerbose("DemoSdk", "event值改为：" + event);
                }
                if (event.equals("create_group")) {
                    event = "39f6wf";
                    Logger.logVerbose("DemoSdk", "event值改为：" + event);
                }
                if (event.equals("join_group")) {
                    event = "6cno23";
                    Logger.logVerbose("DemoSdk", "event值改为：" + event);
                }
                EventTracker.getInstance().trackEvent(context, event, 0.0, params);//其它事件
            }
        }
    }

    /**
     * Sends the role record to roleLoginUrl with type "create" or "login" from reportRoleData. Any
     * exception is logged and swallowed, so the caller never sees a failure.
     */
    public void reportRoleAndLogin(HashMap<String, String> roleInfo, String serverCode, String type) {
        try {
            Logger.logVerbose("DemoSdk", "goRoleAndLogin上报：" +type);
            final HashMap<String, String> params = new HashMap<String, String>();
            params.put("type", type);
            params.put("os", "android");
            params.put("language", LySdkApplication.language);
            params.put("gameCode", SdkData.getInstance().getGameCode());
            params.put("packageName", SdkData.getInstance().getPackageName());
            // A missing roleId becomes an empty string, so the roleid key is always sent.
            if (roleInfo.containsKey("roleId")) {
                params.put("roleid", roleInfo.get("roleId"));
            } else {
                params.put("roleid", "");
            }
            params.put("serverCode", serverCode);
            // onid is the value stored by login's worker thread.
            params.put("onid", SdkData.getInstance().getOnid());
            params.put("passport", SdkData.getInstance().getPassport());

            String reportRoleAndLoginUrl = SdkConfig.getInstance().roleLoginUrl + ParamEncoder.encode(params);
            Logger.logVerbose("DemoSdk", "goRoleAndLogin:" + reportRoleAndLoginUrl);
            HttpUtils.send(reportRoleAndLoginUrl, "");
        } catch (Exception e) {
            Logger.logVerbose("DemoSdk", "goRoleAndLogin错误" + e.getMessage());
        }
    }

    /**
     * Wraps the purchase in a GamePayCallback and requests a session for it. mode becomes payMode,
     * and packageNameA and roleId appear in a different order in the constructor than in this
     * signature.
     */
    public final void requestPayment(String itemCode, String money, String currency, String roleId, String tokenParams, String packageNameA, int mode, String dialogContent, String url, int status) {
        SessionProvider.getInstance().requestSession(new GamePayCallback(this, itemCode, money, currency, packageNameA, roleId, tokenParams, mode, dialogContent, url, status));
    }

    /**
     * Tracks a game point with the login credentials and onid. Any exception is swallowed so
     * reporting never interrupts the caller.
     */
    public void reportPayPoint(String gamePoint, String siteCode, String passport, String token, String ck) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("gamePoint", gamePoint);
            params.put("sitecodeLogin", siteCode);
            params.put("passportLogin", passport);
            params.put("tLogin", token);
            params.put("ckLogin", ck);
            params.put("onid", SdkData.getInstance().getOnid());

            EventTracker.getInstance().trackEvent(context, "ptx4os", 0.0, params);
        } catch (Exception e) {
        }
    }

    /**
     * Handles a deep link delivered to a running activity. For an ACTION_VIEW URI, the callback
     * query value success, failed or cancel calls onPaySuccess, onPayFailed or onPayCancel. Any
     * other value, missing data or a null listener does nothing.
     */
    public void handleNewIntent(Intent intent) {
        Logger.logVerbose("DemoSdk", "进入onNewIntent");
        try {
            String action = intent.getAction();
            Logger.logVerbose("DemoSdk", "onNewIntentLy" + action);
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri data = intent.getData();
                if (data != null) {
                    // Returns null when the parameter is absent, which the isEmpty check below
                    // covers.
                    String callback = data.getQueryParameter("callback");
                    Logger.logVerbose("DemoSdk", "callback" + callback);
                    if (!TextUtils.isEmpty(callback)) {
                        if (callback.equals("success")) {
                            Logger.logVerbose("DemoSdk", "支付成功回调");
                            if (GameSdk.getInstance().getCallback() != null) {
                                GameSdk.getInstance().getCallback().onPaySuccess();
                            }
                        }
                        if (callback.equals("failed")) {
                            Logger.logVerbose("DemoSdk", "支付失败回调");
                            if (GameSdk.getInstance().getCallback() != null) {
                                GameSdk.getInstance().getCallback().onPayFailed();
                            }
                        }
                        if (callback.equals("cancel")) {
                            Logger.logVerbose("DemoSdk", "支付取消回调");
                            if (GameSdk.getInstance().getCallback() != null) {
                                GameSdk.getInstance().getCallback().onPayCancel();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // 异常不处理
        }
    }

    /**
     * Tracks a game point with the stored onid; exceptions are swallowed.
     */
    public void reportGamePointOnly(String gamePoint) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("gamePoint", gamePoint);
            params.put("onid", SdkData.getInstance().getOnid());

            EventTracker.getInstance().trackEvent(context, "5gp1ds", 0.0, params);
        } catch (Exception e) {
        }
    }

    /**
     * Same as reportPayPoint without the game point; exceptions are swallowed.
     */
    public void reportLoginPoint(String siteCode, String passport, String token, String ck) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("sitecodeLogin", siteCode);
            params.put("passportLogin", passport);
            params.put("tLogin", token);
            params.put("ckLogin", ck);
            params.put("onid", SdkData.getInstance().getOnid());

            EventTracker.getInstance().trackEvent(context, "bvzieu", 0.0, params);
        } catch (Exception e) {
        }
    }

    //用户中心-客服中心
    public void openCustomerService(Activity activity, HashMap<String, String> roleInfo) {
        // Opens the customer service page in WebPageActivity from the given activity. serverCode
        // is prefixed as in reportRoleData, and roleId defaults to empty.
        Logger.logVerbose("DemoSdk", "调用客诉链接");
        String serverCode = "";
        if (roleInfo.containsKey("serverCode")) {
            serverCode = roleInfo.get("serverCode");
        }
        if (!serverCode.contains("ldhpben")) {
            Logger.logVerbose("DemoSdk", "游戏方传过来的serverCode：" + serverCode);
            serverCode = "ldhpben" + serverCode;
            Logger.logVerbose("DemoSdk", "处理后的serverCode：" + serverCode);
        }
        String roleId = "";
        if (roleInfo.containsKey("roleId")) {
            roleId = roleInfo.get("roleId");
        }
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("gameCode", SdkData.getInstance().getGameCode());
        params.put("serverCode", serverCode);
        params.put("passport", SdkData.getInstance().getPassport());
        params.put("roleid", roleId);
        params.put("packageName", SdkData.getInstance().getPackageName());
        params.put("os", "android");
        params.put("language", LySdkApplication.language);
        // Device details are sent so the support page receives the brand, model and OS version.
        params.put("device_information", DeviceUtils.getBrand() + " " + DeviceUtils.getModel());
        params.put("device_version", DeviceUtils.getOsVersion());

        String url = SdkConfig.getInstance().customerServiceUrl + ParamEncoder.encode(params);
        Logger.logVerbose("DemoSdk", "goOpenCs:" + url);
        Intent intent = new Intent(activity, WebPageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    //用户中心-社区
    public void openCommunity(Activity activity) {
        //获取社区地址
        String url = SdkConfig.getInstance().communityUrl;
        // Opens communityUrl as it is, with no query parameters added.
        Logger.logVerbose("DemoSdk", "goOpenCommunity:" + url);
        Intent intent = new Intent(activity, WebPageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    //生命周期
    public void onCreate(Activity activity) {
        // Applies the same payment callback mapping as handleNewIntent, but to the intent that
        // launched the activity, so a result link that cold-starts the game is handled too. If
        // initSdk has not yet set the listener, the result is dropped.
        Logger.logVerbose("DemoSdk", "进入onCreate");
        try {
            Intent intent = activity.getIntent();
            String action = intent.getAction();
            Logger.logVerbose("DemoSdk", "onCreateLy" + action);
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri data = intent.getData();
                if (data != null) {
                    String callback = data.getQueryParameter("callback");
                    Logger.logVerbose("DemoSdk", "callback" + callback);
                    if (!TextUtils.isEmpty(callback)) {
                        if (callback.equals("success")) {
                            Logger.logVerbose("DemoSdk", "支付成功回调");
                            if (GameSdk.getInstance().getCallback() != null) {
                                GameSdk.getInstance().getCallback().onPaySuccess();
                            }
                        }
                        if (callback.equals("failed")) {
                            Logger.logVerbose("DemoSdk", "支付失败回调");
                            if (GameSdk.getInstance().getCallback() != null) {
                                GameSdk.getInstance().getCallback().onPayFailed();
                            }
                        }
                        if (callback.equals("cancel")) {
                            Logger.logVerbose("DemoSdk", "支付取消回调");
                            if (GameSdk.getInstance().getCallback() != null) {
                                GameSdk.getInstance().getCallback().onPayCancel();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // 异常不处理
        }
    }

    public void onStart() {
        Logger.logVerbose("DemoSdk", "进入onStart");
    }

    /**
     * On every resume, BillingManager is given the initSdk context and the activity being resumed,
     * so it holds the one most recently in front.
     */
    public void onResume(Activity activity) {
        Logger.logVerbose("DemoSdk", "进入onResume");
        BillingManager.getInstance().init(context);
        BillingManager.getInstance().setActivity(activity);
    }

    public void onPause() {
        Logger.logVerbose("DemoSdk", "进入onPause");
    }

    public void onStop() {
        Logger.logVerbose("DemoSdk", "进入onStop");
    }

    /**
     * Unregisters only if a receiver is registered; clearing the field stops a second unregister
     * and lets the next initSdk register again.
     */
    public void onDestroy() {
        Logger.logVerbose("DemoSdk", "进入onDestroy");
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void onRequestPermissionsResult() {
        Logger.logVerbose("DemoSdk", "进入onRequestPermissionsResult");
    }

    public void onRestart() {
        Logger.logVerbose("DemoSdk", "进入onRestart");
    }

    /**
     * Forwards activity results to EventLogger.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logVerbose("DemoSdk", "进入onActivityResult");
        EventLogger.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the web pay page. Without a logged-in state it shows a localized toast and returns. A
     * non-empty serverId is prefixed and stored as the server code before the URL reads it back
     * from SdkData.
     */
    public void goToPay(Activity activity, HashMap<String, String> parms) {
        Logger.logVerbose("DemoSdk", "goToPay:" + parms.toString());
        if (!SdkData.getInstance().isLoggedIn()) {
            ToastUtils.showToast(activity, context.getResources().getString(ResourceUtils.getIdentifier(context, "string", "iwejfdj_gnewks_mdronzun_vrmwhtcll")));
            return;
        }

        String serverId = "";
        if (parms.containsKey("serverId")) {
            serverId = parms.get("serverId");
        }
        if (!TextUtils.isEmpty(serverId)) {
            if (!serverId.contains("ldhpben")) {
                Logger.logVerbose("DemoSdk", "游戏方传过来的serverId：" + serverId);
                serverId = "ldhpben" + serverId;
                Logger.logVerbose("DemoSdk", "处理后的serverId：" + serverId);
            }
            SdkData.getInstance().setServerCode(serverId);
        }

        // Tracked before the URL is built, so it is sent even if building fails below.
        reportGamePointPoxlzo("50");
        // The map is turned into JSON and parsed back so values are read with opt, which gives
        // null for missing keys. The same JSON goes to PayWebActivity as payJson.
        String payJson = new JSONObject(parms).toString();
        try {
            JSONObject jsonObject = new JSONObject(payJson);
            final Map<String, Object> params = new HashMap<String, Object>();
            params.put("DeviceID", DeviceUtils.getOrCreateDeviceId(context, SdkData.getInstance().getGameCode()));
            params.put("ck", SdkData.getInstance().getCk());
            params.put("desc", jsonObject.opt("goodsDesc"));
            params.put("gameCode", SdkData.getInstance().getGameCode());
            params.put("itemCode", jsonObject.opt("itemCode"));
            params.put("language", LySdkApplication.language);
            params.put("os", "android");
            params.put("packageName", SdkData.getInstance().getPackageName());
            params.put("packageVersion", SdkData.getInstance().getPackageVersion());
            params.put("passport", SdkData.getInstance().getPassport());
            params.put("roleLevel", jsonObject.opt("roleLevel"));
            params.put("roleid", jsonObject.opt("roleId"));
            params.put("serverCode", SdkData.getInstance().getServerCode());
            params.put("siteCode", SdkData.getInstance().getSiteCode());
            params.put("t", SdkData.getInstance().getToken());
            params.put("tokenParams", jsonObject.opt("param"));

            String url = SdkConfig.getInstance().payPageUrl + ParamEncoder.encode(params);
            // Only the base URL is logged, not the query holding ck and t.
            Logger.logVerbose("DemoSdk", "goToPayUrl:" + SdkConfig.getInstance().payPageUrl);
            Intent intent = new Intent(activity, PayWebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("payJson", payJson);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } catch (JSONException e) {
            Logger.logVerbose("DemoSdk", "goToPay错误" + e.getMessage());
            // A parse failure is logged, then rethrown unchecked to the game's caller.
            throw new RuntimeException(e);
        }

    }

    //切换账号
    public void switchAccount(Activity activity) {
        // Records the activity and a game point first. It reopens login with isSwitch=yes only
        // when both init and login have finished; otherwise it just logs and returns.
        Logger.logVerbose("DemoSdk", "游戏调用切换账号");
        this.activity = activity;
        reportGamePointYbv("5");
        if (!SdkData.getInstance().isInitDone() || !SdkData.getInstance().isLoggedIn()) {
            Logger.logVerbose("DemoSdk", "初始化或登录未完成，不允许切换账号");
            return;
        }
        openLoginPage("yes", false);

    }

    /**
     * Runs on a worker thread so the first-launch wait does not block the UI. It then fills device
     * identifiers in SdkData and opens the login page on the main thread if init is done. A login
     * made while init is pending is not queued, so the game must call again.
     */
    public void login(Activity activity) {
        Logger.logVerbose("DemoSdk", "游戏调用登录");
        reportGamePointYzb("1");
        this.activity = activity;
        new Thread(new Runnable() {
            @Override
            public void run() {
                //首次进入时，若adid未获取到则延迟4.5秒
                if (LaunchPrefs.isLaunched(activity)) {
                    Logger.logVerbose("DemoSdk", "不是首次进入");
                } else {
                    Logger.logVerbose("DemoSdk", "首次进入");
                    String googleAdId = EventTracker.getInstance().getAdid(context);
                    if (!TextUtils.isEmpty(googleAdId)) {
                        Logger.logVerbose("DemoSdk", "adid已获取到，延迟0秒");
                    } else {
                        try {
                            Logger.logVerbose("DemoSdk", "adid未获取到，进入延迟4.5秒");
                            Thread.sleep(4500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    //将首次进入状态改为非首次进入
                    Logger.logVerbose("DemoSdk", "将首次进入改为非首次进入");
                    LaunchPrefs.setLaunched(activity,true);
                }
                // These identifiers are read by openLoginPage and the reporting methods, so they
                // are stored before the main thread is posted to.
                SdkData.getInstance().setOnid(DeviceUtils.getOrCreateDeviceId(activity, SdkData.getInstance().getGameCode()));
                SdkData.getInstance().setDeviceFingerprint(DeviceUtils.getDeviceFingerprint(activity));
                SdkData.getInstance().setAdjustId(DeviceUtils.getAdjustAdId(activity));
                SdkData.getInstance().setGoogleId(DeviceUtils.getGoogleId(activity));

                // Checking init and starting the login activity happen on the main looper, not on
                // this worker thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (SdkData.getInstance().isInitDone()) {
                            openLoginPage("no", false);
                        } else {
                            Logger.logVerbose("DemoSdk", "初始化未完成，不允许登录");
                        }
                    }
                });
            }
        }).start();
    }

    //打点上报ybv
    public void reportGamePointYbv(String gamePoint) {
        // Tracks under ybv5mv with the onid stored by login, which may still be unset if login has
        // not run yet.
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("gamePoint", gamePoint);
            params.put("onid", SdkData.getInstance().getOnid());

            EventTracker.getInstance().trackEvent(context, "ybv5mv", 0.0, params);
        } catch (Exception e) {
        }
    }

    //打点上报poxlzo
    public void reportGamePointPoxlzo(String gamePoint) {
        // Tracks under poxlzo; goToPay sends "50" through here.
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("gamePoint", gamePoint);
            params.put("onid", SdkData.getInstance().getOnid());

            EventTracker.getInstance().trackEvent(context, "poxlzo", 0.0, params);
        } catch (Exception e) {
        }
    }

    //打点上报yzb
    public void reportGamePointYzb(String gamePoint) {
        // Tracks under yzbcg0; login sends "1" through here before its worker thread starts.
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("gamePoint", gamePoint);
            params.put("onid", SdkData.getInstance().getOnid());

            EventTracker.getInstance().trackEvent(context, "yzbcg0", 0.0, params);
        } catch (Exception e) {
        }
    }

    //账号管理
    public void openAccountManager() {
        // Reuses the login page with isSwitch=no and isBind=y.
        Logger.logVerbose("DemoSdk", "进入账号管理");
        reportGamePointOnly("3");
        openLoginPage("no", true);
    }

    /**
     * Asks payChangeUrl how this purchase should be routed. bmap.code 1 selects mode 1 with the
     * returned packageName, dialogContent, url and status; any other code selects mode 0 with this
     * app's package and empty dialog fields. Every bmap field is required in both cases, because
     * each getString runs before the code check.
     */
    public final void queryPayChange(String itemCode, String money, String currency, String roleId, String tokenParams) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("gameCode", SdkData.getInstance().getGameCode());
            params.put("passport", SdkData.getInstance().getPassport());
            params.put("language", LySdkApplication.language);
            params.put("packageVersion", SdkData.getInstance().getPackageVersion());
            params.put("packageName", SdkData.getInstance().getPackageName());

            Logger.logVerbose("DemoSdk", "payChange;+" + params.toString());
            HttpUtils.get(SdkConfig.getInstance().payChangeUrl + ParamEncoder.encode(params),
                    "",
                    1000,
                    new AsyncCallback() {
                        @Override
                        public void onResult(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int code = jsonObject.getJSONObject("bmap").getInt("code");
                                int status = jsonObject.getJSONObject("bmap").getInt("status");
                                String packageNameA = jsonObject.getJSONObject("bmap").getString("packageName");
                                String dialogContent = jsonObject.getJSONObject("bmap").getString("dialogContent");
                                String url = jsonObject.getJSONObject("bmap").getString("url");

                                // For example, code 1 with packageName "a.b" makes
                                // PayLookupCallback launch a.b.MainTwoActivity with the order
                                // extras.
                                if (code == 1) {
                                    requestPayment(itemCode, money, currency, roleId, tokenParams, packageNameA, 1, dialogContent, url, status);
                                } else {
                                    requestPayment(itemCode, money, currency, roleId, tokenParams, SdkData.getInstance().getPackageName(), 0, "", "", 0);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showToast(context, e.getMessage());
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            ToastUtils.showToast(context, "code:" + code + ",msg:" + msg);
                        }
                    }
            );

        } catch (Exception e) {
            ToastUtils.showToast(context, e.getMessage());
        }
    }

}
