/*
 * Compares a billing purchase's state code with these constants by ordinal, so their declaration
 * order matters.
 */
package com.dorderio.app.utilities;

import com.android.billingclient.api.Purchase;

public enum PaymentState {
    PENDING,
    RECEIVED,
    TRIAL

    ;

    public final boolean matchesPurchase(Purchase purchase) {
        return purchase.getPurchaseState() == ordinal();
    }
}
