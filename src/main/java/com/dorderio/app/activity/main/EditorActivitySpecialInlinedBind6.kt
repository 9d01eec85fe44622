/*
 * Looks up the activity's view with the given id anew on every invoke, returned typed as T.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View
import kotlin.jvm.functions.Function0

class EditorActivitySpecialInlinedBind6<out T : View>(private val activity: Activity, private val id: Int) : Function0<T> {
    override fun invoke(): T = activity.findViewById(id)
}
