/*
 * Stand-in for the attribution service's event tracker. Nothing is sent: each event is logged and
 * kept as "token params" so that a run can read what arrived. There is no ad id here.
 */
package app.analytics;

import android.content.Context;

import app.attribution.AttributionListener;
import app.util.Logger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventTracker {
    private static EventTracker instance;
    public final List<String> events = new CopyOnWriteArrayList<>();
    public AttributionListener attributionListener;

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void init(Context context, AttributionListener listener) {
        attributionListener = listener;
    }

    public void trackEvent(Context context, String token, double revenue, Map<String, String> params) {
        String event = token + " " + params;
        Logger.logVerbose("EventTracker", event);
        events.add(event);
    }

    public String getAdid(Context context) {
        return null;
    }
}
