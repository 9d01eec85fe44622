/*
 * Opens the video for a brand kit element given its URL, reusing an existing project when
 * possible. A file path stored in preferences under a key built from the URL is matched against
 * saved projects, and a match is opened on the main dispatcher before returning. With no match,
 * the file is downloaded through VideoProject.createFromUrl and the new project is added to the
 * current folder. The local functions share the heavyProcessing flag and a weak reference to the
 * fragment, so the result handler knows whether a dialog is still up and does nothing once the
 * fragment is gone.
 */
package com.dorderio.app.fragments.library

import android.view.View
import com.dorderio.app.model.BrandKitElement
import com.dorderio.app.model.VideoProject
import com.dorderio.app.utilities.MediaToolsProvider
import com.dorderio.app.utilities.getPreferences
import com.dorderio.app.utilities.showError
import com.dorderio.core.base.getString
import com.dorderio.core.util.mainDispatcher
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.withContext
import okhttp3.Call
import java.io.IOException
import java.lang.ref.WeakReference

suspend fun BrandKitVideos.editFromUrl(
  url: String,
  thisEdit: BrandKitElement
) {
  getString(getPreferences(), "prefsKeyPdfFilePathForUrl_$url").let { path ->
    if (path.isNotEmpty()) {
      val allProjects = VideoProject.all()
      // The first pass matches a project's resolved file or its first part's source path, and
      // needs an attached activity; the second pass accepts a match on any part.
      allProjects.firstOrNull {
        activity?.let { a ->
          it.resolveFile(a).path == path || it.parts.firstOrNull()?.sourcePath() == path
        } == true
      }?.let { project ->
        withContext(mainDispatcher) {
          openProject(project, project.title)
        }

        return
      } ?: allProjects.firstOrNull {
        it.parts.any { part -> part.sourcePath() == path }
      }?.let { project ->
        withContext(mainDispatcher) {
          openProject(project, project.title)
        }

        return
      }
    }
  }

  // No existing project for this file, so download it and create a new one
  val folderId = currentFolderId()
  val fragmentRef = WeakReference(this)
  var heavyProcessing = true

  fun onProcessingDialogDismissed(call: Call?) {
    heavyProcessing = false

    // Dismissing cancels the network call while one exists, otherwise the media processing step.
    if (call != null) call.cancel() else MediaToolsProvider.cancelProcessing()
  }

  fun onDownloadCall(call: Call?) {
    heavyProcessing = true
    showProgress(R.string.this_may_take_a_while, R.string.downloading_file)

    progressDialog?.setOnDismissListener {
      onProcessingDialogDismissed(call)
    }
  }

  fun onDownloadResult(project: VideoProject?, e: Throwable?) {
    val fragment = fragmentRef.get() ?: return

    if (heavyProcessing) {
      // The listener is cleared before hiding, so closing the dialog here is not handled as a user
      // dismissal that would cancel work.
      fragment.progressDialog?.setOnDismissListener(null)
      fragment.hideProgress()
    }

    fragment.setProgressVisibility(View.GONE)

    // Branch order matters: an IOException reports a missing file, any other error is generic, and
    // no project with no error is reported as a cancelled request.
    when {
      project != null -> {
        fragment.addVideo(project, folderId)
      }
      e is IOException -> {
        toast(fragment, R.string.the_selected_file_seems_to_be_missing)
      }
      e != null -> {
        showError(fragment.activity)
      }
      else -> {
        toast(fragment, R.string.request_cancelled)
      }
    }
  }

  fragmentRef.get()?.setProgressVisibility(View.VISIBLE)
  VideoProject.createFromUrl(
    activity = fragmentRef.get()?.activity ?: return,
    url = url,
    title = thisEdit.title,
    onCall = { call ->
      onDownloadCall(call)
    }
  ) { project, e ->
    onDownloadResult(project, e)
  }
}
