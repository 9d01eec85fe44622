/*
 * Lazily compiled regex matching one character that is neither a digit nor a Unicode letter.
 */
package com.dorderio.core.util

private val NOT_LETTER_OR_DIGIT by lazy { Regex("[^\\d\\p{L}]") }
