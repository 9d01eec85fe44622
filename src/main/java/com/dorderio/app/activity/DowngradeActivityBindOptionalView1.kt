package com.dorderio.app.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Unlike the other binders here, absence yields null instead of throwing.
 */
class DowngradeActivityBindOptionalView1(private val activity: Activity, private val id: Int) : Lambda<View?>(0), Function0<View?> {
    // Null when the view is missing or is not a TextView
    override fun invoke() = activity.findViewById<View>(id) as? TextView
}
