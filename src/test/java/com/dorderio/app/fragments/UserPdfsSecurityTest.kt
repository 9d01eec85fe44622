/*
 * Checks that the REMOVE_PASSWORD action of UserPdfs rewrites an encrypted PDF in place. Each test
 * writes a password-protected temp PDF with PDFBox, passes its path and a password in a Project,
 * and pumps the main looper until the action's callback fires or a timeout passes. With the right
 * password, the file loads unencrypted and its per-path preference entry is gone. With a wrong
 * one, no callback arrives and the file still opens only as encrypted.
 */
package com.dorderio.app.fragments

import android.os.Looper
import com.dorderio.app.model.Project
import com.dorderio.app.model.SecurityAction
import com.dorderio.app.utilities.getPreferences
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.encryption.AccessPermission
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** PDF tools: removing a PDF's password rewrites its file unprotected; a wrong stored password leaves it as it was. */
@RunWith(RobolectricTestRunner::class)
class UserPdfsSecurityTest {

    private fun protectedPdf(password: String): File = File.createTempFile("locked", ".pdf").also { file ->
        PDDocument().use {
            it.addPage(PDPage())
            // protect must come before save, because the protection policy is applied when the
            // document is written; both the owner and the user password are the given one.
            it.protect(StandardProtectionPolicy(password, password, AccessPermission()))
            it.save(file)
        }
    }

    /** Runs the removal and waits for its background work; true when it finished. */
    private fun removePassword(project: Project, waitMs: Long = 10_000): Boolean {
        var done = false
        UserPdfs().applySecurityAction(SecurityAction.REMOVE_PASSWORD, project) { done = true }
        val end = System.currentTimeMillis() + waitMs
        // The callback may be posted to the main thread, so the looper is idled every 20 ms until
        // it runs; otherwise it would never run here and the wait would time out.
        while (!done && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // False on timeout, so a callback that never comes reads as the action not finishing.
        return done
    }

    @Test
    fun removingThePasswordLeavesAnOpenPdf() {
        val file = protectedPdf("secret")
        // This entry is stored under the file's path so the first test can check that removal
        // deletes it.
        getPreferences().edit().putString("prefsKeyPdfPasswordForPath_${file.path}", "kept").apply()
        val project = Project().apply { path = file.path; password = "secret" }

        assertTrue(removePassword(project))
        Loader.loadPDF(file).use { assertFalse(it.isEncrypted) }
        assertFalse(getPreferences().contains("prefsKeyPdfPasswordForPath_${file.path}"))
    }

    @Test
    fun aWrongPasswordKeepsTheFileLocked() {
        val file = protectedPdf("secret")
        val project = Project().apply { path = file.path; password = "wrong" }

        // A shorter wait, since this case is expected to run to the timeout.
        assertFalse(removePassword(project, 3_000))
        // Opening needs the original password and still reports encryption, so the file was not
        // rewritten.
        Loader.loadPDF(file, "secret").use { assertTrue(it.isEncrypted) }
    }
}
