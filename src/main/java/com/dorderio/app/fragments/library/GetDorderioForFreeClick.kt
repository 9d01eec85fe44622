package com.dorderio.app.fragments.library

import android.content.DialogInterface
import com.dorderio.app.utilities.App
import com.dorderio.app.utilities.openAppInStore

internal class GetDorderioForFreeClick(private val videos: BrandKitVideos) : (DialogInterface) -> Unit {
    /**
     * Opens the store listing for App.DORDERIO; does nothing without an attached activity.
     */
    override fun invoke(it: DialogInterface) {
        (videos.activity ?: return).openAppInStore(App.DORDERIO.packageName, "video editing")
    }
}
