/*
 * Predicate that keeps a font family when its remote id or its family name appears among the used
 * fonts.
 */
package com.dorderio.app.network

import com.dorderio.app.model.FontFamily
import com.dorderio.app.model.GoogleFont

private class RenderOnClientFontFilter(
	private val usedFonts: Map<String, Set<GoogleFont>>,
	private val usedFontsById: Map<Long, Set<GoogleFont>>
) : (FontFamily) -> Boolean {

	override fun invoke(font: FontFamily) =
		font.remoteId?.let { it in usedFontsById } ?: false || font.familyName in usedFonts
}
