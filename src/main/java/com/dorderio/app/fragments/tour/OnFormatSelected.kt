/*
 * Callback that opens the chosen format on the entry point, or opens its default when no format
 * was picked.
 */
package com.dorderio.app.fragments.tour

import com.dorderio.app.network.ConvertToPdfService

internal class OnFormatSelected(
    private val format: ConvertToPdfService.Format?,
    private val point: PdfEditingEntryPoint) : () -> Unit
{
    override fun invoke() {
        if (format != null)
            point.openFormat(format)
        else
            point.openDefault()
    }
}
