package com.dorderio.app.utilities

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.model.DesignRepository
import com.dorderio.app.model.Event
import com.dorderio.app.model.Folder
import com.dorderio.app.model.Media
import com.dorderio.app.model.Size
import com.dorderio.app.model.SizeRepository
import com.dorderio.core.util.launchSafely
import kotlin.math.abs

/** Pictures are picked into the assets only: the lite app makes no designs of them. */
fun isAssetPickingOnly(): Boolean = isLiteMode()

/**
 * Makes a blank design of the picture's size (in the unit of a standard size of the same proportions, else in
 * pixels) in the current folder, opens it in the editor and hands it the picture, to remove its background
 * with [removeBackground].
 */
fun Fragment.createDesignFromImage(designRepository: DesignRepository, sizeRepository: SizeRepository, media: Media, removeBackground: Boolean) {
    val size = (media.size ?: media.thumbSize)?.takeIf { it.width > 0 && it.height > 0 } ?: return showError()
    val ratio = size.width.toFloat() / size.height
    val standard = sizeRepository.sizes.firstOrNull { abs(it.dimensions.width / it.dimensions.height - ratio) < 0.01f }
    val unit = standard?.unit ?: "px"
    val designSize = standard?.let { Size(it.dimensions.width, it.dimensions.height) } ?: size
    val folderId = Folder.currentFolderId
    lifecycleScope.launchSafely {
        val project = designRepository.createBlankDesign(preferredSizeUnit = unit, designSize = designSize, folderId = folderId)
            .data?.toProject() ?: return@launchSafely showError()
        openDesignFromImageProject(project, folderId)
        Event(
            "cmdMediaSelected", project.id, media = media,
            mediaPickingFlow = if (removeBackground) MediaPickingFlow.REMOVE_BACKGROUND else MediaPickingFlow.EDITOR_IMAGE
        ).send(500L)
    }
}
