/*
 * Extension helpers that reduce a Play Billing result to pass or fail and log a warning with the
 * response code and debug message whenever the code is not OK. The acknowledgment and consumption
 * properties also log on success. The Int.contains operator lets a state check read as purchase in
 * state.
 */
package com.dorderio.app.utilities

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.logWarning

/**
 * Lets a purchase be tested as "purchase in state"; true only on an exact match.
 */
operator fun Int.contains(purchase: Purchase): Boolean = purchase.purchaseState == this

/**
 * The type is Unit so a read works as a statement, and each read runs the check and logs again.
 */
val BillingResult.handleAcknowledgment: Unit
	get() {
		if (checkResult("IAB acknowledgment error, purchase will be auto refunded"))
			logInfo("IAB acknowledgment success")
	}

val BillingResult.handleConsumption: Unit
	get() {
		if (checkResult("IAB consumption error, purchase will be auto refunded"))
			logInfo("IAB consumption success")
	}

val BillingResult.isSuccess: Boolean
	get() = checkResult("IAB error")

fun BillingResult.checkResult(logPrefix: String): Boolean {
	return if (responseCode == BillingClient.BillingResponseCode.OK) {
		true
	} else {
		logWarning("$logPrefix: $responseCode - $debugMessage")
		false
	}
}
