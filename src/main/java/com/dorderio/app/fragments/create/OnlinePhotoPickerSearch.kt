package com.dorderio.app.fragments.create

import com.dorderio.app.model.Media
import com.dorderio.app.sendEvent
import com.dorderio.app.utilities.Analytics
import com.dorderio.core.util.isShownToUser

/** What the results were searched for: the typed search, else the workspace's name. */
internal fun OnlinePhotoPicker.currentQuery(): String = currentSearch.ifEmpty { workspace.replace('-', ' ') }

/** Logs that [item] was picked from the results of the current search. */
internal fun OnlinePhotoPicker.trackSelection(item: Media) = Analytics.logEvent(
    "Selected online image",
    mapOf("provider" to (item.provider ?: "unknown"), "query" to currentQuery(), "paid" to item.paid.toString())
)

/** Once the results of a new search are shown, the search options open again when that search asked for them. */
internal fun OnlinePhotoPicker.onItemsSet() {
    if (showOptionsAfterRefresh && isShownToUser()) {
        showOptionsAfterRefresh = false
        "cmdShowSearchOptions".sendEvent()
    }
}
