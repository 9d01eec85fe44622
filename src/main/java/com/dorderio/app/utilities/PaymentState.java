package com.dorderio.app.utilities;

import app.billing.model.Purchase;

public enum PaymentState {
    PENDING,
    RECEIVED,
    TRIAL

    ;

    /**
     * Compares by declaration order, so reordering or inserting constants changes which purchases
     * match.
     */
    public final boolean matchesPurchase(Purchase purchase) {
        return purchase.state == ordinal();
    }
}
