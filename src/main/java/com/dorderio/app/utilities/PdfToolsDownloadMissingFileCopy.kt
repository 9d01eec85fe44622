/*
 * Copies this input stream into a file output stream inside useSuspending and returns the byte
 * count from copyTo.
 */
package com.dorderio.app.utilities

import com.dorderio.core.util.useSuspending
import java.io.FileOutputStream
import java.io.InputStream

internal suspend fun InputStream?.copyAndClose(output: FileOutputStream): Long = useSuspending { it!!.copyTo(output) }
