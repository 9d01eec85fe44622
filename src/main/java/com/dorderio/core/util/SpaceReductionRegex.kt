/*
 * Lazily compiled regex matching runs of two or more spaces, so single spaces are not matched.
 */
package com.dorderio.core.util

private val SPACE_REDUCTION_REGEX by lazy { Regex("  +") }
