/*
 * Parses a BrandTemplate from the pages response. On success it stores the template on the
 * fragment, swaps it into every cached template list in place of the entry with the same id,
 * broadcasts it and replaces the shown items. A missing or unparsable body cancels the popup
 * instead, and the page is refreshed either way.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.Cache
import com.dorderio.app.model.Event
import com.dorderio.app.utilities.cancelPopup
import com.dorderio.core.util.fromJson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import com.dorderio.app.model.BrandTemplate
import com.dorderio.app.network.ApiResponse

class FetchBrandingPagesHandler(private val templates: Templates) {
    fun handlePagesResponse(response: ApiResponse<JSONObject>) {
        val template = response.json?.toString()?.fromJson(object : TypeToken<BrandTemplate>() {})

        if (template == null) {
            templates.cancelPopup()
        } else {
            templates.brandTemplate = template

            // Replace the restricted template if loaded inside the cached template lists as well
            Cache.templateLists.values.forEach { saved ->
                saved.indexOfFirst { it is BrandTemplate && it.id == template.id }.let { i ->
                    if (i > -1) saved[i] = template
                }
            }

            Event("cmdRestrictedTemplateLoaded", template).broadcast(0L)

            templates.replaceItems()
        }

        templates.refreshPage()
    }
}
