/*
 * Replaces the section's whole item list with the given items via replaceItems.
 */
package com.dorderio.app.fragments.template

import com.dorderio.app.model.TemplateItem

internal fun TemplateSection.refreshFromNetworkItems(items: List<TemplateItem>) {
    replaceItems(items)
}
