/*
 * Finds the stored id's view in the activity on every call; a missing view fails the non-null
 * check rather than yielding null.
 */
package com.dorderio.app.activity

internal class ScrollableUpgradeOfferActivityBind9(private val thisBind: android.app.Activity, private val id: Int) : kotlin.jvm.functions.Function0<android.view.View> {
    override fun invoke(): android.view.View {
        val view: android.view.View = thisBind.findViewById(id)
        return view
    }
}
