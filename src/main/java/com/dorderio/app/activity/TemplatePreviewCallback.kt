/*
 * Handles the result of a first template preview load. On failure, and only when url starts with
 * one of the configured host URLs, it builds a fallback preview URL and loads it into the same
 * image view. The fallback comes from the chosen page of a multi-page Template, or from the
 * template itself. In both cases it is sized by the given image dimensions. A successful fallback
 * load opens url.
 */
package com.dorderio.app.activity

import android.view.View
import android.widget.ImageView
import com.dorderio.app.model.DesignTemplate
import com.dorderio.app.model.Template
import com.dorderio.app.utilities.CornerRadiusTransform
import com.dorderio.app.utilities.Constants
import com.dorderio.core.base.dpToPx
import com.dorderio.core.util.intoWithCallback
import com.dorderio.core.util.load
import com.dorderio.core.util.openUrl
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Ref

internal class TemplatePreviewCallback(
    private val previewUrl: String?,
    private val template: DesignTemplate,
    private val imageWidthDouble: Double?,
    private val imageHeightDouble: Double?,
    private val width: Int,
    private val imageWidth: Ref.IntRef,
    private val imageHeight: Ref.IntRef,
    private val height: Int,
    private val activity: AvailableCreditActivity,
    private val url: String?,
    private val pageIndex: Int
) {
    fun loadTemplatePreview(imageView: ImageView, success: Boolean) {
        // The view is made visible before success is checked, so it shows even when nothing more
        // is loaded.
        imageView.visibility = View.VISIBLE

        if (!success) {
            // A null url never matches, so it skips the fallback.
            if (Constants.hostUrls.values.any { url?.startsWith(it) == true }) {
                // A generated preview is only used as fallback when no explicit preview URL was given
                val loadUrl =
                    if (previewUrl != null) null
                    else (template as? Template)
                        ?.let { multiPage ->
                            multiPage.pages.getOrNull(pageIndex)
                                ?.buildUrlForSize(multiPage, imageWidthDouble, imageHeightDouble, fallback = true)
                        }
                        ?: template.getPreviewUrl(imageWidthDouble, imageHeightDouble, fallback = true)

                // loadUrl is null when previewUrl is set. Otherwise a non-Template, an
                // out-of-range pageIndex or a null page URL falls back to template.getPreviewUrl.
                // Loading is skipped only when that also returns null.
                if (loadUrl != null) {
                    val r = loadUrl.load()
                        .transform(CornerRadiusTransform(1.dpToPx))

                    // With width 300 and an 800x600 image, this gives resize(300, 0). A 600x800
                    // image with height 400 gives resize(0, 400). With height 0 and no wide match,
                    // fit() is used.
                    when {
                        width > 0 && imageWidth.element > imageHeight.element -> r.resize(width, 0)
                        height > 0 -> r.resize(0, height)
                        else -> r.fit()
                    }

                    // The error image depends on whether the activity shows image templates.
                    r.error(
                        if (activity.isImageTemplate)
                            R.drawable.example_image
                        else
                            R.drawable.example_template
                    ).intoWithCallback(imageView) { fallbackSuccess ->
                        if (url != null && fallbackSuccess)
                            // Opens only when url is non-null and the fallback actually loaded.
                            activity.openUrl(url)
                    }
                }
            }
        }
    }
}
