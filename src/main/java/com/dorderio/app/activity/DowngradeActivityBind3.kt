/*
 * Each invocation runs findViewById on the held activity for the stored view id.
 */
package com.dorderio.app.activity

import android.app.Activity
import android.view.View

internal class DowngradeActivityBind3(private val activity: Activity, private val id: Int) : () -> View {
    override fun invoke() = activity.findViewById<View>(id)
}
