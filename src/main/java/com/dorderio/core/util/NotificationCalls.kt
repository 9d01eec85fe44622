package com.dorderio.core.util

import android.content.ContentResolver
import android.net.Uri
import java.io.File

/** Copies [file] into the document at [uri] through [contentResolver]. */
fun copyFileToUri(contentResolver: ContentResolver, file: File, uri: Uri) = contentResolver.copyFileToUri(file, uri)
