/*
 * Deferred task that starts the given intent from the activity it was built with.
 */
package com.dorderio.app.fragments

import android.app.Activity
import android.content.Intent

class ExportPdfStartAction(private val activity: Activity, private val intent: Intent) : () -> Unit {

    override fun invoke() {
        activity.startActivity(intent)
    }
}
