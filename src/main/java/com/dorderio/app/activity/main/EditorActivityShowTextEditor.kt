/*
 * Switches an element from inline text display to the pull-out text editor. The editor receives
 * the element's type ordinal and its current text.
 */
package com.dorderio.app.activity.main

import android.view.View
import com.dorderio.app.Screen
import com.dorderio.app.model.EditorElement
import com.dorderio.core.util.withArgs
import com.dorderio.core.util.withText

/** Hides the inline text views and opens the pull-out text editor for the element. */
internal class EditorActivityShowTextEditor(private val element: EditorElement) : (EditorActivity) -> Unit {

    override fun invoke(activity: EditorActivity) {
        activity.textOverlay().visibility = View.GONE
        activity.textHint().visibility = View.GONE
        // Clearing the hint text, not just hiding it, leaves nothing stale if the hint is shown
        // again.
        activity.textHint().setText(null)

        // The type is sent as its enum ordinal, so its meaning depends on the declaration order of
        // the element type enum.
        activity.openPullOut(
            Screen.PULL_OUT_TEXT_EDITOR.create().withArgs(
                "argElementType" to element.type.ordinal
            ).withText(element.text),
            16
        )
    }

}
