/*
 * Goes through the Twitter targets that have a session. Each one is asked on the UI thread to
 * recheck its authentication, and it is dropped from the activity's twitterTargets once its user
 * has a session. When the loop ends, reauthenticateFinish runs on the UI thread with the stored
 * caption, link and text.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.SocialTarget
import com.dorderio.app.utilities.hasTwitterSession
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.uiThread

class SchedulePostActivityReauthenticateAndSchedule21(private val twitterTargetsWithSession: Set<SocialTarget>, private val activity: SchedulePostActivity, private val userNeedsToGoOnline: Boolean, private val caption: String, private val link: String?, private val text: String) : suspend (AsyncContext<SchedulePostActivity>) -> Unit {
    override suspend fun invoke(cb: AsyncContext<SchedulePostActivity>) {
        twitterTargetsWithSession.forEachIndexed { index, target ->
            // Give up on the whole batch once the screen is no longer running
            if (cb.weakRef.get()?.isRunning() != true) {
                // The progress indicator is hidden before stopping, and reauthenticateFinish is
                // then never reached.
                cb.weakRef.get()?.showProgress(false)
                return
            } else {
                cb.uiThread { target.reauthenticateTargetCheck(index, false) }

                // userId must be non-null here, or the !! throws.
                if (hasTwitterSession(target.userId!!)) {
                    cb.weakRef.get()?.twitterTargets?.remove(target)
                }
            }
        }

        cb.uiThread { activity.reauthenticateFinish(userNeedsToGoOnline, caption, link, text) }
    }
}
