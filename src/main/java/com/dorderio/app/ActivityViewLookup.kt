/*
 * Wraps an activity and a view id as a function that looks the view up again on every call.
 */
package com.dorderio.app

import android.app.Activity
import android.view.View

class ActivityViewLookup(
    private val activity: Activity,
    private val id: Int
) : () -> View {
    override fun invoke(): View = activity.findViewById(id)
}
