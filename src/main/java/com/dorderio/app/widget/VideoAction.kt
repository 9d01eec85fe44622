package com.dorderio.app.widget

import android.content.Context
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.VideoProject

/**
 * What can be done with a video project from its options, each shown only where its [condition]
 * holds for the project and the screen (a [VideoActionCompanion] screen may be picking a video for
 * a brand kit or for YouTube).
 */
enum class VideoAction(val condition: (VideoProject, Context) -> Boolean) {
    EDIT(VideoActionAlwaysTrue),
    VIEW(VideoActionAlwaysTrue),
    SAVE(VideoActionNoAddResult),
    SHARE(VideoActionNoAddResultOther),
    UPLOAD_TO_MY_ASSETS(VideoActionMyAssets),
    UPLOAD_TO_WORKSPACE_ASSETS(VideoActionWorkspaceAssets),
    UPLOAD_TO_YOUTUBE(VideoActionYouTube),
    TUNE(VideoActionTuneHidden),
    DUPLICATE(VideoActionAlwaysTrue),
    DELETE(VideoActionAlwaysTrue);

    /** A screen that picks a video for another purpose: adding it to [contextToAddResult], or YouTube. */
    interface VideoActionCompanion {
        var contextToAddResult: BrandKitContext?
        var publishToYouTube: Boolean
    }
}
