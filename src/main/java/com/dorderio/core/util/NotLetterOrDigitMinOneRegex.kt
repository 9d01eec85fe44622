/*
 * Lazily compiled regex matching runs of characters that are neither digits nor Unicode letters.
 */
package com.dorderio.core.util

private val NOT_LETTER_OR_DIGIT_MIN_ONE by lazy { Regex("[^\\d\\p{L}]+") }
