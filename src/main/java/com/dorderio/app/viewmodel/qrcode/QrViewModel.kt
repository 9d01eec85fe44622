/*
 * Keeps the QR screen state in a StateFlow that send changes one action at a time, and each action
 * is followed by a preview redraw. refresh snapshots the state, has the mapper turn it into JSON
 * with forPreview set, and renders an SVG with ZXing on Dispatchers.Default. It writes the SVG
 * back only if fields, mode and image URL still match the snapshot. The mode is mirrored into
 * SavedStateHandle and read back on construction.
 */
package com.dorderio.app.viewmodel.qrcode

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorderio.app.utilities.hasSubscription
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The QR code screen: keeps what the user typed, checks it, and draws the code that
 * [QrStateToCreateQrMapper] describes as an SVG preview.
 */
@dagger.hilt.android.lifecycle.HiltViewModel
class QrViewModel @javax.inject.Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val mapper: QrStateToCreateQrMapper
) : ViewModel() {
    /**
     * Starts in the saved mode, or in Qr when none is stored; valueOf throws on a stored name that
     * matches no QrViewMode. Field visibility and locked are set only once Initialize runs
     * withMode.
     */
    private val _state = MutableStateFlow(
        QrViewState(mode = savedStateHandle.get<String>(KEY_MODE)?.let(QrViewMode::valueOf) ?: QrViewMode.Qr)
    )
    val state: StateFlow<QrViewState> = _state.asStateFlow()

    fun send(action: QrViewAction) {
        when (action) {
            // Reapplies the current mode, which saves it and recomputes field visibility and the
            // locked flag.
            QrViewAction.Initialize -> _state.update { it.withMode(it.mode) }
            QrViewAction.Cancel -> _state.update { it.copy(modal = null) }
            is QrViewAction.UpdateText -> _state.update {
                // Stores the text, makes the field visible, and sets the third value when isValid
                // fails. For example, Email "a@b" fails EMAIL and is flagged, while empty text is
                // never flagged.
                it.copy(fields = it.fields + (action.field to QrFieldState(action.text, true, !isValid(action.field, action.text))))
            }
            is QrViewAction.ClearField -> _state.update {
                // The third value is false here because empty text always passes isValid.
                it.copy(fields = it.fields + (action.field to QrFieldState("", true, false)))
            }
            QrViewAction.ToggleAdvanced -> _state.update { it.copy(showAdvanced = !it.showAdvanced) }
            is QrViewAction.SetLogo -> _state.update { it.copy(imageUrl = action.url) }
        }
        // Every action, Cancel included, ends with a redraw.
        refresh()
    }

    /** Draws the preview again from the current state. */
    fun refresh() {
        // The state is captured before launching, so the coroutine renders this state even if more
        // actions arrive meanwhile.
        val current = _state.value
        viewModelScope.launch {
            // When actionEnabled is false, the preview becomes an empty string.
            val svg = if (current.actionEnabled) renderSvg(JSONObject(mapper.map(current, forPreview = true)), current) else ""
            // The result is dropped if fields, mode or image URL changed during rendering, so an
            // older render cannot overwrite a newer state. Only these three values are compared.
            _state.update { if (it.fields == current.fields && it.mode == current.mode && it.imageUrl == current.imageUrl) it.copy(previewData = svg) else it }
        }
    }

    /**
     * Every call writes the mode to SavedStateHandle. Qr shows only Url and other modes show
     * cardFields; in ContactCard any non-empty field other than Url also stays visible. Only
     * entries already in fields are changed.
     */
    private fun QrViewState.withMode(mode: QrViewMode): QrViewState {
        savedStateHandle[KEY_MODE] = mode.name
        val shown = if (mode == QrViewMode.Qr) listOf(QrViewTextField.Url) else QrViewTextField.cardFields
        return copy(
            mode = mode,
            fields = fields.mapValues { (field, value) -> value.copy(visible = field in shown || (mode == QrViewMode.ContactCard && value.text.isNotEmpty() && field != QrViewTextField.Url)) },
            locked = mode == QrViewMode.ContactCard && !hasSubscription
        )
    }

    /**
     * Empty text always passes. Url and WebsiteLink must match URL, Email must match EMAIL, and
     * any other field accepts anything.
     */
    private fun isValid(field: QrViewTextField, text: String): Boolean = text.isEmpty() || when (field) {
        QrViewTextField.Url, QrViewTextField.WebsiteLink -> URL.matches(text)
        QrViewTextField.Email -> EMAIL.matches(text)
        else -> true
    }

    /** The code of [json]'s content, as an SVG in the state's colours. */
    private suspend fun renderSvg(json: JSONObject, state: QrViewState): String = withContext(Dispatchers.Default) {
        // Type "url" encodes the data string as it is; any other type is read as an object and
        // turned into a vCard.
        val content = if (json.getString("type") == "url") json.getString("data") else vCard(json.getJSONObject("data"))
        val matrix = try {
            // With width and height 0, ZXing keeps one matrix cell per module plus the margin, so
            // the SVG viewBox is measured in modules.
            QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 0, 0, mapOf(EncodeHintType.MARGIN to state.padding))
        } catch (e: WriterException) {
            // Content that cannot be encoded yields an empty preview.
            return@withContext ""
        }
        buildString {
            append("<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 ${matrix.width} ${matrix.height}\" shape-rendering=\"crispEdges\">")
            append("<rect width=\"100%\" height=\"100%\" fill=\"${hex(state.background)}\"/><path fill=\"${hex(state.foreground)}\" d=\"")
            for (y in 0 until matrix.height) for (x in 0 until matrix.width)
                // Each dark cell adds a 1x1 square to a single path; for example, cell (3, 5)
                // gives M3 5h1v1h-1z.
                if (matrix[x, y]) append("M$x ${y}h1v1h-1z")
            append("\"/>")
            // The logo (the "image" option) covers the middle fifth of the code.
            json.getJSONObject("options").optJSONObject("image")?.let {
                // For a matrix 25 wide, side is 5.0 and the image sits at x = 10.0; y uses the
                // height.
                val side = matrix.width / 5.0
                append("<image href=\"${it.getString("url")}\" x=\"${(matrix.width - side) / 2}\" y=\"${(matrix.height - side) / 2}\" width=\"$side\" height=\"$side\"/>")
            }
            append("</svg>")
        }
    }

    /**
     * Builds vCard 3.0 text. optString returns empty for missing keys, so N and FN are always
     * written, while the other lines appear only when non-empty.
     */
    private fun vCard(data: JSONObject) = buildString {
        append("BEGIN:VCARD\nVERSION:3.0\n")
        append("N:${data.optString("lastName")};${data.optString("firstName")}\n")
        // trimEnd removes the trailing space when lastName is empty, so "Ann " becomes "Ann".
        append("FN:${data.optString("firstName")} ${data.optString("lastName")}".trimEnd()).append('\n')
        data.optString("company").takeIf { it.isNotEmpty() }?.let { append("ORG:$it\n") }
        data.optString("jobTitle").takeIf { it.isNotEmpty() }?.let { append("TITLE:$it\n") }
        data.optString("phone").takeIf { it.isNotEmpty() }?.let { append("TEL:$it\n") }
        data.optString("email").takeIf { it.isNotEmpty() }?.let { append("EMAIL:$it\n") }
        // Only the address's house value is written, in the street slot of ADR.
        data.optJSONObject("address")?.optString("house")?.takeIf { it.isNotEmpty() }?.let { append("ADR;TYPE=HOME:;;$it;;;;\n") }
        data.optString("website").takeIf { it.isNotEmpty() }?.let { append("URL:$it\n") }
        data.optString("dateOfBirth").takeIf { it.isNotEmpty() }?.let { append("BDAY:$it\n") }
        append("END:VCARD")
    }

    /**
     * Masks off alpha and prints six upper-case hex digits; for example, 0xFF3366CC gives #3366CC.
     */
    private fun hex(color: Int) = String.format("#%06X", color and 0xFFFFFF)

    private companion object {
        const val KEY_MODE = "argQrMode"
        // The scheme is optional but must be http or https, and at least one dot is required. Case
        // is ignored, so "Example.com/a" passes and "localhost" fails.
        val URL = Regex("^(https?://)?[\\w-]+(\\.[\\w-]+)+(:\\d+)?(/\\S*)?$", RegexOption.IGNORE_CASE)
        val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
    }
}
