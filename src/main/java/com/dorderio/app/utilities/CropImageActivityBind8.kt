/*
 * Produces, on request, the view that carries the stored id inside the stored activity.
 */
package com.dorderio.app.utilities

import android.app.Activity
import android.view.View
import kotlin.jvm.internal.Lambda

/**
 * The search covers only the layout that the activity shows when invoke runs.
 */
class CropImageActivityBind8(private val activity: Activity, private val id: Int) : Lambda<View>(0), Function0<View> {               public override fun invoke(): View = activity.findViewById(id)             }
