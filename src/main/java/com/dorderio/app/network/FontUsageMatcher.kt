/*
 * Decides whether a font family and style are already in use, first by the family's remote id and
 * otherwise by a used font with the same family name, weight and italic flag.
 */
package com.dorderio.app.network

import com.dorderio.app.model.FontFamily
import com.dorderio.app.model.GoogleFont
import com.dorderio.app.utilities.fontWeight
import com.dorderio.app.utilities.isItalic

class FontUsageMatcher(
    private val usedFonts: Map<String, Set<GoogleFont>>,
    private val usedFontsById: Map<Long, Set<GoogleFont>>
) : (Triple<FontFamily, String, String?>) -> Boolean {
    override fun invoke(ffas: Triple<FontFamily, String, String?>) = with(ffas) {
        val remoteId = first.remoteId
        var available = remoteId != null && usedFontsById.containsKey(remoteId)

        // Otherwise look for a used font of the same family with matching weight and italic style
        if (!available) {
            val weight = fontWeight(second)
            val italic = isItalic(second)
            // The family name must be a key of usedFonts, or getValue throws; a used font with no
            // weight is compared by its family's style nearest to 400 with the same italic flag.
            available = usedFonts.getValue(first.familyName).any { gf ->
                weight == (gf.weight ?: fontWeight(first.findNearestStyle(400, gf.italic))) && italic == gf.italic
            }
        }

        available
    }
}
