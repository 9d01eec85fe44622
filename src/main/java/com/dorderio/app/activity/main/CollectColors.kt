/*
 * Gathers the distinct fill and stroke colors of the layer elements and their nested vector
 * shapes, then publishes them as a cmdShowColors event. If any element has a non-empty url, it
 * first snapshots the editor web view into a bitmap. It then runs a Palette analysis off the UI
 * thread and sends the element colors, together with palette-suggested colors, back on the UI
 * thread. The shared flag and color list are filled by every collector call before that branch is
 * chosen.
 */
package com.dorderio.app.activity.main

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.palette.graphics.Palette
import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.Event
import com.dorderio.core.base.ResourceUtils
import com.dorderio.core.util.Logger
import com.dorderio.core.util.doAsyncOn
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Ref
import kotlin.math.max
import com.dorderio.core.util.uiThread

internal class CollectColors(val activity: DesignEditorActivity) : (List<EditorElement>) -> Unit {
    companion object {
        /**
         * Appends each parsed color once, keeping first-seen order; a parse result of null or 0 is
         * skipped.
         */
        inline fun collectElementColors(
            containsLicensedElement: Ref.BooleanRef,
            colors: ArrayList<Int>,
            element: EditorElement
        ) {
            val fillColor = element.fillColor
            if (!fillColor.isNullOrEmpty())
                (ResourceUtils.parseColor(6, element.fillColor!!))?.let {
                    if (it != 0 && !colors.contains(it))
                        colors += it
                }

            val strokeColor = element.strokeColor
            // A stroke counts only when it is visible: opacity above 0 and a non-null width above
            // 0, so a null or zero width leaves it out.
            if (!strokeColor.isNullOrEmpty() && element.strokeOpacity > 0f && element.strokeWidth?.let { it > 0f } == true)
                (ResourceUtils.parseColor(6, element.strokeColor!!))?.let {
                    if (it != 0 && !colors.contains(it))
                        colors += it
                }

            // A non-empty url marks the element as licensed, which later switches invoke to the
            // snapshot path.
            if (element.url?.isNotEmpty() == true)
                containsLicensedElement.element = true
        }
    }

    override fun invoke(layerElements: List<EditorElement>) {
        // BooleanRef lets the inline helper set one flag that is shared across every element and
        // vector shape.
        val containsLicensedElement = Ref.BooleanRef()
        val colors = arrayListOf<Int>()

        for (element in layerElements) {
            collectElementColors(containsLicensedElement, colors, element)
            element.vectorShapes?.forEach { collectElementColors(containsLicensedElement, colors, it) }
        }

        if (!containsLicensedElement.element) {
            // Show the available colors immediately
            Event("cmdShowColors", colors).send(0L)
        } else {
            // Show the available colors once they have been combined with colors extracted from a snapshot of the editor view
            activity.editorWebView?.let { webView ->
                val bitmap = try {
                    // createBitmap throws for a zero width or height, for example before layout.
                    // The bitmap is then null, and no color event is sent at all, as also happens
                    // when the web view is null.
                    Bitmap.createBitmap(webView.width, webView.height, Bitmap.Config.ARGB_8888)
                } catch (e: Throwable) {
                    Logger.d(e)
                    null
                }

                val canvas = bitmap?.let { Canvas(it) }
                // Re-applies the view's current bounds before it is drawn onto the snapshot
                // canvas.
                webView.layout(webView.left, webView.top, webView.right, webView.bottom)
                canvas?.let { webView.draw(it) }
                val backgroundColor = ResourceUtils.getColor(R.color.editor_background, webView)

                if (bitmap != null && canvas != null) {
                    doAsyncOn(webView) {
                        val palette = kotlin.run {
                            Palette.from(bitmap).run {
                                // A value of -1 disables downscaling, so the whole snapshot is
                                // analysed.
                                resizeBitmapArea(-1)
                                // Fewer element colors allow more palette colors: 10 known colors
                                // give 40, while 25 or more give the floor of 25.
                                maximumColorCount(max(25, 50 - colors.size))
                                addFilter(PaletteFilter(backgroundColor, colors))
                                generate()
                            }
                        }

                        val suggestedColors = arrayListOf<Int>()

                        palette.vibrantSwatch?.let { suggestedColors += it.rgb }
                        palette.lightVibrantSwatch?.let { suggestedColors += it.rgb }
                        palette.darkVibrantSwatch?.let { suggestedColors += it.rgb }

                        palette.mutedSwatch?.let { suggestedColors += it.rgb }
                        palette.lightMutedSwatch?.let { suggestedColors += it.rgb }
                        palette.darkMutedSwatch?.let { suggestedColors += it.rgb }

                        // The remaining swatches follow in SwatchComparator order, and any RGB
                        // value already in the list is skipped, so each suggested color appears
                        // once.
                        suggestedColors += palette.swatches.asSequence().sortedWith(SwatchComparator())
                            .filter { it.rgb !in suggestedColors }.map { it.rgb }

                        uiThread {
                            Event("cmdShowColors", null, 0, null, colors, suggestedColors).send(0L)
                        }

                        // The bitmap is recycled on the background thread only after the palette
                        // is built; the posted event carries only color ints.
                        bitmap.recycle()
                    }
                }
            }
        }
    }
}
