/*
 * Runs after a custom format is removed. It clears the stored format orders and drops the format's
 * id from the custom order. If custom formats remain, it refreshes that category. Otherwise it
 * removes the category and its place in the category order. Either way it sets an OK result.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.FormatCategory
import com.dorderio.app.utilities.clearFormatOrder
import com.dorderio.app.utilities.getCategoryOrder
import com.dorderio.app.utilities.getFormatOrder
import com.dorderio.app.utilities.saveCategoryOrder
import com.dorderio.app.utilities.saveFormatOrder
import com.dorderio.core.util.mainContext
import com.dorderio.core.util.resultOk
import kotlinx.coroutines.withContext

suspend fun FormatOrder.updateCustomFormats(category: FormatCategory) {
    clearFormatOrder(rootItems)

    val customFormatOrder = getFormatOrder("CUSTOM_FORMATS")
    customFormatOrder.remove(category.id)
    saveFormatOrder(customFormatOrder, "CUSTOM_FORMATS")

    if (customFormats.isNotEmpty()) {
        categories.find { it.id == "CUSTOM_FORMATS" }?.formats = customFormats
    } else {
        // Removal runs on the main context, and the removed category, if any, is marked expanded.
        withContext(mainContext) { removeCustomFormatsCategory() }?.isExpanded = true
        setPending(null)

        // An empty stored order means none was saved, so nothing is rewritten.
        getCategoryOrder().takeIf { it.isNotEmpty() }?.let {
            it.remove("CUSTOM_FORMATS")
            saveCategoryOrder(it)
        }

        repository.saveFormats()
    }

    activity?.setResult(resultOk())
}
