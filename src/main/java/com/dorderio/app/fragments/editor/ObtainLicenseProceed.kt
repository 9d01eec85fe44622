/*
 * Callback run after a license for an online media item is obtained: it tells the picker, closes a
 * non-drawer host, then sends either a brand-kit selection event or a media selection event.
 */
package com.dorderio.app.fragments.editor

import androidx.fragment.app.FragmentActivity
import com.dorderio.app.model.AssetBase
import com.dorderio.app.model.Event
import com.dorderio.app.model.LibraryItem
import com.dorderio.app.model.Media
import com.dorderio.app.model.MediaItem
import com.dorderio.core.activity.DrawerActivity
import com.dorderio.core.util.stringIdExtra

class ObtainLicenseProceed(private val picker: OnlineElementPicker, private val item: MediaItem,
                           private val activity: FragmentActivity, private val assets: List<LibraryItem>?) : () -> Unit {
    override fun invoke() {
        picker.onLicenseObtained(item)

        // The events below are still sent after finish() is called.
        if (activity !is DrawerActivity)
            activity.finish()

        // A null list, or one with no AssetBase, leads to the media branch.
        val brandKitAsset = assets?.firstOrNull {
            it is AssetBase
        } as? AssetBase

        if (brandKitAsset != null) {
            Event(
                "cmdBrandKitElementSelected",
                picker.stringIdExtra,
                asset = brandKitAsset,
                brandKitContext = picker.brandKitContext,
                mediaPickingFlow = picker.flow
            ).send()
        } else {
            // Wraps the licensed item as an online-URL media copy; unlike the brand-kit event,
            // this one is sent with a 500L delay argument.
            Event(
                "cmdMediaSelected",
                picker.stringIdExtra,
                media = Media(Media.typeOnlineUrl).apply {
                    copyLicenseDataFrom(item)
                },
                mediaPickingFlow = picker.flow,
                brandKitContext = picker.brandKitContext,
                addOwnElements = picker.addOwnElements,
            ).send(500L)
        }
    }
}
