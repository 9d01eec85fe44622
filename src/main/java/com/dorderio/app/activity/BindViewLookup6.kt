/*
 * Supplies the activity's view for the stored id, fetched fresh per call.
 */
package com.dorderio.app.activity

import android.app.Activity
import android.view.View

class BindViewLookup6(private val activity: Activity, private val id: Int) : () -> View {

    override fun invoke(): View = activity.findViewById(id)

}
