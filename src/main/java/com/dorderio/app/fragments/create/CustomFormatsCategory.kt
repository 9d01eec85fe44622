/*
 * Finds the repository's first category named CUSTOM_FORMATS, or null when none matches.
 */
package com.dorderio.app.fragments.create

suspend fun FormatOrder.customFormatsCategory() = formatsRepository.formats().find { it.name == "CUSTOM_FORMATS" }
