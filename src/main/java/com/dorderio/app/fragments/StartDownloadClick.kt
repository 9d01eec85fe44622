/*
 * Dialog click handler that holds every export choice from construction and, when clicked, starts
 * the download through ExportOptions.download.
 */
package com.dorderio.app.fragments

import android.content.DialogInterface
import com.dorderio.app.network.Format

internal class StartDownloadClick(
    private val options: ExportOptions,
    private val format: Format,
    private val highQuality: Boolean,
    private val transparentBackground: Boolean,
    private val split: Boolean,
    private val shrink: Boolean,
    private val shareToPackage: String?,
    private val multipleImagesAsZip: Boolean,
    private val customIntentAction: String?
) : Function1<DialogInterface, Unit> {
    override operator fun invoke(unused: DialogInterface) {
        // Arguments are positional, so reordering the adjacent Boolean parameters here or in
        // download would swap flags without a compile error; only customIntentAction is named.
        options.download(format, highQuality, transparentBackground, split, shrink, shareToPackage, multipleImagesAsZip,
            customIntentAction = customIntentAction)
    }
}
