package com.dorderio.app.utilities

import com.dorderio.core.util.setTextRes
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.CoroutineScope

class AdViewHolderBindState(
    private val position: Int,
    private val holder: OurAdList.AdViewHolder<*>,
    private val app: App
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Do not modify due to result of an outdated bind
        if (position != holder.position)
            return

        // Do not modify if the recycler is tearing down
        if (holder.recycler?.isDestroyed() != false)
            return

        holder.bCta.run {
            // A missing activity shows "get the app", never "open".
            setTextRes(if (holder.recycler?.contextActivity?.let { app.isInstalled(it) } == true) R.string.open else R.string.get_the_app)
        }
    }
}
