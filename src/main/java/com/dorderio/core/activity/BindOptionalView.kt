/*
 * Zero-argument function that looks up any view in the activity by id.
 */
package com.dorderio.core.activity

import android.app.Activity
import android.view.View
import kotlin.jvm.internal.Lambda

class BindOptionalView(private val thisBindOptional: Activity, private val id: Int) : Lambda<View?>(0), () -> View? {
    /**
     * Null if the id is absent.
     */
    override fun invoke() = thisBindOptional.findViewById<View>(id) as? View
}
