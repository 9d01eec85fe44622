/*
 * JSONObject callback that writes a "reason" field sorting a failed conversion by the text of the
 * status's error message.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.FileDownloadData
import org.json.JSONObject

internal class ConvertFilesErrorReason(private val status: FileDownloadData) : Function1<JSONObject, Unit> {
    fun putErrorReason(json: JSONObject) {
        // A message containing the LiveCycle Forms Designer text gives "unsupported_xfa_pdf";
        // every other message gives "android_error".
        json.put("reason", if (status.errorMessage().contains("Adobe LiveCycle Forms Designer")) "unsupported_xfa_pdf" else "android_error")
    }

    override fun invoke(json: JSONObject) = putErrorReason(json)
}
