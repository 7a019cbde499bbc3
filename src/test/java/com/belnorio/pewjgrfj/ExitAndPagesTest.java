/*
 * Drives MainActivity's exit, customer service, community and lifecycle hooks and checks what each
 * one reaches: the exit dialog and finishing state, the WebPageActivity intents and their query
 * parameters, the engine's music flag, BillingManager's activity, EventLogger and the broadcast
 * receiver. Both the back key and sdkexit must bring up the same prompt, so one helper waits for
 * it and checks it.
 */
package com.belnorio.pewjgrfj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import app.analytics.EventLogger;
import app.billing.BillingManager;
import app.sdk.GameSdk;

import com.gamesdk.platform.web.activity.WebPageActivity;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class ExitAndPagesTest extends AppTestBase {

    private AlertDialog exitDialog() {
        // The dialog is shown through the main looper, so pending work must run before the latest
        // dialog can be read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Exit the game?", shadowOf(dialog).getMessage().toString());
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        return dialog;
    }

    @Test
    public void backAsksToExitAndCancelGoesOn() {
        start();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = exitDialog();
        // The negative button dismisses the prompt without finishing the activity; idling again
        // lets the dismissal take effect before the checks.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.sdkexit();
        // sdkexit builds a new dialog rather than reshowing the dismissed one, while exit()
        // finishes at once with no prompt.
        assertTrue(exitDialog() != dialog);
        activity.exit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void customerServiceAndCommunityPagesOpen() {
        startLoggedIn("1001");
        // The data is server and role joined by '#': "12#9001" becomes serverCode ldhpben12 and
        // roleid 9001, and the logged-in passport 1001 is added.
        activity.openKefu("12#9001");
        Intent kefu = nextStarted(activity);
        Map<String, String> params = query(kefu);
        assertEquals("ldhpben12", params.get("serverCode"));
        assertEquals("9001", params.get("roleid"));
        assertEquals("1001", params.get("passport"));
        assertEquals("LDHPBEN", params.get("gameCode"));
        assertEquals("com.belnorio.pewjgrfj", params.get("packageName"));
        assertTrue(params.get("device_information").length() > 1);
        assertTrue(kefu.getStringExtra("url").startsWith("http://127.0.0.1:18735/web/service?"));
        // The same intent is then opened as a WebPageActivity and its JavaScript interface is
        // fetched.
        javascript(open(WebPageActivity.class, kefu));

        activity.openKefu("3#77");
        params = query(nextStarted(activity));
        assertEquals("ldhpben3", params.get("serverCode"));
        assertEquals("77", params.get("roleid"));

        activity.openShequ();
        Intent community = nextStarted(activity);
        assertEquals(WebPageActivity.class.getName(), community.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18735/web/community", community.getStringExtra("url"));
    }

    @Test
    public void lifecycleReachesTheEngineAndTheSdk() {
        start();
        controller.pause();
        assertTrue(Cocos2dxHelper.backgroundMusicPaused);
        // Clearing the field first proves that resume sets BillingManager's activity again, rather
        // than leaving the one set at start.
        BillingManager.getInstance().activity = null;
        controller.resume();
        assertFalse(Cocos2dxHelper.backgroundMusicPaused);
        assertSame(activity, BillingManager.getInstance().activity);
        shadowOf(activity).callOnActivityResult(7, 1, null);
        // Index 0 means the activity result is the first thing EventLogger recorded in this run.
        assertEquals("activityResult 7 1", EventLogger.getInstance().events.get(0));
        // Exactly one receiver listens for the package-named action while the activity lives;
        // destroy must unregister it and clear GameSdk's field.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent("com.belnorio.pewjgrfj")).size());
        controller.pause().stop().destroy();
        assertNull(GameSdk.getInstance().receiver);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent("com.belnorio.pewjgrfj")).isEmpty());
    }
}
