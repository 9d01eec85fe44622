/*
 * Exposes a lookup of one view by id in the held activity as a no-argument function.
 */
package com.dorderio.app.activity

import android.app.Activity
import android.view.View
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class DowngradeActivityBindView6(private val activity: Activity, private val id: Int) : Lambda<View>(0), Function0<View> {
    /**
     * Each call searches again, and a missing view throws NullPointerException.
     */
    override fun invoke() = activity.findViewById<View>(id)!!
}
