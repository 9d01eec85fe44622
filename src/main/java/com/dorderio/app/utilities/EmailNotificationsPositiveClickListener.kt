/*
 * Dialog click handler that starts EditProfileActivity from the context it holds.
 */
package com.dorderio.app.utilities

import android.content.Context
import android.content.DialogInterface

import com.dorderio.app.activity.main.EditProfileActivity
import com.dorderio.core.util.createIntent

class EmailNotificationsPositiveClickListener(private val context: Context) : (DialogInterface) -> Unit {

    fun onClick(it: DialogInterface) {
        // The dialog argument is ignored; only the context given at construction builds the intent
        // and starts the activity.
        context.startActivity(context.createIntent(EditProfileActivity::class.java))
    }

    override fun invoke(p1: DialogInterface) = onClick(p1)
}
