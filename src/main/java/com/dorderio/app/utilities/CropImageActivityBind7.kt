/*
 * Holds an activity and id so the view can be fetched later through a plain function call.
 */
package com.dorderio.app.utilities

import android.app.Activity
import android.view.View
import kotlin.jvm.internal.Lambda

/**
 * Both fields are fixed at construction, so each instance always targets the same id.
 */
class CropImageActivityBind7(private val activity: Activity, private val id: Int) : Lambda<View>(0), Function0<View> {               public override fun invoke(): View = activity.findViewById(id)             }
