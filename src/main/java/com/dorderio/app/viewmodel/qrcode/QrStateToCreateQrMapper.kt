/*
 * Turns a QR view state into a JSON string on the Default dispatcher for creating a QR code. Qr
 * mode sends a URL payload, and any other mode sends a contact object built from the text fields.
 * Styling options and an optional preview flag are added in both cases.
 */
package com.dorderio.app.viewmodel.qrcode

import com.dorderio.app.utilities.newJsonObject
import com.dorderio.core.base.colorToHexOpaque
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

@dagger.hilt.android.scopes.ViewModelScoped
class QrStateToCreateQrMapper @Inject constructor() {
    suspend fun map(state: QrViewState, forPreview: Boolean = false): String = withContext(Dispatchers.Default) {
        newJsonObject().apply {
            if (state.mode == QrViewMode.Qr) {
                put("type", "url")
                // Every field read uses !!, so the state must hold an entry for each field read in
                // its mode, or this throws.
                put("data", state.fields[QrViewTextField.Url]!!.value)
            } else {
                put("type", "vcard")
                put("data", JSONObject().apply {
                    put("firstName", state.fields[QrViewTextField.FirstName]!!.value)
                    put("lastName", state.fields[QrViewTextField.LastName]!!.value)
                    put("phone", state.fields[QrViewTextField.Phone]!!.value)
                    put("email", state.fields[QrViewTextField.Email]!!.value)
                    put("jobTitle", state.fields[QrViewTextField.JobTitle]!!.value)
                    put("company", state.fields[QrViewTextField.Company]!!.value)
                    put("address", JSONObject().apply {
                        put("house", state.fields[QrViewTextField.Address]!!.value)
                        put("type", "HOME")
                    })
                    put("website", state.fields[QrViewTextField.WebsiteLink]!!.value)
                    // Slashes become dashes while keeping digit order, e.g. 01/02/1990 becomes
                    // 01-02-1990.
                    put("dateOfBirth", state.fields[QrViewTextField.Birthday]!!.value.replace("/", "-"))
                })
            }
            put("options", JSONObject().apply {
                put("foreground", state.foreground.colorToHexOpaque)
                put("background", state.background.colorToHexOpaque)
                put("padding", state.padding)
                // An empty image URL leaves out the whole image block.
                state.imageUrl.takeIf { it.isNotEmpty() }?.let { imageUrl ->
                    put("image", JSONObject().apply {
                        put("url", imageUrl)
                        put("width", "20%")
                        put("height", "20%")
                    })
                }
            })
            // The preview key is added only when forPreview is true; otherwise it is absent rather
            // than false.
            if (forPreview) {
                put("preview", true)
            }
        }.toString()
    }
}
