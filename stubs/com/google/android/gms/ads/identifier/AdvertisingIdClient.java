/*
 * Stand-in for Google Play services' advertising id client. There are no Play services here, so
 * every request fails as it does on a device without them.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import app.gms.PlayServicesRecoverableException;
import app.gms.PlayServicesUnavailableException;

import java.io.IOException;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, PlayServicesUnavailableException, PlayServicesRecoverableException {
        throw new PlayServicesUnavailableException("Google Play services are not available");
    }

    public abstract static class Info {
        public abstract String getId();
    }
}
