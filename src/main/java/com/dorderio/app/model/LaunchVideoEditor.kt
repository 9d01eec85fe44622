/*
 * Starts the video editing activity through MediaToolsProvider. It passes the project as a JSON
 * string, along with export, folder, brand-kit and YouTube flags, as named extras.
 */
package com.dorderio.app.model

import android.content.Context
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.utilities.MediaToolsProvider
import com.dorderio.core.util.toJsonString

/**
 * A null brand-kit context is sent as -1 and any other value as its enum ordinal, so -1 stands for
 * no context.
 */
fun launchVideoEditor(
    context: Context,
    project: VideoProject,
    andShare: Boolean,
    assetsFolderToAddResult: Long,
    contextToAddResult: BrandKitContext?,
    useInEditorAfterUploadToBrandKit: Boolean,
    publishToYouTube: Boolean
) = MediaToolsProvider.launchVideoActivity(
    context,
    "argProject" to project.toJsonString(),
    "argExportFlow" to andShare,
    "argFolderId" to assetsFolderToAddResult,
    "argBrandKitContext" to (contextToAddResult?.ordinal ?: -1),
    "argUseInEditorAfterUploadToBrandKit" to useInEditorAfterUploadToBrandKit,
    "argYouTube" to publishToYouTube
)
