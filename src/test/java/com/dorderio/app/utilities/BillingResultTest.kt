/*
 * Builds billing answers and Play purchases from raw JSON, then checks the app's extension members
 * on them: isSuccess and checkResult on a BillingResult, and the `in` operator between a purchase
 * and a purchase state.
 */
package com.dorderio.app.utilities

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The purchase checks: only an OK billing answer and an exact purchase state count. */
class BillingResultTest {
    /**
     * Only the response code varies between answers; the debug message is a fixed filler.
     */
    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).setDebugMessage("test").build()

    /**
     * Every JSON field except purchaseState is fixed, so the state alone decides each match below.
     */
    private fun purchase(state: Int) = Purchase(
        """{"orderId":"GPA.1","productId":"com.dorderio.pro.monthly.2","purchaseState":$state,"purchaseToken":"token","acknowledged":false}""",
        "signature"
    )

    @Test
    fun onlyOkIsSuccessAndStatesMatchExactly() {
        assertTrue(result(BillingClient.BillingResponseCode.OK).isSuccess)
        assertFalse(result(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE).isSuccess)
        assertFalse(result(BillingClient.BillingResponseCode.USER_CANCELED).checkResult("cancelled"))

        // Play's JSON state 0 is a completed purchase, 4 a pending one.
        assertTrue(purchase(0) in Purchase.PurchaseState.PURCHASED)
        // State 0 matches PURCHASED but not PENDING, so a state never matches loosely.
        assertFalse(purchase(0) in Purchase.PurchaseState.PENDING)
        assertTrue(purchase(4) in Purchase.PurchaseState.PENDING)
    }
}
