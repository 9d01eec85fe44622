/*
 * Returns the activity's view for the stored id, looked up per invocation.
 */
package com.dorderio.app.activity

import android.app.Activity
import android.view.View

class BindViewLambda6(private val activity: Activity, private val id: Int) : () -> View {
	override fun invoke(): View = activity.findViewById(id)
}
