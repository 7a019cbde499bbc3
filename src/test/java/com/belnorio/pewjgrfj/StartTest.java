/*
 * Checks SDK start against PlatformServer: the init request's parameters and the single
 * sdkBackInit call to Lua. With a notice in the init answer, init waits on the notice dialog. When
 * the init answer is an error or has no notice, nothing reaches Lua and login starts init again.
 */
package com.belnorio.pewjgrfj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.game.core.GameHelper;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import platformserver.PlatformServer;

public class StartTest extends AppTestBase {

    @Test
    public void startInitsWithThePlatformAndTellsLua() {
        start();
        String init = server.requests.get(0);
        // The init request has an empty query, so the space follows '?' at once and the parameters
        // sit in the body after it.
        assertTrue(init, init.startsWith("/sdk/init? "));
        Map<String, String> params = PlatformServer.parse(init.substring(init.indexOf(' ') + 1));
        assertEquals("LDHPBEN", params.get("gameCode"));
        assertEquals("LDHPBENANDROID", params.get("siteCode"));
        assertEquals("com.belnorio.pewjgrfj", params.get("packageName"));
        assertEquals("1", params.get("packageVersion"));
        assertEquals("android", params.get("os"));
        assertEquals("en", params.get("language"));
        // Init is reported to Lua exactly once, with status 1 and empty data.
        assertEquals("[sdkBackInit 1 ]", GameHelper.calls.toString());
    }

    private AlertDialog noticeShown() throws Exception {
        // With isB true the init answer carries this notice, and init stays unreported to Lua
        // while the notice shows.
        server.notice = new JSONObject().put("isB", true).put("isGoTo", false).put("content", "Maintenance at noon")
                .put("buttonA", "Details").put("buttonB", "Later").put("url", "http://127.0.0.1/notice");
        launch();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Maintenance at noon", shadowOf(dialog).getMessage().toString());
        assertTrue(GameHelper.calls.isEmpty());
        return dialog;
    }

    @Test
    public void noticeCancelEndsInit() throws Exception {
        // The negative button closes the notice, and init then finishes with sdkBackInit.
        noticeShown().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> GameHelper.calls.contains("sdkBackInit 1 "));
    }

    @Test
    public void noticeOtherButtonOpensItsUrl() throws Exception {
        // The positive button opens the notice url in a viewer and leaves init unreported.
        noticeShown().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent view = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/notice", view.getDataString());
        assertTrue(GameHelper.calls.isEmpty());
    }

    @Test
    public void failedInitTellsLuaNothingAndLoginStartsInitAgain() {
        server.errorStatus = 500;
        initFailsAndLoginStartsItAgain();
    }

    @Test
    public void initAnswerWithoutNoticeFailsAndLoginStartsInitAgain() {
        // JSONObject.put with null drops isBData, so the init answer has no notice at all and
        // counts as failed.
        server.notice = null;
        initFailsAndLoginStartsItAgain();
    }

    private void initFailsAndLoginStartsItAgain() {
        launch();
        activity.login();
        // The failure is logged twice, once for the launch and once for the second init that login
        // starts.
        waitFor(() -> ShadowLog.getLogsForTag("DemoSdk").stream().filter(log -> log.msg.equals("初始化失败")).count() == 2);
        assertTrue(server.requests.get(1).startsWith("/sdk/init?"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(GameHelper.calls.isEmpty());
        assertFalse(activity.isSwitchAccount());
    }
}
