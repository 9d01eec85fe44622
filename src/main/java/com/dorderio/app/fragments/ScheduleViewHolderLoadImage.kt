/*
 * Loads a scheduled post's image into a recycled row after a delay. Before the delay it shows a
 * placeholder sized from the post's dimensions. When the delay ends, and again in each callback,
 * the work checks that the holder still shows the same position and that the fragment has an
 * active view. The request skips the cache or keys it by the link, and it rounds the corners. If
 * the load fails and pinging is enabled, the placeholder shows while the link is pinged. A
 * successful ping rebinds the item; otherwise the failed drawable comes back.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.ScheduledPost
import com.dorderio.app.model.Size
import com.dorderio.app.utilities.CornerRadiusTransform
import com.dorderio.app.utilities.sizedPlaceholder
import com.dorderio.app.utilities.pingForLinkWithResult
import com.dorderio.app.utilities.scaleToFit
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.runDelayed
import com.dorderio.core.util.resizeForRecycler
import com.dorderio.core.util.withErrorDrawable
import com.dorderio.core.util.hasActiveView
import com.dorderio.core.util.resizeTo
import com.dorderio.core.util.setCacheKey
import com.dorderio.core.util.skipCache
import java.lang.ref.WeakReference

internal class ViewHolderLoadImage(
    private val item: ScheduledPost,
    private val schedule: Schedule,
    private val holder: Schedule.ViewHolder,
    private val delay: Long,
    private val position: Int,
    private val shouldIgnoreCache: Boolean,
    private val pingOnFailure: Boolean
) : () -> Unit {
    override fun invoke() {
        // Null when the post has no size; the request then falls back to resizeForRecycler instead
        // of an explicit size.
        val scaledPostSize = item.size?.let { schedule.scaleToFit(Size(it.width, it.height), minSize = 104.dpToPx) }
        val blankDrawable = scaledPostSize?.let { sizedPlaceholder(schedule.activity, it) }

        // Replaces whatever the recycled row showed for its previous item while the delay runs;
        // with no size, the old image stays until the load.
        if (blankDrawable != null)
            holder.imageView.setImageDrawable(blankDrawable)

        runDelayed(delay) {
            // The holder may have been rebound to another position during the delay; in that case
            // nothing is loaded.
            if (holder.currentPosition == position) {
                // Short-circuit: leaves the delayed block unless the fragment's view is active.
                holder.recycler?.fragment?.hasActiveView() == true || return@runDelayed

                // Resizing to the scaled size happens only when both sides are positive. Only that
                // branch sets the placeholder as error drawable, passing !pingOnFailure as its
                // flag.
                holder.loadImage(
                    item.link, holder.imageView,
                    caller = holder,
                    modification = { requestCreator ->
                        if (shouldIgnoreCache)
                            requestCreator.skipCache()
                        else
                            requestCreator.setCacheKey(item.link)
                        if (scaledPostSize != null && scaledPostSize.width > 0f && scaledPostSize.height > 0f)
                            requestCreator.resizeTo(scaledPostSize.width, scaledPostSize.height)
                                .withErrorDrawable(blankDrawable, !pingOnFailure)
                        else
                            requestCreator.resizeForRecycler(this)
                        requestCreator.transform(CornerRadiusTransform(6.dpToPx))
                    }
                ) { success ->
                    // On failure, show the blank thumb while the link is pinged, then reload it if the ping succeeds
                    if (!success && pingOnFailure && recycler?.fragment?.hasActiveView() == true
                        && currentPosition == this@ViewHolderLoadImage.position
                    ) {
                        // Held weakly so the pending ping does not keep the failed drawable alive;
                        // if it is collected, the placeholder stays.
                        val failureDrawable = WeakReference(imageView.drawable)
                        imageView.setImageDrawable(blankDrawable)
                        // The condition repeats the fragment and position checks for the ping to
                        // consult while it runs.
                        pingForLinkWithResult(item.link, this, condition = {
                            recycler?.fragment?.hasActiveView() == true
                                    && currentPosition == this@ViewHolderLoadImage.position
                        }) { pingSuccess ->
                            if (pingSuccess && currentPosition == this@ViewHolderLoadImage.position)
                                rebindItem(this@ViewHolderLoadImage.position, item, layoutPostMedia = false)
                            else if (currentPosition == this@ViewHolderLoadImage.position)
                                // Restores the drawable from the failed load, provided the row
                                // still shows this position.
                                failureDrawable.get()?.let { imageView.setImageDrawable(it) }
                        }
                    }
                }
            }
        }
    }
}
