package com.dorderio.app.fragments.tour

import com.dorderio.app.model.FormatOption

// Keeps only formats whose own id and related ids are all absent from formatIds
private class FillPagerFormatFilter(private val formatIds: List<String>) : (FormatOption) -> Boolean {
    /**
     * A null relatedIds counts as no overlap, so only the format's own id decides.
     */
    override fun invoke(format: FormatOption): Boolean = format.id !in formatIds && (
        format.relatedIds == null || format.relatedIds!!.intersect(formatIds).isEmpty()
    )
}
