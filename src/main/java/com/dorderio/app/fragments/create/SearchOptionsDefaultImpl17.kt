/*
 * Converts a library item to Media and sets that Media's asset to the same item.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.LibraryItem
import com.dorderio.app.model.Media

internal object SearchOptionsDefaultImpl17: Function1<LibraryItem, Media> {
  override fun invoke(licensedAsset: LibraryItem) = licensedAsset.toMedia().apply { asset = licensedAsset }
}
