package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View
import kotlin.jvm.internal.Lambda

// Looks up a required view of the activity by its id.
class OrderPrintProofActivitySpecialInlinedBind7(
    private val activity: Activity,
    private val id: Int
) : Lambda<View>(0), () -> View {

    /**
     * Each call repeats the lookup; the view must exist when invoked.
     */
    override fun invoke(): View {
        return activity.findViewById(id)
    }
}
