/*
 * Feeds role events through submitExtraData and checks where each code lands: the tracker token,
 * EventLogger events, /role/login reports to the platform, SdkData's server code, BillingManager's
 * activity and a delayed RoleTracker report. A second test sends seventeen further codes and
 * expects each to map to its own tracker token, in order.
 */
package com.belnorio.pewjgrfj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.analytics.EventLogger;
import app.analytics.EventTracker;
import app.analytics.RoleTracker;
import app.billing.BillingManager;
import app.data.SdkData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import platformserver.PlatformServer;

public class RoleDataTest extends AppTestBase {

    /**
     * Builds a '#' record led by the event code; field 1 gives serverCode ldhpben5, field 3 roleId
     * 9001 and field 6 roleLevel 12.
     */
    private static String role(int code) {
        return code + "#5#S5#9001#bob#1700000000#12#x#3#a#b#c#d#e";
    }

    private String lastEvent() {
        List<String> events = EventTracker.getInstance().events;
        return events.get(events.size() - 1);
    }

    /**
     * Waits until count role reports have reached the server, then parses the count-th one:
     * roleReport(2) skips the first and reads the second.
     */
    private Map<String, String> roleReport(int count) {
        waitFor(() -> server.requests.stream().filter(r -> r.startsWith("/role/login?")).count() == count);
        String report = server.requests.stream().filter(r -> r.startsWith("/role/login?")).skip(count - 1).findFirst().get();
        return PlatformServer.parse(report.substring(report.indexOf('?') + 1, report.indexOf(' ')));
    }

    @Test
    public void roleEventsReachTheTrackersAndThePlatform() {
        startLoggedIn("1001");
        activity.submitExtraData(role(2));
        assertTrue(lastEvent(), lastEvent().startsWith("j2ij0x {"));
        assertTrue(lastEvent(), lastEvent().contains("roleId=9001") && lastEvent().contains("serverCode=ldhpben5"));
        // Code 2 reaches the platform as a create report.
        Map<String, String> create = roleReport(1);
        assertEquals("create", create.get("type"));
        assertEquals("9001", create.get("roleid"));
        assertEquals("ldhpben5", create.get("serverCode"));
        assertEquals("1001", create.get("passport"));

        activity.submitExtraData(role(3));
        assertTrue(lastEvent().startsWith("nue7ms {"));
        assertEquals("login", roleReport(2).get("type"));
        assertEquals("ldhpben5", SdkData.getInstance().getServerCode());
        assertSame(activity, BillingManager.getInstance().activity);
        assertTrue(RoleTracker.getInstance().reports.isEmpty());
        // RoleTracker's report is delayed: there is none before, and exactly one after three
        // seconds of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of(activity), RoleTracker.getInstance().reports);

        activity.submitExtraData(role(4));
        assertTrue(lastEvent().startsWith("ww66jr {") && lastEvent().contains("roleLevel=12"));
        activity.submitExtraData(role(205));
        assertTrue(lastEvent().startsWith("j9dt47 {"));
        activity.submitExtraData(role(306));
        assertTrue(lastEvent().startsWith("xs9oyk {"));
        // Code 313 is sent bare, with no role fields, and still yields a tracker event.
        activity.submitExtraData("313");
        assertTrue(lastEvent().startsWith("n6kfdj {"));
        // Only some of these codes log to EventLogger, and the four events arrive in this order.
        List<String> logged = EventLogger.getInstance().events;
        assertEquals("fb_mobile_achievement_unlocked", logged.get(0));
        assertTrue(logged.get(1).startsWith("StartTrial 0.0 Bundle[{ORDER_ID=9001}]"));
        assertTrue(logged.get(2).startsWith("fb_mobile_level_achieved 0.0 Bundle[{LEVEL=12}]"));
        assertEquals("fb_mobile_tutorial_completion", logged.get(3));
        // Only codes 2 and 3 report to the platform; none of the later codes adds a /role/login
        // request.
        assertEquals(2, server.requests.stream().filter(r -> r.startsWith("/role/login?")).count());
    }

    @Test
    public void eachOtherCodeMapsToItsTrackerToken() {
        start();
        // Events left by start() are cleared, so the list holds only these codes.
        EventTracker.getInstance().events.clear();
        int[] codes = {206, 301, 302, 303, 304, 305, 306, 307, 308, 309, 310, 311, 312, 313, 314, 315, 316};
        for (int code : codes) {
            activity.submitExtraData(code == 313 || code == 314 ? String.valueOf(code) : role(code));
        }
        List<String> tokens = new ArrayList<>();
        for (String event : EventTracker.getInstance().events) {
            // Events are kept as "token params", so the token is the text before the first space.
            tokens.add(event.substring(0, event.indexOf(' ')));
        }
        // Each code yields exactly one event, in order, so codes and tokens pair up position by
        // position.
        assertEquals(List.of("jqxafz", "qg58wy", "lrqx82", "38xj6q", "22fcn3", "ygevn4", "xs9oyk", "c2t7qe",
                "gnb106", "55zzwb", "w8fuob", "86yay8", "q75zd7", "n6kfdj", "nqbbdz", "39f6wf", "6cno23"), tokens);
    }
}
