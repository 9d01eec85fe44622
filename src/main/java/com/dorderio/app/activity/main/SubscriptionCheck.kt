/*
 * Logs why the active workspace is unusable, then fetches subscription status and shows the
 * no-active-subscriptions alert. On success the dialog is configured with the company and its
 * unpaid subscriptions; on an error it is configured by HelpAlertConfigurer. Any other result
 * shows nothing.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Company
import com.dorderio.app.network.model.ApiResult
import com.dorderio.core.util.createResourceAlertDialog
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.showDialog
import com.dorderio.wattpadcovers.R

internal suspend fun MainActivity.checkActiveCompany(activeCompany: Company) {
    // A company whose expired flag is false is logged as deleted.
    logWarning("Workspace ${activeCompany.name} is ${if (activeCompany.expired) "expired/overdue" else "deleted"}")

    when (val pair = repository.fetchSubscriptionStatus()) {
        is ApiResult.Success -> {
            // The first component of the pair is discarded; only the unpaid subscriptions reach
            // the dialog.
            val (_, unpaidSubscriptions) = pair.value
            createResourceAlertDialog(
                R.string.you_have_no_active_subscriptions,
                init = CompanyAlertConfigurer(
                    activeCompany,
                    unpaidSubscriptions,
                    this
                )
            ).showDialog()
        }
        is ApiResult.Error -> {
            createResourceAlertDialog(
                R.string.you_have_no_active_subscriptions,
                init = HelpAlertConfigurer(this)
            ).showDialog()
        }
        else -> {}
    }
}
