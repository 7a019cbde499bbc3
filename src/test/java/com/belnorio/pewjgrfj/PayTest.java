/*
 * Runs the game's pay hook against PlatformServer. The pay page opens as PayWebActivity, and the
 * Google Play choice goes through item info, pay change and order creation to BillingManager,
 * which always answers onPayFailed. payChange sets the server's answers first, payThroughPage
 * drives the page, and lastOrder and toastText read what came out. Other tests cover paying before
 * login, a server error and each route by which a result reaches the listener.
 */
package com.belnorio.pewjgrfj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import app.billing.BillingOrderStore;

import com.gamesdk.platform.web.activity.PayWebActivity;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import platformserver.PlatformServer;

public class PayTest extends AppTestBase {
    /**
     * Fields are split on '#'. The checks read field 0 as itemCode, 2 as desc, 6 as the server
     * number (7 gives ldhpben7), 8 as roleid, 10 as roleLevel and 12 as tokenParams.
     */
    private static final String GEM60 = "gem60#x#60 Gems#0.99#a#b#7#S7#9001#bob#30#2#e0$$e1$$e2$$e3$$e4#z#0.99";
    private static final String GEM300 = "gem300#x#300 Gems#4.99#a#b#7#S7#9001#bob#30#2#f0$$f1$$f2$$f3$$f4#z#4.99";

    /**
     * Without these prices /pay/itemInfo answers 404 for the item. The code picks the path: 0 for
     * Google Play billing, 1 for the other package or its dialog.
     */
    private void payChange(int code) throws Exception {
        server.prices.put("gem60", "0.99");
        server.prices.put("gem300", "4.99");
        server.payChange = new JSONObject().put("code", code).put("status", 0).put("packageName", "com.other.pay")
                .put("dialogContent", "Pay in the other app").put("url", "http://127.0.0.1/elsewhere");
    }

    /** The game pays; the pay page opens and the player picks Google Play on it. */
    private Map<String, String> payThroughPage(String data) {
        activity.pay(data);
        Intent page = nextStarted(activity);
        assertEquals(PayWebActivity.class.getName(), page.getComponent().getClassName());
        PayWebActivity pay = open(PayWebActivity.class, page);
        ((PayWebActivity.PayBridge) javascript(pay)).googlePay();
        // Choosing Google Play must close the page; the page intent's query is returned for the
        // checks.
        assertTrue(pay.isFinishing());
        return query(page);
    }

    private Map<String, String> lastOrder() {
        // Requests are kept as "path?query body", so the query is the text between '?' and the
        // first space: "/pay/createOrder?itemCode=gem60&money=0.99 " parses to itemCode gem60 and
        // money 0.99.
        String order = server.requests.get(server.requests.size() - 1);
        assertTrue(order, order.startsWith("/pay/createOrder?"));
        return PlatformServer.parse(order.substring(order.indexOf('?') + 1, order.indexOf(' ')));
    }

    private static String toastText() {
        // The toast may come after network work off the main thread, so it is polled for; its text
        // sits in a custom layout.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.iwejfdj_gnewks_jhoknvwa_etrklbqce))
                .getText().toString();
    }

    @Test
    public void payBeforeLoginShowsToast() {
        start();
        activity.pay(GEM60);
        assertEquals("Please log in first", toastText());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void payTwoItemsThroughThePayPageToBilling() throws Exception {
        startLoggedIn("1001");
        payChange(0);
        Map<String, String> page = payThroughPage(GEM60);
        assertEquals("ldhpben7", page.get("serverCode"));
        assertEquals("1001", page.get("passport"));
        assertEquals("tok1001", page.get("t"));
        assertEquals("ck1001", page.get("ck"));
        assertEquals("gem60", page.get("itemCode"));
        assertEquals("60 Gems", page.get("desc"));
        assertEquals("9001", page.get("roleid"));
        assertEquals("30", page.get("roleLevel"));
        assertEquals("e0$$e1$$e2$$e3$$e4", page.get("tokenParams"));
        assertEquals("LDHPBENANDROID", page.get("siteCode"));
        assertTrue(page.get("DeviceID").startsWith("ldhpben_"));
        // BillingManager posts onPayFailed to the main looper, so the result is waited for; by
        // then the order has been created.
        waitFor(() -> payResults.size() == 1);
        Map<String, String> order = lastOrder();
        assertEquals("gem60", order.get("itemCode"));
        assertEquals("0.99", order.get("money"));
        // USD can only come from the /pay/itemInfo answer, since the pay data holds no currency.
        assertEquals("USD", order.get("currency"));
        assertEquals("1001", order.get("passport"));
        assertEquals("ldhpben7", order.get("serverCode"));
        assertEquals("com.belnorio.pewjgrfj", order.get("packageNameA"));
        assertEquals(page.get("DeviceID"), order.get("DeviceID"));
        assertTrue(order.get("SessionID_LP").length() > 0);

        payThroughPage(GEM300);
        waitFor(() -> payResults.size() == 2);
        assertEquals("4.99", lastOrder().get("money"));
        // Both purchases fail. The server numbers its orders in turn, so the second order is LP2.
        assertEquals("[onPayFailed, onPayFailed]", payResults.toString());
        assertTrue(ShadowLog.getLogsForTag("LGameSdk").stream()
                .anyMatch(log -> log.msg.startsWith("[billing] setOrderInfo2") && log.msg.contains("LP2")));
        // Each failed order is removed again, which leaves the store empty.
        assertEquals("{}", BillingOrderStore.getOrderInfo(activity));
    }

    @Test
    public void payChangeCodeOneGoesToTheOtherPackageOrItsDialog() throws Exception {
        startLoggedIn("1001");
        payChange(1);
        payThroughPage(GEM60);
        Intent other = nextStarted(activity);
        // Code 1 sends the order to the pay change answer's package, with the first order id LP1,
        // the price and the passport as extras.
        assertEquals("com.other.pay.MainTwoActivity", other.getComponent().getClassName());
        assertEquals("LP1", other.getStringExtra("cpOrderID"));
        assertEquals("0.99", other.getStringExtra("price"));
        assertEquals("1001", other.getStringExtra("passport"));

        // From here Robolectric refuses to start an activity that nothing resolves, so the other
        // package cannot open and its dialog is shown instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        payThroughPage(GEM60);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Pay in the other app", shadowOf(dialog).getMessage().toString());
        assertEquals("Open page", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The positive button ends the payment, which the listener sees as onPayFailed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> payResults.size() == 1);
        assertEquals("onPayFailed", payResults.get(0));
    }

    @Test
    public void serverErrorShowsCodeAndMessage() throws Exception {
        startLoggedIn("1001");
        payChange(0);
        // With errorStatus set, every request gets 500 and "server error", and the toast reports
        // them as code and message.
        server.errorStatus = 500;
        payThroughPage(GEM60);
        assertEquals("code:500,msg:server error", toastText());
        assertTrue(payResults.isEmpty());
    }

    @Test
    public void payResultsReachTheListener() {
        start();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://pay?callback=success")));
        activity.sendBroadcast(new Intent("com.belnorio.pewjgrfj").putExtra("callback", "cancel"));
        // The first two results are awaited before the new activity is built, so the order of the
        // list is fixed.
        waitFor(() -> payResults.size() == 2);
        Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("game://pay?callback=failed"))).create();
        assertEquals("[onPaySuccess, onPayCancel, onPayFailed]", payResults.toString());
    }
}
