package com.dorderio.app.utilities

import androidx.lifecycle.lifecycleScope
import com.dorderio.app.AppConfig
import com.dorderio.app.model.Event
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.model.Project
import com.dorderio.app.model.Size
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.MethodType
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

/** The [formats] of [size] in [unit] ("px" when none is given). */
fun findMatchingFormats(size: Size, unit: String?, formats: List<LayoutFormat>): List<LayoutFormat> =
    formats.filter { it.width.toInt() == size.width && it.height.toInt() == size.height && it.unit == (unit?.ifEmpty { null } ?: "px") }

/**
 * Resizes page [pageNumber] (1-based) of [project] to [width] x [height] [unit] on the server, as
 * the format [layout] (0 for a custom size): the page's own size fields are changed through its page endpoint. The editor then opens the resized design again and
 * [activity] closes; a failure is told and [activity] stays.
 */
fun applyResize(activity: ToolbarActivity, project: Project, pageNumber: Int, width: Float, height: Float, unit: String, layout: Long) {
    activity.showProgress(R.string.processing)
    val page = project.pages[pageNumber - 1]
    val body = JSONObject().put("width", width.toDouble()).put("height", height.toDouble()).put("unit", unit)
    if (layout != 0L) body.put("format_id", layout.toString())

    FirestarterK<JSONObject>(
        activity.lifecycleScope,
        path = "business/projects/%1\$s/pages/%2\$s".format(project.encodedId, page.id),
        body = body.toRequestBody(),
        baseUrl = AppConfig.apiBaseUrl,
        method = MethodType.PATCH
    ) { result ->
        activity.dismissProgress()
        if (result.success) {
            Event("cmdDestroyEditor").post()
            RedirectTarget.OPEN_EDITOR.open(activity, project.encodedId) { activity.finish() }
        } else
            activity.showError()
    }
}
