package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View
import kotlin.jvm.internal.Lambda

/**
 * A bind helper without memoization (i.e. the view is looked up again on every call).
 */
class SocialTargetPickerActivityBind2(private val thisBind: Activity, private val id: Int) : Lambda<View>(0), Function0<View> {
    /**
     * Nothing is cached here; every invoke searches the activity's current view hierarchy for this
     * id.
     */
    override fun invoke(): View = thisBind.findViewById(id)
}
