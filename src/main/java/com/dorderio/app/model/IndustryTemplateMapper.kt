/*
 * Turns a template JSON object into an IndustryTemplate from its id, thumbnail and format_size
 * width and height.
 */
package com.dorderio.app.model

import org.json.JSONObject

object IndustryTemplateMapper : (JSONObject) -> IndustryTemplate? {
    /**
     * getJSONObject and the typed getters throw JSONException on a missing or mistyped key, so
     * this mapper throws rather than returning null.
     */
    override fun invoke(joTemplate: JSONObject): IndustryTemplate? = joTemplate.getJSONObject("format_size").let { joSize ->
        IndustryTemplate(
                joTemplate.getLong("id"),
                joTemplate.getString("thumbnail"),
                Size(joSize.getDouble("width"), joSize.getDouble("height"))
        )
    }
}
