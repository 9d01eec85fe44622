package com.dorderio.app.network

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.getActiveCompanyIdBase
import com.dorderio.app.utilities.getCurrentUserId
import com.dorderio.app.utilities.getCurrentUserToken
import com.dorderio.app.utilities.getPreferences
import com.dorderio.app.utilities.getUserHash
import com.dorderio.core.base.defaultPrefs
import com.dorderio.wattpadcovers.R
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.grantCredits

/** Import a PDF with credits: a 25-page PDF needs 3; with fewer the import is refused with a buy-credits offer, with enough it is sent and shown processing. */
class PdfImportCreditsTest : BackendTest() {
    @Test
    fun importWaitsForEnoughCredits() {
        val session = register("pdfcredits")
        val design = JSONObject(call("POST", "brand/companies/${getActiveCompanyIdBase()}/designs", "{\"name\":\"Menu\"}", session, "application/json"))
        val url = uploadPdf("menu.pdf", session)
        val edges = "{\"left\":0,\"top\":0,\"right\":0,\"bottom\":0}"
        getPreferences().edit().putString("prefsKeyPdfFilePathForUrl_$url", "menu.pdf")
            .putString("prefsKeyPdfBleedForPath_menu.pdf", edges).putString("prefsKeyPdfSlugForPath_menu.pdf", edges).commit()
        defaultPrefs().edit().putBoolean("prefsKeyFreePdfImports", false).putBoolean("prefsKeyEnableCredits", true).commit()
        val service = Robolectric.buildService(PdfImportService::class.java).create().get()
        // A lambda, so both submissions send identical parameters; the user id, token and hash are
        // read each time it runs.
        val submit = { service.submitPdfForImportWithParams(design.getString("encoded_id"), getPreferences(), getCurrentUserId(), getCurrentUserToken(), getUserHash(), "menu.pdf", url, 25, "px", emptyList(), emptyList(), Intent()) }
        val app = RuntimeEnvironment.getApplication()
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

        submit()
        waitFor { notifications.allNotifications.any { n -> n.actions.orEmpty().any { it.title == app.getString(R.string.buy_credits) } } }
        fun imported() = JSONObject(call("GET", "app/notification", session = session)).getJSONArray("notifications").length() > 0
        // Checked on the backend's own notification list, which stays empty while the import is
        // refused.
        assertFalse(imported())

        backend.grantCredits("pdfcredits@example.org", 3)
        submit()
        waitFor { imported() }
        // The accepted import waits in the parser's queue: its notification says so.
        waitFor { notifications.allNotifications.any { it.extras.getCharSequence(Notification.EXTRA_TEXT)?.startsWith(app.getString(R.string.processing_s, "menu.pdf")) == true } }
    }
}
