/*
 * Runs as a delayed check that shows the reordering tip. It proceeds only while sorting is still
 * on and the holder still shows the same position. Sorting is switched off before showing, so
 * later checks skip.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.core.util.forViewResource
import com.dorderio.core.util.hasActiveView
import com.dorderio.core.util.showInFragment
import com.dorderio.wattpadcovers.R
import kotlin.math.max

internal class VideoOrImageViewHolderShowOrderTip(
    private val parts: VideoParts,
    private val position: Int,
    private val holder: VideoParts.VideoOrImageViewHolder
) : () -> Unit {
    override fun invoke() {
        if (parts.isSorting() && position == holder.boundPosition) {
            // Larger of each pair: first visible 3 and first fully visible 4 give 4; last 9 and 8
            // give 9.
            val firstVisible =  max(
                parts.firstVisiblePosition(),
                parts.firstCompletelyVisiblePosition()
            )

            val lastVisible =  max(
                parts.lastVisiblePosition(),
                parts.lastCompletelyVisiblePosition()
            )

            // The adapter position is mapped to its video-order index before the range test.
            if (parts.positionInVideoOrder(position) in firstVisible..lastVisible && parts.hasActiveView) {
                parts.setSorting(false)
                parts.showInFragment(
                    parts.screenView().forViewResource(R.string.long_press_and_drag_a_segment_to_change_the_order),
                    R.string.prefsShowcaseVideoOrder, dismissOnOuterCircleClick = true
                )
            }
        }
    }
}
