/*
 * Builds and commits a fragment transaction that shows a screen in a container of a
 * ToolbarActivity, then marks the activity as transitioning. The transition, if any, is applied
 * first, and a tag is taken from the screen only when isScreen is set. The screen is either added
 * over the hidden current fragment or replaces it. Pending transactions run at once when the
 * activity allows it, so a ready screen becomes current and onScreenShown fires.
 */
package com.dorderio.core.activity

import android.util.Log
import android.view.View
import com.dorderio.core.base.awaitUi
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.fragment.Transition
import com.dorderio.core.util.dispatchThrowable
import java.util.concurrent.CancellationException

class ShowCommitScreen(
    private val transition: Transition?,
    private val isScreen: Boolean,
    private val screen: ScreenFragment,
    private val append: Boolean,
    private val container: Int,
    private val addToBackStack: Boolean
) :
    (ToolbarActivity) -> Unit {
    override fun invoke(p1: ToolbarActivity) {
        commitScreen(p1)
    }

    fun commitScreen(doWhenRunning: ToolbarActivity) {
        awaitUi()

        val tr = doWhenRunning.supportFragmentManager.beginTransaction()
        transition?.applyTo(tr)
        val tag = if (isScreen) screen.tagFor(doWhenRunning.supportFragmentManager) else null
        if (append) {
            // add() leaves the current fragment in place, so hide its view
            doWhenRunning.currentFragment()?.view?.visibility = View.GONE
            tr.add(container, screen, tag)
        } else
            tr.replace(container, screen, tag)

        if (addToBackStack)
            // The back stack entry uses the same tag, which is null when isScreen is false.
            tr.addToBackStack(tag)

        val fragment = screen

        // Argument and state errors of the transaction are logged instead of thrown
        try {
            tr.commit()
            if (doWhenRunning.canExecutePending())
                doWhenRunning.supportFragmentManager.executePendingTransactions()

            if (fragment.isReady()) {
                doWhenRunning.currentScreen = fragment
                doWhenRunning.onScreenShown()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: IllegalArgumentException) {
            Log.ERROR.dispatchThrowable(e)
        } catch (e: IllegalStateException) {
            Log.ERROR.dispatchThrowable(e)
        }

        // This runs even when the commit failed and the error was only logged.
        doWhenRunning.setTransitioning(true)
    }
}
