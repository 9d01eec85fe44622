/*
 * Handles a PDF sent to the app through a view intent. It logs where the file came from and makes
 * sure the PDF tools are ready. It then copies or downloads the file into the PDF cache on the IO
 * dispatcher and sends it to a matching project's editor, a raw PDF viewer or a new project. At
 * each stage the progress dialog's dismiss listener is replaced, so that dismissing it cancels the
 * download, deletes the cached copy or only finishes. The activity finishes itself once a
 * destination is opened or the user backs out.
 */
package com.dorderio.app

import android.Manifest
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.app.utilities.ensurePdfToolsInitialized
import com.dorderio.app.utilities.findProjectByName
import com.dorderio.app.utilities.hasAnnotator
import com.dorderio.app.utilities.hasConverter
import com.dorderio.app.utilities.isNotLoggedIn
import com.dorderio.app.utilities.loadProject
import com.dorderio.app.utilities.openProjectFromIntent
import com.dorderio.app.utilities.openRawPdf
import com.dorderio.app.utilities.pdfCacheDir
import com.dorderio.app.utilities.showLoadError
import com.dorderio.app.utilities.test.pdfActions
import com.dorderio.app.utilities.userPrefs
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.putStringPref
import com.dorderio.core.base.resString
import com.dorderio.core.util.deleteIfInCache
import com.dorderio.core.util.fileFrom
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.launchInScope
import com.dorderio.core.util.showCompat
import com.dorderio.core.util.setProgressMessage
import com.dorderio.core.util.showListDialog
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.withContext
import java.io.File

@StabilityInferred(parameters = 1)
class PdfRedirectActivity : FileHandlerActivity() {

    override val permissionErrorId: Int
        get() = R.string.s_needs_access_to_your_external_storage_for_you_to_edit_a_pdf

    override val readStoragePermission: String = Manifest.permission.READ_EXTERNAL_STORAGE

    override fun handleFile() {
        val referrer = ActivityCompat.getReferrer(this)?.toString()?.removePrefix("android-app://") ?: "unknown"

        Analytics.logEvent("Open file", mapOf("via" to "action_view", "referrer" to referrer, "extension" to "PDF"))

        val userPrefs = userPrefs()

        ensurePdfToolsInitialized { initialized ->
            if (!initialized) {
                toast(R.string.we_could_not_process_your_request_at_this_time)
                dismissProgress()
            } else {
                launchInScope(lifecycleScope) {
                    Dorderio.configService.fetchConfig()

                    // The returned pair holds the cached file, which is null when it could not be
                    // read, and the path it was copied from. Both are used below for cleanup and
                    // for later lookups.
                    val (f, originalPath) = withContext(ioDispatcher) {
                        fileFrom(
                            intent,
                            null,
                            pdfCacheDir(),
                            updateProgressDialog = {
                                progressDialog?.setProgressMessage(getFormattedString(R.string.fetching_file_s, it))
                            },
                            onDownloading = { call ->
                                showProgress(R.string.this_may_take_a_while, R.string.downloading_file)

                                progressDialog?.setOnDismissListener {
                                    call.cancel()
                                    finish()
                                }
                            }
                        )
                    }

                    // If the activity stopped being active while the file was being fetched, the
                    // cached copy is deleted and nothing is opened.
                    if (!isActive()) {
                        if (f != null)
                            f.deleteIfInCache()
                    } else if (f == null) {
                        toast(R.string.unable_to_read_selected_pdf)
                        finish()
                    } else {
                        // The original path is stored under the cached file's path, so later code
                        // can map the cache copy back to where it came from.
                        userPrefs.putStringPref("prefsKeyOriginalPathForPath_${f.path}", originalPath)

                        // Until a destination is chosen, dismissing the progress dialog discards
                        // the cached file and closes the activity.
                        progressDialog?.setOnDismissListener {
                            f.deleteIfInCache()
                            finish()
                        }

                        // A URI from our own file provider means the file came from this app
                        val userVerified = intent?.data?.authority == "$packageName.fileprovider"

                        // Files that did not come from this app, opened while no user is logged
                        // in, are matched to a project by file name. Otherwise the raw viewer
                        // opens only when hasConverter is true.
                        if (!userVerified && isNotLoggedIn()) {
                            val name = f.name
                            findProjectByName(name) { project ->
                                if (!hasAnnotator || project == null) {
                                    var triedPdf = false

                                    if (project != null) {
                                        project.editImportedPdf(referrer)
                                        triedPdf = true
                                    }

                                    if (!triedPdf) {
                                        if (hasConverter)
                                            f.viewRawPdf(false, originalPath)
                                        else
                                            openProjectFromIntent(Project.createFromPath(f.path, this@PdfRedirectActivity, userPrefs, originalPath), "action_view")
                                    }
                                } else {
                                    // This records whether the user picked an option, so the
                                    // dialog's dismiss handler keeps the cached file when one was
                                    // chosen.
                                    var doneSomething = false

                                    showListDialog(
                                        resString(R.string.select_an_option),
                                        listOf(
                                            resString(R.string.edit),
                                            resString(
                                                if (hasAnnotator) R.string.view_annotate_sign
                                                else R.string.view
                                            )
                                        )
                                    ) {
                                        doneSomething = true

                                        // Index 0 is "edit", which opens the matched project.
                                        // Index 1 opens the raw viewer with editing options turned
                                        // off.
                                        when (it) {
                                            0 -> project.editImportedPdf(referrer)
                                            1 -> f.viewRawPdf(false, originalPath, false)
                                        }
                                    }.showCompat()?.apply {
                                        // The list view of the shown dialog is stored in
                                        // pdfActions.actionList.
                                        pdfActions.actionList.set(findViewById<View?>(R.id.select_dialog_listview))

                                        // The progress listener is cleared before the dismiss.
                                        // Without this, dismissing the progress dialog would
                                        // delete the file and finish the activity while the choice
                                        // dialog is still open.
                                        progressDialog?.setOnDismissListener(null)
                                        dismissProgress()

                                        setOnDismissListener {
                                            if (!doneSomething)
                                                f.deleteIfInCache()

                                            finish()
                                        }
                                    } ?: dismissProgress()
                                }
                            }
                        } else if (hasConverter) {
                            progressDialog?.setProgressMessage(resString(R.string.loading))
                            f.viewRawPdf(userVerified, originalPath)
                        }
                    }
                }
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_container_no_toolbar

    /**
     * Loads the project by its encoded id. On success it opens the editor and passes this
     * already-built project as preloaded; on failure it shows a load error. In both cases the
     * progress listener is cleared before finishing, so that dismissal no longer deletes the
     * cached file.
     */
    private fun Project.editImportedPdf(referrer: String) {
        Analytics.logEvent("PDF editor shortcut", mapOf("referrer" to referrer))

        loadProject(this@PdfRedirectActivity, encodedId) {
            if (it != null) {
                toast(getFormattedString(R.string.opening_pdf_project_named_s, title))
                RedirectTarget.OPEN_EDITOR.open(this@PdfRedirectActivity, encodedId, preloadedProject = this@editImportedPdf)
            } else
                showLoadError()

            progressDialog?.setOnDismissListener(null)
            finish()
        }
    }

    /**
     * Opens the file in the raw viewer, tagged with "action_view" as its source, and finishes the
     * activity when the viewer's callback runs.
     */
    private fun File.viewRawPdf(isFromThisApp: Boolean, originalPath: String? = null, showEditingOptions: Boolean? = null) {
        openRawPdf(this, "action_view", isFromThisApp, originalPath, showEditingOptions = showEditingOptions) {
            finish()
        }
    }
}
