/*
 * Zero-argument function that looks up the toolbar shadow view by id on each call.
 */
package com.dorderio.core.activity

import android.app.Activity
import android.view.View
import kotlin.jvm.internal.Lambda

class BindOptionalToolbarShadow(private val thisBindOptional: Activity, private val id: Int) : Lambda<View?>(0), () -> View? {
    /**
     * Null when no view has this id.
     */
    override fun invoke() = thisBindOptional.findViewById<View>(id) as? View
}
