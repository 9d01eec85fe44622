/*
 * Copies an in-memory byte stream into a file stream and returns how many bytes were copied.
 */
package com.dorderio.app.network

import java.io.ByteArrayInputStream
import java.io.FileOutputStream

internal fun copyStream(input: ByteArrayInputStream, fos: FileOutputStream) = input.copyTo(fos)
