/*
 * Turns an activity and view id into a function that looks up a TextView.
 */
package com.dorderio.app.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import kotlin.jvm.functions.Function0

internal class OfferTimerLookup(private val activity: Activity, private val id: Int) : Function0<TextView?> {
    /**
     * The safe cast gives null when the view is missing or is not a TextView.
     */
    override fun invoke(): TextView? = activity.findViewById<View>(id) as? TextView
}
