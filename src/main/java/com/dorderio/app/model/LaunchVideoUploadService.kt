/*
 * Starts VideoUploadService with the file path, the brand-kit ordinal, the editor-reuse flag and
 * the project's folder id, and always marks video assembly as skipped.
 */
package com.dorderio.app.model

import android.content.Context
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.network.VideoUploadService
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.startServiceCompat

/**
 * The intent's data is cleared with setData(null) before the service starts, and unlike the editor
 * launcher this one requires a non-null brand-kit context.
 */
fun launchVideoUploadService(
    context: Context,
    path: String,
    contextToAddResult: BrandKitContext,
    useInEditorAfterUploadToBrandKit: Boolean,
    project: VideoProject
) = context.startServiceCompat(
    context.newIntent<VideoUploadService>(
        "item" to path,
        "argBrandKitContext" to contextToAddResult.ordinal,
        "argUseInEditorAfterUploadToBrandKit" to useInEditorAfterUploadToBrandKit,
        "argFolderId" to project.folderId,
        "argVideoAssemblySkipped" to true
    ).setData(null)
)
