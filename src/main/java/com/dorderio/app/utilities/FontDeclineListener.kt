/*
 * Handles the no button on the font confirmation alert. It ignores the dialog and calls
 * cancelFontImport for the activity.
 */
package com.dorderio.app.utilities

import android.content.DialogInterface
import com.dorderio.core.activity.ToolbarActivity

internal class FontDeclineListener(private val activity: ToolbarActivity) : (DialogInterface) -> Unit{
  override fun invoke(dialog: DialogInterface) {
    cancelFontImport(activity)
  }
}
