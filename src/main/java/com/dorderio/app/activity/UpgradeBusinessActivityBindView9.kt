/*
 * Defers a view lookup: each invoke searches the given activity for the stored id at call time,
 * not when constructed.
 */
package com.dorderio.app.activity

import android.app.Activity
import android.view.View
import kotlin.jvm.functions.Function0

class UpgradeBusinessActivityBindView9(
    private val thisBind: Activity,
    private val id: Int
) : Function0<View> {
    override fun invoke(): View {
        var view = thisBind.findViewById<View>(id)
        return view
    }
}
