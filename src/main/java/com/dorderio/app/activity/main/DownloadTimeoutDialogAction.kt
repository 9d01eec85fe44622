package com.dorderio.app.activity.main

import com.dorderio.app.utilities.showSupportDialog

/**
 * Opens the support dialog from the print proof screen, tagged as a download timeout.
 */
internal class DownloadTimeoutDialogAction(private val activity: OrderPrintProofActivity) : () -> Unit {
  override fun invoke() {
    // all other support dialog options keep their defaults
    activity.showSupportDialog { AddDownloadTimeoutReason(it) }
  }
}
