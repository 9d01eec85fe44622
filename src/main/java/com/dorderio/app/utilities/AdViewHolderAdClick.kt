/*
 * Handles an ad tap as a suspend callback. It launches the advertised app when one is given and
 * installed; otherwise it logs the click and opens the URL with a view intent.
 */
package com.dorderio.app.utilities

import android.content.Intent
import com.dorderio.app.model.Ad
import com.dorderio.core.util.stringToUri
import com.dorderio.core.util.withNewTask
import kotlinx.coroutines.CoroutineScope

class AdViewHolderAdClick(
    private val app: App?,
    private val holder: OurAdList.AdViewHolder<*>,
    private val url: String?,
    private val ad: Ad
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val activity = holder.recycler?.contextActivity
        if (app != null && activity != null && app.isInstalled(activity)) {
            holder.recycler?.contextActivity?.startApp(app)
        } else if (url != null) {
            // The tracking id is used when present; when it is null, the ad's id must be non-null.
            Analytics.logEvent("App ad click", mapOf("id" to (ad.trackingId ?: ad.id!!), "url" to url))

            holder.recycler?.contextActivity?.startActivity(
                Intent(Intent.ACTION_VIEW, url.stringToUri()).withNewTask()
            )
        }
    }
}
