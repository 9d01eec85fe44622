/*
 * Opens a file handed to the activity as a GIF segment: it logs an analytics event, copies the
 * intent's content into a new temp file while a progress dialog reports status, and passes the
 * copy's URI to the inherited handleUri only if it decodes as an image. Each failed step ends in a
 * toast and goes no further.
 */
package com.dorderio.app

import androidx.lifecycle.lifecycleScope
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.newTempFile
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.util.fetch
import com.dorderio.core.util.fileFrom
import com.dorderio.core.util.fileToUri
import com.dorderio.core.util.launchSafely
import com.dorderio.core.util.picassoRequest
import com.dorderio.core.util.setProgressMessage
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R

class GifSegmentRedirectActivity : VideoProjectRedirectActivity() {
  override val fromGif: Boolean
    get() = true
  override val fromImage: Boolean
    get() = true
  override val permissionErrorId: Int
    get() = R.string.s_needs_access_to_your_gallery_for_you_to_use_your_videos

  override fun handleFile() {
    Analytics.track("Open GIF segment")
    showProgress(R.string.loading)

    val file = newTempFile()
    // Without a temp folder nothing is copied; the user only sees a generic error.
    if (file != null) {
      lifecycleScope.launchSafely {
      val (fileFrom, inaccessibleExternalPath) = fileFrom(intent, null, file, true, updateProgressDialog = { s ->
        progressDialog?.setProgressMessage(getFormattedString(R.string.fetching_file_s, s))
      }, onDownloading = { call ->
        showProgress(R.string.this_may_take_a_while, R.string.downloading_file)
        progressDialog?.setOnDismissListener {
          call.cancel()
          finish()
        }
      })
        if (fileFrom != null) {
          // The copy can finish after the activity has stopped, so nothing more is done then.
          if (!isRunning()) return@launchSafely
          // Only files that decode as an image are passed on
          picassoRequest(fileFrom).fetch(this@GifSegmentRedirectActivity) { bitmap ->
            if (bitmap != null) {
              // The bitmap only serves as a decode check, so its memory is freed at once.
              bitmap.recycle()
              handleUri(fileFrom.fileToUri(), inaccessibleExternalPath)
            } else if (isAlive()) {
              toast(R.string.we_could_not_process_your_request_at_this_time)
            }
          }
        } else if (isAlive())
          // A null copy means nothing could be read from the intent.
          toast(R.string.the_selected_file_seems_to_be_missing)
      }
    } else if (isAlive())
      toast(R.string.we_could_not_process_your_request_at_this_time)
  }

}
