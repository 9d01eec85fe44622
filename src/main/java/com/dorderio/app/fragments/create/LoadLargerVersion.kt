/*
 * Loads the larger version of a media item into an ImageViewer, as a callback that takes the
 * viewer and whether the earlier load succeeded. invoke passes the constructor fields and a no-op
 * completion handler to loadLargerVersion. loadLargerVersion picks a URL and a target size, can
 * wait for a link that is still generating, and then calls loadImage. loadImage loads the image
 * straight away when the size is known. Otherwise it fetches the bitmap first to work out the
 * size, then loads the URL again at that size.
 */
package com.dorderio.app.fragments.create

import android.view.Gravity
import com.dorderio.app.model.Media
import com.dorderio.app.model.MediaItem
import com.dorderio.app.model.Size
import com.dorderio.app.utilities.fitSize
import com.dorderio.app.utilities.pingForLinkThatIsGeneratingWithCallback
import com.dorderio.app.utilities.toLargeUrl
import com.dorderio.app.utilities.placeholderDrawable
import com.dorderio.core.util.fetch
import com.dorderio.core.util.intoWithTagCallback
import com.dorderio.core.util.load
import com.dorderio.core.util.placeholder
import com.dorderio.core.util.resize

internal class LoadLargerVersion(
    private val item: MediaItem?,
    private val waitForUpload: Boolean,
    private val screenSize: Size?,
    private val thumbSize: Size?
) : (ImageViewer, Boolean) -> Unit {
    override fun invoke(viewer: ImageViewer, success: Boolean) {
        // Called once the image load has finished, with whether it succeeded
        val loadCompleteHandler: (ImageViewer, Boolean) -> Unit = { _, _ -> }
        // The handler passed here does nothing, so the outcome of this load is not acted on.
        loadLargerVersion(item, viewer, success, loadCompleteHandler, waitForUpload, screenSize, thumbSize)
    }

    internal companion object {
        fun loadLargerVersion(
            item: MediaItem?,
            viewer: ImageViewer,
            success: Boolean,
            loadCompleteHandler: (ImageViewer, Boolean) -> Unit,
            waitForUpload: Boolean,
            screenSize: Size?,
            thumbSize: Size?
        ) {
            val bestVersion = item?.getBestLargeVersion()
            // Uses the best version's size, or else the item's thumbSize, fitted to screenSize. It
            // is null when both are absent, and loadImage then takes its fetch-first branch.
            val loadwSize = (bestVersion?.size ?: item?.thumbSize)?.let { size ->
                size.fitSize(screenSize)
            }
            // URL order: best version, then the item URL at its "/tab/" size, then the viewer's
            // "argUrlString" argument.
            val loadableUrl = (bestVersion?.url ?: (item as? Media)?.url?.toLargeUrl("/tab/") ?: viewer.arguments?.getString("argUrlString"))

            // With no URL, or an empty one, failure is reported through the handler and nothing is
            // loaded.
            if (loadableUrl.isNullOrEmpty()) {
                loadCompleteHandler(viewer, false)
            } else {
                if (waitForUpload) {
                    // When waiting for the upload, loadImage runs only once fetchCompleted fires.
                    // msgGeneratingId always yields null.
                    pingForLinkThatIsGeneratingWithCallback(
                        url = loadableUrl,
                        rootView = viewer,
                        msgGeneratingId = { null },
                        fetchCompleted = {
                            loadImage(loadwSize, viewer, loadableUrl, success, loadCompleteHandler, item, screenSize, thumbSize)
                        }
                    )
                } else {
                    loadImage(loadwSize, viewer, loadableUrl, success, loadCompleteHandler, item, screenSize, thumbSize)
                }
            }
        }

        fun loadImage(
            wSize: Size?,
            viewer: ImageViewer,
            url: String,
            success: Boolean,
            loadCompleteHandler: (ImageViewer, Boolean) -> Unit,
            item: MediaItem?,
            screenSize: Size?,
            thumbSize: Size?
        ) {
            // A width or height of zero or less is treated the same as an unknown size.
            if (wSize != null && wSize.width > 0 && wSize.height > 0) {
                // Without an activity nothing is loaded, and this code never calls the handler.
                viewer.activity?.let { a ->
                    val requestCreator = url.load()
                        .placeholder(
                            (if (success) viewer.imageView?.drawable else placeholderDrawable(a, wSize)),
                            true
                        )
                        .resize(wSize.width, wSize.height)
                        .centerCrop(Gravity.TOP or Gravity.START)
                    viewer.imageView?.let { imageView ->
                        requestCreator.intoWithTagCallback(imageView, viewer, loadCompleteHandler)
                    }
                }
            } else {
                // Size unknown yet: fetch the bitmap first to work out the size to display it at
                url.load().fetch(viewer) { bitmap ->
                    val wViewer = this
                    // A null bitmap ends the work here, and the handler is not called.
                    bitmap?.let { _ ->
                        wViewer.activity?.let { a ->
                            val finalSize = when {
                                // Paid items are sized by MediaVersion.scaledSize, using the
                                // bitmap's own dimensions when screenSize is null. Other items
                                // take the bitmap's dimensions fitted to screenSize.
                                item?.paid == true -> MediaItem.MediaVersion.scaledSize(bitmap, screenSize ?: Size(bitmap.width, bitmap.height), item)
                                else -> Size(bitmap.width, bitmap.height).fitSize(screenSize)
                            }
                            // The viewer's size changes only when neither a best large version nor
                            // a thumbSize gave a size up front.
                            if (item?.getBestLargeVersion() == null && thumbSize == null)
                                wViewer.updateSize(finalSize)
                            // The same URL is requested a second time, now resized to finalSize.
                            val requestCreator = url.load()
                                .placeholder(if (success) wViewer.imageView?.drawable else placeholderDrawable(a, finalSize), true)
                                .resize(finalSize.width, finalSize.height)
                                .centerCrop(Gravity.TOP or Gravity.START)
                            wViewer.imageView?.let { imageView ->
                                requestCreator.intoWithTagCallback(imageView, wViewer, loadCompleteHandler)
                            }
                        }
                    }
                }
            }
        }
    }
}
