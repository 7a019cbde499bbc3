/*
 * The platform's login page. The page hands the account back by calling
 * window.GameSdk.loginSuccess(uid, userName, token, extra1): the login point is reported, the
 * game's listener gets onLoginSuccess, and the page closes.
 */
package com.gamesdk.platform.web.activity;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.data.SdkData;
import app.listener.SdkListener;
import app.sdk.GameSdk;
import app.util.Logger;

public class LoginWebActivity extends WebPageActivity {

    @Override
    protected void addJavascriptInterfaces(WebView webView) {
        webView.addJavascriptInterface(new LoginBridge(), "GameSdk");
    }

    public class LoginBridge {
        @JavascriptInterface
        public void loginSuccess(final String uid, final String userName, final String token, final String extra1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.logVerbose("DemoSdk", "登录成功：" + uid);
                    GameSdk.getInstance().reportLoginPoint(SdkData.getInstance().getSiteCode(), uid, token, extra1);
                    SdkListener listener = GameSdk.getInstance().getCallback();
                    if (listener != null) {
                        listener.onLoginSuccess(uid, userName, token, extra1);
                    }
                    finish();
                }
            });
        }
    }
}
