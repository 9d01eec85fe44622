/*
 * Handles the coupon check reply: hides progress, then applies the discount, marks the code field
 * invalid, or shows a generic API error when no body came back.
 */
package com.dorderio.app.activity.main

import android.view.View
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.utilities.showApiErrorMessage
import com.dorderio.core.util.setErrorById
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import org.json.JSONObject
import kotlin.math.roundToInt

fun OrderPrintPaymentActivity.applyCouponResult(code: String, response: ApiResponse<JSONObject>) {
    setProgressVisibility(View.GONE)

    if (response.data?.optBoolean("valid") == true) {
        couponCode = code
        // A missing percent_off gives 0, and 12.5 rounds to 13 before updatePrices uses it.
        percentOff = (response.data.optDouble("percent_off", 0.0)).roundToInt()
        updatePrices()

        toast(R.string.validation_success)
    } else if (response.data != null)
        couponCodeView.setErrorById(R.string.invalid_discount_code)
    else
        showApiErrorMessage()
}
