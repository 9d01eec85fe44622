package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View
import kotlin.jvm.internal.Lambda

/**
 * A bind helper without memoization (i.e. the view is looked up again on every call).
 */
class SocialTargetPickerActivityBind1(private val thisBind: Activity, private val id: Int) : Lambda<View>(0), Function0<View> {
    /**
     * Looks the id up again on each call, so views from a newer content view are found.
     */
    override fun invoke(): View = thisBind.findViewById(id)
}
