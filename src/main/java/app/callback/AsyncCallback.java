/*
 * Callback base whose postResult and postError move onto the main thread before calling the
 * subclass's onResult or onError. Those handlers may therefore touch the UI whichever thread
 * posts.
 */
package app.callback;

import android.os.Handler;
import android.os.Looper;

public abstract class AsyncCallback<T> {

    /**
     * One handler shared by every instance. It is bound to the main looper when the class loads.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract void onResult(String t);

    public abstract void onError(int errorCode, String message);

    public void postResult(final String t) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onResult(t);
            }
        });
    }

    public void postError(final int errorCode, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onError(errorCode, message);
            }
        });
    }
}
