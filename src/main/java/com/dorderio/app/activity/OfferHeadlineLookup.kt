/*
 * Turns an activity and view id into a no-argument function that looks up the view.
 */
package com.dorderio.app.activity

import android.app.Activity
import android.view.View
import kotlin.jvm.functions.Function0

internal class OfferHeadlineLookup(private val activity: Activity, private val id: Int) : Function0<View?> {
    /**
     * Searches the hierarchy on every call and returns null if nothing matches.
     */
    override fun invoke(): View? = activity.findViewById(id)
}
