/*
 * Handles the end of one font download: it records a failure, counts down the shared number of
 * pending fonts under the service's mutex, and then asks renderOnClient to carry on with the
 * request. All state is passed in as Ref boxes and arrays, so every callback given the same boxes
 * sees the others' updates.
 */
package com.dorderio.app.network

import android.os.HandlerThread
import com.dorderio.app.model.PageSvgData
import com.dorderio.app.model.Project
import com.dorderio.core.util.backgroundDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlin.jvm.internal.Ref

class FontFileCallback(
    private val service: DownloadProjectService,
    private val format: Format,
    private val pages: IntArray?,
    private val url: String,
    private val familyAndStyle: Pair<String, String>,
    private val fontError: Ref.BooleanRef,
    private val waitingFonts: Ref.IntRef,
    private val handlerThread: HandlerThread,
    private val requestId: String,
    private val loadedSvgs: Ref.BooleanRef,
    private val svgDataForPage: Map<Long, PageSvgData?>,
    private val fontSources: Ref.IntRef,
    private val imageUrlsToReplace: Ref.IntRef,
    private val waitingUrlReplacements: Ref.IntRef,
    private val inProgressSnackbarWasShown: Ref.BooleanRef,
    private val progressUpdated: BooleanArray,
    private val project: Project
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        service.scope.launch(backgroundDispatcher()) {
            // The lock makes the decrement and the zero check one step, so two callbacks finishing
            // together cannot lose a count.
            DownloadProjectService.mutex.withLock {
                if (!success)
                    // Once set, the flag stays true; a later successful font never clears it.
                    fontError.element = true

                waitingFonts.element--

                if (waitingFonts.element == 0)
                    // Only the callback that takes the count from 1 to 0 quits the thread.
                    handlerThread.quit()
            }

            // This runs outside the lock after every font, not only the last one, with a label
            // naming this font.
            renderOnClient(
                service,
                requestId,
                loadedSvgs,
                svgDataForPage,
                pages,
                fontSources,
                waitingFonts,
                imageUrlsToReplace,
                waitingUrlReplacements,
                inProgressSnackbarWasShown,
                progressUpdated,
                project,
                0.0f,
                "prepared font $familyAndStyle"
            )
        }
    }
}
