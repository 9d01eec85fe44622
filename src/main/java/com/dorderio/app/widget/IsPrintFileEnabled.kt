/*
 * All five checks must pass: hasPrint, "function_print_file" allowed by restrictions, a
 * non-raw-PDF project, printable exactly true and canOrderPrint(restrictions). A null printable
 * counts as false because of the == true comparison.
 */
package com.dorderio.app.widget

import com.dorderio.app.model.Project
import com.dorderio.app.utilities.isFunctionAllowed
import com.dorderio.app.utilities.canOrderPrint
import com.dorderio.app.utilities.hasPrint
import org.json.JSONObject

internal object IsPrintFileEnabled : (Project, JSONObject?, Boolean) -> Boolean {
    override fun invoke(project: Project, restrictions: JSONObject?, insideEditor: Boolean) = hasPrint &&
            (isFunctionAllowed(restrictions, "function_print_file")) &&
            project.isNotRawPdf &&
            project.printable == true &&
            canOrderPrint(restrictions)
}
