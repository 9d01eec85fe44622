/*
 * Takes a laid-out CoordinatorLayout, records its size, sets the content's minimum height and
 * loads the item's thumbnail into the activity's thumb view. The width goes into a mutable IntRef,
 * so any callback holding the same reference sees it. If the thumbnail size is known, the image is
 * resized at once. Otherwise the bitmap is fetched first to measure it. Either path ends in
 * updateContentHeightAndLoadLargerVersion.
 */
package com.dorderio.app.activity.main

import android.view.Gravity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.dorderio.app.model.Media
import com.dorderio.app.model.MediaItem
import com.dorderio.app.model.Size
import com.dorderio.app.utilities.placeholderDrawable
import com.dorderio.app.utilities.fitSize
import com.dorderio.core.util.fetch
import com.dorderio.core.util.fetchInto
import com.dorderio.core.util.load
import com.dorderio.core.util.resize
import com.dorderio.core.util.withPlaceholder
import com.squareup.picasso.NetworkPolicy
import kotlin.jvm.internal.Ref

internal class ShowCoordinatorLaidOut(
    val coordinatorWidth: Ref.IntRef,
    val activity: MediaLicensePaymentActivity,
    val updateContentHeight: MediaLicensePaymentActivity.(Boolean) -> Unit,
    val item: MediaItem,
    val updateContentHeightAndLoadLargerVersion: MediaLicensePaymentActivity.(Boolean) -> Unit
) : (CoordinatorLayout) -> Unit {
    override fun invoke(coordinatorLayout: CoordinatorLayout) {
        coordinatorWidth.element = coordinatorLayout.width
        activity.coordinatorHeight = coordinatorLayout.height
        // The content fills the space between header and footer; for example, total 2000, header
        // 300 and footer 200 give 1500.
        activity.contentView.minimumHeight = activity.run { totalHeight - headerHeight - footerHeight }
        activity.updateContentHeight(true)
        // Fits the thumbnail into coordinator width by three quarters of total height, for example
        // 1080 by 1500 when total is 2000. It is null when thumbSize is null.
        val s = item.thumbSize?.fitSize(
                Size(
                        coordinatorWidth.element,
                        activity.run { totalHeight * 3 / 4 }
                )
        )
        // A Media with a thumbUrl uses it. Other items fall back to the best thumb version for the
        // current web mode.
        val url = (item as? Media)?.thumbUrl ?: item.getBestThumbVersion(activity.webMode)?.url
        // A zero or negative dimension counts as unknown and goes to the measuring branch.
        if (s != null && s.width > 0f && s.height > 0f)
            // With OFFLINE, Picasso serves only from its cache. The top-start crop keeps the
            // top-left part of the image.
            url.load()
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .withPlaceholder(placeholderDrawable(activity, s))
                    .resize(s.width, s.height)
                    .centerCrop(Gravity.TOP or Gravity.START)
                    .fetchInto(activity.thumb, activity, updateContentHeightAndLoadLargerVersion)
        else {
            // Size unknown yet: fetch the bitmap first to measure it
            url.load().fetch(activity) {
                // A null bitmap still triggers the follow-up with false, so the larger-version
                // step runs regardless.
                if (it != null) {
                    // The box here uses windowHeight, not totalHeight as above.
                    val size = MediaItem.MediaVersion.calculateSize(
                            it,
                            Size(
                                    coordinatorWidth.element,
                                    windowHeight * 3 / 4
                            ),
                            item
                    )
                    url.load()
                            .networkPolicy(NetworkPolicy.OFFLINE)
                            .withPlaceholder(placeholderDrawable(this, size))
                            .resize(size.width, size.height)
                            .centerCrop(Gravity.TOP or Gravity.START)
                            .fetchInto(thumb, activity, updateContentHeightAndLoadLargerVersion)
                } else
                    updateContentHeightAndLoadLargerVersion(this, false)
            }
        }
    }
}
