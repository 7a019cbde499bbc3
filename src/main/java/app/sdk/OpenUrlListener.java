/*
 * Dialog button handler that opens the url held by the GamePayCallback behind a PayLookupCallback
 * with ACTION_VIEW, started from the SDK's context.
 */
package app.sdk;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class OpenUrlListener implements DialogInterface.OnClickListener {
    final PayLookupCallback lookupCallback;

    public OpenUrlListener(PayLookupCallback lookupCallback) {
        this.lookupCallback = lookupCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(lookupCallback.payCallback.url));
        lookupCallback.payCallback.gameSdk.context.startActivity(intent);
    }
}
