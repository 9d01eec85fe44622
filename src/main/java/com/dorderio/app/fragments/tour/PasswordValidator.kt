/*
 * Checks a new document password and returns a string resource id as the error, or null once the
 * password has been applied.
 */
package com.dorderio.app.fragments.tour

import com.dorderio.app.model.Project
import com.dorderio.app.utilities.processRawPdf
import com.dorderio.wattpadcovers.R

class PasswordValidator(
  private val project: Project,
  private val entryPoint: PdfEditingEntryPoint,
  private val andDo: (() -> Unit)?
) : (String) -> Int? {
  override fun invoke(password: String): Int? {
    return when {
      // An empty password or one equal to the current password is rejected without side effects.
      password.isEmpty() -> R.string.please_specify
      password == project.password -> R.string.this_password_is_already_set
      else -> {
        // When toolbarActivity is null the raw-PDF branch does nothing, yet andDo still runs and
        // null is returned.
        if (project.isRawPdf)
          entryPoint.toolbarActivity?.processRawPdf(project, password = password, encrypt = true, showProgress = false)
        else
          entryPoint.changePassword(project, password)

        andDo?.invoke()
        null
      }
    }
  }
}
