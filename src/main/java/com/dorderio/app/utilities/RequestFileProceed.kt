/*
 * Proceed action for the file request dialog that passes the stored intent and request code to the
 * fragment's requestFile, with the flag argument set to true.
 */
package com.dorderio.app.utilities

import android.content.DialogInterface
import android.content.Intent
import androidx.fragment.app.Fragment

class RequestFileProceed(
    private val fragment: Fragment,
    private val intent: Intent,
    private val requestCode: Int
) : (DialogInterface) -> Unit {

    override fun invoke(it: DialogInterface) {
        fragment.requestFile(intent, requestCode, true)
    }
}
