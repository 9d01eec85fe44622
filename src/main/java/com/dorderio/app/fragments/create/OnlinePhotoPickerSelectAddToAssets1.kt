/*
 * Turns a chosen library item into a brand-kit element selection event, carrying the picker's
 * string id extra, brand-kit context and media-picking flow, and sends it with 500.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.Event
import com.dorderio.app.model.LibraryItem
import com.dorderio.core.util.stringIdExtra

internal class OnlinePhotoPickerSelectAddToAssets1(
    private val picker: OnlinePhotoPicker,
) : (LibraryItem) -> Unit {
    override fun invoke(asset: LibraryItem) {
        Event(
            "cmdBrandKitElementSelected",
            picker.stringIdExtra,
            item = asset,
            brandKitContext = picker.brandKitContext,
            mediaPickingFlow = picker.mediaPickingFlow,
        ).send(500)
    }
}
