/*
 * Replaces the thumbnail with a larger image once the thumbnail attempt reports back. Nothing
 * happens unless the item is still the selected one. It first passes the success flag to
 * updateContentHeight, then picks the best large version. If there is none, it resizes the Media
 * url to a web or tab path. The target size comes from that version, falling back to the thumbnail
 * size; when neither is usable the bitmap is fetched to measure it. Finished loads report through
 * updateContentHeight.
 */
package com.dorderio.app.activity.main

import android.view.Gravity
import com.dorderio.app.model.Media
import com.dorderio.app.model.MediaItem
import com.dorderio.app.model.Size
import com.dorderio.app.utilities.resizedTo
import com.dorderio.app.utilities.placeholderDrawable
import com.dorderio.app.utilities.fitSize
import com.dorderio.core.util.fetch
import com.dorderio.core.util.fetchInto
import com.dorderio.core.util.load
import com.dorderio.core.util.resize
import com.dorderio.core.util.withPlaceholder
import kotlin.jvm.internal.Ref

internal class ShowLoadLargerVersion(
        val item: MediaItem,
        val updateContentHeight: MediaLicensePaymentActivity.(Boolean) -> Unit,
        val activity: MediaLicensePaymentActivity,
        val coordinatorWidth: Ref.IntRef
) : (MediaLicensePaymentActivity, Boolean) -> Unit {
    override fun invoke(target: MediaLicensePaymentActivity, success: Boolean) {
        with(target) {
            // A callback arriving after the selection changed is ignored, so it cannot overwrite
            // another item's image.
            if (selectedItem == item) {
                updateContentHeight(target, success)
                val version = item.getBestLargeVersion()
                // Fitted into coordinator width by three quarters of window height. It is null
                // when both sizes are null.
                val size = (version?.size ?: item.thumbSize)?.fitSize(
                        Size(
                                coordinatorWidth.element,
                                windowHeight * 3 / 4
                        )
                )
                val url = version?.url ?: (item as? Media)?.url?.resizedTo(if (webMode) "/web/" else "/tab/")
                if (size != null && size.width > 0f && size.height > 0f) {
                    // After a successful thumbnail, the shown drawable stays as placeholder
                    // instead of a blank one.
                    url.load()
                            .withPlaceholder(if (success) thumb.drawable else placeholderDrawable(activity, size))
                            .resize(size.width, size.height)
                            .centerCrop(Gravity.TOP or Gravity.START)
                            .fetchInto(thumb, this, updateContentHeight)
                } else {
                    // Size unknown yet: fetch the bitmap first to measure it
                    url.load().fetch(activity) {
                        // A null bitmap ends the chain here; updateContentHeight is not called.
                        if (it != null) {
                            // Measured from the fetched bitmap, within the same box as the
                            // known-size branch.
                            val size1 = MediaItem.MediaVersion.calculateSize(
                                    it,
                                    Size(
                                            coordinatorWidth.element,
                                            windowHeight * 3 / 4
                                    ),
                                    item
                            )
                            url.load()
                                    .withPlaceholder(if (success) thumb.drawable else placeholderDrawable(this, size1))
                                    .resize(size1.width, size1.height)
                                    .centerCrop(Gravity.TOP or Gravity.START)
                                    .fetchInto(thumb, this, updateContentHeight)
                        }
                    }
                }
            }
        }
    }
}
