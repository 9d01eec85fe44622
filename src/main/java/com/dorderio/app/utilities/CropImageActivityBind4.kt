/*
 * Binds one activity and one view id into a callable that returns that activity's view.
 */
package com.dorderio.app.utilities

import android.app.Activity
import android.view.View
import kotlin.jvm.internal.Lambda

/**
 * Calling invoke before the activity's content view is set leaves findViewById nothing to search.
 */
class CropImageActivityBind4(private val activity: Activity, private val id: Int) : Lambda<View>(0), Function0<View> {               public override fun invoke(): View = activity.findViewById(id)             }
