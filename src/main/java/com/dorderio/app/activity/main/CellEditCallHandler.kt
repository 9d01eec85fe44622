/*
 * Runs when a cell edit needs heavy work. It sets the shared heavyProcessing flag and shows a
 * progress message. The message names a download when a Call is given and local processing
 * otherwise. It then arms the dialog's dismiss listener, so closing the dialog clears the flag and
 * cancels that work.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface
import com.dorderio.app.utilities.MediaToolsProvider
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Ref
import okhttp3.Call

internal class CellEditCallHandler(
  private val heavyProcessing: Ref.BooleanRef,
  private val projects: Projects
) :
  (@ParameterName("call") Call?) -> Unit {
  override fun invoke(p1: Call?) {
    showHeavyProcessing(p1)
  }

  fun showHeavyProcessing(call: Call?) {
    heavyProcessing.element = true
    projects.showProgressMessage(
        R.string.this_may_take_a_while,
        if (call != null)
          R.string.downloading_file
        else
          R.string.processing
    )

    // When the dialog is null, no listener is set, so nothing can cancel the work from the dialog.
    projects.dialog?.setOnDismissListener { di ->
      cancelCallOnDismiss(heavyProcessing, call, di)
    }
  }

  companion object {
    private fun cancelCallOnDismiss(heavyProcessing: Ref.BooleanRef, call: Call?, dialog: DialogInterface) {
      // The flag is cleared first so that CellEditPartHandler does not try to tear down a dialog
      // that is already gone.
      heavyProcessing.element = false

      // Cancels the download if there is one, otherwise the local processing
      if (call != null)
        call.cancel()
      else
        MediaToolsProvider.release()
    }
  }
}
