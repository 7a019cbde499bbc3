/*
 * Confirm button for PayLookupCallback's fallback dialog. Unless the pay callback's status is 1,
 * it starts a BillingManager purchase with the prepared order map, and in every case it dismisses
 * the dialog.
 */
package app.sdk;

import android.content.DialogInterface;

import app.billing.BillingManager;

import java.util.HashMap;

public class PayConfirmListener implements DialogInterface.OnClickListener {
    final PayLookupCallback lookupCallback;
    final HashMap map;

    public PayConfirmListener(PayLookupCallback lookupCallback, HashMap map) {
        this.lookupCallback = lookupCallback;
        this.map = map;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (lookupCallback.payCallback.status != 1) {
            BillingManager.getInstance().purchase(lookupCallback.payCallback.gameSdk.activity, map);
        }
        dialog.dismiss();
    }
}
