/*
 * Applies the server's answer to a page move that was already made locally. On success it makes
 * the selection follow the moved page, refreshes the affected rows and reports the move through
 * afterLoad with PageMovedAction. Otherwise it moves the page back and shows a failure state if
 * that rollback throws.
 */
package com.dorderio.app.fragments.editor

import android.util.Log
import android.view.View
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.utilities.showProgress
import com.dorderio.core.activity.ContainerActivity
import com.dorderio.core.util.logException
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import org.json.JSONObject
import java.util.concurrent.CancellationException
import kotlin.math.max
import kotlin.math.min

class PageMoveResponse(val position: Int, val targetPosition: Int, val order: PageOrder) {

    suspend operator fun invoke(response: ApiResponse<JSONObject>) {
        if (response.data?.optString("status") == "success") {
            val minPosition = min(position, targetPosition)
            val maxPosition = max(position, targetPosition)

            val wasSelected = position == order.selectedPosition

            if (wasSelected) {
                order.selectPage(targetPosition)
            } else if (order.currentPage in (minPosition..maxPosition)) {
                // Pages between the two slots shift one step toward the old slot. Moving 2 to 5
                // with current page 4 selects 3; moving 5 to 2 with current page 3 selects 4.
                order.selectPage(order.currentPage + if (position > targetPosition) 1 else -1)
            }

            // The range covers every shifted row: min 2 and max 5 give start 2, count 4.
            order.notifyPagesChanged(minPosition, maxPosition - minPosition + 1)

            order.afterLoad(
                success = true,
                action = PageMovedAction(position, targetPosition, order)
            )
        } else {
            // The server rejected the move, so move the page back locally
            var error: Throwable? = null
            try {
                order.showProgress()

                // Project pages and adapter items are rolled back the same way so they stay
                // aligned.
                order.project.pages.add(position, order.project.pages.removeAt(targetPosition))
                order.items.add(position, order.items.removeAt(targetPosition))
                order.notifyItemMoved(targetPosition, position)
            } catch (t: Throwable) {
                error = t
                // Cancellation is rethrown so the coroutine stops instead of being reported as a
                // failure.
                if (t is CancellationException) throw t
                logException(Log.ERROR, t)
            }

            if (error != null) {
                order.toast(R.string.terrible_failure)
                order.showFailureState()
            }

            if (order.activity is ContainerActivity)
                order.setBottomBarVisibility(View.GONE)
        }
    }
}
