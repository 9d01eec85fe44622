/*
 * Handles the result of a credit refresh for AvailableCreditActivity. A null count shows an error,
 * and too few credits opens the purchase flow. Otherwise it tracks analytics, posts one use-credit
 * event for the first target present, and finishes the activity. The progress view is hidden on
 * every path.
 */
package com.dorderio.app.activity

import android.view.View
import com.dorderio.app.model.Event
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.showError

internal class NewCreditHandler(private val activity: AvailableCreditActivity) : (Int?) -> Unit {
    override fun invoke(p1: Int?) {
        onNewCredit(p1)
    }

    private fun onNewCredit(newCredit: Int?) {
        if (newCredit != null) {
            activity.updateCredit(newCredit)

            if (activity.currentCredits < activity.requiredCredits)
                activity.showPurchase()
            else {
                val mediaItem = activity.mediaItem
                val template = activity.template
                val project = activity.project
                // Targets are checked in order: media item, then template, then a project that is
                // not a raw PDF. A raw PDF or no target falls through to ("import", "pdf"). The
                // event branch below repeats this order, so the analytics entry and the posted
                // event name the same target.
                val (type, id) = if (mediaItem != null)
                    "image" to mediaItem.licenseId
                else if (template != null)
                    "template" to template.id.toString()
                else if (project != null && !project.isRawPdf)
                    "project" to project.encodedId
                else
                    "import" to "pdf"

                Analytics.track("use_credit", mapOf(type to id))

                if (mediaItem != null) {
                    Event("cmdUseCreditOnLicenseable", activity.source, activity.requestCode, null, mediaItem).post()
                } else if (template != null) {
                    Event("cmdUseCreditOnTemplate", activity.source, activity.requestCode, null, template, activity.position).post()
                } else if (project != null && !project.isRawPdf) {
                    // A negative position sends the whole project. Any other position sends that
                    // page, so it must be a valid index into pages.
                    Event("cmdUseCreditOnProject", activity.source, activity.requestCode, null, if (activity.position < 0) project else project.pages[activity.position]).post()
                } else {
                    Event("cmdUseCreditOnItem", activity.source, activity.requestCode).post()
                }

                activity.creditUsed = true
                activity.finish()
            }
        } else
            activity.showError()

        activity.setProgressVisibility(View.GONE)
    }
}
