/*
 * Predicate that accepts a FormatCategory only when its type is exactly "CUSTOM_FORMATS".
 */
package com.dorderio.app.model

private val customFormatsFilter = { it: FormatCategory -> it.type == "CUSTOM_FORMATS" }
