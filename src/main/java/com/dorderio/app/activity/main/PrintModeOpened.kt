package com.dorderio.app.activity.main

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import com.dorderio.app.ViewIds
import com.dorderio.app.model.Event
import com.dorderio.core.base.ResourceUtils
import com.dorderio.core.base.runDelayed
import com.dorderio.core.util.Logger
import com.dorderio.core.view.ImageView
import com.dorderio.core.view.TextView
import com.dorderio.wattpadcovers.R
import org.json.JSONArray
import org.json.JSONObject

/**
 * Callback for the opened print flow; it switches the editor into print mode, or shows a failure
 * snackbar if the pages can't be confirmed.
 */
class PrintModeOpened(
    private val activity: DesignEditorActivity,
    private val printOrderPages: List<Long>?,
    private val printPages: IntArray
) : (JSONObject, JSONArray, String?) -> Unit {
    override fun invoke(json: JSONObject, array: JSONArray, result: String?) {
        Logger.logInfo("editor.printing.opened: $json")

        // Print mode starts only when the project and order pages exist and, for every requested
        // page, the order page at its position has the same id as the editor page at its index. An
        // empty printPages passes.
        if (activity.project != null && printOrderPages != null && printPages.asSequence().mapIndexed { position, pageIndex -> position to pageIndex }.none { (orderPageIndex, editorPageIndex) ->
                printOrderPages[orderPageIndex] != activity.project!!.pages[editorPageIndex].id
            }) {
            activity.editedElementIndices = null
            activity.intent.removeExtra("argPrintPages")

            activity.loadPrintMargins(json)

            activity.findViewById<NestedScrollView>(ViewIds.nsvExpandFakeScrollView).visibility = View.GONE

            activity.findViewById<ImageView>(ViewIds.bCancel).setImageResource(R.drawable.ic_keyboard_arrow_start_24dp)
            activity.findViewById<TextView>(ViewIds.tvCancel).setText(R.string.back)

            // A single page finishes with Done; several pages step on with Next.
            activity.findViewById<ImageView>(ViewIds.bAccept).setImageResource(if (printPages.size == 1) R.drawable.ic_done_24dp else R.drawable.ic_keyboard_arrow_end_24dp)
            activity.findViewById<TextView>(ViewIds.tvAccept).setText(if (printPages.size == 1) com.stripe.android.R.string.done else R.string.next)
            // Accept goes on as the shown step's own Continue does, while that one is offered.
            activity.findViewById<ImageView>(ViewIds.bAccept).setOnClickListener { activity.pulloutState.screen?.view?.findViewById<View>(R.id.bContinue)?.takeIf { it.isEnabled && it.visibility == View.VISIBLE }?.performClick() }
            // Skip, offered on the images and bleed steps (PrintStepStartAction), goes on past the step unchecked: as the
            // images' own skip does, or as the bleed's Continue does without waiting for the check.
            activity.findViewById<View>(ViewIds.bEditorActionSkip).setOnClickListener { Event(if (activity.printStep == DesignEditorActivity.PrintStep.IMAGES) "cmdPrintPullOutImagesSkip" else "cmdPrintPullOutBleedContinue").send(0L) }
            // INVISIBLE, not GONE, so the cancel button keeps its space in the layout.
            activity.findViewById<ImageView>(ViewIds.bCancel).visibility = View.INVISIBLE
            activity.findViewById<TextView>(ViewIds.tvCancel).visibility = View.INVISIBLE

            (activity.detailView?.layoutParams as? RelativeLayout.LayoutParams)?.run {
                addRule(RelativeLayout.ABOVE, R.id.rlEditorAction)
                addRule(RelativeLayout.BELOW, R.id.tvEditorActionTitle)
            }
            // The detailed action panel is shown only on large screens.
            activity.findViewById<RelativeLayout>(ViewIds.rlEditorActionDetailed).visibility = if (activity.isLargeScreen) View.VISIBLE else View.GONE

            activity.findViewById<TextView>(ViewIds.tvEditorActionTitle).run {
                setText(R.string.get_print_ready)
                // The hint waits 300 ms after the title is set.
                runDelayed(300) { activity.showPrintFlowHint() }
            }

            activity.findViewById<LinearLayout>(ViewIds.llEditorRightBar).visibility = View.GONE
            activity.findViewById<RelativeLayout>(ViewIds.rlEditorLeftBar).visibility = View.GONE
            activity.findViewById<LinearLayout>(ViewIds.llEditorBottomBar).visibility = View.GONE

            activity.ineractingTabsWithBottomBar(false, false)
            activity.canvasView?.layoutParams?.height = activity.printCanvasHeight

            // Needed so the new canvas height takes effect.
            activity.canvasView?.requestLayout()

            activity.startPrintStep(DesignEditorActivity.PrintStep.IMAGES, false)
            // Returning here keeps the failure snackbar from showing.
            return
        }

        // A mismatch is reported only when both lists exist; without them the snackbar shows with
        // no report.
        if (activity.project != null && printOrderPages != null) {
            // The pages of the project no longer match the ones of the order
            val input = printPages.joinToString { pageIndex -> activity.project?.pages?.getOrNull(pageIndex)?.id.toString() }
            val expected = printOrderPages.joinToString()
            Logger.logException(Exception("Print page inconsistency: Requested $input, but ordering $expected"))
        }

        val canOrderPrint = activity.canOrderPrint
        // The retry action is offered only when canOrderPrint; otherwise the message asks to try
        // again later.
        activity.showSnackbar(ResourceUtils.string(R.string.terrible_failure) + '\n' + ResourceUtils.string(if (canOrderPrint) R.string.tap_to_try_again else R.string.please_try_again_soon),
            color = ResourceUtils.getColor(R.color.error, activity),
            actionText = if (canOrderPrint) ResourceUtils.string(R.string.retry) else null) {
            activity.retryPrintFlow()
        }
    }
}
