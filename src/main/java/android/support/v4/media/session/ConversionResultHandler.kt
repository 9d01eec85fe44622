/*
 * Handles a conversion response by matching the endpoint taken from dataUrl first against
 * ExportFormat, then against ConvertToPdfService.Format, and otherwise treating it as a plain or
 * merged PDF download. Each branch cancels notifications keyed by
 * NotificationService.s(originalUrl), then finishes through ConvertToPdfService or
 * FileNotificationService.j2. Export results are recorded in prefs under keys built from the
 * source URL and the endpoint.
 */
package android.support.v4.media.session

import android.content.Context

import c3.a.f.d.b

import com.dorderio.app.network.ConvertToPdfService
import com.dorderio.app.network.FileNotificationService
import com.dorderio.app.network.NotificationService
import com.dorderio.app.network.PdfConvertService
import com.dorderio.app.network.PdfExportService
import com.dorderio.app.network.PdfMergeService
import com.dorderio.app.utilities.ExportFormat
import com.dorderio.app.utilities.a2
import com.dorderio.app.utilities.l0
import com.dorderio.app.utilities.m0
import com.dorderio.app.utilities.y
import com.dorderio.core.util.A
import com.dorderio.core.util.d3

import f.a.a.a0.e0
import f.a.a.z.e

import org.json.JSONObject

