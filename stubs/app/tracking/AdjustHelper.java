/*
 * Stand-in for the attribution service's ad id lookup. There is no such service here, so there is
 * no ad id: it answers an empty one.
 */
package app.tracking;

import android.content.Context;

public class AdjustHelper {
    private static AdjustHelper instance;

    public static synchronized AdjustHelper getInstance() {
        if (instance == null) {
            instance = new AdjustHelper();
        }
        return instance;
    }

    public String getAdId(Context context) {
        return "";
    }
}
