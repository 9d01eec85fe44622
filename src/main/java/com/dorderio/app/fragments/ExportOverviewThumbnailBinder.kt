/*
 * Loads one page thumbnail into an image view for an overview row. Raw PDF projects render the
 * page locally at tiny size. Other projects load the page's sized URL through the holder, tuning
 * caching and sizing per project and item. A failed load can ping the project page while the
 * holder still shows the same position.
 */
package com.dorderio.app.fragments

import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.model.ProjectPage
import com.dorderio.app.model.Size
import com.dorderio.app.utilities.RenderSize
import com.dorderio.app.utilities.renderThumbnail
import com.dorderio.core.util.logVerbose
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy

internal class ExportOverviewThumbnailBinder(
    private val overview: ExportOverview,
    private val position: Int,
    private val holder: ExportOverview.ViewHolder,
    private val item: ProjectPage
) {
    fun bindThumbnail(thumbnail: ImageView) {
        if (overview.project.isRawPdf) {
            // The still-bound check compares the position captured at bind time with the holder's
            // current bound position, so it turns false once the holder is rebound to another row.
            overview.activity?.renderThumbnail(overview.project, position, thumbnail, size = RenderSize.TINY, scope = overview.lifecycleScope, isStillBound = { position == holder.boundPosition }) { rc, _ ->
                rc.fit().centerCrop()
            }
        } else {
            holder.loadImage(
                item.getUrlOfSize("/344/"),
                thumbnail,
                caller = holder,
                modification = {
                    with(overview.project) {
                        // Pages of projects created without opening are loaded without being
                        // written to Picasso's network or memory cache.
                        if (wasCreatedWithoutOpening)
                            it.networkPolicy(NetworkPolicy.NO_STORE).memoryPolicy(MemoryPolicy.NO_STORE)
                    }

                    // Only listed thumbnails are sized from the view's layout params (when those are
                    // fixed sizes); the others are fitted to the view once it is laid out.
                    val targetSize = Size(thumbnail.layoutParams.width, thumbnail.layoutParams.height)
                    if (overview.thumbnailIds.contains(item.id) && targetSize.width > 0 && targetSize.height > 0)
                        it.resize(targetSize.width, targetSize.height).centerCrop()
                    else
                        it.fit().centerCrop()
                }
            ) { success ->
                    logVerbose("onPageLoadFailed: ${item.getUrlOfSize("/877/")}")

                    // Here `this` is the load callback's receiver. The ping happens only on
                    // failure, for items outside thumbnailIdsOf, and while that receiver is still
                    // bound to this binder's position.
                    if (!success && !overview.thumbnailIdsOf.contains(item.id) && this.boundPosition == this@ExportOverviewThumbnailBinder.position) {
                        (recycler as? ExportOverview)?.let {
                            // A missing host activity returns from the loadImage callback and
                            // skips the ping; otherwise it passes the position plus one.
                            it.project.pingProjectPageOrFirst(it.hostActivity ?: return@loadImage, this@ExportOverviewThumbnailBinder.position + 1, item, "/344/")
                        }
                    }
                }
        }
    }
}
