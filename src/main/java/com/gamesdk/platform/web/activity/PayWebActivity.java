/*
 * The platform's pay page. Its Google Play choice calls window.GameSdk.googlePay(): the order in
 * the "payJson" extra goes to GameSdk.requestPayFromJson and the page closes.
 */
package com.gamesdk.platform.web.activity;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.sdk.GameSdk;

public class PayWebActivity extends WebPageActivity {

    @Override
    protected void addJavascriptInterfaces(WebView webView) {
        webView.addJavascriptInterface(new PayBridge(), "GameSdk");
    }

    public class PayBridge {
        @JavascriptInterface
        public void googlePay() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameSdk.getInstance().requestPayFromJson(getIntent().getStringExtra("payJson"));
                    finish();
                }
            });
        }
    }
}
