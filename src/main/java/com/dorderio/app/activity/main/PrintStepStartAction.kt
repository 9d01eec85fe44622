/*
 * Moves the editor's print flow to the given step. With a print order present it tracks analytics,
 * resets the previous step, records the new one, updates the skip button, title and step counter,
 * and shows the step's fragment with the order and step numbers as arguments. With no print order
 * it closes printing instead.
 */
package com.dorderio.app.activity.main

import android.content.pm.ActivityInfo
import android.widget.ImageView
import androidx.core.view.isGone
import com.dorderio.app.ViewIds
import com.dorderio.app.activity.main.DesignEditorActivity.PrintStep
import com.dorderio.app.utilities.Analytics
import com.dorderio.core.base.ResourceUtils
import com.dorderio.core.util.toJsonString
import com.dorderio.core.view.TextView
import com.dorderio.wattpadcovers.R
import com.dorderio.core.util.withArguments

internal class PrintStepStartAction(
    private val step: PrintStep,
    private val navigatingBackwards: Boolean
) : Function1<DesignEditorActivity, Unit> {
    override operator fun invoke(activity: DesignEditorActivity) {
        activity.printOrder?.let { printOrder ->
            Analytics.track(
                "Print ${step.displayName()} check",
                mapOf("is_bleed_present" to activity.bleedPresent.toString())
            )
            // The old step is reset before printStep is replaced; in the other order the new step
            // would be reset.
            activity.printStep?.let { lastStep -> activity.resetPrintProgress(lastStep, false) }
            activity.printStep = step
            // First load is flagged only when moving forward into the IMAGES step.
            activity.isFirstLoad = !navigatingBackwards && step == PrintStep.IMAGES

            (activity.findCachedViewById(ViewIds.bEditorActionSkip) as ImageView).apply {
                // Skip is visible only on the IMAGES and BLEED steps.
                isGone = step != PrintStep.IMAGES && step != PrintStep.BLEED
            }

            (activity.findCachedViewById(ViewIds.tvEditorActionDetailedTitle) as TextView).apply {
                setText(step.titleId)
            }

            // The bleed step is skipped when the bleed check is disabled
            val stepNumber = step.ordinal + 1 - (if (activity.bleedCheckDisabled && step.ordinal > PrintStep.BLEED.ordinal) 1 else 0)
            val stepCount = if (activity.bleedCheckDisabled) 2 else 3

            (activity.findCachedViewById(ViewIds.tvEditorActionDetailedStep) as TextView).apply {
                text = ResourceUtils.formattedString(
                    R.string.step_d1_of_d2,
                    stepNumber,
                    stepCount
                )
            }

            // BLEED passes false and every other step passes null.
            activity.updateActionStatus(if (step == PrintStep.BLEED) false else null)

            // The fragment gets the same step number and total as the counter text above.
            step.screen.create().apply {
                withArguments(
                    "argPrintOrder" to printOrder.toJsonString(),
                    "argPrintMirrorEdges" to activity.bleedAbsent,

                    "argPrintStepCurrent" to stepNumber,
                    "argPrintStepTotal" to stepCount
                )
            }.let { f ->
                activity.showEditorFragment(f)
            }

            activity.setEditorActionShown(true)

            // Portrait is forced unless the activity supports landscape.
            if (!activity.supportsLandscape)
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
        } ?: run {
            // Reached only when printOrder is null, since the block above always returns Unit.
            activity.closePrinting()
        }
    }
}
