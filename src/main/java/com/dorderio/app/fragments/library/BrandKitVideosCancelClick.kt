/*
 * Holds a cancel-click handler for a dialog; its body takes no action on the dialog.
 */
package com.dorderio.app.fragments.library

import android.content.DialogInterface

object BrandKitVideosCancelClick {
  fun onCancelClick(it: DialogInterface) {
  }
}
