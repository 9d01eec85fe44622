/*
 * Looks up the view with the stored id on every call and returns it only when it is a TextView,
 * otherwise null.
 */
package com.dorderio.app.activity

internal class ScrollableOfferTimerLookup(private val thisBindOptional: android.app.Activity, private val id: Int) : kotlin.jvm.functions.Function0<android.view.View?> {
    override fun invoke(): android.view.View? {
        val view: android.view.View? = thisBindOptional.findViewById(id)
        return view as? android.widget.TextView
    }
}
