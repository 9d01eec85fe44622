package com.dorderio.app.activity.main

import kotlin.jvm.internal.Lambda
import org.json.JSONArray
import org.json.JSONObject

internal class EditorLoadedListener(private val activity: DesignEditorActivity) : Lambda<Unit>(3), Function3<JSONObject?, JSONArray?, String?, Unit> {
    override fun invoke(data: JSONObject?, authToken: JSONArray?, pageSecret: String?) {
        // An editor opened to add a blank page keeps the pages panel open: it opens once the design is saved.
        if (activity.intent.getBooleanExtra("argKeepPageOrderOpen", false)) activity.showPages()
        // getString throws when "id" is missing; a null data passes null on.
        onEditorLoaded(activity, data?.getString("id"))
    }
}
