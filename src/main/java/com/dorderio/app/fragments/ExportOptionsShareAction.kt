/*
 * Shares one exported page as a JPEG. After pingForLinkThatIsGenerating reports the export URL
 * available, it downloads the bitmap on the IO dispatcher, saves it under shared_images in the
 * files directory and passes a FileProvider URI to a share intent. UI state is checked before and
 * after the download, and failures end in an error toast.
 */
package com.dorderio.app.fragments

import android.graphics.Bitmap
import android.net.Uri

import android.util.Log
import androidx.core.content.FileProvider

import com.dorderio.app.network.Format
import com.dorderio.app.utilities.pingForLinkThatIsGenerating
import com.dorderio.app.utilities.shareIntent
import com.dorderio.app.utilities.showErrorToast
import com.dorderio.core.base.getFilesDirectory
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.hasActiveView
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.picassoRequest
import com.dorderio.core.util.runOnDispatcher
import com.dorderio.core.util.useSuspending
import com.dorderio.wattpadcovers.R

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CancellationException

class ExportOptionsShareAction(
    private val options: ExportOptions,
    private val packageName: String
) {
    suspend operator fun invoke() {
        // Only the first selected page is shared; with none selected nothing is shown.
        val page = options.selectedPages.firstOrNull() ?: return
        val exportedPath = options.project.pages[page].imageUrl("/1754/")

        options.showProgress(R.string.preparing_post)

        // Null ends the action silently; false leads to the error toast below.
        val available = options.pingForLinkThatIsGenerating(exportedPath) { hasActiveView } ?: return

        if (options.canUpdateUi) {
            if (available) {
                runOnDispatcher(ioDispatcher()) {
                    suspend fun getFileUri(): Uri? {
                        return try {
                            val img = picassoRequest(exportedPath).get()

                            // Example: title "My Book" and page index 0 give "My_Book_1_" plus the
                            // page's image file name.
                            val fileName = "${options.project.title.replace(' ', '_')}_${page + 1}_${options.project.pages[page].imageFileName()}"
                            val internalFolder = File(getFilesDirectory(), "shared_images").apply { mkdirs() }
                            val f = File(internalFolder, fileName)
                            if (f.exists()) f.delete()

                            FileOutputStream(f).useSuspending { output ->
                                img.compress(Bitmap.CompressFormat.JPEG, 90, output)
                            }
                            // A wrong authority makes getUriForFile throw, which the catch below
                            // turns into null and an error toast.
                            FileProvider.getUriForFile(
                                options.requireActivity(),
                                options.requireActivity().packageName + ".fileprovider",
                                f
                            )
                        } catch (e: CancellationException) {
                            // Cancellation is rethrown so the coroutine stops rather than counting
                            // as a failed export.
                            throw e
                        } catch (e: Throwable) {
                            // Failures are logged as warnings and yield no file
                            dispatchThrowable(Log.WARN, e)
                            null
                        }
                    }

                    val uri = getFileUri()

                    // The screen may be gone after the download; then neither a toast nor a share
                    // is started.
                    if (!options.isUiActive()) return@runOnDispatcher

                    if (uri == null) {
                        options.activity?.showErrorToast()
                    } else {
                        // The constructor's packageName, not the activity's, is passed to
                        // shareIntent.
                        options.startActivity(options.project.shareIntent(listOf(uri), packageName, Format.JPG.extension))
                    }
                }
            } else {
                options.toolbarActivity?.showErrorToast()
            }
        }
    }
}
