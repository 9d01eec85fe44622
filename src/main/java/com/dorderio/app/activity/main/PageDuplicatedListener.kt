package com.dorderio.app.activity.main

import kotlin.jvm.internal.Ref

import org.json.JSONArray
import org.json.JSONObject

internal class PageDuplicatedListener(
    private val activity: DesignEditorActivity,
    private val pageAdded: Ref.BooleanRef
) : (JSONObject?, JSONArray?, String?) -> Unit {

    override fun invoke(jsonObject: JSONObject?, jsonArray: JSONArray?, str: String?) {
        // Same as PageAddedListener: marks a version being applied and a page added.
        activity.applyingVersion = true
        pageAdded.element = true
    }
}
