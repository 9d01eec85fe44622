/*
 * Searches the activity for the stored id afresh on each invoke and hands back the view, or null
 * when absent.
 */
package com.dorderio.app.activity

internal class ScrollableOfferTitleLookup(private val thisBindOptional: android.app.Activity, private val id: Int) : kotlin.jvm.functions.Function0<android.view.View?> {
    override fun invoke(): android.view.View? {
        val view: android.view.View? = thisBindOptional.findViewById(id)
        return view
    }
}
