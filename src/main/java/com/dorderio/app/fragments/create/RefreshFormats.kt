/*
 * Clears the busy state of the given Formats fragment.
 */
package com.dorderio.app.fragments.create

internal fun refreshFormats(it: Formats) {
  it.setBusy(false)
}
