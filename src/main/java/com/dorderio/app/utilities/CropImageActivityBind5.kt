/*
 * Looks up a view by id in the held activity whenever this function object is invoked.
 */
package com.dorderio.app.utilities

import android.app.Activity
import android.view.View
import kotlin.jvm.internal.Lambda

/**
 * The result of findViewById is returned directly; no check or cast is applied here.
 */
class CropImageActivityBind5(private val activity: Activity, private val id: Int) : Lambda<View>(0), Function0<View> {               public override fun invoke(): View = activity.findViewById(id)             }
