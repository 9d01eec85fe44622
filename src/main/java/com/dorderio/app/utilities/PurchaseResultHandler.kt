/*
 * Handles the end of a purchase flow by acting as a callback that takes an ApiResponse. It first
 * reports the finished flow to the iab, then runs a connectivity check with the response's timeout
 * flag and a retry handler for this product. Only when online does it show an error dialog with
 * two choices: retry the purchase, or contact support and close the screen.
 */
package com.dorderio.app.utilities

import com.dorderio.app.network.ApiResponse
import com.dorderio.app.utilities.test.feedback
import com.dorderio.app.utilities.test.upgrade
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getString
import com.dorderio.core.base.runDelayed
import com.dorderio.core.util.alertCompat
import com.dorderio.core.util.log
import com.dorderio.core.util.negativeButton
import com.dorderio.core.util.showWithTestKeys
import com.dorderio.wattpadcovers.R

/**
 * Implementing the function type lets an instance be passed directly as a purchase-result
 * callback; product is handed to every retry object it creates.
 */
internal class PurchaseResultHandler(
    private val iab: SubscriptionIab,
    private val product: String
) : (ApiResponse<*>) -> Unit {

    override fun invoke(result: ApiResponse<*>) {
        iab.onPurchaseFlowFinished()

        iab.toolbarActivity().assertUserIsOnline(result.timedOut, SubscriptionIabProductRetry(iab, product)) { isOnline ->
            if (isOnline) {
                val activity = iab.toolbarActivity()
                val errorToContact = activity?.alertCompat(
                    getFormattedString(R.string.something_went_wrong_please_contact_s, getString(R.string.premium_at_app_com))
                ) {
                    positiveButton(R.string.retry, SubscriptionIabRetryClick(iab, product))

                    negativeButton(getFormattedString(R.string.contact_s, Constants.supportContact()), { di ->
                        log("${iab.logTag} purchase cancelled, sending feedback")

                        iab.toolbarActivity()?.contactSupport(Support.PURCHASE, attachLogs = true) {
                            // The response's full string form goes into the support message under
                            // "message", alongside the attached logs.
                            it.put("message", result.toString())
                        }

                        // The activity is looked up again after 3000 ms, so finish is skipped if
                        // none exists by then.
                        runDelayed(3000L) {
                            iab.toolbarActivity()?.finish()
                        }
                    })
                }

                // Each button gets a test key: retry for the positive one, contact for the
                // negative one.
                errorToContact.showWithTestKeys(upgrade.button.retry.key, feedback.button.contact.key)
            }
        }
    }

}
