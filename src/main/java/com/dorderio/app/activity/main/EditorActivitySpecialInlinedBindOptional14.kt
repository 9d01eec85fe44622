/*
 * Looks up the activity's view by id on each invoke, yielding null when no view has that id.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View
import kotlin.jvm.functions.Function0

class EditorActivitySpecialInlinedBindOptional14(private val activity: Activity, private val id: Int) : Function0<View?> {
    override fun invoke() = activity.findViewById<View>(id) as? View
}
