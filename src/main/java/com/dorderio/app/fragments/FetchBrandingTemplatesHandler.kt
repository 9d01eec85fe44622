/*
 * Applies a page of branding templates fetched from the server to the fragment and its pagination
 * state, dropping responses that arrive after the fragment is detached. On most screens the page
 * is appended, or replaces the list on refresh, only while its dataKey is still current. On the
 * generated-templates screen, a refresh instead caches the list under baseDataKey and fetches
 * again. A failed request may reset an empty list and show an error.
 */
package com.dorderio.app.fragments

import com.dorderio.app.Screen
import com.dorderio.app.model.Cache
import com.dorderio.app.utilities.cancelPopup
import com.dorderio.core.util.fromJson
import com.dorderio.core.util.isAttached
import com.dorderio.core.util.logDebug
import com.dorderio.core.util.report
import com.dorderio.wattpadcovers.R
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import com.dorderio.app.model.BrandTemplate
import com.dorderio.app.model.ListItem
import com.dorderio.app.model.PagerState
import com.dorderio.app.network.ApiResponse

class FetchBrandingTemplatesHandler(
    private val templates: Templates,
    private val refresh: Boolean,
    private val paginationData: PagerState,
    private val dataKey: String,
    private val baseDataKey: String
) {
    fun handleTemplatesResponse(response: ApiResponse<JSONArray>) {
        "brandTemplates: ${response.json}".logDebug()

        if (!templates.isAttached())
            return

        val jaLayouts = response.json

        if(jaLayouts != null) {
            "jaLayouts: $jaLayouts".logDebug()

            if (refresh) {
                paginationData.lastPage = 0
                paginationData.itemCount = 0
            }

            // Hidden templates are dropped, as are templates with no pages, each of which is
            // reported as an exception. An unparsable array yields an empty list.
            val items = jaLayouts.toString().fromJson(object : TypeToken<List<BrandTemplate>>() {})?.filter {
                !it.hidden && (it.pages.isNotEmpty() || false.also { _ ->
                    Exception("Template ${it.title} (${it.id}) has no pages").report()
                })
            } ?: emptyList()

            if (templates.screen != Screen.GENERATED_TEMPLATES) {
                // itemCount grows by the raw array length, hidden and pageless entries included.
                // For example, 20 received with 2 filtered still adds 20.
                paginationData.itemCount += jaLayouts.length()

                if (refresh)
                    templates.markUpdated(dataKey)

                if (dataKey == templates.currentDataKey) {
                    if (refresh)
                        templates.replaceItems(items)
                    else
                        templates.addItems(items)
                }

                templates.refreshPage()
            }
            else if (refresh) {
                // On GENERATED_TEMPLATES only a refresh has any effect, and later pages are
                // ignored.
                Cache.templateLists[baseDataKey] = items.filterIsInstanceTo(ArrayList<ListItem>())
                templates.markUpdated(baseDataKey)
                if (dataKey == templates.currentDataKey)
                    templates.fetchBrandingTemplates(refresh)
            }
        }
        else {
            // A response for a key that is no longer current leaves the list and popup alone. An
            // empty current list is replaced with the no-argument default.
            if (dataKey == templates.currentDataKey) {
                if (templates.isEmpty())
                    templates.replaceItems()
                if (templates.shouldShowError)
                    templates.cancelPopup(R.string.could_not_fetch_templates)
            }
            templates.refreshPage()
        }

        "items.size: ${templates.items.size}".logDebug()
    }
}
