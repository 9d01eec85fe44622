/*
 * Shares IsPrintFileEnabled's first three checks but requires the printable-and-canOrderPrint pair
 * to fail, so the two predicates are never both true for the same arguments; it then also needs a
 * non-pixel unit.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.Project
import com.dorderio.app.utilities.isFunctionAllowed
import com.dorderio.app.utilities.canOrderPrint
import com.dorderio.app.utilities.hasPrint
import org.json.JSONObject

/**
 * Example: with printable null, all pages in "px" and a format unit of "mm", the unit test passes
 * through the format. A null format or unit fails that branch, and an empty page list fails the
 * page branch.
 */
internal object IsPrintableWithNonPixelUnits : (Project, JSONObject?, Boolean) -> Boolean {
    // True when some page, or else the layout format, uses a unit other than pixels
    override fun invoke(project: Project, restrictions: JSONObject?, insideEditor: Boolean) = hasPrint &&
            isFunctionAllowed(restrictions, "function_print_file") &&
            project.isNotRawPdf &&
            !(project.printable == true && canOrderPrint(restrictions)) &&
            (
                project.pages.any { it.unit != "px" } ||
                (
                    (project.format?.unit?.takeIf { u -> u != "px" }) != null
                )
            )
}
