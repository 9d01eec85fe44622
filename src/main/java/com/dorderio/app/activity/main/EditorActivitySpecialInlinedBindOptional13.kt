/*
 * Looks up the activity's view by id on each invoke, yielding null if absent or not a ProgressBar.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View
import android.widget.ProgressBar
import kotlin.jvm.functions.Function0

class EditorActivitySpecialInlinedBindOptional13(private val activity: Activity, private val id: Int) : Function0<ProgressBar?> {
    override fun invoke() = activity.findViewById<View>(id) as? ProgressBar
}
