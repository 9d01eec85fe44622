/*
 * Gives an ascending sort order for media versions, where ties return zero.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.MediaItem

// Orders versions by their larger side.
class MaxSizeComparator : Comparator<MediaItem.MediaVersion> {
  override fun compare(a: MediaItem.MediaVersion, b: MediaItem.MediaVersion): Int {
    val fA = maxOf(a.width, a.height)
    val fB = maxOf(b.width, b.height)
    // Example: 100x300 against 200x250 compares 300 with 250, so the first sorts after the second.
    return fA compareTo fB
  }
}
