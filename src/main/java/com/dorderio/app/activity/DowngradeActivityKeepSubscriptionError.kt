package com.dorderio.app.activity

import com.android.billingclient.api.BillingResult
import com.dorderio.app.utilities.showErrorDialog

internal suspend fun DowngradeActivity.reportKeepSubscriptionError(result: BillingResult) {
    // The dialog key carries the response code, e.g. code 3 gives "keep_subscription_3".
    showErrorDialog("keep_subscription_${result.responseCode}")
}
