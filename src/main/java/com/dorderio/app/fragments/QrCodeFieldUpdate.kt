package com.dorderio.app.fragments

import android.widget.EditText
import com.dorderio.app.viewmodel.qrcode.QrViewAction
import com.dorderio.app.viewmodel.qrcode.QrViewTextField
import com.dorderio.core.util.textOf
import kotlinx.coroutines.delay

/**
 * Waits briefly and only sends the update if the field still holds the same query.
 */
internal suspend fun QrCode.updateFieldDelayed(query: String, et: EditText, field: QrViewTextField, s: CharSequence) {
    delay(300)

    // If the text changed during the 300 ms wait, a newer call is pending and this stale value is
    // dropped.
    if (query == et.textOf)
        viewModel.send(QrViewAction.UpdateText(field, s.toString()))
}
