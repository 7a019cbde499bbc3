/*
 * Stand-in for the analytics service's event logger. Nothing is sent: each event and activity
 * result is logged and kept so that a run can read what arrived.
 */
package app.analytics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.util.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventLogger {
    private static EventLogger instance;
    public final List<String> events = new CopyOnWriteArrayList<>();

    public static synchronized EventLogger getInstance() {
        if (instance == null) {
            instance = new EventLogger();
        }
        return instance;
    }

    public void logEvent(Context context, String name) {
        record(name);
    }

    public void logEventWithValue(Context context, String name, double value, Bundle params) {
        record(name + " " + value + " " + params);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        record("activityResult " + requestCode + " " + resultCode);
    }

    private void record(String event) {
        Logger.logVerbose("EventLogger", event);
        events.add(event);
    }
}
