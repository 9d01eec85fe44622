/*
 * A file counts as missing only when it does not exist.
 */
package com.dorderio.app.network

import java.io.File

internal suspend fun File.isPdfFileMissing(): Boolean {
    return !exists()
}
