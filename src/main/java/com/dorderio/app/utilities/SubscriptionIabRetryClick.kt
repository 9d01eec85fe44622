/*
 * A dialog click callback that retries the stored product and ignores which dialog called it.
 */
package com.dorderio.app.utilities

import android.content.DialogInterface

class SubscriptionIabRetryClick(private val iab: SubscriptionIab, private val product: String) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        iab.retryProduct(product)
    }
}
