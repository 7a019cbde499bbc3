/*
 * Stand-in for Google Play services' "not available" error.
 */
package app.gms;

public class PlayServicesUnavailableException extends Exception {
    public PlayServicesUnavailableException(String message) {
        super(message);
    }
}
