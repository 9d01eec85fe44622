/*
 * Pauses and resumes Picasso requests tagged with the RecyclerView as the scroll state changes.
 * Idle resumes them; for other states, a live recycler first checks the stationary network in its
 * UI scope.
 */
package com.dorderio.core.base.recycler

import androidx.recyclerview.widget.RecyclerView
import com.dorderio.core.util.isStationaryNetworkActive
import com.dorderio.core.util.launchInScope
import com.dorderio.core.util.picasso
import java.lang.ref.WeakReference

open class ScrollListener<T : Recycler<*>>(
    recycler: T
) : RecyclerView.OnScrollListener() {

    private val recyclerReference = WeakReference<T?>(recycler)

    val recycler: T?
        get() = recyclerReference.get()

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Once the recycler is collected, no tag is paused or resumed, not even on idle.
        val r = recycler ?: return

        if (newState == RecyclerView.SCROLL_STATE_IDLE)
            picasso.resumeTag(recyclerView)
        else {
            if (r.isDestroyed()) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                    picasso.pauseTag(recyclerView)
            } else
                r.recyclerUiScope.launchInScope {
                    val isStationaryNetworkActive = r.contextActivity.isStationaryNetworkActive()

                    // The network check may finish after the state has moved on, so this acts only
                    // if the scroll state is unchanged. For example, dragging without a stationary
                    // network pauses, but if the list has switched to settling meanwhile, nothing
                    // is done.
                    if (newState == recyclerView.scrollState) {
                        if (isStationaryNetworkActive)
                            picasso.resumeTag(recyclerView)
                        else if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                            picasso.pauseTag(recyclerView)
                    }
                }
        }
    }
}
