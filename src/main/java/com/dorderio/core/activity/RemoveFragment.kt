/*
 * Removes one fragment from the activity with an ordinary commit, logging instead of throwing when
 * the transaction is refused.
 */
package com.dorderio.core.activity

import android.util.Log
import com.dorderio.core.util.dispatchThrowable
import androidx.fragment.app.Fragment
import java.util.concurrent.CancellationException

internal class RemoveFragment(private val fragment: Fragment) : (ToolbarActivity) -> Unit {
    override fun invoke(activity: ToolbarActivity) {
        try {
            activity.supportFragmentManager.beginTransaction()
                    .remove(fragment)
                    .commit()
        } catch (t: Throwable) {
            // CancellationException extends IllegalStateException, so this check must come before
            // the next one, or a cancellation would be logged and swallowed.
            if (t is CancellationException)
                throw t

            if (t !is IllegalStateException)
                throw t
            else
                Log.ERROR.dispatchThrowable(t)
        }
    }
}
