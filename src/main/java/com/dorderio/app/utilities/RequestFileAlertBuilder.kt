/*
 * Sets up the confirmation dialog shown before requesting a file. Proceed hands the stored intent
 * and request code to RequestFileProceed, and cancel uses the no-op RequestFileCancel.
 */
package com.dorderio.app.utilities

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.cancelButton
import com.dorderio.wattpadcovers.R

class RequestFileAlertBuilder(
    private val fragment: Fragment,
    private val intent: Intent,
    private val requestCode: Int
) : (AlertBuilder<out AlertDialog>) -> Unit {

    override fun invoke(alertCompat: AlertBuilder<out AlertDialog>) {
        alertCompat.positiveButton(R.string.proceed, RequestFileProceed(fragment, intent, requestCode))
        alertCompat.cancelButton(RequestFileCancel)
    }
}
