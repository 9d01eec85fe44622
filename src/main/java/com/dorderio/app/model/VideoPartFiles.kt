package com.dorderio.app.model

import java.io.File

// Deletes this part's files unless a part of any saved project still refers to them
fun VideoPart.deletePartFiles() {
    if (localPath != null || (path != null && path != previewPath)) {
        val projects = VideoProject.getProjects()

        localPath?.let {
            // The local file is kept while any saved part still uses the same local path.
            if (projects.none { it.parts.any { it.localPath == localPath } })
                File(it).delete()
        }

        if (path != null && path != previewPath) {
            // A preview still shared by a saved part is kept; this returns early.
            if (projects.any { it.parts.any { it.previewPath == previewPath } })
                return

            File(previewPath!!).delete()
        }
    }
}
