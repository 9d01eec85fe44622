/*
 * Holds an activity and a view id, finding that view only when invoked.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View
import kotlin.jvm.internal.Lambda

class OrderAddressCountryRowLookup(private val activity: Activity, private val id: Int) : Lambda<View>(0), kotlin.jvm.functions.Function0<android.view.View> {
    /**
     * Searches again on every call; the result is never cached.
     */
    override fun invoke(): View {
        return activity.findViewById<View>(id)
    }
}
