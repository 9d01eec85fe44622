/*
 * Follows the drawer's PDF import from the drawer event, through the file picker, to the import
 * service. The screen is opened by posting a drawer item on the EventBus. The picker's document
 * request is answered with one PDF uri, and the test then looks for that uri on a start of the
 * import service.
 */
package com.dorderio.app.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.dorderio.app.DrawerItem
import com.dorderio.app.activity.main.MainActivity
import com.dorderio.app.network.PdfImportService
import com.dorderio.app.start.BackendTest
import com.dorderio.app.widget.FilePicker
import com.dorderio.wattpadcovers.R
import de.greenrobot.event.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The drawer's +PDF: the PDF picked on its screen goes to the import service, which makes it a design. */
class ImportPdfTest : BackendTest() {
    @Test
    fun aPdfPickedOnThePlusPdfScreenGoesToTheImportService() {
        register("ines")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The drawer item goes out on the default EventBus; idling the main looper lets its
        // handling open the import screen before the button is looked up.
        EventBus.getDefault().post(DrawerItem.IMPORT_PDF)
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.bImportPdf).performClick()
        waitFor { main.supportFragmentManager.fragments.any { it is FilePicker } }

        // The document picker answers with the picked PDF's content uri.
        val picker = main.supportFragmentManager.fragments.filterIsInstance<FilePicker>().single()
        picker.onItemClick(picker.requireView(), 0)
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        // The request is limited to the PDF mime type alone.
        assertEquals(listOf("application/pdf"), request.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)?.toList())
        val document = Uri.parse("content://com.android.providers.downloads.documents/document/offer.pdf")
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(document))

        // Other starts of the service carry no document.
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
            .first { it.component?.className == PdfImportService::class.java.name && it.data != null }
        // Nothing waits here: the matching start must already be queued when the result is
        // delivered, or first() throws.
        assertEquals(document, started.data)
    }
}
