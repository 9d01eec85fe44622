/*
 * Handles a retry from a submit-failure dialog by checking external and then internal
 * connectivity. If both succeed, it resubmits the saved parameters or publishes again. A failed
 * check sets afterSubmit to View.GONE, and so does a success with nothing submitted.
 */
package com.dorderio.app.activity

import android.content.DialogInterface
import android.view.View
import com.dorderio.app.model.TemplatePlaceholder
import com.dorderio.app.utilities.pingExternal
import com.dorderio.app.utilities.pingInternal
import com.dorderio.app.utilities.showSuggestContactDialog
import com.dorderio.core.base.getActivity
import com.dorderio.core.base.getString2
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

internal class TemplateAutomationActivityOnSubmitFailRetry(
    private val activity: TemplateAutomationActivity,
    private val reason: String?,
    private val joParams: JSONObject?,
    private val placeholdersWithDeferredLicensing: Set<TemplatePlaceholder>
) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        // Cleared before the checks start; only the branches below that do not retry set it to
        // GONE.
        activity.afterSubmit = 0

        // Checks the external and then the internal connection before retrying
        activity.getActivity()?.pingExternal { successExternal ->
            if (successExternal) activity.getActivity()?.pingInternal { successInternal ->
                activity.wasPinging = true

                if (successInternal) {
                    // Saved parameters win: they are resent with the deferred-licensing
                    // placeholders, while a submission without them is published again.
                    if (activity.submitted && joParams != null)
                        activity.resubmit(joParams, placeholdersWithDeferredLicensing)
                    else if (activity.submitted)
                        activity.publish()
                    else
                        activity.afterSubmit = View.GONE
                } else {
                    activity.afterSubmit = View.GONE

                    // The reason falls back to "android_error" when the failure gave none.
                    activity.getActivity()?.showSuggestContactDialog(
                        reason ?: "android_error",
                        getString2(R.string.please_check_your_connection)
                    )
                }
            } ?: Unit
            else {
                activity.afterSubmit = View.GONE

                // An external failure only shows a toast, while an internal failure offers the
                // contact dialog.
                activity.toast(R.string.please_check_your_connection)
            }
        } ?: Unit
    }
}
