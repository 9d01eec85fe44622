/*
 * Lazily compiled regex that matches each run of characters other than digits and '-'; in "-4ab2"
 * it matches "ab".
 */
package com.dorderio.core.util

import kotlin.text.Regex

val signedNumberRegex by lazy { Regex("[^\\-\\d]+") }
