/*
 * Matches only the format category whose key is CUSTOM_FORMATS.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.FormatCategory

val TemplatesOverview.Companion.IS_CUSTOM_FORMAT get() = { it: FormatCategory -> it.key() == "CUSTOM_FORMATS" }
