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
 * the format [layout] (0 for a custom size). The editor then opens the resized design again and
 * [activity] closes; a failure is told and [activity] stays.
 */
fun applyResize(activity: ToolbarActivity, project: Project, pageNumber: Int, width: Float, height: Float, unit: String, layout: Long) {
    activity.showProgress(R.string.processing)
    val body = JSONObject().put("page", pageNumber).put("width", width.toDouble()).put("height", height.toDouble()).put("unit", unit)
    if (layout != 0L) body.put("layout_id", layout)

    FirestarterK<JSONObject>(
        activity.lifecycleScope,
        path = "brand/companies/%1\$s/designs/%2\$s/resize".format(companyId, project.encodedId),
        body = body.toRequestBody(),
        baseUrl = AppConfig.apiBaseUrl,
        method = MethodType.POST
    ) { result ->
        activity.dismissProgress()
        if (result.success) {
            Event("cmdDestroyEditor").post()
            RedirectTarget.OPEN_EDITOR.open(activity, project.encodedId) { activity.finish() }
        } else
            activity.showError()
    }
}
