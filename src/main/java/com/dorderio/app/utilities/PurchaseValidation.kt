package com.dorderio.app.utilities

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.dorderio.app.Dorderio
import com.dorderio.app.model.Cache
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.network.Repository
import com.dorderio.app.network.model.UserDetailsResponse
import com.dorderio.app.network.notifyCreditChanged
import com.dorderio.core.util.launchSafely
import org.json.JSONArray
import org.json.JSONObject

/**
 * Has the backend check a store purchase and grant what it bought (plan, lifetime product or
 * credits); [callback] gets the backend's answer on the main thread.
 */
fun Purchase.processGooglePayment(activity: Activity, details: SkuDetails?, isSubscription: Boolean, callback: (ApiResponse<Any?>) -> Unit) {
    val scope = (activity as? LifecycleOwner)?.lifecycleScope ?: return
    scope.launchSafely {
        val params = JSONObject()
            .put("purchase_token", purchaseToken)
            .put("order_id", orderId)
            .put("products", JSONArray(skus))
            .put("subscription", isSubscription)
            .put("price", details?.let { it.priceAmountMicros / 1e6 })
            .put("currency", details?.priceCurrencyCode)
        val response = Dorderio.repository.post("payment/gateway/google/process", jsonRequestBody(params))
        callback(ApiResponse(response.data, response.status))
    }
}

/** Fetches the account's credit afresh; [callback] gets it, or null when the backend could not tell. */
fun fetchCredit(activity: Activity?, callback: (Int?) -> Unit) {
    val scope = (activity as? LifecycleOwner)?.lifecycleScope ?: return callback(null)
    scope.launchSafely {
        val response = Dorderio.userRepository.fetchUserDetails(force = true)
        callback(if (response is UserDetailsResponse.Success) availableCredit else null)
        notifyCreditChanged()
    }
}

/** Like [fetchCredit], for work without a screen (a service): [callback] runs in the background. */
fun checkCredits(callback: suspend (Int?) -> Unit) {
    com.dorderio.core.util.asyncScope.launchSafely {
        val response = Dorderio.userRepository.fetchUserDetails(force = true)
        callback(if (response is UserDetailsResponse.Success) availableCredit else null)
        notifyCreditChanged()
    }
}

/** Loads the card prices of the credit packs from the configuration's pricing; true once any is known. */
suspend fun Repository.loadCreditPrices(): Boolean {
    Dorderio.configService().withConfig()
    val prices = Dorderio.config()?.optJSONObject("pricing")?.optJSONObject("credit_prices") ?: return false
    prices.keys().forEach { key -> prices.optDouble(key).takeIf { !it.isNaN() }?.let { Cache.CREDIT_PRICES[key] = it } }
    return Cache.CREDIT_PRICES.isNotEmpty()
}

/** Fetches the account's credit afresh and tells the screens. */
suspend fun Repository.refreshCredit() {
    userRepository.fetchUserDetails(force = true)
    notifyCreditChanged()
}
