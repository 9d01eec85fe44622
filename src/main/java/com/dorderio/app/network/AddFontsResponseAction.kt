/*
 * Handles the reply to an add-fonts request during a PDF import, and does nothing when
 * acceptUri(url) returns true. With no result, a server error (status 500 or above) while online
 * and not yet in fallback restarts the import through retryWithFallback; a 503 shows the
 * service-unavailable notice; anything else is sent to analytics and shown as a brand-kit failure.
 * With a result, it shows progress, force-refreshes the user's font assets, and on success flags
 * the URL as ready before calling startPdfImport.
 */
package com.dorderio.app.network

import android.content.Intent
import android.content.SharedPreferences
import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.utilities.Analytics
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.putBoolean
import com.dorderio.core.util.isNetworkAvailable
import com.dorderio.wattpadcovers.R
import java.net.HttpURLConnection
import org.json.JSONObject

suspend fun PdfImportService.addFontsResponseAction(
    url: String,
    addFontsResponse: ApiResponse<JSONObject?>,
    name: String,
    fallbackAfterAddFonts: Boolean,
    retryIntent: Intent,
    prefs: SharedPreferences,
    userId: String,
    userToken: String,
    userHash: String,
    folderId: Long,
    pageCount: Int,
    format: LayoutFormat,
    presentFonts: List<String>,
    unsafeFonts: List<String>,
    fallback: Boolean
) {
    if (acceptUri(url)) return

    if (addFontsResponse.result == null) {
        // Server error while online: retry the import in fallback mode
        if (!fallback && isNetworkAvailable() && addFontsResponse.status >= 500) {
            retryWithFallback(
                prefs,
                userId,
                userToken,
                userHash,
                name,
                url,
                folderId,
                pageCount,
                format,
                retryIntent,
                enableFallback = true,
                fallback = true
            )
        } else if (addFontsResponse.status == HttpURLConnection.HTTP_UNAVAILABLE) {
            // Because 503 is at least 500, an online, non-fallback 503 goes to the first branch,
            // so this notice appears only when offline or when fallback is already true.
            showServiceUnavailable(retryIntent, url, name)
        } else {
            // The error label is "connection_error" for connection failures, otherwise "http_"
            // plus the status, for example "http_404".
            Analytics.trackEvent(
                "Edit PDF fail",
                mapOf(
                    Pair(
                        "error",
                        if (addFontsResponse.isConnectionError) "connection_error" else "http_${addFontsResponse.status}"
                    )
                )
            )

            FileNotificationService.showFailure(
                this,
                retryIntent,
                url,
                getFormattedString(R.string.failed_to_import_s, name),
                R.string.could_not_access_your_brand_kit
            )
        }
    } else {
        // Progress is 90 with fallbackAfterAddFonts and 80 without, higher than the 85 or 60 set
        // by checkingFontsNotificationAction.
        FileNotificationService.createProgressNotification(
            this,
            url,
            getFormattedString(R.string.checking_fonts_for_s, name),
            if (fallbackAfterAddFonts) 90 else 80,
            ongoing = true
        )

        // Font assets are fetched with forceRefresh set; any failure stops the import with the
        // brand-kit failure notice below.
        val userAssets = repository.fetchAssets(
            BrandKitContext.USER_ASSETS,
            BrandKitAssetType.FONT,
            this,
            forceRefresh = true
        )

        if (userAssets.isSuccess()) {
            // The key includes the URL, so each import gets its own flag.
            prefs.putBoolean("prefsKeyPdfReadyForSubmissionForUrl_$url", true)

            startPdfImport(
                prefs,
                userId,
                userToken,
                userHash,
                name,
                url,
                folderId,
                pageCount,
                format,
                retryIntent,
                presentFonts,
                unsafeFonts
            )
        } else {
            // This label sets failed asset fetches apart from failed add-fonts replies, although
            // both show the same brand-kit failure text.
            Analytics.trackEvent("Edit PDF fail", mapOf(Pair("error", "asset_fonts_inaccessible")))

            FileNotificationService.showFailure(
                this,
                retryIntent,
                url,
                getFormattedString(R.string.failed_to_import_s, name),
                R.string.could_not_access_your_brand_kit
            )
        }
    }
}
