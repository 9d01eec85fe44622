/*
 * Predicate that selects video projects whose folderId equals the given folder's id.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.Folder
import com.dorderio.app.model.VideoProject

class FolderMatchesVideoProject(private val item: Folder) : (VideoProject) -> Boolean {
    override fun invoke(videoProject: VideoProject) = videoProject.folderId == item.id
}
