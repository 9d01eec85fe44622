/*
 * Writes font-face declarations into a buffered writer for client-side rendering, first resolving
 * each font URL to a local file. Each entry of fonts is fetched through a Handler bound to the
 * given HandlerThread. The callback passed to the fetch hands the shared Ref counters and flags,
 * the pages and the project on to service.fontFile. The resulting file's URI becomes the source of
 * every declaration written for that family.
 */
package com.dorderio.app.network

import android.os.Handler
import android.os.HandlerThread
import com.dorderio.app.model.PageSvgData
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.Fonts
import com.dorderio.app.utilities.splitToList
import com.dorderio.app.utilities.writeFontFace
import com.dorderio.core.util.fileToUri
import com.dorderio.core.util.useSuspending
import java.io.BufferedWriter
import kotlin.jvm.internal.Ref

suspend fun BufferedWriter.writeRenderOnClientFonts(
    handlerThread: HandlerThread,
    fonts: Map<Pair<String, String>, String>,
    service: DownloadProjectService,
    format: Format,
    pages: IntArray,
    fontError: Ref.BooleanRef,
    waitingFonts: Ref.IntRef,
    requestId: String,
    loadedSvgs: Ref.BooleanRef,
    svgDataForPage: Map<Long, PageSvgData?>,
    fontSources: Ref.IntRef,
    imageUrlsToReplace: Ref.IntRef,
    waitingUrlReplacements: Ref.IntRef,
    inProgressSnackbarWasShown: Ref.BooleanRef,
    progressUpdated: BooleanArray,
    project: Project
) {
    useSuspending {
        // One Handler is built from the thread's looper and reused, so every fetchFont call in the
        // loop gets the same looper-bound handler.
        val h = Handler(handlerThread.looper)

        fonts.forEach { (fontPair, itUrl) ->
            val file = Fonts.fetchFont(h, itUrl) {
                service.fontFile(
                    format, pages, itUrl, fontPair, fontError, waitingFonts, handlerThread, requestId,
                    loadedSvgs, svgDataForPage, fontSources, imageUrlsToReplace, waitingUrlReplacements,
                    inProgressSnackbarWasShown, progressUpdated, project
                )
            }
            val path = file.fileToUri().toString()
            // The first element of the map key is used as the family name in every declaration for
            // this entry.
            val familyName = fontPair.first

            // The key's second element holds several entries in one string, and splitToList breaks
            // it up. Each piece gets its own font face pointing at the same file, so a value that
            // splits into two pieces yields two declarations sharing one path.
            fontPair.second.splitToList().forEach {
                writeFontFace(familyName, it, path)
            }
        }
    }
}
