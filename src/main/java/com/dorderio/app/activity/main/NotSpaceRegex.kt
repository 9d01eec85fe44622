/*
 * Each call builds a new Regex; a match is a run of non-space characters, and tabs and newlines
 * count as part of a run.
 */
package com.dorderio.app.activity.main

internal object NotSpaceRegex : () -> Regex { override fun invoke() = "[^ ]+".toRegex() }
