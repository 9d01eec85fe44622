/*
 * Inflates a progress layout into a snackbar view and passes it to the entry point to bind to the
 * download status.
 */
package com.dorderio.app.fragments.tour

import android.view.View
import android.view.ViewGroup
import com.dorderio.app.model.FileDownloadData
import com.dorderio.core.util.inflate
import com.dorderio.wattpadcovers.R

class ProgressSnackbarAction(private val isProgress: Boolean, private val entryPoint: PdfEditingEntryPoint, private val status: FileDownloadData) : (View) -> Unit {
  override fun invoke(view: View) {
    // Nothing is inflated when isProgress is false or the view is not a ViewGroup.
    if (isProgress) {
      (view as? ViewGroup)?.inflate(R.layout.snackbar_progress, true)?.also { entryPoint.bindProgress(it, status) }
    }
  }
}
