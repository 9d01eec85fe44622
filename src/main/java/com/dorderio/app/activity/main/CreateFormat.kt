/*
 * Builds a new custom layout format, saves it, and updates the in-memory format categories so the
 * new format can be shown. A saved format matching the size and unit is cloned as a template when
 * one exists. The new format then goes to the front of the saved custom list and of the custom
 * order list. The first custom format also creates the custom category, and puts it first in any
 * saved category order.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.SingletonMapFactory
import com.dorderio.app.model.Event
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.model.Size
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.formatsForSize
import com.dorderio.app.utilities.getFormatOrder
import com.dorderio.app.utilities.getStringList
import com.dorderio.app.utilities.mutableFormats
import com.dorderio.app.utilities.saveFormats
import com.dorderio.app.utilities.setFormatOrder
import com.dorderio.app.utilities.setStringList
import com.dorderio.app.utilities.toFormatCategory
import com.dorderio.core.util.mainContext
import java.util.UUID
import kotlinx.coroutines.withContext

suspend fun FormatsActivity_createFormat(
    creator: FormatCreator,
    name: String,
    size: Size,
    unit: String
): LayoutFormat {
    val modelToCopy = formatsForSize(size, unit).firstOrNull()
    // Cloning keeps the matching format's other properties; with no match a blank format is used,
    // and its placeholder id is replaced just below.
    val addedFormat = modelToCopy?.clone() ?: LayoutFormat().apply { id = "custom_size_fake_id" }
    addedFormat.width = size.width.toFloat()
    addedFormat.height = size.height.toFloat()
    addedFormat.unit = unit
    // Each format gets a fresh random id, which also keys its entry in the custom order list.
    addedFormat.id = UUID.randomUUID().toString()
    addedFormat.name = name
    addedFormat.width = size.width.toFloat()
    addedFormat.height = size.height.toFloat()
    addedFormat.unit = unit
    addedFormat.custom = true

    Analytics.logEvent(
        "Added custom format",
        SingletonMapFactory.of("size", "${addedFormat.width}x${addedFormat.height}$unit")
    )

    val customFormatsList = mutableFormats()

    // Index 0 puts the newest format first in both the saved list and the order list.
    customFormatsList.add(0, addedFormat)
    saveFormats(customFormatsList)

    val order = "CUSTOM_FORMATS".getStringList().apply {
        add(0, addedFormat.id)
    }

    order.setStringList("CUSTOM_FORMATS")

    // A size of 1 means this is the first custom format, so no custom category exists yet and one
    // is built below; otherwise the existing category just gets the new list.
    if (customFormatsList.size != 1) {
        creator.formatsContext.getFormats().apply {
            firstOrNull {
                it.key == "CUSTOM_FORMATS"
            }?.formats = customFormatsList

            creator.formatsContext.setFormats(this)
        }

        // The event is posted on the main context, and its flag differs by branch: false here,
        // true when the category was just created.
        withContext(mainContext()) {
            Event(
                "cmdAddCustomFormat",
                number = creator.activity?.hashCode() ?: 0,
                data = addedFormat,
                flag = false
            ).apply {
                post()
            }
        }
    } else {
        getFormatOrder().apply {
            if (isNotEmpty()) { // Only prepend the category when an order has been saved before
                add(0, "CUSTOM_FORMATS")
                setFormatOrder(this)
            }
        }

        customFormatsList.toFormatCategory().also { category ->
            creator.formatsContext.getFormats().toMutableList().apply {
                add(0, category)
                creator.formatsContext.setFormats(this)
            }

            withContext(mainContext()) {
                Event(
                    "cmdAddCustomFormat",
                    number = creator.activity?.hashCode() ?: 0,
                    data = addedFormat,
                    flag = true
                ).apply {
                    post()
                }
            }
        }
    }

    return addedFormat
}
