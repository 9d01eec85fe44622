/*
 * Binds three buttons to their App entries via setAppAction, each with a flag: PDF editor and WATT
 * come from runtime checks, communicator is always false.
 */
package com.dorderio.app.fragments.create

import android.widget.Button
import com.dorderio.app.utilities.App
import com.dorderio.app.utilities.MicroApp
import com.dorderio.app.utilities.getMicroApp
import com.dorderio.app.utilities.isPdfEditor

suspend fun TemplatesOverview.AppsViewHolder.setAppActions(bGetPdfEditor: Button, bGetCommunicatorAi: Button, bGetBookCover: Button) {
    setAppAction(bGetPdfEditor, App.PDF_EDITOR, isPdfEditor())
    setAppAction(bGetCommunicatorAi, App.COMMUNICATOR_AI, false)
    setAppAction(bGetBookCover, App.WATT, getMicroApp() == MicroApp.WATT)
}
