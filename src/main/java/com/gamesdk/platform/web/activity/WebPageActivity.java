/*
 * Shows the platform web page named by the "url" extra in a WebView.
 */
package com.gamesdk.platform.web.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.Logger;

public class WebPageActivity extends Activity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        addJavascriptInterfaces(webView);
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        Logger.logVerbose("DemoSdk", "打开网页：" + url);
        webView.loadUrl(url);
    }

    /**
     * Where a page's JavaScript interface is added, before the page loads.
     */
    protected void addJavascriptInterfaces(WebView webView) {
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
