/*
 * Looks up the activity's view with the stored id each time it is called.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View

class EditProfilePictureLookup(
    private val activity: Activity,
    private val id: Int
) : () -> View {
    override fun invoke(): View = activity.findViewById(id)
}
