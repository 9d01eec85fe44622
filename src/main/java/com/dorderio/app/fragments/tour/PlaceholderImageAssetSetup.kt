/*
 * Lets a setup screen choose an image asset through a photo picker and follows it through upload.
 * openPicker starts the picker, tagged with this screen's mediaPickingFlow and brandKitContext.
 * Events then come back to onEventMainThread, which acts only on those whose flow and object
 * match, so screens sharing the bus ignore each other's events. A selected media is either given
 * to EditorUploader or, if it is not uploadable, sent straight on as an uploaded event. Either
 * way, a matching uploaded event hides the progress view and ends in the subclass's
 * onPhotoUploaded.
 */
package com.dorderio.app.fragments.tour

import android.view.View
import android.view.ViewGroup
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.activity.PhotoPickerActivity
import com.dorderio.app.model.Event
import com.dorderio.app.model.LibraryItem
import com.dorderio.app.model.Media
import com.dorderio.app.network.EditorUploader
import com.dorderio.core.base.runDelayed
import com.dorderio.core.util.newIntent

abstract class PlaceholderImageAssetSetup<T : LibraryItem>(enabledKeys: List<String>? = null, vararg keys: Pair<String, Int>) : PlaceholderAssetSetup<T>(enabledKeys, *keys) {
    abstract val mediaPickingFlow: MediaPickingFlow

    override fun ViewGroup.openPicker(key: String, currentValue: T?) {
        // If the fragment has no activity, no picker is started; otherwise the intent carries the
        // flow by name and the context by ordinal.
        activity?.newIntent<PhotoPickerActivity>(
                "argMediaPickingFlow" to mediaPickingFlow.name,
                "argBrandKitContext" to brandKitContext.ordinal,
                "item" to currentValue?.type
        )?.let { startActivity(it) }
    }

    fun onEventMainThread(event: Event) {
        when (event.command) {
            "cmdPhotoUploadProgressUpdate" -> {
                if (event.mediaPickingFlow == mediaPickingFlow) {
                    if (event.obj == brandKitContext) {
                        progressContainer?.visibility = View.VISIBLE

                        // Only positive numbers move the bar; zero or below just shows the
                        // container.
                        when {
                            event.number > 0 -> {
                                // For example, 42 makes the bar determinate at 42, while 100 sets
                                // progress to 100 and then makes it indeterminate after 10 ms.
                                if (event.number == 100)
                                    runDelayed(10L) { progressBar?.isIndeterminate = true }
                                else
                                    progressBar?.takeIf { it.isIndeterminate }?.isIndeterminate = false

                                progressBar?.progress = event.number
                            }
                        }
                    }
                }
            }
            "cmdPhotoUploaded" -> {
                if (event.mediaPickingFlow == mediaPickingFlow) {
                    if (event.obj == brandKitContext) {
                        progressContainer?.visibility = View.GONE
                        onPhotoUploaded(event.media!!)
                    }
                }
            }
            "cmdMediaSelected" -> {
                if (event.mediaPickingFlow == mediaPickingFlow) {
                    if (event.obj == brandKitContext) {
                        progressContainer?.visibility = View.VISIBLE
                        // The bar stays indeterminate until the first positive progress event
                        // switches it back to determinate.
                        progressBar?.isIndeterminate = true

                        val media = event.media!!

                        if (media.isUploadable()) {
                            val activity = activity ?: return

                            val flow = event.mediaPickingFlow as MediaPickingFlow
                            val context = brandKitContext

                            EditorUploader(
                                    activity,
                                    listOf(media),
                                    EditorUploader.PhotoResizingLogic.Original,
                                    null,
                                    flow,
                                    context
                            ).upload()
                        } else {
                            // A URL ending in ".SVG" also matches, because case is ignored.
                            if (media.url?.endsWith(".svg", ignoreCase = true) == true)
                                media.confirmedExtension = "svg"

                            // Re-sending this as an uploaded event lets the cmdPhotoUploaded
                            // branch above finish the job, so both paths end in onPhotoUploaded.
                            Event("cmdPhotoUploaded", obj = brandKitContext, media = media, mediaPickingFlow = event.mediaPickingFlow).send()
                        }
                    }
                }
            }
            "cmdPhotoUploadCancelled" -> {
                if (event.mediaPickingFlow == mediaPickingFlow) {
                    if (event.obj == brandKitContext) {
                        progressContainer?.visibility = View.GONE
                    }
                }
            }
            "cmdBrandKitElementSelected" -> {
                // A brand kit element is stored under key with no flow or context check.
                val element = event.obj as? T

                if (element != null) {
                    setAsset(element, key)
                }
            }
        }
    }

    abstract fun onPhotoUploaded(photo: Media)
}
