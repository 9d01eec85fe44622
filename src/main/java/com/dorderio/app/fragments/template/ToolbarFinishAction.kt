/*
 * Callback that sets RESULT_OK on its ToolbarActivity and then finishes it, whether invoked
 * directly or through finishWithOk.
 */
package com.dorderio.app.fragments.template

import android.app.Activity
import com.dorderio.core.activity.ToolbarActivity

internal class ToolbarFinishAction(private val activity: ToolbarActivity) : () -> Unit {

    override fun invoke() {
        finishWithOk()
    }

    fun finishWithOk() {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
