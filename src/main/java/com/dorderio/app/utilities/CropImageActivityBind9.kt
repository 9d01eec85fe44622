/*
 * Turns an activity plus a view id into a no-argument call that finds that view.
 */
package com.dorderio.app.utilities

import android.app.Activity
import android.view.View
import kotlin.jvm.internal.Lambda

/**
 * Repeated calls search again each time, so a replaced layout yields its new matching view.
 */
class CropImageActivityBind9(private val activity: Activity, private val id: Int) : Lambda<View>(0), Function0<View> {               public override fun invoke(): View = activity.findViewById(id)             }
