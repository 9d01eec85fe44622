/*
 * Returns the activity's view with the stored id, looked up on every call.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View

class EditProfileLanguageLookup(
    private val activity: Activity,
    private val id: Int
) : () -> View {
    override fun invoke(): View = activity.findViewById(id)
}
