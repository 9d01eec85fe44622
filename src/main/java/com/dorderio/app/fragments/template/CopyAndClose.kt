/*
 * Suspending helper that copies the receiver stream's bytes into a file output stream.
 */
package com.dorderio.app.fragments.template

import com.dorderio.core.util.useSuspending
import java.io.FileOutputStream
import java.io.InputStream

internal suspend fun InputStream.copyAndClose(fos: FileOutputStream) = useSuspending { input -> input.copyTo(fos) }
