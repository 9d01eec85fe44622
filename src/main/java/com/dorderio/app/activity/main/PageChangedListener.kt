/*
 * Answers a page change by fetching the current page again with enhancement on. The payload, token
 * and secret are all ignored.
 */
package com.dorderio.app.activity.main

import kotlin.jvm.internal.Lambda
import org.json.JSONArray
import org.json.JSONObject

internal class PageChangedListener(private val activity: DesignEditorActivity) : Lambda<Unit>(3), Function3<JSONObject?, JSONArray?, String?, Unit> {
    override fun invoke(data: JSONObject?, authToken: JSONArray?, pageSecret: String?) =
        activity.fetchCurrentPage(enhance = true)
}
