/*
 * Shows a dialog fragment on a ToolbarActivity's fragment manager, logging argument and state
 * errors and rethrowing cancellation.
 */
package com.dorderio.core.activity

import android.util.Log
import androidx.fragment.app.DialogFragment
import com.dorderio.core.util.dispatchThrowable
import java.util.concurrent.CancellationException

class ShowDialogAction(private val dialog: DialogFragment, private val allowMultipleInstances: Boolean, private val tag: String) :
    (ToolbarActivity) -> Unit {
    override fun invoke(p1: ToolbarActivity) {
        showDialog(p1)
    }

    fun showDialog(doWhenRunning: ToolbarActivity) {
        try {
            // When multiple instances are allowed, the dialog is shown with a null tag; otherwise
            // it is shown with the given tag.
            dialog.show(doWhenRunning.supportFragmentManager, if (allowMultipleInstances) null else tag)
        } catch (e: CancellationException) {
            throw e
        } catch (e: IllegalArgumentException) {
            Log.ERROR.dispatchThrowable(e)
        } catch (e: IllegalStateException) {
            Log.ERROR.dispatchThrowable(e)
        }
    }
}
