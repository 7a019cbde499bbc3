/*
 * Base for the app's Robolectric tests. Before each test it clears the SDK singletons and recorded
 * call lists and starts PlatformServer on the port of sdk_base_url, which is stopped afterwards.
 * start launches MainActivity, waits for the init report and wraps the SDK listener to record pay
 * results; loginAs and startLoggedIn drive the login page through its JavaScript bridge.
 */
package com.belnorio.pewjgrfj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import app.analytics.EventLogger;
import app.analytics.EventTracker;
import app.analytics.RoleTracker;
import app.data.LaunchPrefs;
import app.data.SdkData;
import app.listener.SdkListener;
import app.sdk.GameSdk;
import app.util.ToastUtils;

import com.game.core.GameHelper;
import com.gamesdk.platform.web.activity.LoginWebActivity;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import platformserver.PlatformServer;

/** Starts the stand-in platform server and the app's MainActivity as Android would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected PlatformServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    /** What the game's listener was told of pay results, recorded beside MainActivity's own. */
    protected final List<String> payResults = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Clearing the public singleton fields makes each test build fresh GameSdk and SdkData
        // objects, so no init or login state carries over between tests.
        GameSdk.instance = null;
        SdkData.instance = null;
        ToastUtils.currentToast = null;
        GameHelper.calls.clear();
        EventTracker.getInstance().events.clear();
        EventLogger.getInstance().events.clear();
        RoleTracker.getInstance().reports.clear();
        // Only the port of the resource is used: a base whose authority is host:8080 gives a
        // server on 8080, and a base with no explicit port gives -1.
        String base = RuntimeEnvironment.getApplication().getString(R.string.sdk_base_url);
        server = new PlatformServer(URI.create(base).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Launches MainActivity and waits until Lua is told that init succeeded. */
    protected MainActivity start() {
        launch();
        // The expected text includes its trailing space and must equal one recorded call exactly.
        waitFor(() -> GameHelper.calls.contains("sdkBackInit 1 "));
        // Wraps the listener only after init has been reported, so the wrapped listener is the one
        // in place at that point.
        recordPayResults();
        return activity;
    }

    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Idles the main looper until the condition holds, while the server answers on its threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling runs the work posted to the main thread, such as callbacks from the server
            // threads; the condition is checked after each pass, about every 10 ms.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                // fail throws, so a condition that never holds ends the test after about 15 s.
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the next activity the app opens. */
    protected Intent nextStarted(Activity from) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call moves on to the next
        // started activity; the one-slot array lets the lambda hand it out.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static Map<String, String> query(Intent intent) {
        // Parses the raw encoded query of the page's url extra, as PlatformServer.parse reads it.
        return PlatformServer.parse(Uri.parse(intent.getStringExtra("url")).getEncodedQuery());
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The login page hands an account back; returns the login page's intent. */
    protected Intent loginAs(String uid, String userName, String token, String extra1) {
        Intent intent = nextStarted(activity);
        assertEquals(LoginWebActivity.class.getName(), intent.getComponent().getClassName());
        LoginWebActivity login = open(LoginWebActivity.class, intent);
        ((LoginWebActivity.LoginBridge) javascript(login)).loginSuccess(uid, userName, token, extra1);
        assertTrue(login.isFinishing());
        return intent;
    }

    protected static Object javascript(Activity webActivity) {
        WebView webView = findWebView(webActivity);
        // Also checks that the WebView loaded exactly the url from the intent.
        assertEquals(webActivity.getIntent().getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());
        return shadowOf(webView).getJavascriptInterface("GameSdk");
    }

    protected static WebView findWebView(Activity webActivity) {
        return (WebView) ((android.view.ViewGroup) webActivity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Starts and logs in, not on the first launch, so the SDK does not wait for an ad id. */
    protected MainActivity startLoggedIn(String uid) {
        // Written before start, so it is already stored when MainActivity is created.
        LaunchPrefs.setLaunched(RuntimeEnvironment.getApplication(), true);
        start();
        activity.login();
        loginAs(uid, "user" + uid, "tok" + uid, "ck" + uid);
        return activity;
    }

    private void recordPayResults() {
        final SdkListener game = GameSdk.getInstance().sdkCallback;
        // Every call goes on to the original listener; names starting with onPay (onPaySuccess,
        // onPayFailed, onPayCancel) are also added to payResults in order.
        GameSdk.getInstance().sdkCallback = (SdkListener) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {SdkListener.class}, (proxy, method, args) -> {
                    if (method.getName().startsWith("onPay")) {
                        payResults.add(method.getName());
                    }
                    return method.invoke(game, args);
                });
    }
}
