/*
 * Opens the design editor from a fragment and packs the project, preview image and sizes into
 * intent extras. It first sends a command to destroy any existing editor, then starts the
 * activity. If the fragment is a dialog, it also dismisses it.
 */
package com.dorderio.app.utilities

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.dorderio.app.activity.main.DesignEditorActivity
import com.dorderio.app.model.Event
import com.dorderio.app.model.Media
import com.dorderio.app.model.MediaItem
import com.dorderio.app.model.Project
import com.dorderio.app.model.Size
import com.dorderio.core.util.getFromJson
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.toJsonString
import kotlin.jvm.internal.Ref

fun Fragment.openDesignEditorFromImage(
    projectId: String?,
    project: Project?,
    folderId: Long,
    backRemoverFlow: Boolean,
    url: String?,
    item: MediaItem?,
    previewSize: Ref.ObjectRef<Size>
) {
    // Destroy the existing editor, if any, before opening a new one
    Event("cmdDestroyEditor").send()

    // Read from this fragment's own arguments and passed on, re-serialized, under the same key.
    val blankSize = arguments?.getFromJson<Size>("argPreviewBlankSize")

    val intent = newIntent<DesignEditorActivity>(
        "argProjectId" to (projectId ?: project?.encodedId),
        "argProject" to project?.toJson(),
        "argFolderId" to folderId,
        "argBackRemoverFlow" to backRemoverFlow,
        "argPreviewUrl" to (url ?: (item as? Media)?.fileUrl),
        "argPreviewBlankSize" to blankSize?.toJsonString(),
        "argPreviewRealSize" to previewSize.element.toJsonString(),
        "argLicenseable" to item.toJsonString()
    )

    intent?.let {
        startActivity(it)
    }

    (this as? DialogFragment)?.dismiss()
}
