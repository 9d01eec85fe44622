/*
 * Configures the dialog a RedirectActivity shows for a url. On SDK levels below 29 it adds a
 * button that opens the url through an ACTION_VIEW intent, and each branch installs its own cancel
 * handler.
 */
package com.dorderio.app

import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.appcompat.app.AlertDialog
import com.dorderio.core.util.AlertBuilder
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Ref

private class OpenElsewhereDialogBuilder(private val finishOnDismiss: Ref.BooleanRef, private val activity: RedirectActivity, private val url: String) : (AlertBuilder<AlertDialog>) -> Unit {
    override fun invoke(builder: AlertBuilder<AlertDialog>) {
        // Below Android 10 the link can also be handed to another app
        if (Build.VERSION.SDK_INT < 29) {
            builder.positiveButton(R.string.open_elsewhere) {
                // Sets the flag shared through the Ref before the other app starts.
                finishOnDismiss.element = true
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
            builder.onCancelled(ShowOpenElsewhereNoOp)
        } else
            builder.onCancelled(ShowOpenElsewhereNoOpAlt)
    }

}
