/*
 * Processes the editor's image quality results for one page during the IMAGES print step and
 * drives the check page by page through the print order. Any unacceptable image ends the check at
 * once with a failed event. When all pass, the current page is found in the order's page ids and
 * the next page is checked; after the last page the check finishes and the bleed step is shown
 * after a delay. A message in another step switches to IMAGES and is logged.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Event
import com.dorderio.app.utilities.forEachObject
import com.dorderio.core.base.ResourceUtils
import com.dorderio.core.base.runDelayed
import com.dorderio.core.util.Logger
import com.dorderio.wattpadcovers.R

import org.json.JSONArray
import org.json.JSONObject

internal class ImagesQualityCheckedListener(
    private val activity: DesignEditorActivity
) : (JSONObject?, JSONArray?, String?) -> Unit {

    override fun invoke(jsonObject: JSONObject?, jsonArray: JSONArray?, str: String?) {
        val step = DesignEditorActivity.PrintStep.IMAGES
        if (activity.currentPrintStep == step) {
            activity.checkedPrintSteps.add(step)
            Logger.logDebug("editor.printing.imagesQualityChecked: " + jsonArray)
            val acceptableSvgIds = LinkedHashMap<String, Boolean>()
            // Each entry's id maps to its acceptability, so a repeated id keeps the last reported
            // value; the array must be non-null here.
            forEachObject(jsonArray!!, AcceptableSvgIdsCollector(acceptableSvgIds))
            // An empty result list counts as all acceptable, since all on no values is true.
            val allAcceptable = acceptableSvgIds.values.all { it }
            activity.setImageQualityResult(allAcceptable)
            if (!allAcceptable) {
                Event("cmdCheckImageQualityFinished", bool = allAcceptable).send(0L)
            } else if (activity.project != null) {
                val pageIds = activity.printOrder?.design?.pageIds
                if (pageIds != null) {
                    val project = activity.project!!
                    // currentPage is 1-based: page 1 reads pages[0].
                    val pageId = project.pages[activity.currentPage - 1].id
                    val index = pageIds.indexOf(pageId)
                    // A current page absent from the print order is reported, progress is hidden
                    // and a snackbar offers to retry printing.
                    if (index < 0) {
                        Logger.logException(
                            Exception(
                                "Print page inconsistency: Requested image check for " + pageId +
                                    ", but ordering " + pageIds.joinToString()
                            )
                        )
                        activity.hideProgress()
                        activity.showSnackbar(
                            ResourceUtils.getString(R.string.terrible_failure) + '\n' +
                                ResourceUtils.getString(R.string.tap_to_try_again),
                            color = ResourceUtils.getColor(R.color.error, activity),
                            actionText = ResourceUtils.getString(R.string.retry),
                            action = PerformPrintAction(activity)
                        )
                    } else if (index < pageIds.lastIndex) {
                        // Continue the check with the next page in print order
                        if (activity.printFlowActive) {
                            // For example, with ids [a, b, c] and current page b at index 1, c is
                            // checked next; this listener runs again when its result arrives.
                            activity.checkPageImageQuality(pageIds[index + 1])
                        }
                    } else {
                        // Cleared before scheduling so ShowBleedStep, which reads it after 3000
                        // ms, shows the bleed step unless the flag is set again meanwhile.
                        activity.awaitingImageQuality = false
                        Event("cmdCheckImageQualityFinished", bool = allAcceptable).send(0L)
                        if (activity.printFlowActive && !activity.isClosing()) {
                            runDelayed(3000L, ShowBleedStep(activity))
                        }
                    }
                }
            }
        } else {
            activity.updatePrintStep(step, true)
            Logger.logException(Exception("Received editor.printing.imagesQualityChecked outside image quality check"))
        }
    }
}
