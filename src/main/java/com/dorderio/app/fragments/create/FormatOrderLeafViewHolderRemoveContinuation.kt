/*
 * Passes the selected position to remove, and throws when no position is selected.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.FormatCategory

suspend fun FormatOrder.removeCustomFormatsCategory(): FormatCategory? {
    return remove(selectedPosition!!)
}
