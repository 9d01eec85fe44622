/*
 * Loads the preview image for a video item through the holder, shaped by a request modification
 * that runs with the Recycler as receiver. A successful load stores the drawable's intrinsic size
 * on the item and clears needsPing. If the load fails while the link is still marked as
 * generating, it polls the link and then reloads it. Checks at each step keep a holder rebound to
 * another position from receiving this item.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.model.BrandKitElement
import com.dorderio.app.model.Size
import com.dorderio.app.utilities.applyImageSize
import com.dorderio.app.utilities.pingForLinkThatIsGeneratingWithCallback
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.util.applyDefaultImageOptions
import com.dorderio.core.util.hasActiveView
import com.squareup.picasso.RequestCreator

private class VideoBindAction(private val holder: BrandKitVideos.VideoViewHolder, private val videos: BrandKitVideos, private val item: BrandKitElement, private val horizontalPadding: Int, private val position: Int) : () -> Unit {
    override fun invoke() {
        // Known positive dimensions give an explicit size; otherwise default options apply.
        // Caching on animations is turned off only while the link does not need a ping.
        val modification: Recycler<BrandKitElement>.(RequestCreator) -> Unit = { request ->
            if (item.size.width > 0f && item.size.height > 0f) {
                request.applyImageSize(
                    item.size,
                    this,
                    horizontalPadding = horizontalPadding,
                    noCacheOnAnimations = !item.needsPing
                )
            } else request.applyDefaultImageOptions(this, horizontalPadding = horizontalPadding)
        }

        // A downloaded item passes a null link.
        holder.loadImage(
            if (videos.isDownloaded(item)) null else item.link(),
            holder.imageView,
            holder = holder,
            modification = modification
        ) { success ->
            if (success) {
                // Storing the real size means later binds take the sized branch of the
                // modification.
                item.size = Size(
                    imageView.drawable.intrinsicWidth,
                    imageView.drawable.intrinsicHeight
                )
                item.needsPing = false
            } else if (item.needsPing && this@VideoBindAction.position == position() && !videos.isDownloaded(item)) {
                // Polling runs only while the fragment has an active view and the holder still
                // sits at this position.
                pingForLinkThatIsGeneratingWithCallback(
                    item.link(),
                    associateWith = this,
                    canContinue = {
                        recycler()?.fragment?.hasActiveView() == true && this@VideoBindAction.position == position()
                    }
                ) { pingSuccess ->
                    item.needsPing = false

                    // needsPing is already cleared above, even when the ping fails, so later binds
                    // do not poll again. The reload happens only after a successful ping for an
                    // unchanged position.
                    if (this@VideoBindAction.position == position() && pingSuccess)
                        recycler()?.loadImage(
                            item.link(),
                            imageView,
                            holder = this,
                            modification = modification
                        ) { successAfterPing ->
                            if (successAfterPing) {
                                // This repeats the size capture of a first-try success.
                                item.size = Size(
                                    imageView.drawable.intrinsicWidth,
                                    imageView.drawable.intrinsicHeight
                                )
                                item.needsPing = false
                            }
                        }
                }
            }
        }
    }
}
