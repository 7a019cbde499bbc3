/*
 * Checks login from MainActivity to Lua and SdkData: the login page's query, the sdkBackLogin
 * call, the tracker event, and the passport, token and ck that get stored, then a second login
 * after switchAccount. A switch before any login must start nothing, and openCenter, run off the
 * main thread, must open the page in binding mode.
 */
package com.belnorio.pewjgrfj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.analytics.EventTracker;
import app.data.SdkData;

import com.game.core.GameHelper;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class LoginTest extends AppTestBase {

    @Test
    public void loginThenSwitchAccount() {
        start();
        assertFalse(activity.isSwitchAccount());
        activity.login();
        Map<String, String> url = query(loginAs("1001", "alice", "t1", "c1"));
        String random = url.get("random");
        assertTrue(random, random.matches("\\d{15,}"));
        // onid repeats the random value twice: random 123456789012345 gives
        // ldhpben_123456789012345_123456789012345.
        assertEquals("ldhpben_" + random + "_" + random, url.get("onid"));
        assertEquals("y", url.get("isIPGame"));
        assertEquals("LDHPBEN", url.get("gameCode"));
        assertEquals("LDHPBENANDROID", url.get("siteCode"));
        assertEquals("en", url.get("language"));
        assertEquals("android", url.get("os"));
        assertEquals("com.belnorio.pewjgrfj", url.get("packageName"));
        assertEquals("1", url.get("packageVersion"));
        assertEquals("no", url.get("isSwitch"));
        assertNull(url.get("isBind"));
        // Call 0 is the sdkBackInit from start(), so the login answer is call 1; its data joins
        // the loginAs values with '#', and the second value appears three times.
        assertEquals("sdkBackLogin 1 1001#alice#t1#c1#alice#alice", GameHelper.calls.get(1));
        assertTrue(EventTracker.getInstance().events.toString().contains("passportLogin=1001"));
        assertEquals("1001", SdkData.getInstance().getPassport());
        assertEquals(url.get("onid"), SdkData.getInstance().getOnid());
        // isSwitchAccount is false until a login has gone through and true after it.
        assertTrue(activity.isSwitchAccount());

        activity.switchAccount();
        // After switchAccount the page query says isSwitch=yes, and the new login replaces the
        // passport, token and ck.
        assertEquals("yes", query(loginAs("1002", "bob", "t2", "c2")).get("isSwitch"));
        assertEquals("sdkBackLogin 1 1002#bob#t2#c2#bob#bob", GameHelper.calls.get(2));
        assertEquals("1002", SdkData.getInstance().getPassport());
        assertEquals("t2", SdkData.getInstance().getToken());
        assertEquals("c2", SdkData.getInstance().getCk());
    }

    @Test
    public void switchBeforeLoginIsRefusedAndCenterOpensBinding() throws InterruptedException {
        start();
        activity.switchAccount();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The refusal shows only as this DemoSdk log line, and no page is started.
        assertTrue(ShadowLog.getLogsForTag("DemoSdk").stream().anyMatch(log -> log.msg.equals("初始化或登录未完成，不允许切换账号")));

        // Lua calls the hooks on the engine's GL thread, where the first device id may ask Play services.
        Thread glThread = new Thread(activity::openCenter);
        glThread.start();
        // join waits for openCenter to return so that the started intent is there to read.
        glThread.join();
        Intent center = nextStarted(activity);
        // The center page carries isBind=y, which the login page leaves out, and isSwitch stays
        // no.
        assertEquals("y", query(center).get("isBind"));
        assertEquals("no", query(center).get("isSwitch"));
    }
}
