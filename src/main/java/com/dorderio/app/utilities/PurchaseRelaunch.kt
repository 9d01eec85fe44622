package com.dorderio.app.utilities

import android.app.Activity
import android.content.Context

/** Whether what [context] shows is paid for: a subscription, or a company's workspace. */
fun isPaidContext(context: Context?): Boolean = context != null && isSubscribedOrCompanyFlow

/** Opens the store's purchase of the subscription [sku] again, once its details are loaded; without the store nothing opens. */
fun Activity.launchPurchase(sku: String) {
    val billing = BillingHelper()
    billing.connect(this) { result ->
        if (!result.isSuccess)
            return@connect billing.disconnect()
        billing.queryInventory(subscriptionSkus = listOf(sku)) { _, details, _ ->
            details.firstOrNull { it.sku == sku }?.let { billing.launchPurchaseFlow(this, it) }
            billing.disconnect()
        }
    }
}
