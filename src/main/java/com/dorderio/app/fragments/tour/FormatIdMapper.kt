/*
 * Maps a format category to its id, for use as a function value.
 */
package com.dorderio.app.fragments.tour

import com.dorderio.app.model.FormatCategory

private object FormatIdMapper : (FormatCategory) -> String {
    override fun invoke(format: FormatCategory): String = format.id
}
