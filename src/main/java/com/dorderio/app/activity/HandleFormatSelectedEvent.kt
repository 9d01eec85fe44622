/*
 * Handles a format-selected event on ResizeActivity by finding the current page's format, by the
 * project's format name or else by matching size and unit, and comparing it with the chosen
 * format. A differing width, height or unit resizes at once, while an identical one first shows a
 * confirmation dialog whose OK button resizes. Both paths go through resizeDesign, which resolves
 * a layout id and calls applyResize.
 */
package com.dorderio.app.activity

import com.dorderio.app.model.Event
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.model.Size
import com.dorderio.app.utilities.applyResize
import com.dorderio.app.utilities.findMatchingFormats
import com.dorderio.core.util.createResourceAlertDialog
import com.dorderio.core.util.okButton
import com.dorderio.core.util.showAlertDialog
import com.dorderio.wattpadcovers.R

internal fun ResizeActivity.resizeDesignFromDialog(format: LayoutFormat, unit: String, formats: List<LayoutFormat>) = resizeDesign(format, unit, formats)

internal fun ResizeActivity.resizeDesign(format: LayoutFormat, unit: String, formats: List<LayoutFormat>) {
    val project = project
    val pageNumber = pageNumber
    val width = format.width
    val height = format.height
    // Custom or unnamed formats are applied without a layout id
    val layout = if (format.isCustom || format.name.isEmpty()) 0L else (formats.firstOrNull { it.name == format.name }?.id ?: format.id).toLong()
    applyResize(this@resizeDesign, project, pageNumber, width, height, unit, layout)
}

internal fun ResizeActivity.handleFormatSelectedEvent(event: Event) {
    // Only events with this name whose id equals this activity's hashCode are handled, and all
    // others are ignored.
    if (event.name == "cmdFormatSelected" && event.id == hashCode()) {
        val existingFormats = viewModel.formats
        val format = event.data as LayoutFormat
        val unit = format.unit ?: "px"

        // pageNumber is 1-based, so page 1 is pages[0].
        val page = project.pages[pageNumber - 1]
        val formatName = page.getProjectFormatName(project)
        val pageFormat = formatName?.let {
            existingFormats.firstOrNull { it.name == formatName }
        } ?: findMatchingFormats(Size(page.width, page.height), page.unit, existingFormats).firstOrNull()

        when {
            // A null pageFormat makes the first comparison true, so an unknown current format
            // resizes without asking.
            pageFormat?.width != format.width || pageFormat.height != format.height || pageFormat.unit != unit -> {
                resizeDesign(format, unit, existingFormats)
            }

            else -> {
                // The page already has the selected size, so ask before resizing anyway
                createResourceAlertDialog(
                    R.string.the_design_is_already_of_this_size_etc
                ) {
                    okButton { resizeDesign(format, unit, existingFormats) }
                }.showAlertDialog()
            }
        }
    }
}
