/*
 * Opens an app chooser for sending an email to the support address with a fixed subject.
 */
package com.dorderio.app

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.dorderio.app.utilities.Constants
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getString
import com.dorderio.wattpadcovers.R

class ContactSupportListener(private val activity: LandingActivity) : Function1<DialogInterface, Unit> {

    override fun invoke(it: DialogInterface) {
        // ACTION_SENDTO with a mailto URI limits the handlers to email apps, and only the subject
        // extra is added.
        val email = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.support_at_app_com), null))
            .putExtra(Intent.EXTRA_SUBJECT, "Banned user")
        // The chooser title is a formatted string filled with the contact name.
        val intent = Intent.createChooser(email, getFormattedString(R.string.contact_s, Constants.contactName()))
        activity.startActivity(intent)
    }
}
