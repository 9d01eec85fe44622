package com.dorderio.app.activity.main

import org.json.JSONObject

internal class ReportPdfJson(private val editor: DesignEditorActivity, private val pageId: Long) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        json.put("project_id", editor.projectId)
        json.put("page_id", pageId)
        json.put("reason", "copyright")
    }
}
