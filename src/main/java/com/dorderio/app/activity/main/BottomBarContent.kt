/*
 * Compose content for the editor bottom bar that renders EditorBottomBar from the current state
 * and supplies two callbacks. The first handles taps: it toggles the activity's selected action,
 * opens the matching panel and logs an event. The second records each action's bounds in the
 * activity's map and later moves them to screen coordinates.
 */
package com.dorderio.app.activity.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ComposeView
import com.dorderio.app.ui.compose.editor.EditorBottomBar
import com.dorderio.app.ui.compose.editor.EditorBottomBarAction
import com.dorderio.app.ui.compose.editor.EditorBottomBarState
import com.dorderio.core.util.asEventName
import com.dorderio.core.util.formatted
import com.dorderio.core.util.onLaidOut
import kotlinx.coroutines.flow.update

internal class BottomBarContent(
    private val state: State<EditorBottomBarState>,
    private val activity: EditorActivity,
    private val view: ComposeView
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        EditorBottomBar(
            state.value,
            { action ->
                // Tapping the already selected action clears the selection
                activity.bottomBarActionState().update { if (it == action) null else action }
                // The panel opens even when this tap cleared the selection.
                when (action) {
                    EditorBottomBarAction.ELEMENTS -> activity.showElements()
                    EditorBottomBarAction.IMAGES -> activity.showImages()
                    EditorBottomBarAction.TEXT -> activity.showText()
                    EditorBottomBarAction.QR -> activity.showQr()
                    EditorBottomBarAction.VIDEOS -> activity.showVideos()
                    EditorBottomBarAction.AUDIO -> activity.showAudio()
                    EditorBottomBarAction.PAGES -> activity.showPages()
                }
                activity.logEvent(action.name.formatted().asEventName())
            },
            { type, bounds ->
                activity.bottomBarActionBounds()[type] = bounds
                view.onLaidOut {
                    // getLocationOnScreen writes x to index 0 and y to index 1, and the stored
                    // Rect is offset in place, so the map entry ends up in screen coordinates.
                    val (offsetX, offsetY) = IntArray(2).also(::getLocationOnScreen)
                    bounds.offset(offsetX, offsetY)
                }
            }
        )
    }
}
