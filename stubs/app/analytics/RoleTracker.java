/*
 * Stand-in for the analytics service that is told of each role login. Nothing is sent: each
 * report is logged and kept so that a run can read it.
 */
package app.analytics;

import android.app.Activity;

import app.util.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RoleTracker {
    private static RoleTracker instance;
    public final List<Activity> reports = new CopyOnWriteArrayList<>();

    public static synchronized RoleTracker getInstance() {
        if (instance == null) {
            instance = new RoleTracker();
        }
        return instance;
    }

    public void report(Activity activity) {
        Logger.logVerbose("RoleTracker", "report " + activity);
        reports.add(activity);
    }
}
