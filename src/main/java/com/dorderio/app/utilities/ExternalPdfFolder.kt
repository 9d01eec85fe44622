package com.dorderio.app.utilities

import android.content.Context
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.fragment.ScreenFragment
import java.io.File

/**
 * Null when the fragment is not attached to an activity.
 */
val ScreenFragment.activityExternalPdfFolder: File? get() = activity?.let { getExternalPdfFolder(it) }

/**
 * Shorthand so an activity can get the external PDF folder without passing itself.
 */
fun ToolbarActivity.externalPdfFolder() = getExternalPdfFolder(this)

/** Where PDFs are kept on the device: the app's external files, else its internal files. */
fun getExternalPdfFolder(context: Context): File =
    File(context.getExternalFilesDir(null) ?: context.filesDir, "pdf").apply { mkdirs() }

fun Context.pdfFolder(): File = getExternalPdfFolder(this)

val Context.pdfFolder: File get() = getExternalPdfFolder(this)
