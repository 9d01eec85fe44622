/*
 * Copies an HTTP connection's response body into a file output stream and returns the byte count
 * that copyAndClose reports.
 */
package com.dorderio.app.utilities

import com.dorderio.core.util.useSuspending
import java.io.FileOutputStream
import java.net.HttpURLConnection

private suspend fun FileOutputStream.downloadMissingFileBody(connection: HttpURLConnection): Long =
    useSuspending { output ->
        connection.inputStream.copyAndClose(output)
    }
