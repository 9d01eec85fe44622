/*
 * Callback run when a template preview load finishes at one list position. A true flag may start a
 * fallback load and then delegates to TemplatePreviewLoader.handlePreviewLoaded. A false flag only
 * changes the image's scaling.
 */
package com.dorderio.app.fragments.template

import android.graphics.Point
import android.widget.ImageView
import com.dorderio.app.model.DesignTemplate
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.network.loadImageWithFallback
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class PreviewLoadFinishedCallback(
    private val url: String?,
    private val fallbackUrl: String?,
    private val position: Int,
    private val resizeDimensions: Ref.ObjectRef<Point?>,
    private val tag: String?,
    private val format: LayoutFormat,
    private val item: DesignTemplate,
    private val templates: Templates
) : Lambda<Unit>(2), (Templates.TemplateViewHolder, Boolean) -> Unit {
    override fun invoke(holder: Templates.TemplateViewHolder, fallbackSuccess: Boolean) {
        if (fallbackSuccess) {
            // The fallback load needs both URLs. If either is null the load is skipped, but the
            // preview is still handled.
            if (url != null && fallbackUrl != null)
                holder.recycler?.activity.loadImageWithFallback(url, fallbackUrl)

            TemplatePreviewLoader.handlePreviewLoaded(
                holder = holder,
                resizeDimensions = resizeDimensions,
                tag = tag,
                format = format,
                item = item,
                position = position,
                templates = templates
            )
        } else {
            // The holder may have been rebound since the load began. For example, with position 5
            // and boundPosition 12, the image is left as it is.
            if (holder.boundPosition == position) {
                holder.imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
        }
    }
}
