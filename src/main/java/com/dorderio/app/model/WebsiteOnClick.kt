/*
 * Opens Constants.websiteUrl in whichever activity handles an ACTION_VIEW intent for it.
 */
package com.dorderio.app.model

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dorderio.app.utilities.Constants

object WebsiteOnClick : (Context) -> Unit {
    override fun invoke(context: Context) {
        // startActivity throws ActivityNotFoundException when nothing can view the URL.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(Constants.websiteUrl)))
    }
}
