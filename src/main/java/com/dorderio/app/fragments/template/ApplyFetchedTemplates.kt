/*
 * Records a fetched page of templates: it updates pagination, then replaces the items on refresh
 * or appends them otherwise.
 */
package com.dorderio.app.fragments.template

import com.dorderio.app.model.TemplateItem
import com.dorderio.app.model.pagination
import kotlin.jvm.internal.Ref

internal fun GeneratedTemplates.applyFetchedTemplates(
    refresh: Boolean,
    entries: Ref.IntRef,
    limit: Int,
    items: List<TemplateItem>
) {
    if (refresh)
        pagination().offset = 0

    with(pagination()) { offset += entries.element }
    // A page with at least limit entries counts as full, so more may follow.
    pagination().hasMore = entries.element >= limit

    if (refresh)
        setNullableItems(items)
    else
        addItems(items)

    onRefreshFinished()
}
