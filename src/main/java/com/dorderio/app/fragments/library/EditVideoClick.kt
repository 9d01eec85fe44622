/*
 * Click handler that opens the given installed app at the add-video redirect target, adding query
 * parameters for whether the brand kit context is a company and for the event's object type.
 */
package com.dorderio.app.fragments.library

import android.content.DialogInterface
import com.dorderio.app.model.Event
import com.dorderio.app.utilities.App
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.app.utilities.openInApp
import com.dorderio.core.util.enumToString

internal class EditVideoClick(
    private val videos: BrandKitVideos,
    private val dorderioInstalled: App,
    private val event: Event
) : (DialogInterface) -> Unit {
    /**
     * Does nothing if no activity is attached.
     */
    override fun invoke(it: DialogInterface) {
        (videos.activity ?: return).openInApp(
            dorderioInstalled,
            enumToString(RedirectTarget.ADD_VIDEO) + "?company=${videos.brandKitContext.isCompany()}&type=${event.obj}"
        )
    }
}
