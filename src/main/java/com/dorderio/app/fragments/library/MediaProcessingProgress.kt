/*
 * Starts a cancellable progress state. It sets a flag shared with the caller, shows a progress
 * dialog, and when the dialog is dismissed clears the flag and cancels the running work.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.utilities.MediaToolsProvider
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Ref
import okhttp3.Call

internal class MediaProcessingProgress(
    private val heavyProcessing: Ref.BooleanRef,
    private val videos: BrandKitVideos
) : (Call?) -> Unit {
    override fun invoke(call: Call?) {
        heavyProcessing.element = true
        // A non-null call is treated as a download; null means local processing.
        videos.showProgress(R.string.this_may_take_a_while, if (call != null) R.string.downloading_file else R.string.processing)
        videos.progressDialog?.setOnDismissListener {
            heavyProcessing.element = false
            // For a non-null call, cancel() returns Unit, so the elvis branch runs only when call
            // is null.
            call?.cancel() ?: MediaToolsProvider.cancelProcessing()
        }
    }
}
