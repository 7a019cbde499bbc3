/*
 * Shows a custom long toast centred on screen. The work always runs on the main thread, and the
 * previous toast is cancelled before the next is shown, so no more than one is kept. The layout
 * and its text view are looked up by name through ResourceUtils each time a toast is shown.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {

    /**
     * showToast reads and replaces this only inside its posted runnable, which runs on the main
     * thread.
     */
    public static Toast currentToast = null;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final void showToast(final Context context, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCurrentToast() != null) {
                    getCurrentToast().cancel();
                    setCurrentToast(null);
                }
                // The toast gets the application context, while the view is inflated with the
                // context that was passed in.
                setCurrentToast(new Toast(context.getApplicationContext()));
                View toastRoot = LayoutInflater.from(context).inflate(ResourceUtils.getResourceId(context, "layout",
                        "iwejfdj_gnewks_stoqmciv_pldshsmao"), null);
                TextView message = toastRoot.findViewById(ResourceUtils.getResourceId(context, "id",
                        "iwejfdj_gnewks_jhoknvwa_etrklbqce"));
                message.setText(msg);
                getCurrentToast().setDuration(Toast.LENGTH_LONG);
                getCurrentToast().setGravity(Gravity.CENTER, 0, 0);
                getCurrentToast().setView(toastRoot);
                getCurrentToast().show();
            }
        });

    }

    public static Toast getCurrentToast() {
        return currentToast;
    }

    /**
     * Returns its argument, so a call can be used as an expression.
     */
    public static Toast setCurrentToast(Toast currentToast) {
        ToastUtils.currentToast = currentToast;
        return currentToast;
    }
}
