/*
 * Stand-in for Google Play services' recoverable error (services need an update or a fix).
 */
package app.gms;

public class PlayServicesRecoverableException extends Exception {
    public PlayServicesRecoverableException(String message) {
        super(message);
    }
}
