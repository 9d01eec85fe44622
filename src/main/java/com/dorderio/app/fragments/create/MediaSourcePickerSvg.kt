package com.dorderio.app.fragments.create

import com.dorderio.app.model.Media
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import java.io.File

/** Hands on the picked [file], found to hold an SVG picture, as an SVG. */
internal fun MediaSourcePicker.showSvgFile(file: File) = returnMedia(Media(Media.typeAsset).apply {
    selected = true
    confirmedExtension = "svg"
    assetId = file.name
    epochDate = file.lastModified()
    mediaId = file.path
    fileUrl = file.path
})

/** The picked file holds no SVG picture: another app is to be used as the source. */
internal fun MediaSourcePicker.showFileWithoutSvgContent() = toast(R.string.please_use_another_app_as_the_source)
