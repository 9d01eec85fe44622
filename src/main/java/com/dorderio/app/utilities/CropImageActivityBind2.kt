/*
 * Wraps an activity and a view id as a zero-argument function that returns the matching view.
 */
package com.dorderio.app.utilities

import android.app.Activity
import android.view.View
import kotlin.jvm.internal.Lambda

/**
 * The lookup is not cached, so every invoke searches the activity's current layout again.
 */
class CropImageActivityBind2(private val activity: Activity, private val id: Int) : Lambda<View>(0), Function0<View> {               public override fun invoke(): View = activity.findViewById(id)             }
