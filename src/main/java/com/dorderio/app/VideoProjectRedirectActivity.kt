/*
 * Routes a picked or shared file to a video project: it either hands the file to the add-to-video
 * screen, reopens a project that already holds it, or imports it as a new project. Both handleUri
 * overloads end in the String version, which decides the route from the intent action, the
 * existing projects and asSticker. Searching for a matching project runs on the IO dispatcher.
 * Importing runs through VideoProject.importFile, whose onStart and onDone callbacks drive the
 * progress dialog and both share one heavyProcessing flag. Every route ends by finishing this
 * activity.
 */
package com.dorderio.app

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.model.Event
import com.dorderio.app.model.VideoPart
import com.dorderio.app.model.VideoProject
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.MediaToolsProvider
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.app.utilities.prefs
import com.dorderio.app.utilities.showGenericError
import com.dorderio.core.base.putString
import com.dorderio.core.util.Permission
import com.dorderio.core.util.fileToUri
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.isHttpUrl
import com.dorderio.core.util.launchCoroutine
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import kotlin.jvm.internal.Ref

abstract class VideoProjectRedirectActivity : FileHandlerActivity() {
    /**
     * Image flows ask for the camera-roll permission and video or GIF flows ask for the video
     * variant.
     */
    override val readStoragePermission: String
        get() = if (fromImage) Permission.CAMERA_ROLL else Permission.CAMERA_ROLL_VIDEO

    override val layoutId: Int
        get() = R.layout.activity_container_no_toolbar

    abstract val fromImage: Boolean

    abstract val fromGif: Boolean

    /**
     * When true, the file goes to the add-to-video screen even if no project exists yet.
     */
    open val asSticker = false

    /**
     * An http(s) URI is kept as its full string, and any other URI is reduced to its path, so a
     * local file is matched by path; a null URI stays null and is handled as missing.
     */
    protected fun handleUri(uri: Uri?, originalPath: String? = null) {
        handleUri(uri?.toString()?.takeIf { it.isHttpUrl() } ?: uri?.path, originalPath = originalPath)
    }

    protected fun handleUri(uri: String?, confirmedExtension: String? = null, originalPath: String? = null) {
        val allProjects = VideoProject.getAll()

        // remember the original path of a local file
        if (uri != null && originalPath != null && !uri.isHttpUrl())
            // The key embeds the uri, so each local path keeps its own original path; remote URLs
            // are never stored.
            prefs.putString("prefsKeyOriginalPathForPath_$uri", originalPath)

        if (uri == null) {
            toast(R.string.the_selected_file_seems_to_be_missing)
            finish()
        } else if (intent.action != Intent.ACTION_VIEW && intent.action != Intent.ACTION_EDIT && (allProjects.isNotEmpty() || asSticker)) {
            RedirectTarget.ADD_TO_VIDEO.start(
                this,
                RedirectTarget.Params(uri, confirmedExtension, fromImage, fromGif, asSticker, allProjects.isEmpty())
            ) { finish() }
        } else {
            lifecycleScope.launchCoroutine {
                // A Ref holder lets the onStart and onDone lambdas share and change one flag.
                val heavyProcessing = Ref.BooleanRef()
                var partToOpen: VideoPart? = null

                // Look for a project that already contains this file
                val existingProject = withContext(ioDispatcher) {
                    allProjects.firstOrNull {
                        val noCrop = Constants.nameSuffixes.values.firstOrNull { suffix ->
                            it.fileFor(this@VideoProjectRedirectActivity, suffix).fileToUri().path == uri
                        }

                        noCrop != null
                    } ?: run {
                        allProjects.firstOrNull { p ->
                            partToOpen = p.currentPart?.takeIf { part ->
                                (part.path == uri || part.path == originalPath)
                            }
                            partToOpen != null
                        } ?: run {
                            allProjects.firstOrNull { p ->
                                p.allParts.any { part ->
                                    if (part.path == uri || part.path == originalPath) {
                                        partToOpen = part
                                        true
                                    } else false
                                }
                            } ?: run {
                                // The original path takes priority for the name, for example
                                // "/dcim/clip.mp4" gives "clip.mp4", and a string with no
                                // separator is used whole.
                                val name = originalPath?.substringAfterLast(File.separatorChar) ?: uri.substringAfterLast(File.separatorChar)

                                allProjects.firstOrNull { it.mainFile(this@VideoProjectRedirectActivity).name == name } ?: run {
                                    allProjects.firstOrNull { p ->
                                        partToOpen = p.currentPart?.takeIf { part ->
                                            (part.path?.substringAfterLast(File.separatorChar) == name)
                                        }
                                        partToOpen != null
                                    } ?: run {
                                        allProjects.firstOrNull { p ->
                                            p.allParts.any { part ->
                                                if (part.path?.substringAfterLast(File.separatorChar) == name) {
                                                    partToOpen = part
                                                    true
                                                } else false
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if (existingProject != null)
                    // The matched part, if any, is passed as its index in parts, written as a
                    // string, so the editor can open on it.
                    RedirectTarget.OPEN_VIDEO.open(this@VideoProjectRedirectActivity, existingProject.id, partToOpen?.let { part -> existingProject.parts.indexOf(part).toString() }) { finish() }
                else {
                    VideoProject.importFile(
                        this@VideoProjectRedirectActivity, uri, fromImage, fromGif,
                        onStart = { call ->
                            heavyProcessing.element = true
                            dialog?.setOnDismissListener(null)

                            dismissProgress()
                            showProgress(R.string.this_may_take_a_while, if (call != null) R.string.downloading_file else R.string.processing)
                            dialog?.setOnDismissListener {
                                // Dismissing the dialog during heavy work cancels the download
                                // when there is a call, or otherwise the media processing, and
                                // then closes the activity.
                                heavyProcessing.element = false
                                if (call != null)
                                    call.cancel()
                                else
                                    MediaToolsProvider.cancel()

                                finish()
                            }
                        },
                        onDone = { project, ex ->
                            if (heavyProcessing.element)
                                dialog?.setOnDismissListener { finish() }

                            if (project != null)
                                Event("cmdAddVideoProject", project).post()

                            if (isActive()) {
                                // An IOException is reported as a missing file, any other error
                                // gets the generic message, and a null project with no error is
                                // treated as cancelled.
                                if (project != null)
                                    RedirectTarget.OPEN_VIDEO.open(this@VideoProjectRedirectActivity, project.id)
                                else if (ex is IOException)
                                    toast(R.string.the_selected_file_seems_to_be_missing)
                                else if (ex != null)
                                    showGenericError()
                                else
                                    toast(R.string.request_cancelled)
                            } else {
                                // Once the activity is no longer active, the project is opened
                                // through the project itself instead of the redirect helper.
                                project?.open(this@VideoProjectRedirectActivity)
                            }

                            finish()
                        }
                    )
                }
            }
        }
    }
}
