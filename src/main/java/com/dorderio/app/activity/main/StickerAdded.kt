package com.dorderio.app.activity.main

import org.json.JSONObject

/** The editor added the sticker and answers with its element; its layer is loaded. */
internal class StickerAdded(private val activity: DesignEditorActivity) : (String) -> Unit {
    override fun invoke(result: String) {
        runCatching { JSONObject(result).optString("id") }.getOrNull()?.takeIf { it.isNotEmpty() }?.let { activity.reloadLayer(it) }
    }
}
