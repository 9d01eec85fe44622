/*
 * Handles the yes button on the font confirmation alert. It ignores the dialog and calls
 * importFont with the activity, file and extras it was built with.
 */
package com.dorderio.app.utilities

import android.content.DialogInterface
import android.os.Bundle
import com.dorderio.core.activity.ToolbarActivity
import java.io.File

internal class FontConfirmOpenListener(
  private val activity: ToolbarActivity,
  private val file: File,
  private val extras: Bundle?
) : (DialogInterface) -> Unit {
  override fun invoke(dialog: DialogInterface) {
    importFont(activity, file, extras)
  }
}
