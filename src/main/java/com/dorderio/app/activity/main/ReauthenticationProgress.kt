/*
 * Shows the current target's name and position in the progress dialog, if one exists.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.SocialTarget
import com.dorderio.core.util.setProgressHeading
import com.dorderio.core.util.setProgressValue

suspend fun SchedulePostActivity.showReauthenticationProgress(target: SocialTarget, i: Int) {
    progressDialog?.setProgressHeading(target.name)
    // i = 0 displays as 1.
    progressDialog?.setProgressValue(i + 1)
}
