/*
 * Wraps an activity and a view id as a no-argument function that looks the view up only when
 * invoked, not at construction.
 */
package com.dorderio.app.activity

import android.app.Activity
import android.view.View
import kotlin.jvm.functions.Function0

class UpgradeBusinessActivityBindView8(
    private val thisBind: Activity,
    private val id: Int
) : Function0<View> {
    override fun invoke(): View {
        var view = thisBind.findViewById<View>(id)
        return view
    }
}
