/*
 * Asks for the password of the PDF whose path the intent names and stores it encrypted under a key
 * built from that path. If a conversion is recorded for the path, PdfConvertService is launched
 * again for it. Otherwise the PDF is imported again behind a progress dialog. The activity
 * finishes when the dialogs close, or on a cancellation event for the same path.
 */
package com.dorderio.app.activity

import android.os.Bundle
import android.text.InputType
import com.dorderio.app.model.Event
import com.dorderio.app.model.FileAction
import com.dorderio.app.network.PdfConvertService
import com.dorderio.app.utilities.importPdf
import com.dorderio.app.utilities.preferences
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.putString
import com.dorderio.core.util.encrypt
import com.dorderio.core.util.launchService
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.setErrorById
import com.dorderio.core.util.showEditTextDialog
import com.dorderio.wattpadcovers.R

class PdfPasswordActivity : ToolbarActivity() {

  override val layoutId: Int
    get() = R.layout.activity_container_no_toolbar

  /** The PDF's path ("item"). */
  private val path: String? get() = intent.getStringExtra("item")

  /** The FileAction ordinal that brought the user here ("index"). */
  private val action: Int get() = intent.getIntExtra("index", -1)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setTitle(R.string.enter_password)
    // A null or empty path skips the dialog and falls through to finish() below.
    path?.let { path ->
      if (path.isNotEmpty()) {
        var importing = false
        showEditTextDialog(R.string.enter_password, hint = R.string.password, inputTypeFlags = InputType.TYPE_TEXT_VARIATION_PASSWORD, init = {
          if (action == FileAction.REENTER_PASSWORD.ordinal)
            setErrorById(R.string.wrong_password)
        }) { password ->
          if (password.isNotEmpty()) {
            preferences.putString("prefsKeyPdfPasswordForPath_$path", encrypt(password))

            if (preferences.contains("prefsKeyPdfConversionForPath_$path")) {
              launchService(
                newIntent<PdfConvertService>("item" to path)
                  .setData(null)
              )

              null
            } else {
              // This is set before the edit dialog is dismissed, so that dialog's listener leaves
              // finishing to the progress dialog. Once importPdf calls back, that listener is
              // removed, and dismissing the progress no longer finishes the activity.
              importing = true
              showProgress(R.string.trying_to_read_s.getFormattedString("PDF"))
              dialog?.setOnDismissListener { finish() }

              importPdf(path) {
                dialog?.setOnDismissListener(null)
              }
              null
            }
          } else {
            // An empty password stores nothing and yields the please_specify string id instead of
            // null.
            R.string.please_specify
          }
        }?.setOnDismissListener {
          if (!importing)
            finish()
        }

        return
      }
    }

    finish()
  }

  override fun onEventMainThread(event: Event) {
    when (event.command) {
      "cmdUseCreditCancelled" -> {
        // The event id is compared with the path's hashCode, so a cancellation for another PDF is
        // ignored.
        if (!path.isNullOrEmpty() && event.id == path!!.hashCode())
          finish()
      }
    }
  }
}
