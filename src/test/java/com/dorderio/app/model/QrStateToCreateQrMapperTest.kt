/*
 * Feeds QrViewState values to QrStateToCreateQrMapper and parses the JSON it returns to check the
 * code's type, data and options. A contact card becomes a vcard with a structured address and a
 * dashed birthday. A plain link keeps its URL as the data string and, in preview mode, carries a
 * logo image and a preview flag.
 */
package com.dorderio.app.model

import android.app.Application
import android.graphics.Color
import com.dorderio.app.viewmodel.qrcode.QrFieldState
import com.dorderio.app.viewmodel.qrcode.QrStateToCreateQrMapper
import com.dorderio.app.viewmodel.qrcode.QrViewMode
import com.dorderio.app.viewmodel.qrcode.QrViewState
import com.dorderio.app.viewmodel.qrcode.QrViewTextField
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The QR code job: what the QR screen's state asks the code to hold and look like. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QrStateToCreateQrMapperTest {
    /**
     * Every QrViewTextField gets a visible field state; fields not given in texts get an empty
     * string.
     */
    private fun state(mode: QrViewMode, vararg texts: Pair<QrViewTextField, String>) = QrViewState(
        mode = mode,
        fields = QrViewTextField.entries.associateWith { field -> QrFieldState(texts.toMap()[field].orEmpty(), visible = true) }
    )

    @Test
    fun contactCardBecomesAVcardWithDashedBirthday() = runBlocking {
        val card = state(
            QrViewMode.ContactCard,
            QrViewTextField.FirstName to "Ada", QrViewTextField.LastName to "Lovelace",
            QrViewTextField.Address to "12 St James's Square", QrViewTextField.Birthday to "10/12/1815"
        ).copy(foreground = Color.rgb(0x12, 0x34, 0x56))

        val json = JSONObject(QrStateToCreateQrMapper().map(card))

        assertEquals("vcard", json.getString("type"))
        val data = json.getJSONObject("data")
        assertEquals("Ada", data.getString("firstName"))
        // The birthday's slashes become dashes, so 10/12/1815 becomes 10-12-1815.
        assertEquals("10-12-1815", data.getString("dateOfBirth"))
        // The whole address string goes into the house field.
        assertEquals("12 St James's Square", data.getJSONObject("address").getString("house"))
        val options = json.getJSONObject("options")
        // Color.rgb(0x12, 0x34, 0x56) comes out as upper-case #123456, and the background, which
        // this state doesn't set, comes out as #FFFFFF.
        assertEquals("#123456", options.getString("foreground"))
        assertEquals("#FFFFFF", options.getString("background"))
        // Without an imageUrl there is no image option, and without forPreview there is no preview
        // key.
        assertFalse(options.has("image"))
        assertFalse(json.has("preview"))
    }

    @Test
    fun linkWithLogoPreviewCarriesTheImageAndThePreviewFlag() = runBlocking {
        val link = state(QrViewMode.Qr, QrViewTextField.Url to "https://example.org/menu")
            .copy(imageUrl = "https://example.org/logo.png", padding = 4)

        val json = JSONObject(QrStateToCreateQrMapper().map(link, forPreview = true))

        assertEquals("url", json.getString("type"))
        assertEquals("https://example.org/menu", json.getString("data"))
        val options = json.getJSONObject("options")
        assertEquals(4, options.getInt("padding"))
        assertEquals("https://example.org/logo.png", options.getJSONObject("image").getString("url"))
        // The logo's width is the string 20%, though the state sets no width.
        assertEquals("20%", options.getJSONObject("image").getString("width"))
        assertTrue(json.getBoolean("preview"))
    }
}
