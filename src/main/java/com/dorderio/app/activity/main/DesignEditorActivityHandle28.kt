/*
 * Places a chosen library element once its original size is known. A paid element is first
 * deferred behind a save, unless background image tasks are running or the event was already
 * deferred. Elements with no provider or the noun_project provider become either a sticker or a
 * vector icon. Other elements are placed only after the subscription or licence check passes:
 * clean vector icons as vectors with provider and licence data, everything else as an online-URL
 * photo.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.Event
import com.dorderio.app.model.Media
import com.dorderio.app.model.Size
import com.dorderio.app.utilities.fitInside
import com.dorderio.core.util.keyOf
import org.json.JSONObject

internal class DesignEditorActivityHandle28(private val element: EditorElement, private val activity: DesignEditorActivity, private val previouslyDeferredEvent: Event?, private val event: Event) : (Size) -> Unit {
    override fun invoke(originalSize: Size) {
        // The event is stored and replayed after the save, and a non-null previouslyDeferredEvent
        // stops it from being deferred a second time.
        if (element.paid && activity.backgroundImageTasks.isEmpty() && previouslyDeferredEvent == null) {
            activity.pendingEvent = event
            activity.performActionOnSave(DesignEditorActivity.ActionOnSave.DEFER_EVENT, false)
        } else if (element.provider == null || element.provider == "noun_project") {
            // A url equal to the id marks a sticker, which the editor creates by id.
            if (element.url == element.id) {
                // The sticker is sized to 0.65 of the original size.
                val (joSize, joPosition) = activity.sizeAndPosition(element.size!!, originalSize, 0.65f)
                val joParams = JSONObject().put("sticker_id", element.id).put("size", joSize)
                    .put("position", joPosition).put("thumb_src", element.thumbUrl)

                activity.editorWebView?.let { webView ->
                    webView.designCreateAndDo("sticker", joParams.toString(), AddStickerError(activity), StickerAdded(activity))
                }
            } else if (element.cleanIcon && element.size != null)
                // Clean icons carry their url and ask for a clean background, and both icon
                // branches fit the element into 0.75 of the original size.
                activity.placeVector(
                    assetType = keyOf(BrandKitAssetType.ICON),
                    cleanBackground = true,
                    thumbUrl = element.thumbUrl!!,
                    size = element.size!!.fitInside(originalSize, 0.75f),
                    url = element.url
                )
            else if (element.size != null)
                activity.placeVector(
                    assetType = keyOf(BrandKitAssetType.ICON),
                    cleanBackground = false,
                    thumbUrl = element.thumbUrl!!,
                    size = element.size!!.fitInside(originalSize, 0.75f)
                )
        } else if (!element.includedInSubscription || !activity.showMediaLicensePaymentIfNeeded(element)) {
            element.willReplaceSvgId = activity.willReplaceSvgId

            activity.setImagesData(element)

            val providerJson = JSONObject()
            // Only sstk elements get external source and id fields, which also ask the editor to
            // keep the box size.
            if (element.provider == "sstk") {
                providerJson.put("external_source", element.provider!!)
                    .put("external_id", element.licenseId)
                    .put("keep_box_size", true)
            }

            if (element.isVector && element.cleanIcon) 
                activity.placeVector(
                    assetType = keyOf(BrandKitAssetType.ICON),
                    cleanBackground = true,
                    thumbUrl = element.thumbUrl!!,
                    size = element.size!!.fitInside(originalSize, 0.75f),
                    url = element.url,
                    providerJson = providerJson,
                    license = element
                )
            else {
                // Any element that is not a clean vector icon is placed as an online-URL photo
                // carrying the element's licence data.
                val media = Media(Media.typeOnlineUrl)
                media.copyLicenseDataFrom(element)
                activity.placeSelectedPhotos(media, null, originalSize)
            }
        }
    }
}
