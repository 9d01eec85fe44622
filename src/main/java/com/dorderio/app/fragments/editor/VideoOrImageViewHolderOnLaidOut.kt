/*
 * When invoked with a view, shows the reordering tip anchored to it, passing the video-order
 * showcase preference and allowing dismissal by an outer tap.
 */
package com.dorderio.app.fragments.editor

import android.view.View
import com.dorderio.core.util.forViewResource
import com.dorderio.core.util.showInFragment
import com.dorderio.wattpadcovers.R

internal class VideoOrImageViewHolderOnLaidOut(
    private val parts: VideoParts
) : (View) -> Unit {
    override fun invoke(view: View) {
        parts.showInFragment(
            view.forViewResource(R.string.long_press_and_drag_a_segment_to_change_the_order),
            R.string.prefsShowcaseVideoOrder, dismissOnOuterCircleClick = true
        )
    }
}
