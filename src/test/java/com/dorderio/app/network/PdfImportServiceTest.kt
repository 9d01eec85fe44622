package com.dorderio.app.network

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.dorderio.app.activity.PdfPasswordActivity
import com.dorderio.app.model.FileAction
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.getActiveCompanyIdBase
import com.dorderio.app.utilities.importPdf
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.font.PDType0Font
import org.apache.pdfbox.pdmodel.encryption.AccessPermission
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import org.json.JSONObject
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Import a PDF to edit it (F2, F5): the PDF handed to importPdf is uploaded and becomes a design of the workspace; a PDF
 * locked by a password asks for it, a wrong one is asked for again, and the right one opens it.
 */
class PdfImportServiceTest : BackendTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /** A PDF of [pages] pages, each with a line of text in the app's own Nunito (embedded), locked by [password] if given. */
    private fun pdf(name: String, pages: Int, password: String? = null) = File(app.filesDir, name).also { file ->
        PDDocument().use { doc ->
            val font = PDType0Font.load(doc, File("src/main/assets/font/nunito.ttf"))
            repeat(pages) { i ->
                val page = PDPage().also(doc::addPage)
                PDPageContentStream(doc, page).use { text ->
                    text.beginText(); text.setFont(font, 24f); text.newLineAtOffset(72f, 700f); text.showText("Page ${i + 1}"); text.endText()
                }
            }
            if (password != null) doc.protect(StandardProtectionPolicy("owner-$password", password, AccessPermission()))
            doc.save(file)
        }
    }

    /** importPdf's intent, as a screen of the app sends it, run by the service. */
    private fun import(file: File) {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.importPdf(Uri.fromFile(file), "test", 0L)
        run(shadowOf(activity).nextStartedService)
    }

    private fun run(intent: Intent) = Robolectric.buildService(PdfImportService::class.java, intent).create().startCommand(0, 1)

    private fun designs(session: JSONObject) = call("GET", "brand/companies/${getActiveCompanyIdBase()}/designs", session = session)

    @Test
    fun anImportedPdfBecomesADesign() {
        val session = register("importer")
        online()
        import(pdf("brochure.pdf", 2))
        waitFor { designs(session).let { it.contains("brochure") && it.contains("\"page_count\":2") } }
    }

    /** Waits for the notification that opens the password screen for [action]; gives that screen's intent. */
    private fun passwordAsked(action: FileAction): Intent {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        var asked: Intent? = null
        waitFor {
            asked = notifications.allNotifications.mapNotNull { it.contentIntent?.let { pending -> shadowOf(pending).savedIntent } }
                .firstOrNull { it.component?.className == PdfPasswordActivity::class.java.name && it.getIntExtra("index", -1) == action.ordinal }
            asked != null
        }
        return asked!!
    }

    /** Enters [password] on the password screen of [intent]; the PDF goes to the import again. */
    private fun enter(intent: Intent, password: String) {
        val screen = Robolectric.buildActivity(PdfPasswordActivity::class.java, intent).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(android.R.id.input)!!.setText(password)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        run(shadowOf(screen).nextStartedService)
    }

    @Test
    fun aLockedPdfOpensWithItsPasswordAfterAWrongOneIsRefused() {
        val session = register("locked")
        online()
        import(pdf("locked.pdf", 3, password = "s3cret"))

        enter(passwordAsked(FileAction.ENTER_PASSWORD), "wrong")
        enter(passwordAsked(FileAction.REENTER_PASSWORD), "s3cret")

        waitFor { designs(session).let { it.contains("locked") && it.contains("\"page_count\":3") } }
    }
}
