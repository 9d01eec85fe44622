/*
 * Zero-argument function that finds the activity's app bar by id.
 */
package com.dorderio.core.activity

import android.app.Activity
import android.view.View
import com.google.android.material.appbar.AppBarLayout
import kotlin.jvm.internal.Lambda

class BindOptionalAppBarLayout(private val thisBindOptional: Activity, private val id: Int) : Lambda<AppBarLayout?>(0), () -> AppBarLayout? {
    /**
     * Searches on every call; null if no view has this id or it is not an AppBarLayout.
     */
    override fun invoke() = thisBindOptional.findViewById<View>(id) as? AppBarLayout
}
