/*
 * Hides the calling fragment's progress indicator and shows a contact dialog, choosing the dialog
 * by the API response's success flag.
 */
package com.dorderio.app.utilities

import android.view.View
import androidx.fragment.app.Fragment
import com.dorderio.app.network.ApiResponse
import com.dorderio.core.base.getString
import com.dorderio.core.fragment.DialogScreenFragment
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

fun showCreateDesignError(response: ApiResponse<JSONObject>, screenFragment: Fragment, reason: String?) {

        // A response marked successful gets the suggest-contact dialog with a
        // check-your-connection message; an unsuccessful one gets the contact-error dialog.
        if (response.success) {

            // Only these two fragment types have their progress hidden; any other fragment skips
            // this.
            if (screenFragment is ScreenFragment) {

                screenFragment.setProgressVisibility(View.GONE)

            } else if (screenFragment is DialogScreenFragment) {

                screenFragment.setProgressVisibility(View.GONE)

            }

            // A null reason falls back to "android_error", and a fragment with no activity shows
            // no dialog.
            screenFragment.activity?.showSuggestContactDialog(reason ?: "android_error", getString(R.string.please_check_your_connection))

        } else {

            if (screenFragment is ScreenFragment) {

                screenFragment.setProgressVisibility(View.GONE)

            } else if (screenFragment is DialogScreenFragment) {

                screenFragment.setProgressVisibility(View.GONE)

            }

            screenFragment.activity?.showContactErrorDialog(reason ?: "android_error", message = R.string.failed_to_create_project_from_template_please_contact_s)
        }
}
