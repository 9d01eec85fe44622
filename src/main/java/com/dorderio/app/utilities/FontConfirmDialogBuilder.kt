/*
 * Attaches the font-confirmation alert's buttons when invoked with its builder: yes goes to
 * FontConfirmOpenListener and no goes to FontDeclineListener.
 */
package com.dorderio.app.utilities

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.util.AlertBuilder
import com.dorderio.wattpadcovers.R
import java.io.File

internal class FontConfirmDialogBuilder(
  private val activity: ToolbarActivity,
  private val file: File,
  private val extras: Bundle?
) : (AlertBuilder<out AlertDialog>) -> Unit {
  override fun invoke(builder: AlertBuilder<out AlertDialog>) {
    // The same activity, file and extras are passed on, so confirming imports exactly the file
    // that was checked.
    builder.positiveButton(R.string.yes, FontConfirmOpenListener(activity, file, extras))
    builder.negativeButton(R.string.no, FontDeclineListener(activity))
  }
}
