/*
 * Shows a screen fragment in a chosen container and puts the editor's restrictions into the
 * fragment's arguments as a string. The screen is shown through the activity field, while
 * visibility, restrictions and the top bar use the editor argument. The top bar updates
 * afterwards.
 */
package com.dorderio.app.activity.main

import android.view.View
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.fragment.Transition
import com.dorderio.core.util.argumentsInstance
import com.dorderio.wattpadcovers.R

class ShowScreenInContainerAction(
    private val container: Int,
    private val screen: ScreenFragment,
    private val activity: EditorActivity,
    private val transition: Transition,
    private val addToBackStack: Boolean,
    private val append: Boolean,
    private val isScreen: Boolean
) : (EditorActivity) -> Unit {

    private fun showScreenInContainer(editor: EditorActivity) {
        // Only the main container is made visible here; other container ids keep their current
        // visibility.
        if (container == R.id.container)
            editor.screenContainer.visibility = View.VISIBLE

        screen.argumentsInstance.run {
            putString("argRestrictions", editor.restrictions.toString())
        }

        activity.showScreenInternal(
            screen,
            container,
            transition,
            addToBackStack,
            append,
            isScreen
        )

        editor.updateTopBar()
    }

    override fun invoke(p1: EditorActivity) {
        showScreenInContainer(p1)
    }
}
