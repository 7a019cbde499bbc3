/*
 * Stand-in for the payment risk-session service: each request opens a new session, whose random
 * id goes to the callback.
 */
package app.auth;

import app.session.SessionCallback;

import java.util.UUID;

public class SessionProvider {
    private static SessionProvider instance;

    public static synchronized SessionProvider getInstance() {
        if (instance == null) {
            instance = new SessionProvider();
        }
        return instance;
    }

    public void requestSession(SessionCallback callback) {
        callback.onPayResponse(UUID.randomUUID().toString());
    }
}
