/*
 * Forwards each acknowledge-purchase result from the Play Billing library to
 * BillingHelper.handleAcknowledgeResponse, keeping no state, so any instance behaves the same.
 */
package com.dorderio.app.utilities;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

public final class BillingAcknowledgeListener implements AcknowledgePurchaseResponseListener {
    public BillingAcknowledgeListener() {

    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult result) {
        BillingHelper.handleAcknowledgeResponse(result);
    }

    public BillingAcknowledgeListener(int i) {
    }
}
