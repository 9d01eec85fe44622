/*
 * Turns a file picked in the media source picker into a selected SVG asset Media returned to the
 * picker, or, for gallery files lacking an svg extension, parses it as SVG in the background to
 * choose what to show; a null file only raises a toast.
 */
package com.dorderio.app.fragments.create

import androidx.lifecycle.lifecycleScope
import com.dorderio.app.model.Media
import com.dorderio.app.utilities.parsePictureOrNull
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.isAlive
import com.dorderio.core.util.launchWeakly
import com.dorderio.core.util.toast
import com.dorderio.core.util.withReferent
import com.dorderio.wattpadcovers.R
import com.pixplicity.sharp.Sharp
import java.io.File
import kotlin.jvm.internal.Lambda

internal class MediaSourcePickerFetchSvg(
    private val fromGalleryPicker: Boolean
) : Lambda<Unit>(3), ((MediaSourcePicker, File?, String?) -> Unit) {
    override fun invoke(fileFrom: MediaSourcePicker, file: File?, name: String?) {
        // Non-gallery files pass whatever their extension; gallery files pass only with an svg
        // extension in any case, so "cover.SVG" goes here while "cover.png" falls to the parsing
        // branch.
        if (file != null && (!fromGalleryPicker || file.extension.equals("svg", ignoreCase = true))) {
            if (fileFrom.isAlive()) {
                val m = Media(Media.typeAsset)
                m.selected = true
                m.confirmedExtension = "svg"
                m.assetId = file.name
                m.epochDate = file.lastModified()
                // The file path serves both as the media id and as its URL.
                m.mediaId = file.path
                m.fileUrl = file.path
                fileFrom.returnMedia(m)
            }
        } else if (file != null && fromGalleryPicker) {
            // The file is parsed off the main thread; the picker is only held weakly while that runs
            fileFrom.launchWeakly(scope = fileFrom.lifecycleScope, dispatcher = backgroundDispatcher) {
                if (Sharp.loadFile(file).parsePictureOrNull() != null)
                    withReferent {
                        showSvgFile(file)
                    }
                else withReferent {
                    showFileWithoutSvgContent()
                }
            }
        } else if (fileFrom.isAlive()) fileFrom.toast(R.string.the_selected_file_seems_to_be_missing)
    }
}
