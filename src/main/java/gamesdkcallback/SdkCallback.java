/*
 * The listener the game registers through SdkManager.init; GameSdk reports every result to it.
 */
package gamesdkcallback;

import app.listener.SdkListener;

public interface SdkCallback extends SdkListener {
}
