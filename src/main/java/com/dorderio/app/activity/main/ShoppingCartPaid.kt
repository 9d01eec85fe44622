/*
 * Media counts as paid only if it is purchased, outside the subscription, and has purchase JSON.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Media

object ShoppingCartPaid : (Media) -> Boolean {
    override fun invoke(it: Media): Boolean = it.paid && !it.includedInSubscription && it.purchaseJson != null
}
