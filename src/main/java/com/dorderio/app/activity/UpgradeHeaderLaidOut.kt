/*
 * Runs once the header image has been laid out, storing its bottom edge in the shared
 * header-height ref; outside the offer flow it pushes the scroll view below the header.
 */
package com.dorderio.app.activity

import android.widget.ImageView
import com.dorderio.core.util.setTopMargin
import kotlin.jvm.internal.Ref

class UpgradeHeaderLaidOut(
    private val headerHeight: Ref.IntRef,
    private val activity: UpgradeActivity,
    private val getReservedSpace: () -> Int
) : (ImageView) -> Unit {

    override fun invoke(ivHeader: ImageView) {
        headerHeight.element = ivHeader.height + ivHeader.top

        if (!activity.isOfferFlow()) {
            activity.scrollView?.let {
                it.setTopMargin(headerHeight.element)
                // Overview fills what the scroll view has left, e.g. 1800 - 400 - 192 = 1208 px.
                activity.llOverview.minimumHeight = it.height - headerHeight.element - getReservedSpace()
            }
        }
    }
}
