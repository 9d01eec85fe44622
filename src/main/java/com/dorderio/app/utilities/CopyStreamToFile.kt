package com.dorderio.app.utilities

import com.dorderio.core.util.useSuspending
import java.io.ByteArrayInputStream
import java.io.FileOutputStream

// Copies the whole input into the file stream and closes it; returns the number of bytes copied
private suspend fun copyStreamToFile(outStream: FileOutputStream, bis: ByteArrayInputStream): Long =
    outStream.useSuspending { os -> bis.copyTo(os) }
