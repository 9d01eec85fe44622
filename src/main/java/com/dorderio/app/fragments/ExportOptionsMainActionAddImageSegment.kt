/*
 * Decides whether this export option is shown, based on the flow, the page selection and
 * hasVideoEditor().
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.ExportFlow
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.hasVideoEditor
import org.json.JSONObject

/**
 * Project and restrictions are ignored, so selecting zero or two pages hides the option.
 */
val ExportOptionsMainActionAddImageSegment: (Project, JSONObject?, ExportFlow, List<Int>) -> Boolean = { _, _, flow, selectedPages ->
    (flow == ExportFlow.SHARE || flow == ExportFlow.DOWNLOAD) && selectedPages.size == 1 && hasVideoEditor()
}
