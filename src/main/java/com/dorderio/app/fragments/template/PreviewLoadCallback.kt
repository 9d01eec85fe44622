/*
 * Decides how a template preview finishes loading once a cache attempt has reported its result. A
 * cache hit goes straight to handlePreviewLoaded. A miss loads the original URL with the normal
 * modification. If that fails and the URL contains one of the known URL patterns, a thumbnail URL
 * is built and tried first from cache and then from the network, ending in a PreviewLoadFinished
 * callback. Each step after an asynchronous load first checks that the view holder is still bound
 * to the captured position, so a recycled holder is left alone.
 */
package com.dorderio.app.fragments.template

import android.graphics.Point
import android.widget.ImageView
import com.dorderio.app.model.DesignTemplate
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.model.Project
import com.dorderio.app.model.Template
import com.dorderio.app.model.TemplateItem
import com.dorderio.app.utilities.Constants
import com.dorderio.core.base.recycler.Recycler
import com.squareup.picasso.RequestCreator
import kotlin.jvm.internal.Ref

class PreviewLoadCallback(
    private val position: Int,
    private val url: String?,
    private val tag: String,
    private val modification: Recycler<TemplateItem>.(RequestCreator) -> Unit,
    private val resizeDimensions: Ref.ObjectRef<Point>,
    private val format: LayoutFormat,
    private val item: DesignTemplate,
    private val templates: Templates,

    private val isShowingPages: Boolean,
    private val restrictedItem: Template?,
    private val project: Project,
    private val cacheModification: Recycler<TemplateItem>.(RequestCreator) -> Unit

) : (Templates.TemplateViewHolder, Boolean) -> Unit {
    /**
     * cacheSuccess is the outcome of a prior cache load; inside the nested callbacks the view
     * holder is the receiver, so this, image and bindingAdapterPosition refer to it.
     */
    fun loadImage(viewHolder: Templates.TemplateViewHolder, cacheSuccess: Boolean) {
        if (cacheSuccess) {
            handlePreviewLoaded(viewHolder, resizeDimensions, tag, format, item, position, templates)
        } else if (viewHolder.bindingAdapterPosition == position) viewHolder.loadImage(
            url,
            viewHolder.image,
            tag,
            viewHolder,
            modification
        ) loaded@{ success ->
            if (success) {
                handlePreviewLoaded(
                    this,
                    resizeDimensions,
                    tag,
                    format,
                    item,
                    this@PreviewLoadCallback.position,
                    templates
                )
            } else {
                // The holder may have been rebound during the failed load; nothing is retried for
                // a holder now showing another position.
                if (bindingAdapterPosition == this@PreviewLoadCallback.position)
                    for (pattern in Constants.urlPatterns.values) {
                        if (url != null && pattern in url) {
                            // Example: at position 5 with two non-template items before it, the
                            // page used is pages[3].
                            val previewUrl = if (isShowingPages && restrictedItem != null) {
                                // Page index leaves out the non-template items listed before this position
                                restrictedItem.pages[this@PreviewLoadCallback.position - templates.items().subList(
                                    0,
                                    this@PreviewLoadCallback.position
                                ).count { it !is Template }
                                ].pageThumbnailUrl(restrictedItem, format, project, true)
                            } else {
                                item.thumbnailUrl(
                                    format,
                                    project,
                                    true
                                )
                            }
                            // The first fallback attempt uses cacheModification; only if it fails
                            // is the same URL requested again with the normal modification.
                            loadImage(
                                previewUrl,
                                image,
                                tag,
                                this,
                                cacheModification
                            ) { fallbackCacheSuccess ->
                                if (fallbackCacheSuccess)
                                    handlePreviewLoaded(
                                        this,
                                        resizeDimensions,
                                        tag,
                                        format,
                                        item,
                                        this@PreviewLoadCallback.position,
                                        templates
                                    )
                                else {
                                    if (bindingAdapterPosition == this@PreviewLoadCallback.position)
                                        // PreviewLoadFinished receives both the original and
                                        // fallback URLs and takes over the result of this last
                                        // attempt.
                                        loadImage(
                                            previewUrl,
                                            image,
                                            tag,
                                            this,
                                            modification,
                                            PreviewLoadFinished(
                                                url,
                                                previewUrl,
                                                this@PreviewLoadCallback.position,
                                                resizeDimensions,
                                                tag,
                                                format,
                                                item,
                                                templates
                                            )
                                        )
                                }
                            }
                            // Only the first matching pattern triggers a fallback, and returning
                            // skips the CENTER_INSIDE step below.
                            return@loaded
                        }
                    }

                // Reached when the URL is null or matches no pattern; CENTER_INSIDE shows whatever
                // the view holds without scaling it up or cropping it.
                if (bindingAdapterPosition == this@PreviewLoadCallback.position)
                    image.scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
        }
    }

    /**
     * Delegates so an instance can be passed wherever a (TemplateViewHolder, Boolean) -> Unit
     * callback is expected.
     */
    override fun invoke(viewHolder: Templates.TemplateViewHolder, cacheSuccess: Boolean) =
        loadImage(viewHolder, cacheSuccess)
}
