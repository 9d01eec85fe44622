/*
 * Receives the user's available credits and compares them with the credits needed for a PDF of the
 * given page count. Based on that, it either shows a failure notification or goes on to import
 * into the project. A null count means the credits could not be verified and shows a failure with
 * the retry intent. Too few credits shows a failure with a buy-credits action, and enough credits
 * calls importIntoProject.
 */
package com.dorderio.app.network

import android.content.Intent
import android.content.SharedPreferences
import com.dorderio.app.AppConfig
import com.dorderio.app.model.FileAction
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.hasAnnotator
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getString
import com.dorderio.wattpadcovers.R
import kotlin.math.ceil
import okhttp3.FormBody

internal class CreditsCheckedCallback(
  private val pageCount: Int,
  private val service: PdfImportService,
  private val retryIntent: Intent,
  private val url: String,
  private val prefs: SharedPreferences,
  private val params: FormBody.Builder,
  private val name: String
) : ((Int?) -> Unit) {
  override operator fun invoke(availableCredits: Int?) {
    // One credit is required per started block of 10 pages
    val credits = ceil(pageCount / 10.0).toInt()

    if (availableCredits == null) {
      Analytics.track("Edit PDF fail", mapOf("error" to "credits_inaccessible"))

      service.showFailure(
        retryIntent,
        url,
        getString(R.string.could_not_verify_available_credits)
      )
    } else if (availableCredits < credits) {
      Analytics.track("Edit PDF WIP", mapOf("error" to "insufficient_credits"))

      val message = getFormattedString(if (hasAnnotator()) R.string.oops_you_dont_have_enough_credits_to_upload_this_pdf else R.string.oops_you_dont_have_enough_credits_to_import_this_pdf, AppConfig.appName)
      // The grace text joins an apology with the number of credits required.
      val graceMessage = "${getString(R.string.sorry)} ${getFormattedString(R.string.required_d, credits)}"
      service.showFailure(retryIntent, url, message, graceMessage, FileAction.BUY_CREDITS, modify = BuyCreditsAction(service, url))
    } else {
      service.importIntoProject(prefs, params, name, url, retryIntent)
    }
  }
}
