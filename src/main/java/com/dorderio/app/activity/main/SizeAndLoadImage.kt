/*
 * Sizes one export row's image view to the page's fitted dimensions, then loads the page image
 * into it. Raw PDF projects render a page thumbnail, and others load the url. Both paths share one
 * onSet callback. After each asynchronous step the code checks again that the holder still shows
 * the same position, so a recycled row is left alone. If a load fails for a page not in
 * existingIds, a connectivity check follows and leads to a toast.
 */
package com.dorderio.app.activity.main

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import android.widget.ImageView
import com.dorderio.app.model.Project
import com.dorderio.app.model.ProjectPage
import com.dorderio.app.model.Size
import com.dorderio.app.utilities.fitSize
import com.dorderio.app.utilities.placeholderDrawable
import com.dorderio.app.utilities.RenderSize
import com.dorderio.app.utilities.renderPageThumbnail
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.util.checkNetworkAvailable
import com.dorderio.core.util.limitSize
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.RequestCreator

class SizeAndLoadImage(private val activity: ExportActivity, private val item: ProjectPage, private val holder: ExportActivity.ViewHolder, private val position: Int, private val url: String) : (ImageView) -> Unit {
    override fun invoke(imageView: ImageView) {
        sizeAndLoadImage(imageView)
    }

    private fun sizeAndLoadImage(imageView: ImageView) {
        // A recycled holder that is now bound to another position must not be resized or loaded.
        if (holder.adapterPosition != position)
            return

        // Fits within 90% of the height with a 10 dp margin, aiming at the row container's current
        // height.
        val size = activity.fitSize(Size(item.width, item.height), maxHeight = .9f, margin = 10.dpToPx, idealHeight = holder.container.height)
        // A fitted dimension of 0f or below falls back to MATCH_PARENT instead of an unusable
        // pixel size.
        imageView.layoutParams.width = if (size.width > 0f) size.width.toInt() else ViewGroup.LayoutParams.MATCH_PARENT
        imageView.layoutParams.height = if (size.height > 0f) size.height.toInt() else ViewGroup.LayoutParams.MATCH_PARENT
        imageView.requestLayout()

        // Both load paths share this callback. It skips caching when the project was created
        // without opening, caps the decode size at the container height plus 10 dp, and adds a
        // sized placeholder only for pages whose id is in existingIds.
        val onSet: Recycler<ProjectPage>.(RequestCreator) -> Unit = { requestCreator ->
            val project = activity.project

            if (project.createdWithoutOpening)
                requestCreator.networkPolicy(NetworkPolicy.NO_STORE).memoryPolicy(MemoryPolicy.NO_STORE)

            requestCreator.limitSize(this, margin = 10.dpToPx, idealHeight = holder.container.height.plus(10.dpToPx))

            if (activity.existingIds.contains(item.id))
                requestCreator.placeholder(placeholderDrawable(activity, size))
        }

        val project: Project = activity.project

        // continueRendering lets rendering stop once the holder moves to another position.
        if (project.isRawPdf) {
            activity.renderPageThumbnail(
                project,
                position,
                imageView,
                RenderSize.MEDIUM,
                activity.lifecycleScope,
                continueRendering = { holder.adapterPosition == position },
                onResult = { rc, _ -> holder.recycler?.let { onSet(it, rc) } }
            )
        } else {
            activity.loadImage(
                url,
                imageView,
                imageViewInCache = imageView,
                onSet = onSet,
                onComplete = { success ->
                    if (!success && !activity.existingIds.contains(item.id) && holder.adapterPosition == position) {
                        val recycler = holder.recycler
                        // The connectivity result arrives later, so the activity and the holder's
                        // position are checked again inside the callback.
                        recycler?.contextActivity.checkNetworkAvailable isConnected@ { isConnected ->
                            val recyclerActivity = holder.recycler?.contextActivity ?: return@isConnected
                            if (position == holder.adapterPosition) {
                                // The intent's page extra is 1-based, so page 3 matches position
                                // 2. The default 0 gives -1, which matches no non-negative
                                // position.
                                if (position == recyclerActivity.intent.getIntExtra("argEditorCurrentPage", 0) - 1 && isConnected) {
                                    recyclerActivity.intent.getStringExtra("argPreviewUrl")?.takeIf { it.isNotEmpty() }?.let { previewUrl ->
                                        holder.loadPreview(previewUrl, holder.image, onSet = onSet)
                                    }
                                }

                                (recyclerActivity as? ExportActivity)?.project?.pingProjectPageOrFirst(recyclerActivity, position + 1, item, desiredSize = "/877/")

                                // The row is made visible in both cases, and only the toast text
                                // depends on connectivity.
                                toast(holder.root.context, if (isConnected) R.string.generating_design_preview else R.string.please_check_your_connection)
                                holder.root.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            )
        }
    }
}
