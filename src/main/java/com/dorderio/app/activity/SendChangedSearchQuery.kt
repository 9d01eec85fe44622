/*
 * Sends cmdNewSearchString when invoked, provided the search field still holds this query and that
 * query differs from the activity's stored searchQuery.
 */
package com.dorderio.app.activity

import com.dorderio.app.model.Event
import com.dorderio.core.util.textString

internal class SendChangedSearchQuery(private val activity: TemplateAutomationActivity, private val query: String) : () -> Unit {
    override fun invoke() {
        if ((activity.searchField()?.textString() == query) && (query != activity.searchQuery)) {
            // This is null if the selected page has no entry.
            val screen = activity.screens.get(activity.selectedPage)?.screen
            Event("cmdNewSearchString", query, activity.hashCode(), screen = screen).send()
        }
    }
}
