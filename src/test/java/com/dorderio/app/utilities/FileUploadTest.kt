package com.dorderio.app.utilities

import com.dorderio.app.Dorderio
import com.dorderio.app.start.BackendTest
import com.dorderio.core.base.getDefaultPrefs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.URL

/** An upload whose signing the backend refuses (a guest's) goes to the fallback upload of the environment, and is found at the url it reports. */
class FileUploadTest : BackendTest() {
    @Test
    fun aGuestsUploadGoesToTheFallback() {
        val file = File(RuntimeEnvironment.getApplication().filesDir, "guest.pdf").apply { writeText("%PDF-1.4\n%%EOF\n") }
        // This stays null until the upload's callback runs; waitFor polls it.
        var done: Triple<FileUpload, String, Boolean>? = null

        Dorderio.appScope.uploadFileToS3(file, "pdf", "pdf") { state, url, _, fallback -> done = Triple(state, url, fallback) }

        waitFor { done != null }
        val (state, url, fallback) = done!!
        // Pairing state with fallback checks both in one assertion: completed, and through the
        // fallback.
        assertEquals(FileUpload.COMPLETED to true, state to fallback)
        assertEquals(file.readText(), URL(url).readText())
    }

    @Test
    fun anUploadStartedBeforeTheUploadKeyIsKeptEndsAtTheUrlItGave() {
        register("uploader")
        // Removing the stored s3_key after registering makes the upload start before the upload
        // key is kept.
        getDefaultPrefs().edit().remove("s3_key").commit()
        val file = File(RuntimeEnvironment.getApplication().filesDir, "member.pdf").apply { writeText("%PDF-1.4\n%%EOF\n") }
        var done: Triple<FileUpload, String, Boolean>? = null

        // uploadFileToS3 returns a url at once; the callback must end at that same url and not use
        // the fallback.
        val url = Dorderio.appScope.uploadFileToS3(file, "pdf", "pdf") { state, u, _, fallback -> done = Triple(state, u, fallback) }

        waitFor { done != null }
        assertEquals(Triple(FileUpload.COMPLETED, url, false), done)
        assertEquals(file.readText(), URL(url).readText())
    }
}
