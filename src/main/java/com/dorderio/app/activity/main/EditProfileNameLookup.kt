/*
 * Returns the activity's view with the stored id, looked up anew each call.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View

class EditProfileNameLookup(
    private val activity: Activity,
    private val id: Int
) : () -> View {
    override fun invoke(): View = activity.findViewById(id)
}
