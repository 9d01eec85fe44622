/*
 * Runs on a dialog action after a failed profile update: it opens a support contact whose payload
 * gets the reason and HTTP details, then schedules the activity to finish after a 3000L delay.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.utilities.contactSupport
import com.dorderio.core.base.runDelayed

internal class EditProfileActivityShowErrorAndRetry(
    private val activity: EditProfileActivity,
    private val reasonSuffix: String?,
    private val result: ApiResponse<Any>?
) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        activity.contactSupport(
            append = EditProfileActivityAddErrorParams(reasonSuffix, result)
        )
        runDelayed(3000L, EditProfileActivityFinish(activity))
    }
}
