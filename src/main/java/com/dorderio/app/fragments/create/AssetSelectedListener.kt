/*
 * Turns a chosen library item into media and passes it, with both picker references, to the
 * picker's video-creation routine.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.LibraryItem
import java.lang.ref.WeakReference

class AssetSelectedListener(private val fragmentRef: WeakReference<OnlinePhotoPicker>, private val picker: OnlinePhotoPicker) : (LibraryItem) -> Unit {
    override fun invoke(asset: LibraryItem) {
        OnlinePhotoPicker.createVideoForPicker(asset.toMedia(), fragmentRef, picker)
    }
}
