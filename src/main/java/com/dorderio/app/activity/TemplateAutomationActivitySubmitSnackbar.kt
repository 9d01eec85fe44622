/*
 * Shows an indefinite snackbar saying new content is being created. It hands showSnackbar
 * HTML-styled text, a themed gray color, an OK label and a callback that inserts a progress view.
 */
package com.dorderio.app.activity

import android.view.View
import android.view.ViewGroup
import com.dorderio.app.model.AutomationType
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getString2
import com.dorderio.core.base.resolveColor
import com.dorderio.core.util.htmlToSpannedFull
import com.dorderio.core.util.inflate
import com.dorderio.wattpadcovers.R
import com.google.android.material.snackbar.Snackbar

// Indefinite snackbar with a progress view, shown while new content is being created
internal fun TemplateAutomationActivity.submitSnackbar(campaignOrCompanyName: String?): Snackbar? {
  // The bold headline always appears. For any type other than TEMPLATE, a line break and a
  // notifications hint follow, naming the campaign or company, or defaultName when that is null.
  val text = "<b>${getString2(R.string.creating_new_content)}</b>" + if (automationType == AutomationType.TEMPLATE)
    ""
  else
    "<br/>${getFormattedString(R.string.processing_s_this_may_take_a_while_please_check_your_notifications_for_progress, campaignOrCompanyName ?: defaultName)}"

  return showSnackbar(htmlToSpannedFull(text)!!, Snackbar.LENGTH_INDEFINITE, resolveColor(this, R.color.gray_themed), getString2(android.R.string.ok),
      {
        (this as? ViewGroup)?.inflate<View>(R.layout.snackbar_progress, true)?.also {
          // Runs only when the callback's receiver is a ViewGroup and inflate returns a view; that
          // view is then passed to addProgressView at position 0.
          addProgressView(it, 0)
        }
      }
  )
}
