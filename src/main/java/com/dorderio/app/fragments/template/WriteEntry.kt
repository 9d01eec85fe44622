/*
 * Reads the current zip entry, converts it to template data using Template defaults and the
 * optional id, and writes that data into the file stream, returning the copy's Long result.
 */
package com.dorderio.app.fragments.template

import com.dorderio.app.model.Template
import com.dorderio.app.utilities.toTemplateData
import com.dorderio.core.util.readStreamAndClose
import com.dorderio.core.util.useSuspending
import java.io.FileOutputStream
import java.util.zip.ZipInputStream

internal suspend fun writeEntry(fos: FileOutputStream, zis: ZipInputStream, id: Long?): Long {
    return fos.useSuspending { fos ->
        val file = zis.readStreamAndClose(false).toTemplateData(Template.defaults(), id).inputStream()

        file.copyAndClose(fos)
    }
}
