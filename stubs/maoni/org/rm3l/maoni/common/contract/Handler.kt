/*
 * Stand-in for the Maoni feedback library (org.rm3l.maoni), which no registry serves: only the
 * members the app calls. The form is a plain dialog (see org.rm3l.maoni.Maoni).
 */
package org.rm3l.maoni.common.contract

import android.os.Bundle
import android.view.View
import org.rm3l.maoni.common.model.Feedback

/** What the app does with the feedback form. */
interface Handler {
    fun onCreate(rootView: View, savedInstanceState: Bundle?)

    /** Checks the app's own fields of the form; false keeps the form open. */
    fun validateForm(rootView: View): Boolean

    fun onDismiss()

    /** Sends the feedback; true closes the form. */
    fun onSendButtonClicked(feedback: Feedback): Boolean
}
