/*
 * Copies every remaining byte of the input into the file stream, run through useSuspending on the
 * output.
 */
package com.dorderio.app.model

import com.dorderio.core.util.useSuspending
import java.io.FileOutputStream
import java.io.InputStream

internal suspend fun copyToFileStream(bis: InputStream, stream: FileOutputStream) = stream.useSuspending { out -> bis.copyTo(out) }
