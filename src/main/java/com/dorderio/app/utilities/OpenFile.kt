package com.dorderio.app.utilities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import java.io.File

/** Offers [file] to the apps that take its type, through the app's file provider. */
fun Context.shareFile(file: File) {
    val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
    startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType(mimeTypeFromExtension(file.extension))
        .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), null))
}

/** Shows [file] in an app that views its type, through the app's file provider; with no such app, says so. */
fun Context.openFile(file: File) {
    val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
    try {
        startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeTypeFromExtension(file.extension)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    } catch (e: ActivityNotFoundException) {
        toast(R.string.no_app_found_to_open_this_file)
    }
}
