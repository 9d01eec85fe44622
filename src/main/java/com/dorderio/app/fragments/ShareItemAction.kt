/*
 * Dialog callback that shares one export item to a given package, passing its supported formats
 * and whether the item is a PDF.
 */
package com.dorderio.app.fragments

import android.content.DialogInterface
import com.dorderio.app.network.Format

class ShareItemAction(
    private val options: ExportOptions,
    private val item: ExportOptions.ExportItem,
    private val packageName: String,
    private val supportedFormats: Array<Format>
) : (DialogInterface) -> Unit {

    /**
     * Throws if item.title is null.
     */
    override fun invoke(it: DialogInterface) =
        options.share(item, item.title!!, packageName, item.isPdf(), supportedFormats)
}
