/*
 * Callback that publishes a cmdShowThumbnail event with the stored id and the received svg string;
 * the JSON object and array arguments are ignored.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Event
import org.json.JSONArray
import org.json.JSONObject

internal class ShowThumbnail(val id: String) : (JSONObject?, JSONArray?, String?) -> Unit {
    override fun invoke(jo: JSONObject?, me: JSONArray?, svg: String?) {
        Event("cmdShowThumbnail", id, 0, svg).send(0L)
    }
}
