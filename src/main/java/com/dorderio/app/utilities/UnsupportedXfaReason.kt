/*
 * Callback that sets a JSON object's reason field to unsupported_xfa_pdf.
 */
package com.dorderio.app.utilities

import org.json.JSONObject

internal object UnsupportedXfaReason : (JSONObject) -> Unit {
    override fun invoke(data: JSONObject) {
        data.put("reason", "unsupported_xfa_pdf")
    }
}
