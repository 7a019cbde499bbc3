/*
 * Stand-in for the attribution service's callback: the attribution it found, or why it failed.
 */
package app.attribution;

public interface AttributionListener {
    void onSuccess(String result, long first, long second, long third, String extra, boolean flag);

    void onFailure(int code, String message);
}
