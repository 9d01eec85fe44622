/*
 * Opens the stored conversion URL as a PDF when clicked, in the activity's lifecycle coroutine
 * scope.
 */
package com.dorderio.app.activity.main

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.utilities.openPdfFromUrl
import kotlinx.coroutines.launch

class ConversionLinkSpan(
    private val activity: NotificationsActivity,
    private val conversionDataUrl: String
) : (View) -> Unit {
    override fun invoke(view: View) = activity.run {
        lifecycleScope.launch {
            view.context?.openPdfFromUrl(conversionDataUrl)
        }
        // Makes invoke return Unit rather than the launched Job.
        Unit
    }
}
