/*
 * Defers finding a view by id in an activity until the function is called.
 */
package com.dorderio.app.activity

import android.app.Activity
import android.view.View

class ActivityViewLookup(
    private val activity: Activity,
    private val id: Int

) : () -> View {
    /**
     * Searches again on every call; nothing is cached.
     */
    override fun invoke(): View = activity.findViewById<View>(id)
}
