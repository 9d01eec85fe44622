package com.dorderio.app.network

import com.dorderio.app.model.Project
import kotlin.jvm.internal.Ref

internal class ProjectMergeStep(private val project: Project, private val service: PdfMergeService, private val projects: List<Project>, private val urls: MutableMap<Project, String>, private val failed: Ref.BooleanRef) {
    /**
     * A non-null project is uploaded and merged next, sharing the same url map and failure flag.
     */
    suspend operator fun invoke(it: Project?): Unit =
            if (it != null) uploadAndMerge(service, projects, urls, failed, it)
            // Without a project to continue with, record an empty url for this one
            else recordUrl(project, urls, projects, failed, service, "")
}
