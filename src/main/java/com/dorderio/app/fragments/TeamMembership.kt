/*
 * Updates a membership's invite date. It stamps the item's stored JSON with the current time and
 * PUTs it to the membership endpoint. The result picks the feedback: a success screen, a
 * connection toast, a retry-later toast for 412, or else a contact suggestion that opens a support
 * dialog tagged with the status.
 */
package com.dorderio.app.fragments

import com.dorderio.app.AppConfig
import com.dorderio.app.DialogScreen
import com.dorderio.app.model.Company
import com.dorderio.app.model.ListItem
import com.dorderio.app.network.MethodType
import com.dorderio.app.network.isNetworkError
import com.dorderio.app.utilities.toRequestBody
import com.dorderio.app.utilities.showSupportDialog
import com.dorderio.app.utilities.showSuggestContactDialog
import com.dorderio.core.base.isNougat
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import java.util.Date
import org.json.JSONObject

suspend fun Team.updateMembershipInviteDate(item: ListItem) {
    val apiDateFormat = Company.dateFormat()
    val currentDate = Date()

    // apply changes item.extra in place, so the item keeps the new date. With no extra, data is
    // null, no request is sent, and the support reason ends in "missing".
    val data = item.extra?.apply {
        val date = apiDateFormat.format(currentDate)

        // When isNougat is false, a four-digit offset is rewritten with a colon.
        put("invite_date", if (isNougat) date else {
            val frontHalf = date.substringAfter(
                delimiter = '+',
                missingDelimiterValue = date.substringAfterLast('-')
            )

            // Example: "…10:00:00+0200" gives frontHalf "0200", and dropping its last four
            // characters then appending "02:00" yields "…10:00:00+02:00". Any other length leaves
            // the date unchanged.
            if (frontHalf.length == 4) {
                val front = date.dropLast(4)
                val timezone = front + frontHalf.substring(0, 2) + ":" + frontHalf.substring(2)

                timezone.trim()
            } else date
        })
    }

    val y = data?.let {
        repository.request<JSONObject>(
            "brand/companies/${item.companyId}/memberships/${item.id}",
            it.toRequestBody(),
            AppConfig.instance.baseUrl(),
            method = MethodType.PUT
        )
    }

    if (y?.success == true) {
        toolbarActivity()?.showDialogScreen(DialogScreen.SUCCESS)
    } else if (y != null && isNetworkError(y.status)) {
        toast(R.string.please_check_your_connection)
    } else if (y?.status == 412) {
        toast(R.string.please_try_again_soon)
    } else {
        activity?.showSuggestContactDialog {
            activity?.showSupportDialog { joData ->
                joData.put("reason", "team_sharing_invitation_${y?.status ?: "missing"}")
                    .put("http_result", y?.result)
            }
        }
    }
}
