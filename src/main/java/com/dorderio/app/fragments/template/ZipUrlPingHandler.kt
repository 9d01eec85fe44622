/*
 * Reacts to the API reply that starts zip generation: on success it builds the zip URL from name
 * and polls it, then passes the outcome to SvgZipDownloadHandler; on failure it shows an error and
 * ends the refresh.
 */
package com.dorderio.app.fragments.template

import com.dorderio.app.network.ApiResponse
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.pingForLinkThatIsGenerating
import com.dorderio.app.utilities.showError
import org.json.JSONObject

class ZipUrlPingHandler(val name: String, val generatedTemplates: GeneratedTemplates, val limit: Int, val refresh: Boolean) {
    suspend fun invoke(result: ApiResponse<JSONObject>) {
        // Missing data or a missing STATUS key counts as success; only an explicit false, or a
        // code other than 200, rejects.
        if (result.code == 200 && result.data?.optBoolean("STATUS", true) != false) {
            val svgZipUrl = "${Constants.urlFormats.getValue("placeholders").format("files.example")}/$name.zip"
            // Waits ten seconds per template asked for, e.g. 50 for a limit of 5.
            pingForLinkThatIsGenerating(svgZipUrl, generatedTemplates, limit * 10) { success ->
                with(SvgZipDownloadHandler(svgZipUrl, refresh, limit)) { invoke(success) }
            }
        } else {
            generatedTemplates.showError()
            generatedTemplates.finishRefresh()
        }
    }
}
