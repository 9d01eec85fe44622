/*
 * Zero-argument function that finds the activity's toolbar by id.
 */
package com.dorderio.core.activity

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.Toolbar
import kotlin.jvm.internal.Lambda

class BindOptionalToolbar(private val thisBindOptional: Activity, private val id: Int) : Lambda<Toolbar?>(0), () -> Toolbar? {
    /**
     * Null when no view has this id or it is not a Toolbar.
     */
    override fun invoke() = thisBindOptional.findViewById<View>(id) as? Toolbar
}
