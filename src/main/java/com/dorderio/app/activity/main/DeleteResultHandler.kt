/*
 * Interprets the server's reply to a delete or deactivate request and sends the user down the
 * matching path. Progress is hidden first. On success, a deactivation logs the user out, and a
 * deletion records a preference flag before onAccountDeleted runs. On failure, a contact dialog
 * tagged with the reason and status code is shown.
 */
package com.dorderio.app.activity.main

import androidx.annotation.StringRes
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.utilities.LogOutFlow
import com.dorderio.app.utilities.getPreferences
import com.dorderio.app.utilities.logOut
import com.dorderio.app.utilities.showContactErrorDialog
import com.dorderio.app.utilities.showSuggestContactDialog
import com.dorderio.app.utilities.userNeedsToGoOnline
import com.dorderio.core.base.putBoolean
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

internal suspend fun SettingsActivity.handleDeleteResult(deleteResult: ApiResponse<JSONObject?>, deactivateOnly: Boolean, baseReason: String, @StringRes errorMessage: Int) {
    hideProgress()

    val code = deleteResult.code

    // 204 is success in both modes, while 206 counts only when deactivating, so a 206 on a full
    // deletion falls through to the error branch.
    if (code == 204 || (deactivateOnly && code == 206)) {
        if (deactivateOnly) {
            toast(R.string.profile_deactivated)

            logOut(LogOutFlow.ACTIVE)
        } else {
            // The flag is stored before onAccountDeleted runs, so anything that runs afterwards
            // can already read it.
            getPreferences().putBoolean("prefsKeyDeletedInApp", true)
            onAccountDeleted()
        }
    } else if (!userNeedsToGoOnline()) {
        if (deleteResult.isError) {
            // The reason is the base reason plus the status, so base "delete" with code 500 gives
            // "delete_500".
            showSuggestContactDialog("${baseReason}_${deleteResult.code}", message = errorMessage)
        } else {
            showContactErrorDialog(reason = "${baseReason}_${deleteResult.code}", message = errorMessage)
        }
    }
}
