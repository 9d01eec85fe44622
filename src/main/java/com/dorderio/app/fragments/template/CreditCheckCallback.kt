/*
 * Acts on a credit balance fetched after a project-creation response and picks one of four
 * outcomes: a generic error, a not-enough-credits toast, a contact dialog, or one automatic retry.
 * The retry is tracked through the retry template ids in TemplateActions. As a result, a template
 * that has already been retried ends in the contact dialog instead of refreshing again.
 */
package com.dorderio.app.fragments.template

import android.view.View
import com.dorderio.app.model.TemplateItem
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.network.formatForLog
import com.dorderio.app.utilities.showContactErrorDialog
import com.dorderio.app.utilities.showGenericError
import com.dorderio.core.base.getString
import com.dorderio.core.util.logError
import com.dorderio.core.util.toLogString
import com.dorderio.core.util.toastText
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

internal class CreditCheckCallback(

    private val actions: TemplateActions,

    private val usingCredit: Int,

    private val response: ApiResponse<JSONObject>,

    private val templateId: Long?,

    private val item: TemplateItem

) : (Int?) -> Unit {
    override fun invoke(credit: Int?) {
        actions.fragment.setProgressVisibility(View.GONE)

        // A null credit means the balance could not be obtained, so no comparison is made.
        if (credit == null)
            actions.fragment.showGenericError()
        else if (credit < usingCredit) {
            logError(Exception("Create project ${response.name} ${formatForLog(response.id.toString())}, not enough credits"))
            actions.fragment.toastText("${getString(R.string.terrible_failure)}\n${getString(R.string.please_try_again_soon)}")
        } else if (templateId == actions.getRetryTemplateId() || templateId == actions.getLastRetryTemplateId()) {
            logError(Exception("Create project ${response.name} ${formatForLog(response.id.toString())} with $credit credits for template ${item.toLogString()}"))
            actions.fragment.activity?.showContactErrorDialog("create_project_${response.name}_despite_enough_credits", message = R.string.failed_to_create_project_from_template_please_contact_s)
        } else {
            // The id is stored before refreshing, so a second failure for the same template
            // matches the branch above.
            actions.setRetryTemplateId(templateId)
            actions.onRefresh()
        }
    }
}
