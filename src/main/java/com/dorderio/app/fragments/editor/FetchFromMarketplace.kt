package com.dorderio.app.fragments.editor

import com.dorderio.app.model.AssetBase
import com.dorderio.app.model.MediaItem
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.withTarget

// Hands the elements filtered to AssetBase to the callback held by this context.
suspend fun AsyncContext<(List<MediaItem>?) -> Unit>.fetchLicensedElements(
  picker: OnlineElementPicker,
  elements: List<MediaItem>
) {
  // Only elements matching AssetBase are kept; the callback never sees the others.
  val withLicenses = picker.filterByType(elements, AssetBase::class.java)

  withTarget { callback ->
    callback(withLicenses)
  }
}
