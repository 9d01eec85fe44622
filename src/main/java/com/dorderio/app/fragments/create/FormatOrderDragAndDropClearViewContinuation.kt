/*
 * Saves a drag-and-drop move once the row is released. When custom formats are not selected, it
 * reorders formats inside one category. When they are selected, it reorders whole categories.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.FormatCategory
import com.dorderio.app.utilities.getCategoryOrder
import com.dorderio.app.utilities.getFormatOrder
import com.dorderio.app.utilities.saveCategoryOrder
import com.dorderio.app.utilities.saveFormatOrder

suspend fun FormatOrder.DragAndDrop.clearViewUpdate(fragment: FormatOrder, targetItemPosition: Int,
                                                          itemPosition: Int, rootItemPosition: Int, rootItem: FormatCategory) {
    if (!customFormatsSelected) {
        val formats = rootItem.formats.toMutableList()
        // If no order is stored yet, the saved order starts from the category's current format
        // ids, so both lists move in step.
        val formatOrder = getFormatOrder(rootItem.id).apply { if (isEmpty()) formats.mapTo(this) { it.id } }
        // Adapter positions are flat, so subtracting the category row's position plus one gives
        // the index within its formats. For example, a root at 3 and a move from 5 to 7 moves
        // index 1 to index 3.
        formats.add(targetItemPosition - (rootItemPosition + 1), formats.removeAt(itemPosition - (rootItemPosition + 1)))
        formatOrder.add(targetItemPosition - (rootItemPosition + 1), formatOrder.removeAt(itemPosition - (rootItemPosition + 1)))

        saveFormatOrder(formatOrder, rootItem.id)
        fragment.repository.getFormats().find { it.id == rootItem.id }?.formats = formats
    } else {
        // If no category order is stored, it starts from the repository's category ids.
        val categoryOrder = getCategoryOrder().apply {
            if (isEmpty()) fragment.repository.getFormats().mapTo(this) { it.id }
        }
        // Flat positions are turned into category indexes through the ids of the rows.
        categoryOrder.add(categoryOrder.indexOf(fragment.itemList[targetItemPosition].id), categoryOrder.removeAt(categoryOrder.indexOf(fragment.itemList[itemPosition].id)))

        saveCategoryOrder(categoryOrder)
        fragment.repository.saveFormats()
    }
}
