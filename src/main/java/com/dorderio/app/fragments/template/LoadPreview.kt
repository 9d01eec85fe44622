/*
 * Loads a template's SVG file into the holder's WebView as a file URI, reading the file on the IO
 * dispatcher.
 */
package com.dorderio.app.fragments.template

import com.dorderio.app.model.Template
import com.dorderio.core.util.fileToUri
import com.dorderio.core.util.ioDispatcher
import java.io.File
import kotlinx.coroutines.withContext

suspend fun GeneratedTemplates.loadPreview(holder: GeneratedTemplates.TemplateViewHolder, restrictedItem: Template?, position: Int) {
    holder.webView.loadUrl(fileToUri(withContext(ioDispatcher()) { svgFile(restrictedItem, position) }).toString())
}

/**
 * Both branches throw if restrictedItem is null.
 */
private fun GeneratedTemplates.svgFile(restrictedItem: Template?, position: Int): File = if (hasRestrictedItems) {
    // Position is offset by the index of the first restricted item in the list
    restrictedItem!!.getSvgFile(position - items.indexOfFirst { it is Template })
} else restrictedItem!!.getSvgFile()
