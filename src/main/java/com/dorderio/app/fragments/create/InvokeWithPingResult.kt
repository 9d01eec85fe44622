/*
 * When the ping succeeded and the placeholder still holds these URLs, removes both from
 * pendingUrls and posts a manual-update event carrying the placeholder.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.Event
import com.dorderio.app.model.TemplatePlaceholder

private fun TemplatePlaceholderFiller.invokeWithPingResult(pingSuccess: Boolean, item: TemplatePlaceholder, url: String?, thumbUrl: String?) {
    if (pingSuccess && matchesUploadedUrls(item, url, thumbUrl)) {
        url?.let(pendingUrls::remove)
        thumbUrl?.let(pendingUrls::remove)

        // A null pager gives 0 as the event's integer argument.
        Event("cmdAiLogoManualUpdate", null, pager?.hashCode() ?: 0, null, item).post()
    }
}
