/*
 * Drives the PDF password screen under Robolectric and checks what it does with the password
 * dialog it shows at setup. open builds the screen from an intent that carries the PDF path as
 * "item" and the ENTER_PASSWORD ordinal as "index". A filled password is expected to be saved in
 * encrypted form under a preference key built from the path, followed by a start of the import
 * service for that same path. An empty password keeps the dialog up with an error, and an intent
 * without a path finishes the screen.
 */
package com.dorderio.app.activity

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import org.robolectric.RuntimeEnvironment
import com.dorderio.app.model.FileAction
import com.dorderio.app.network.PdfImportService
import com.dorderio.app.utilities.preferences
import com.dorderio.core.util.decrypt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The password of a protected PDF is stored for its path and the PDF goes to the import again. */
@RunWith(RobolectricTestRunner::class)
class PdfPasswordActivityTest {

    private fun open(path: String): PdfPasswordActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PdfPasswordActivity::class.java)
            .putExtra("item", path).putExtra("index", FileAction.ENTER_PASSWORD.ordinal)
        // setup() runs create, start and resume, so the password dialog already exists when this
        // returns and ShadowDialog.getLatestDialog can fetch it.
        return Robolectric.buildActivity(PdfPasswordActivity::class.java, intent).setup().get()
    }

    @Test
    fun theEnteredPasswordIsStoredAndThePdfImportedAgain() {
        val activity = open("/sdcard/Download/locked.pdf")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(android.R.id.input)!!.setText("s3cret")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs whatever the click posted, so the preference write and the
        // service start are done before the asserts read them.
        shadowOf(Looper.getMainLooper()).idle()

        // The stored value is decrypted before it is compared, so this passes only if the activity
        // writes the password through the matching encryption.
        assertEquals("s3cret", decrypt(preferences.getString("prefsKeyPdfPasswordForPath_/sdcard/Download/locked.pdf", "")!!))
        // nextStartedService pops the next service start recorded on this activity's shadow.
        val started = shadowOf(activity).nextStartedService
        assertEquals(PdfImportService::class.java.name, started.component?.className)
        assertEquals("/sdcard/Download/locked.pdf", started.getStringExtra("item"))
    }

    @Test
    fun anEmptyPasswordIsAskedFor() {
        open("/sdcard/Download/locked.pdf")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The dialog is still showing after a click on its positive button, so the screen keeps it
        // open instead of letting the click dismiss it.
        assertTrue(dialog.isShowing)
        assertEquals("Please specify", dialog.findViewById<TextInputLayout>(android.R.id.inputArea)!!.error?.toString())
    }

    @Test
    fun withoutAPathTheScreenCloses() {
        // This intent carries no "item" extra, unlike the one built by open.
        val intent = Intent(RuntimeEnvironment.getApplication(), PdfPasswordActivity::class.java)
        val activity = Robolectric.buildActivity(PdfPasswordActivity::class.java, intent).setup().get()
        assertTrue(activity.isFinishing)
    }
}
