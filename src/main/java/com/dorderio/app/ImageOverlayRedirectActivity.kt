/*
 * Takes an image shared into the app and passes its path to the base class's handleUri, with
 * asSticker set. When ImageProvider returns an image, its path goes straight through. Otherwise
 * the intent's content is copied into a new temp file under a progress dialog, parsed as SVG off
 * the main thread, and passed on with the "svg" type only if parsing succeeds. Each failure ends
 * in a toast, and dismissing the dialog finishes the activity.
 */
package com.dorderio.app

import androidx.lifecycle.lifecycleScope
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.newTempFile
import com.dorderio.app.utilities.parsePictureOrNull
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.util.ImageProvider
import com.dorderio.core.util.doAsync
import com.dorderio.core.util.fileFrom
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.setProgressMessage
import com.dorderio.core.util.launchSafely
import com.dorderio.core.util.toast
import com.dorderio.core.util.withUiContext
import com.dorderio.wattpadcovers.R
import com.pixplicity.sharp.Sharp

class ImageOverlayRedirectActivity : VideoProjectRedirectActivity() {
    override val fromImage = true
    override val fromGif = false
    override val asSticker = true

    override val permissionErrorId: Int
        get() = R.string.s_needs_access_to_your_gallery_for_you_to_use_your_images

    override fun handleFile() {
        Analytics.logEvent("Add image overlay to exampleApp project")

        // The callback gets null when ImageProvider yields nothing for the intent, and only then
        // does the copy path below run.
        ImageProvider.fetchImage(intent, this, R.string.loading) {
            if (it != null)
                handleUri(it.path)
            else {
                showProgress(R.string.loading)
                // At this stage nothing needs cancelling, so closing the dialog just ends the
                // activity.
                progressDialog?.setOnDismissListener { finish() }

                // A null temp file means there is nowhere to copy the content, so the code goes to
                // the error toast at the end.
                val downloadFile = newTempFile()
                if (downloadFile != null) {
                    lifecycleScope.launchSafely {
                    // The second value of the returned pair is unused, and a null f leads to the
                    // missing-file toast.
                    val (f, _) = fileFrom(intent, null, downloadFile, true,
                        updateProgressDialog = { filename ->
                            progressDialog?.setProgressMessage(getFormattedString(R.string.fetching_file_s, filename))
                        },
                        onDownloading = { call ->
                            showProgress(R.string.this_may_take_a_while, R.string.downloading_file)

                            progressDialog?.setOnDismissListener {
                                // Once a download starts, dismissing the dialog must also cancel
                                // the download call, or it would keep running after the activity
                                // finishes.
                                call.cancel()
                                finish()
                            }
                        }
                    )
                            if (f != null) {
                                // SVG parsing reads the file, so it runs on the IO dispatcher, and
                                // each result goes back through withUiContext.
                                this@ImageOverlayRedirectActivity.doAsync(dispatcher = ioDispatcher, scope = lifecycleScope) {
                                    // Only files that parse as SVG are opened
                                    if (Sharp.loadFile(f).parsePictureOrNull() != null) {
                                        // The isActive check skips the handoff if the activity
                                        // closed while parsing ran.
                                        withUiContext { activity ->
                                            if (activity.isActive())
                                                activity.handleUri(f.path, "svg")
                                        }
                                    } else {
                                        withUiContext { activity ->
                                            if (activity.isActive())
                                                activity.toast(R.string.we_could_not_process_your_request_at_this_time)
                                        }
                                    }
                                }
                            } else if (isActive()) {
                                toast(R.string.the_selected_file_seems_to_be_missing)
                            }
                    }
                } else if (isActive())
                    toast(R.string.we_could_not_process_your_request_at_this_time)
            }
        }
    }
}
