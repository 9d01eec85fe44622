/*
 * Assembles and uploads a project's video, then runs one of three steps on the UI thread: saving
 * to a folder, posting a local-URL media item, or sharing to the brand kit context. Each use of
 * the context goes through weakRef, and the function returns without running any step once that
 * reference is cleared.
 */
package com.dorderio.app.model

import android.content.Context
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.widget.VideoActionHostImpl
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.VideoProvider
import com.dorderio.core.util.uiThread

internal suspend fun AsyncContext<Context>.saveVideo(
    project: VideoProject,
    contextToAddResult: BrandKitContext?,
    publishToYouTube: Boolean,
    andShare: Boolean,
    assetsFolderToAddResult: Long,
    useInEditorAfterUploadToBrandKit: Boolean
) {
    val actionHost = VideoActionHostImpl(contextToAddResult)

    val requiredExtension = actionHost.title
    val extension = actionHost.getFileName(project)

    // Returns early when the context is gone or assembly yields null, so no UI step runs.
    val assembledVideoFile = weakRef.get()?.let {
        project.assembleVideo(it, extension)
    } ?: return

    val uploaded = weakRef.get()?.let {
        project.uploadVideo(it, extension)
    } ?: return

    // When an extension is required, the assembled file only counts if its format is known and not MPEG or HEVC
    val useAssembledVideo = uploaded && (
        requiredExtension == null ||
        VideoProvider.getInfo(assembledVideoFile.path)?.format?.let { f ->
            f.isNotEmpty() && !f.contains("mpeg", ignoreCase = true) && !f.contains("hevc", ignoreCase = true)
        } ?: false
    )

    // && binds tighter than ||, so the folder step runs when there is no brand kit context and no
    // YouTube publish, or when the file is unusable and there are no parts.
    if (contextToAddResult == null && !publishToYouTube || !useAssembledVideo && !project.hasParts()) {
        uiThread(saveFolderStep(
            project,
            andShare,
            assetsFolderToAddResult,
            contextToAddResult,
            useInEditorAfterUploadToBrandKit,
            publishToYouTube
        )
        )
    } else if (contextToAddResult == null) {
        uiThread(setRawTypeAndFileUrlAndPost(Media(Media.typeLocalUrl).apply {
            // This branch is reached only when publishToYouTube is true, and a part URL wins over
            // a newly assembled file.
            this.fileUrl = if (project.hasParts())
                project.videoPart()?.url()
            else
                (weakRef.get()?.let {
                    project.assembleVideo(it, extension)
                } ?: return).path
        }))
    } else {
        // Reaching this branch with an unusable assembled file implies hasParts() is true, because
        // that case without parts took the folder branch.
        val source = if (!useAssembledVideo)
            project.videoPart()!!.url()
        else
            (weakRef.get()?.let {
                project.assembleVideo(it, extension)
            } ?: return).path

        uiThread(shareStep(source, contextToAddResult, useInEditorAfterUploadToBrandKit, project))
    }
}
