/*
 * Expands a font family into one (family, style name, url) triple for each entry in its styles.
 */
package com.dorderio.app.network

import com.dorderio.app.model.FontFamily

private val RenderOnClientFontTriples = fun FontFamily.(): List<Triple<FontFamily, String, String>> =
	styles.map { (styleName, url) -> Triple(this, styleName, url) }
