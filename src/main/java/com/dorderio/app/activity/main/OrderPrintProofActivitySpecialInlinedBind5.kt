package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View
import kotlin.jvm.internal.Lambda

// Looks up a required view of the activity by its id.
class OrderPrintProofActivitySpecialInlinedBind5(
    private val activity: Activity,
    private val id: Int
) : Lambda<View>(0), () -> View {

    /**
     * The lookup runs on every call, so nothing is cached between calls.
     */
    override fun invoke(): View {
        return activity.findViewById(id)
    }
}
