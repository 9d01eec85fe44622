/*
 * Passes each consume result from the billing library, with the purchase token string it reports,
 * straight on to BillingHelper.handleConsumeResponse, keeping no state.
 */
package com.dorderio.app.utilities;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

public final class BillingConsumeListener implements ConsumeResponseListener {
    public BillingConsumeListener() {
    }

    @Override
    public final void onConsumeResponse(BillingResult result, String str) {
        BillingHelper.handleConsumeResponse(result, str);
    }

    public BillingConsumeListener(int i) {
    }
}
