/*
 * Defers a view lookup: the activity and id are stored now, and the search runs on invoke.
 */
package com.dorderio.app.utilities

import android.app.Activity
import android.view.View
import kotlin.jvm.internal.Lambda

/**
 * The arity 0 given to Lambda matches Function0, since invoke takes no arguments.
 */
class CropImageActivityBind3(private val activity: Activity, private val id: Int) : Lambda<View>(0), Function0<View> {               public override fun invoke(): View = activity.findViewById(id)             }
