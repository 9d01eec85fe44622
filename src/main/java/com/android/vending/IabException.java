/*
 * Wraps an IabResult in a checked exception: the result's message becomes the exception message,
 * and the result itself stays reachable through getResult and the public mResult field.
 */
package com.android.vending;

import shared.billing.iab.IabResult;

public class IabException extends Exception {
    public IabResult mResult;
    public IabException(int response, String message) {
        this(new IabResult(response, message), null);
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    public IabException(IabResult result, Exception cause) {
        super(result.message, cause);
        this.mResult = result;
    }

    public IabResult getResult() {
        return this.mResult;
    }
}
