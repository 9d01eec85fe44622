/*
 * Matches list items to a download status by link URL; items that are not projects give null, so
 * they match only when the status link is null.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.FileDownloadData
import com.dorderio.app.model.Project
import com.dorderio.app.model.ProjectItem

internal class StatusMatcher(private val status: FileDownloadData) : (ProjectItem) -> Boolean {
    override fun invoke(it: ProjectItem) = (it as? Project)?.linkUrl == status.linkUrl
}
