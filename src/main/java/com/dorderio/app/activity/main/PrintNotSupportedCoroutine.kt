/*
 * Handles pages that failed the print checks in one of three ways: sending the user back to the
 * editor for repair, contacting support, or showing a dialog with auto fix or contact options. The
 * autofixing BooleanRef is shared by the dialog buttons and the dismiss listeners. Dismissing a
 * dialog closes the activity unless a button has already set that flag to true.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.model.ProjectPage
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.Support
import com.dorderio.app.utilities.contactSupport
import com.dorderio.app.utilities.isCompanyFlow
import com.dorderio.app.utilities.toPixels
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getString2
import com.dorderio.core.util.alertCompat
import com.dorderio.core.util.cancelButton
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.neutralButton
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.positiveButton
import com.dorderio.core.util.showAlert
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * Explains why the selected pages can't be printed, offering to reopen the project in the editor, to auto fix the
 * pages or to contact support.
 */
suspend fun OrderPrintActivity.printNotSupported(
    format: LayoutFormat?,
    pagesWithBrokenData: List<ProjectPage>,
    unsupportedSelectedPages: List<Int>,
    supportType: Support,
    dpi: Float,
    tolerance: Float,
    autofixing: Ref.BooleanRef
) {
    // Redirecting to the editor is tried only when a format is known, at most two pages are
    // selected and some pages have broken data.
    if (format != null) {
        // Can we autofix?
        if (pages.size <= 2 && pagesWithBrokenData.isNotEmpty()) {
            // A pixel sized page matching the format's size in pixels can be repaired by saving it in the editor
            fun fitsFormat(unit: String?, w: Float, h: Float, formatUnit: String?) =
                unit == "px" && abs(toPixels(format.width, formatUnit!!, dpi) - w) < tolerance &&
                    abs(toPixels(format.height, formatUnit, dpi) - h) < tolerance

            // Each broken page must be in "px" and within tolerance of the format's size in
            // pixels. For example, if toPixels gives 1800 for the width and the tolerance is 1, a
            // page 1800.5 px wide passes and one 1802 px wide fails. The !! on formatUnit is
            // reached only for pixel pages, because && short-circuits.
            val allCanBeAutofixedInEditor = pagesWithBrokenData.all { fitsFormat(it.unit, it.width, it.height, format.unit) }
            // Because the default is false, an intent without this extra allows the redirect.
            val editorHasNotBeenForcedToOpen = intent.getBooleanExtra("argPrintRepairProject", false).not()
            val weCouldDirectThemToTheEditorAndCheckForBug = allCanBeAutofixedInEditor && editorHasNotBeenForcedToOpen

            if (weCouldDirectThemToTheEditorAndCheckForBug) {
                logWarning("All unsupported selected pages can be autofixed by reopening in the editor and saving them")

                redirectingToEditor = true
                // The editor's current page is the last selected index plus one, so the pages [0,
                // 1] open page 2.
                setResult(
                    RESULT_OK,
                    newIntent(
                        DesignEditorActivity::class.java,
                        "argProject" to project.toJson(),
                        "argPrintRepairProject" to true,
                        "argPrintPages" to pages,
                        "argEditorCurrentPage" to (pages.last() + 1),
                    )
                )
                finish()

                // Returning here skips the dialogs below, since the activity is already finishing.
                return
            }
        }
    }

    // When every selected page is unsupported, support is opened with the logs attached and the
    // activity closes without any dialog.
    if (unsupportedSelectedPages.size == pages.size) {
        logWarning("All selected pages are unsupported for printing")

        contactSupport(supportType, attachLogs = true, append = addSupportData)

        finish()
    } else if (unsupportedSelectedPages.any { project.pages[it].unit == "px" }) {
        alertCompat(
            R.string.at_least_one_page_is_sized_in_pixels_etc
                .let {
                    getString2(it) + when {
                        // The company flow gets no auto fix hint in the message.
                        isCompanyFlow -> ""
                        else -> "\n${getString2(R.string.tap_auto_fix_to_automatically_copy_your_whole_project_etc)}"
                    }
                }
        ) {
            // configureAlert adds the buttons and receives the same autofixing flag that the
            // dismiss listener checks.
            configureAlert(autofixing, unsupportedSelectedPages)
        }.showAlert()?.setOnDismissListener { onPageDialogDismissed(autofixing, this, it) }
    } else if (format != null && unsupportedSelectedPages.isNotEmpty()) {
        logWarning("Some selected pages are unsupported for printing because they have different dimensions than the project")

        var size = format.formattedSize
        if (format.name.isNotEmpty())
            // A named format shows as the name with the size in brackets, and an unnamed one shows
            // the size alone.
            size = getFormattedString(R.string.s1_s2_in_brackets, format.name, size)

        // The first branch already handled the case where the counts are equal, so in this branch
        // only isCompanyFlow decides whether auto fix is offered.
        val autofixable = unsupportedSelectedPages.size != pages.size && isCompanyFlow.not()

        alertCompat(
            R.string.some_of_your_selected_pages_are_sized_differently_from_your_projects_format_s_etc
                .let {
                    getFormattedString(it, size) + when {
                        autofixable -> "\n${getString2(R.string.tap_auto_fix_to_automatically_copy_your_whole_project_etc)}"
                        else -> ""
                    }
                }
        ) {
            cancelButton { }

            when {
                // autoFixPages returns the click handler for the auto fix button.
                autofixable -> positiveButton(
                    R.string.auto_fix,
                    autoFixPages(autofixing, unsupportedSelectedPages)
                )
                else -> neutralButton(getFormattedString(R.string.contact_s, Constants.supportEmail)) {
                    openContact()
                }
            }
        }.showAlert()?.setOnDismissListener { onDimensionDialogDismissed(autofixing, this, it) }
    } else {
        // This is reached when nothing is unsupported, or when there is no format and none of the
        // unsupported pages are in pixels.
        logWarning("All selected pages are supported for printing, but it's still not possible to print")

        contactSupport(supportType, attachLogs = true, append = addSupportData)

        finish()
    }
}

/**
 * The activity finishes on dismiss unless an auto fix has set autofixing to true first.
 */
private fun onPageDialogDismissed(autofixing: Ref.BooleanRef, activity: OrderPrintActivity, dialog: DialogInterface) {
    if (autofixing.element.not())
        activity.finish()
}

/**
 * This has the same rule as the page dialog: the activity finishes unless auto fix is under way.
 */
private fun onDimensionDialogDismissed(autofixing: Ref.BooleanRef, activity: OrderPrintActivity, dialog: DialogInterface) {
    if (autofixing.element.not())
        activity.finish()
}
