/*
 * Returns the activity's view for the stored id, looking it up on every call.
 */
package com.dorderio.app.activity

import android.app.Activity
import android.view.View

class ViewBinder12(private val activity: Activity, private val viewId: Int) : () -> View {
    override fun invoke(): View = activity.findViewById(viewId)
}
