/*
 * Writes the chosen download options onto an Intent for DownloadProjectService, applied by
 * invoking this object on that Intent.
 */
package com.dorderio.app.fragments

import android.content.Intent
import com.dorderio.app.network.DownloadProjectService

internal class DownloadOptionsApplier(
    private val split: Boolean,
    private val shrink: Boolean,
    private val zip: Boolean,
    private val shareToPackage: String?,
    private val customIntentAction: String?
) : Function1<Intent, Unit> {
    override operator fun invoke(intent: Intent) {
        // One call stores both flags, so it runs when either is set; split=true, shrink=false
        // still passes shrink as false.
        if (split || shrink)
            DownloadProjectService.putShrinkAndSplit(intent, shrink, split)

        if (zip)
            DownloadProjectService.putZip(intent)

        // A null package adds no share target, and customIntentAction is only passed along with
        // one.
        shareToPackage?.let { DownloadProjectService.putShareTarget(intent, it, customIntentAction) }
    }
}
