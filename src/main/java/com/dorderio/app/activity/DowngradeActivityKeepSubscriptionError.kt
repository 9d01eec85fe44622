/*
 * Shows a contact-error dialog whose key ends with the billing response code.
 */
package com.dorderio.app.activity

import com.android.billingclient.api.BillingResult
import com.dorderio.app.utilities.showContactErrorDialog

internal suspend fun DowngradeActivity.reportKeepSubscriptionError(result: BillingResult) {
    showContactErrorDialog("keep_subscription_${result.responseCode}")
}
