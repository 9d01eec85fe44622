/*
 * Turns a picked option, carried in the event payload, into work on the projects screen. The first
 * three payload cases start photo or video picking or create a blank video project. Any other
 * payload is matched against the project returned by targetProject, first by its type (Project or
 * VideoProject) and then by the action value. Most document actions go to prepareProject with
 * either a step object built with projects or a bound member reference on it, while most video
 * actions call saveVideo inside the projects scope. Payloads with no matching branch, and targets
 * that are neither type, fall through with no effect.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.DialogScreen
import com.dorderio.app.activity.PhotoPickerActivity
import com.dorderio.app.activity.VideoPickerActivity
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.Event
import com.dorderio.app.model.Project
import com.dorderio.app.model.VideoPart
import com.dorderio.app.utilities.App
import com.dorderio.core.util.openUrl
import com.dorderio.app.utilities.pdfToolsAvailable
import com.dorderio.app.utilities.openFile
import com.dorderio.app.widget.Action
import com.dorderio.app.widget.VideoAction
import com.dorderio.core.util.argumentsInstance
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.withText

/**
 * Handles an option picked on the projects screen: a new video part, a project action or a video project action.
 */
internal class ExecuteProjectAction(private val event: Event, private val projects: Projects) {

    /**
     * Each branch compares the payload by equality. Invoke returns nothing and reports no outcome
     * to its caller.
     */
    suspend operator fun invoke() {
        when (event.payload) {
            VideoPart.Type.VIDEO -> {
                // When activity is null, no intent is built and no picker starts. The three pairs
                // become extras on the picker intent.
                projects.activity?.newIntent<VideoPickerActivity>(
                    "argMediaPickingFlow" to "VIDEO",
                    "argDisableOnlineOptions" to true,
                    "argOfferSeparateGifOption" to true
                )?.let { projects.startActivity(it) }
            }
            // Same pattern as the video case, but for the photo picker. This intent carries no
            // argDisableOnlineOptions extra.
            VideoPart.Type.IMAGE ->                 projects.activity?.newIntent<PhotoPickerActivity>(
                "argMediaPickingFlow" to "IMAGE_FOR_VIDEO",
                "argOfferSeparateGifOption" to true
            )?.let { projects.startActivity(it) }
            VideoPart.Type.BLANK -> {
                projects.activity?.let { activity ->
                    val p = com.dorderio.app.model.VideoProject.createBlank(activity)
                    // The new project is added before editVideo is called on the same instance.
                    projects.addProject(p, true)

                    projects.editVideo(p)
                }
            }
            else -> {
                // Only a Project or a VideoProject result is acted on. Anything else, including
                // null, matches no branch below.
                val selectedProject = projects.targetProject()

                when (selectedProject) {
                    is Project -> when(event.payload) {
                        in arrayOf(Action.IMPORT, Action.EDIT) -> {
                            // The in arrayOf condition matches when the payload equals either
                            // value, so IMPORT and EDIT both open the project.
                            projects.openProject(selectedProject)
                        }
                        Action.VIEW -> {
                            projects.viewProject(selectedProject)
                        }
                        Action.VIEW_ANNOTATE_SIGN -> {
                            // These actions go through prepareProject, which receives the step to
                            // run on the project.
                            projects.prepareProject(selectedProject, ViewerOpener(projects))
                        }
                        Action.DUPLICATE -> {
                            projects.duplicateProject(selectedProject)
                        }
                        Action.MERGE -> {
                            // scopedProjects is the same instance as projects, so the bound
                            // reference makes MergeProject run on it when prepareProject invokes
                            // the step.
                            val scopedProjects = projects
                            projects.prepareProject(selectedProject, scopedProjects::MergeProject)
                        }
                        Action.SPLIT -> {
                            val scopedProjects = projects
                            projects.prepareProject(selectedProject, scopedProjects::SplitProject)
                        }
                        Action.ORDER_PRINT -> {
                            projects.prepareProject(selectedProject, projects::OrderPrint)
                        }
                        Action.PRINT -> {
                            projects.prepareProject(selectedProject, PrintProject(projects))
                        }
                        Action.DOWNLOAD -> {
                            projects.prepareProject(selectedProject, DownloadProject(projects))
                        }
                        Action.SHARE -> {
                            projects.prepareProject(selectedProject, ShareProject(projects))
                        }
                        Action.EXPORT -> {
                            // Both conditions must hold for the raw-PDF dialog. For example, a raw
                            // PDF on a device where pdfToolsAvailable() is false still takes the
                            // else branch and goes through ExportProjectAsPdf.
                            if (selectedProject.isRawPdf && pdfToolsAvailable())
                                // If toolbarActivity() is null, nothing is shown and there is no
                                // fallback to the PDF export.
                                projects.toolbarActivity()?.let { a ->
                                    val fragment = DialogScreen.EXPORT_RAW_PDF.create().withText(projects.dialogText())
                                    // The dialog gets only the project id, while the settings
                                    // screen below gets the full JSON.
                                    fragment.argumentsInstance.putString("argProject", selectedProject.projectId)
                                    a.showDialogScreen(fragment)
                                }
                            else
                                projects.prepareProject(selectedProject, ExportProjectAsPdf(projects))
                        }
                        Action.CONVERT -> {
                            projects.prepareProject(selectedProject, ConvertProject(projects))
                        }
                        Action.TEAM_UP -> {
                            projects.teamUp(selectedProject)
                        }
                        in arrayOf(Action.DELETE, Action.ARCHIVE) -> {
                            // This branch needs a non-null toolbar activity, because !! throws if
                            // toolbarActivity() returns null. DELETE and ARCHIVE both lead to the
                            // same dialog.
                            selectedProject.createDeleteDialog(projects.toolbarActivity()!!)
                        }
                        Action.SETTINGS -> {
                            // The project reaches the settings screen serialised by toJson under
                            // argProject.
                            projects.activity?.newIntent<ProjectSettingsActivity>("argProject" to selectedProject.toJson())
                                ?.let { projects.startActivity(it) }
                        }
                        else -> {
                            // Do nothing.
                        }
                    }
                    is com.dorderio.app.model.VideoProject -> when(event.payload) {
                        // saveVideo is called with projects as the surrounding receiver, which
                        // with(projects) supplies.
                        VideoAction.SAVE -> {
                            with(projects) { selectedProject.saveVideo() }
                        }
                        VideoAction.UPLOAD_TO_MY_ASSETS -> {
                            // The two asset uploads differ only in the BrandKitContext they pass.
                            with(projects) { selectedProject.saveVideo(upload = true, context = BrandKitContext.USER_ASSETS) }
                        }
                        VideoAction.UPLOAD_TO_WORKSPACE_ASSETS -> {
                            with(projects) { selectedProject.saveVideo(upload = true, context = BrandKitContext.COMPANY_ASSETS) }
                        }
                        VideoAction.UPLOAD_TO_YOUTUBE -> {
                            // When checkAvailable fails, no upload happens and the URL from
                            // appUrl() is opened instead.
                            if (App.YOUTUBE.checkAvailable(projects))
                                with(projects) { selectedProject.saveVideo(upload = true, youtube = true) }
                            else
                                projects.activity?.openUrl(App.YOUTUBE.appUrl())
                        }
                        VideoAction.EDIT -> {
                            projects.editVideo(selectedProject)
                        }
                        VideoAction.VIEW -> {
                            // The elvis return exits invoke entirely when activity is null, so no
                            // file is exported or opened.
                            projects.activity?.openFile(selectedProject.exportVideoFile(projects.activity ?: return))
                        }
                        VideoAction.SHARE -> {
                            // A ready export is shared directly. Otherwise saveVideo runs with
                            // upload = true and no share call is made here.
                            if (selectedProject.isExportReady(projects.activity ?: return))
                                selectedProject.share(projects.activity ?: return)
                            else
                                with(projects) { selectedProject.saveVideo(upload = true) }
                        }
                        VideoAction.DUPLICATE -> {
                            projects.duplicateVideo(selectedProject)
                        }
                        VideoAction.DELETE -> {
                            // Deletion is skipped, again by leaving invoke, when activity is null.
                            selectedProject.delete(projects.activity ?: return)
                        }
                        else -> {
                            // Do nothing.
                        }
                    }
                }
            }
        }
    }
}
