/*
 * Maps a format category to an id-to-selection pair, turning the selected value into a string.
 */
package com.dorderio.app.fragments.tour

import com.dorderio.app.model.FormatCategory

internal object FormatSelectionMapper : (FormatCategory) -> Pair<String, String> {
    override fun invoke(format: FormatCategory): Pair<String, String> = format.id to format.selected.toString()
}
