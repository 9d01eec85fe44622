/*
 * Pairs an activity with a view id and resolves the view at call time rather than at construction.
 */
package com.dorderio.app.utilities

import android.app.Activity
import android.view.View
import kotlin.jvm.internal.Lambda

/**
 * Keeps a strong reference to the activity for as long as this object lives.
 */
class CropImageActivityBind6(private val activity: Activity, private val id: Int) : Lambda<View>(0), Function0<View> {               public override fun invoke(): View = activity.findViewById(id)             }
