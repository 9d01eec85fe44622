/*
 * Removes a screen's fragments by probing the tags name_0, name_1 and so on until one is missing.
 * The first fragment found whose tag matches a back stack entry triggers a single pop to that
 * entry. All fragments found are then removed in one synchronous transaction.
 */
package com.dorderio.core.activity

import android.util.Log
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.base.ScreenLauncher
import com.dorderio.core.base.popBackStackTo
import java.util.concurrent.CancellationException

internal class RemoveScreenFragments(private val screen: ScreenLauncher) : (ToolbarActivity) -> Unit {
    override fun invoke(activity: ToolbarActivity) {
        val ft = activity.supportFragmentManager.beginTransaction()
        var popped = false
        var foundOne = false

        // Fragments of this screen are tagged "<name>_<index>"
        for (i in 0..Int.MAX_VALUE) {
            val tag = "${screen.name}_$i"
            val f = activity.supportFragmentManager.findFragmentByTag(tag)

            if (f != null) {
                // The back stack is scanned for each found fragment until one pop has happened,
                // and later fragments skip the scan.
                if (!popped) {
                    val inStack = (0 until activity.supportFragmentManager.backStackEntryCount).any {
                        activity.supportFragmentManager.getBackStackEntryAt(it).name == tag
                    }

                    if (inStack) {
                        popped = true
                        popBackStackTo(activity.supportFragmentManager, tag)
                    }
                }

                foundOne = true
                ft.remove(f)
            } else {
                // When index 0 is missing, nothing is committed and the transaction is dropped.
                if (foundOne) {
                    try {
                        // commitNow applies the removals at once. An IllegalStateException is only
                        // logged as a warning, while a CancellationException is rethrown before
                        // that check.
                        ft.commitNow()
                    } catch (t: Throwable) {
                        if (t is CancellationException)
                            throw t

                        if (t !is IllegalStateException)
                            throw t
                        else
                            Log.WARN.dispatchThrowable(t)
                    }
                }

                return
            }
        }
    }
}
