/*
 * Looks up the activity's view by id on each invoke, yielding null if absent or not a ViewGroup.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import kotlin.jvm.functions.Function0

class EditorActivitySpecialInlinedBindOptional1(private val activity: Activity, private val id: Int) : Function0<ViewGroup?> {
    override fun invoke() = activity.findViewById<View>(id) as? ViewGroup
}
