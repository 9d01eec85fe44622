/*
 * Lazily compiled regex matching runs of characters other than minus, digits, backslash or dot.
 */
package com.dorderio.core.util

private val decimalNumberRegex by lazy { Regex("[^\\-\\d\\\\.]+") }