internal class ConversionResultHandler(val context: Context, val dataUrl: String) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        val prefs = l0()
        // Example: for a dataUrl ending in "/abc-12", the last segment is "abc-12" and cutting at
        // its last '-' gives "abc"; a segment with no '-' is kept whole.
        val originalEndpoint = dataUrl.substringAfterLast('/').substringBeforeLast('-')
        val originalUrl = json.getString("source")
        val convertedUrls = json.optJSONArray("target")
        // A "target" array with exactly one entry yields that entry; an array of any other length,
        // or no array, falls back to the "target" value read as a string.
        val convertedUrl = convertedUrls ?.let { if (it.length() == 1) { it.getString(0) } else null } ?: json.optString("target")
        val targetUrl = convertedUrl.m0
        val downloadedNameByRemoteUrl = "prefsKeyNameForUrl_$originalUrl"
        // Falls back to "PDF" when no name is stored for this source URL.
        val downloadedName = prefs.getString(downloadedNameByRemoteUrl, "PDF")!!
        // Null means the endpoint is not an export format, which selects one of the two branches
        // below.
        val exportFormat = ExportFormat.values().firstOrNull { it.b() == originalEndpoint }

        NotificationService.s(originalUrl).let { context.cancelAnyNotification<PdfExportService>(it) }

        if (exportFormat == null) {
            val converterFormat = ConvertToPdfService.Format.values().firstOrNull { it.a() == originalEndpoint }

            if (converterFormat != null) {
                val systemNotificationManager = b.x0(context)

                systemNotificationManager.cancel(NotificationService.s(originalUrl))

                if (y()) {
                    // The name gets ".pdf" appended unless it already ends with it, ignoring case,
                    // so "Report.PDF" is kept and "Report" becomes "Report.pdf".
                    context.startService<ConvertToPdfService>(
                            "index" to converterFormat.ordinal,
                            "item" to targetUrl,
                            "text" to if (downloadedName.endsWith(".pdf", true)) downloadedName else "$downloadedName.pdf",
                            "already_converted" to true
                    )
                }
            } else {
                if (y()) {
                    NotificationService.s(originalUrl).let { context.cancelAnyNotification<PdfMergeService>(it) }
                }

                // A merge uses the fixed names "merge.pdf" for a2 and "PDF" for the notification
                // instead of the stored name.
                val mergedPdfs = originalEndpoint == "mergepdfs"
                val handler = a2(context, targetUrl, if (mergedPdfs) "merge.pdf" else downloadedName)

                if (handler != null) {
                    FileNotificationService.j2.b(url = targetUrl, name = if (mergedPdfs) "PDF" else downloadedName, unzipped = true)
                } else {
                    FileNotificationService.j2.a(targetUrl, if (mergedPdfs) "PDF" else downloadedName, targetUrl)
                }
            }
        } else {
            if (y())
                NotificationService.s(originalUrl).let { context.cancelAnyNotification<PdfConvertService>(it) }

            val mimeType = exportFormat.g(originalUrl)
            val mimeTypeName = mimeType
            // Each "target" entry is mapped through m0; with no array the list holds targetUrl
            // alone.
            val downloadedUrls = if (convertedUrls != null) (0 until convertedUrls.length()).map { convertedUrls.getString(it).m0 } else listOf(targetUrl)

            if (downloadedUrls.size == 1) {
                val downloadedUrl = downloadedUrls[0]

                // Both keys combine source URL and endpoint, so each source and format pair keeps
                // its own last export URL and time in milliseconds.
                prefs.u3("prefsKeyExportedUrlForSourceUrlAndEndpoint_${originalUrl}_$originalEndpoint", downloadedUrl)
                prefs.s3("prefsKeyLastConversionForSourceUrlAndEndpoint_${originalUrl}_$originalEndpoint", System.currentTimeMillis())

                val downloadName = exportFormat.j(downloadedName, downloadedUrl.endsWith(".zip"))
                val handler = a2(context, downloadedUrl, downloadName)

                if (handler != null) {
                    prefs.u3("prefsKeyShareAfterDownload_$handler", mimeTypeName)
                    FileNotificationService.j2.b(
                            downloadedUrl,
                            downloadName,
                            unzipped = downloadedUrl.endsWith(".zip") || exportFormat.i()
                    )
                } else {
                    FileNotificationService.j2.a(downloadedUrl, downloadName, downloadedUrl)
                }
            } else {
                val responseHandlers = mutableMapOf<String, String>()
                val responseHandlersError = mutableMapOf<String, String>()
                val shareAfterDownloadKey = "prefsKeyShareAfterDownload_$mimeTypeName"

                // A missing value or the literal "{}" gives null, and any parse error is passed to
                // d3 and also gives null.
                val existingShareAfterDownloadMap = try {
                    prefs.getString(shareAfterDownloadKey, null) ?.takeIf { it != "{}" } ?.A(e0())
                } catch (e: Throwable) {
                    d3(6, e)
                    null
                }

                // Indices stored for this share type, or every downloaded file if none are stored
                val indices = (existingShareAfterDownloadMap as e?) ?.b() ?: downloadedUrls.indices.toList()

                for (index in indices) {
                    val downloadedUrl = downloadedUrls[index]
                    // With more than one URL, names get a 1-based prefix: index 0 with
                    // exportFormat.j giving "Report.pdf" yields "1-Report.pdf".
                    val downloadName = if (downloadedUrls.size > 1) "${index + 1}-${exportFormat.j(downloadedName, false)}" else exportFormat.j(downloadedName, false)
                    val downloadedUnzippedFolder = a2(context, downloadedUrl, downloadName)

                    if (downloadedUnzippedFolder != null) {
                        prefs.u3("prefsKeyShareAfterDownload_$downloadedUnzippedFolder", mimeTypeName)

                        responseHandlers[downloadedUrl] = downloadName
                    } else {
                        responseHandlersError[downloadedUrl] = downloadName
                    }
                }

                // If any file failed, only the failures reach j2.a as comma-separated lists and
                // the successes go unreported; with no indices, neither call runs.
                if (responseHandlersError.isNotEmpty()) {
                    FileNotificationService.j2.a(responseHandlersError.keys.joinToString(), responseHandlersError.values.joinToString(), responseHandlersError.keys.joinToString())
                } else if (responseHandlers.isNotEmpty()) {
                    FileNotificationService.j2.b(
                            responseHandlers.keys.joinToString(),
                            responseHandlers.values.joinToString()
                    )
                }
            }
        }
    }
}
