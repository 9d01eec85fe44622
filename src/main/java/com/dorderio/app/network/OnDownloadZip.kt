/*
 * Packs each listed file into one zip archive as a flat entry named after the file, copying its
 * bytes and last-modified time, and logs each entry.
 */
package com.dorderio.app.network

import android.os.Build
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.useSuspending
import java.io.File
import java.io.FileInputStream
import java.nio.file.attribute.FileTime
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

private suspend fun zip(zipFile: File, paths: List<String>) {
    ZipOutputStream(zipFile.outputStream()).useSuspending { zos ->
        paths.forEach {
            val file = File(it)
            // Only the base name is kept, so folder structure is dropped and two paths ending in
            // the same name clash in the archive.
            val entry = ZipEntry(file.name)

            // FileTime based timestamps need API 26
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                entry.time = file.lastModified()
            else
                entry.lastModifiedTime = FileTime.from(file.lastModified(), TimeUnit.MILLISECONDS)

            zos.putNextEntry(entry)

            FileInputStream(file).useSuspending {
                it.copyTo(zos)
            }

            zos.closeEntry()
            logInfo("Zipped $entry from $it to ${zipFile.path}")
        }
    }
}
