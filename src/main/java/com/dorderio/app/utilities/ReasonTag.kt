/*
 * Derives an identifier-style tag from free text.
 */
package com.dorderio.app.utilities

import com.dorderio.core.util.normalizeText

/**
 * Spaces become underscores, then runs of characters outside underscore, lowercase letters and
 * digits are removed, so a normalized "bad cover!" yields "bad_cover".
 */
internal fun String.reasonTag() = normalizeText().replace(' ', '_').replace(Regex("[^_a-z0-9]+"), "")
