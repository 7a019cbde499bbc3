/*
 * Receives the payment risk session: its id when one was opened, or the failure code and message.
 */
package app.session;

public abstract class SessionCallback {
    public abstract void onPayResponse(String sessionId);

    public abstract void onPayFailure(int code, String msg);
}
