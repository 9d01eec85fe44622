/*
 * Maps a format category to the one shown after unit filtering, or null to drop it. A category
 * first gets a result object, then that object's format list is set again based on the category
 * name and the flow.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.FormatCategory
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.utilities.MicroApp
import com.dorderio.app.utilities.isCompanyFlow

internal class FormatOrderFilterByUnitLambda(private val clone: Boolean) : ((FormatCategory) -> FormatCategory?) {
    @Suppress("LocalVariableName")
    override fun invoke(category: FormatCategory): FormatCategory? {
        // Taken before any in-place filtering, so the full list can still be restored below.
        val allFormats = category.formats
        val category_ = if (category.name == "CUSTOM_FORMATS")
            category
        else if (clone && category !is LayoutFormat)
            // Copying leaves the caller's category untouched and narrows only the copy's formats.
            FormatCategory().also {
                it.id = category.id
                it.name = category.name
                it.title = category.title
                it.subtitle = category.subtitle
                it.isVisible = category.isVisible
                it.formats = category.formats.asSequence().filter(LayoutFormat::isUnfiltered).toList()
            }
        else if (category !is LayoutFormat) {
            // Without clone, the input category itself is changed, so callers see its format list
            // shrink.
            category.apply { formats = category.formats.asSequence().filter(LayoutFormat::isUnfiltered).toList() }
        } else if (!category.isUnfiltered)
            null
        else category

        // Categories named in MicroApp.CERT.categoryNames undo all filtering and keep every
        // original format.
        if (category.name in MicroApp.CERT.categoryNames)
            category_?.formats = allFormats
        else {
            category_?.formats = category.formats.asSequence().filter(LayoutFormat::isUnfiltered).toList()

            if (!isCompanyFlow) {
                // Fall back to all formats when the filtered ones are empty or pixel-only
                category_?.formats?.apply {
                    // Example: filtered formats [A(px), B(px)] are all px, so all original formats
                    // come back.
                    if (isEmpty() || all { it.unit == "px" })
                        category_.formats = allFormats
                }
            }
        }

        return category_
    }
}
