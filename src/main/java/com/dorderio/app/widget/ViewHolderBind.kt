/*
 * Binds one page thumbnail in a picker row, packaged as a callable object. Raw PDF projects render
 * the thumbnail on the device, while other projects load the page URL at size "/344/". Both paths
 * share one styling lambda that can turn off caching and applies rounded corners and the selection
 * flair. Each late result first checks that the holder is still bound to the captured position.
 */
package com.dorderio.app.widget

import android.graphics.Color
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.model.ProjectPage
import com.dorderio.app.utilities.RenderSize
import com.dorderio.app.utilities.applyPageThumbnailStyle
import com.dorderio.app.utilities.renderPageThumbnail
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.util.hasActiveView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.RequestCreator

internal class ViewHolderBind(val holder: ProjectPagesPicker.ViewHolder, val picker: ProjectPagesPicker, val position: Int, val item: ProjectPage) : () -> Unit {
    override fun invoke() {
        // The receiver is the recycler that each caller resolved, and the Boolean decides whether
        // the selected flair is drawn.
        val modification: Recycler<ProjectPage>.(RequestCreator, Boolean) -> Unit = { rc, drawErrorIcon ->
            if (picker.project.wasCreatedWithoutOpening) {
                // Requests for projects created without opening are not stored in the network or
                // memory cache.
                rc
                    .networkPolicy(NetworkPolicy.NO_STORE)
                    .memoryPolicy(MemoryPolicy.NO_STORE)
            }

            rc.applyPageThumbnailStyle(item, this, cornerRadius = 12.dpToPx, withSelectedFlair = drawErrorIcon)
        }

        // Resets the card colour, because a recycled holder may still have the transparent colour
        // from an earlier load.
        holder.cardView.setCardBackgroundColor(holder.defaultCardColor)

        if (picker.project.isRawPdf)
            // continueRendering stops the render once the holder has been rebound to a different
            // position.
            picker.activity?.renderPageThumbnail(picker.project, position, holder.imageView, rendererSize = RenderSize.SMALL, scope = picker.lifecycleScope, continueRendering = { position == holder.bindingPosition() }, onResult = { rc, drawErrorIcon ->
                val recyclerPicker = holder.recycler as? ProjectPagesPicker
                if (recyclerPicker != null && recyclerPicker.hasActiveView) {
                    modification(recyclerPicker, rc, drawErrorIcon)
                }
            })
        else
            holder.loadImage(item.getUrlOfSize("/344/"), holder.imageView, caller = holder, modification = { rc ->
                modification(this, rc, item.id in (this as ProjectPagesPicker).selectedPages)
            }, callback = { success ->
                val recyclerPicker = recycler as? ProjectPagesPicker ?: return@loadImage
                if (success || item.id in recyclerPicker.selectedPages) {
                    if (bindingPosition() == position)
                        publicCardView.setCardBackgroundColor(Color.TRANSPARENT)
                } else if (bindingPosition() == position) {
                    // On a failed load of an unselected page, asks the project to fetch the page
                    // again using position + 1.
                    recyclerPicker.project.pingProjectPageOrFirst(recyclerPicker.hostActivity ?: return@loadImage, position + 1, item, "/344/")
                }
            })
    }
}
