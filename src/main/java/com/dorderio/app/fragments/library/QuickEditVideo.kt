/*
 * Picks the path for a library video event. The video is added directly when a video editor is
 * available or the event is ADD. Other parts jump straight into an installed Dorderio app. Whole
 * videos, or any event with no app installed, get a quick-edit prompt whose buttons QuickEditAlert
 * builds.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.model.Event
import com.dorderio.app.model.VideoPart
import com.dorderio.app.utilities.App
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.app.utilities.hasVideoEditor
import com.dorderio.app.utilities.openInApp
import com.dorderio.core.util.alertCompat
import com.dorderio.core.util.enumToString
import com.dorderio.core.util.showDialogWithButtonDescriptions
import com.dorderio.wattpadcovers.R

internal suspend fun BrandKitVideos.quickEditVideo(event: Event) {
    if (hasVideoEditor() || event.obj == VideoPart.Type.ADD) {
        // as? gives null when event.obj is not a VideoPart.Type.
        addVideo(event.obj as? VideoPart.Type)
    } else {
        // Whole videos always get the prompt; other parts open directly in an installed editor app
        if (event.obj != VideoPart.Type.VIDEO && (App.DORDERIO.isInstalled(this) || App.DORDERIO_PRO.isInstalled(this))) {
            val fragmentActivity = activity ?: return
            // When both apps are installed, the Pro app is opened.
            val dorderioProInstalled = App.DORDERIO_PRO.isInstalled(this)

            fragmentActivity.openInApp(
                if (dorderioProInstalled) App.DORDERIO_PRO else App.DORDERIO,
                enumToString(RedirectTarget.ADD_VIDEO) + "?company=${brandKitContext.isCompany()}&type=${event.obj}"
            )
        } else {
            // Same order as above, and null when neither app is installed. For example, a VIDEO
            // event with only DORDERIO installed shows Edit, which opens DORDERIO.
            val installedApp = if (App.DORDERIO_PRO.isInstalled(this)) {
                App.DORDERIO_PRO
            } else if (App.DORDERIO.isInstalled(this)) {
                App.DORDERIO
            } else {
                null
            }
            alertCompat(
                R.string.want_to_quickly_edit_your_videos_first_before_uploading_them_to_your_designs_q
            ) {
                // Here this is the AlertBuilder, so QuickEditAlert's buttons go onto this dialog.
                QuickEditAlert(installedApp, this@quickEditVideo, event)(this)
            }.showDialogWithButtonDescriptions()
        }
    }
}
