/*
 * Click handler that opens VideoPickerActivity in the LIBRARY_VIDEO flow, passing the brand kit
 * context's ordinal and the current folder id as extras.
 */
package com.dorderio.app.fragments.library

import android.content.DialogInterface
import com.dorderio.app.activity.VideoPickerActivity
import com.dorderio.core.util.createIntent

internal class AddVideoClick(private val videos: BrandKitVideos) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        val pairs = arrayOf(
            "argMediaPickingFlow" to "LIBRARY_VIDEO",
            "argBrandKitContext" to videos.brandKitContext.ordinal,
            "argFolderId" to videos.currentFolderId()
        )
        // If no activity is attached, no intent is built and nothing starts.
        videos.activity?.let { it.createIntent<VideoPickerActivity>(*pairs) }?.let { videos.startActivity(it) }
    }
}
