/*
 * Runs once a successful move has loaded. It sends the page-moved event with the old and new
 * indices, then hides the bottom bar inside a ContainerActivity.
 */
package com.dorderio.app.fragments.editor

import android.view.View
import com.dorderio.app.model.Event
import com.dorderio.core.activity.ContainerActivity

class PageMovedAction(val position: Int, val targetPosition: Int, val order: PageOrder) : () -> Unit {
    override fun invoke() {
        val newPosition = targetPosition
        Event("cmdEditorPageMoved", pagePosition = position, newIndex = newPosition).send()
        if (order.activity is ContainerActivity)
            order.setBottomBarVisibility(View.GONE)
    }
}
