package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import kotlin.jvm.internal.Lambda

// Looks up an optional view of the activity by its id; yields it only if it is a CompoundButton.
class OrderPrintProofActivitySpecialInlinedBindOptional2(
    private val activity: Activity,
    private val id: Int
) : Lambda<View?>(0), () -> View? {

    override fun invoke(): View? {
        var view: View? = activity.findViewById(id)
        // A missing view, or one of another type, yields null, so callers get a CompoundButton or
        // nothing.
        if (view !is CompoundButton) {
            view = null
        }
        return view
    }
}
