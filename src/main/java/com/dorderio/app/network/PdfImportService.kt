/*
 * Imports an uploaded PDF as an editable design. After the upload, handleUploadedPdf works out the
 * page format, checks size limits and hands off to checkFontsAndAttemptImport. That step asks the
 * PDF service which fonts are present, missing or not embedded, or reuses answers cached in
 * SharedPreferences under keys ending in the URL. syncFontsAndAttemptImport then loads brand-kit
 * fonts and maps missing ones onto them, and submitPdfForImport creates one empty design per URL
 * before submitPdfForImportWithParams posts the import, checks credits or asks for an upgrade.
 * Every stage reports through the URL's notification, and one retry intent is carried down the
 * whole chain.
 */
package com.dorderio.app.network

import android.app.PendingIntent
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.RectF
import android.util.Log
import androidx.core.app.NotificationCompat
import com.dorderio.app.AppConfig
import com.dorderio.app.Dorderio
import com.dorderio.app.activity.UpgradeActivity
import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.FileAction
import com.dorderio.app.model.FileDownloadData
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.model.Project
import com.dorderio.app.model.cachedFonts
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.checkCredits
import com.dorderio.app.utilities.getActiveCompanyIdInt
import com.dorderio.app.utilities.getCurrentUserId
import com.dorderio.app.utilities.getCurrentUserToken
import com.dorderio.app.utilities.getFirebaseToken
import com.dorderio.app.utilities.getOneSignalId
import com.dorderio.app.utilities.getPreferences
import com.dorderio.app.utilities.getUserHash
import com.dorderio.app.utilities.hasAnnotator
import com.dorderio.app.utilities.hasParserGivenUp
import com.dorderio.app.utilities.hideUrl
import com.dorderio.app.utilities.isCompanyFlow
import com.dorderio.app.utilities.isCreditsEnabled
import com.dorderio.app.utilities.isPdfImportUnlocked
import com.dorderio.app.utilities.isPdfUnlocked
import com.dorderio.app.utilities.jsonRequestBody
import com.dorderio.app.utilities.newJsonObject
import com.dorderio.app.utilities.processPdfProject
import com.dorderio.app.utilities.toFamilyAndVariant
import com.dorderio.core.base.defaultPrefs
import com.dorderio.core.base.editor
import com.dorderio.core.base.getBoolean
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getList
import com.dorderio.core.base.getPluralString
import com.dorderio.core.base.getResourceString
import com.dorderio.core.base.getString
import com.dorderio.core.base.getStringSet
import com.dorderio.core.base.putBoolean
import com.dorderio.core.base.putEditTyped
import com.dorderio.core.base.putLong
import com.dorderio.core.base.putString
import com.dorderio.core.base.putStringSet
import com.dorderio.core.base.remove
import com.dorderio.core.util.addAction
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.fromJson
import com.dorderio.core.util.getStringOrNull
import com.dorderio.core.util.isNetworkAvailable
import com.dorderio.core.util.launchInScope
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.logThrowable
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.normalizationRegex
import com.dorderio.core.util.normalizedVariant
import com.dorderio.core.util.pendingIntentFlags
import com.dorderio.core.util.toJson
import com.dorderio.core.util.toJsonString
import com.dorderio.wattpadcovers.R
import com.google.gson.reflect.TypeToken
import java.net.HttpURLConnection
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.math.roundToInt

class PdfImportService : PdfUploadService(
    "prefsKeyPdfImportStatus",
    "cmdPdfImportProgress",
    "cmdPdfImportSuccess",
    "cmdPdfImportFail"
) {
    companion object {
        /**
         * Intent extra: when true, handleUploadedPdf marks the URL ready for submission, so
         * checkFontsAndAttemptImport skips the font check and goes straight to submitPdfForImport;
         * syncFontsAndAttemptImport sets it on the retry intent for image-only PDFs.
         */
        const val IGNORE_FONTS = "IGNORE_FONTS"
    }

    /**
     * Passed to exceedsPdfLimits as the reason shown when a PDF is over the limits.
     */
    override val upgradeReason = "Import bigger PDF"

    /**
     * Recomputed on each read, so the notification title set in showProcessing follows the current
     * hasAnnotator() result.
     */
    override val progressHeading: String
        get() = getResourceString(
            if (hasAnnotator()) R.string.advanced_edit_mode else R.string.import_and_edit
        )

    /**
     * Passed to exceedsPdfLimits together with the page count and file.
     */
    override val hardLimits = true

    override val failureTitleId = R.string.failed_to_import_s

    /**
     * Used only to fetch the user's and company's font assets in syncFontsAndAttemptImport.
     */
    private val repository: Repository = Dorderio.repository

    /**
     * Always accepts; for a non-empty path it first drops any conversion state stored for that
     * path, so an earlier conversion of the same file doesn't carry over.
     */
    override fun acceptPath(path: String, intent: Intent): Boolean {
        if (path.isNotEmpty()) {
            getPreferences().remove("prefsKeyPdfConversionForPath_$path")
            logInfo("About to upload $path for: IMPORT")
        }

        return true
    }

    override fun handleUploadedPdf(
        url: String,
        path: String,
        name: String,
        pageCount: Int,
        intent: Intent,
        retryIntent: Intent?
    ) {
        // These values are read once here and threaded through every later step as parameters
        // instead of being read again.
        val userPrefs = getPreferences()

        val currentUserId = getCurrentUserId()
        val currentUserToken = getCurrentUserToken()
        val currentUserHash = getUserHash()
        // Only folderId is taken from this project later; the format comes from whichever project
        // passed the format check.
        val originalProject = Project.createProject(url, userPrefs, name, path)

        // Set before any branch runs, so checkFontsAndAttemptImport sees the flag and bypasses the
        // font check for this URL.
        if (intent.getBooleanExtra(IGNORE_FONTS, false))
            userPrefs.putBoolean("prefsKeyPdfReadyForSubmissionForUrl_$url", true)

        // Shared by both branches below: stops silently when exceedsPdfLimits reports the PDF is
        // over the limits, otherwise starts the font check with the given project's format, which
        // hasFormatAndDimensions has already confirmed, hence the !!.
        suspend fun proceedIfBelowLimits(project: Project) {
            if (!exceedsPdfLimits(hardLimits, pageCount, url, File(path), upgradeReason))
                checkFontsAndAttemptImport(
                    userPrefs,
                    currentUserId,
                    currentUserToken,
                    currentUserHash,
                    name,
                    url,
                    originalProject.folderId,
                    pageCount,
                    project.format!!,
                    retryIntent ?: newIntent(PdfImportService::class.java, "item" to url)
                )
        }

        // A project that already knows its format skips processPdfProject and goes directly to the
        // limit check in the service scope.
        if (originalProject.hasFormatAndDimensions()) {
            scope.launchInScope {
                proceedIfBelowLimits(originalProject)
            }
        } else {
            // The callback gets null or a project still lacking format or dimensions when
            // processing fails; both end the import with a failure notification.
            processPdfProject(originalProject, false) { project ->
                if (project != null && project.hasFormatAndDimensions()) {
                    proceedIfBelowLimits(project)
                } else {
                    // Network state picks both the analytics error name and the message: connected
                    // means a server-side problem, otherwise the user is told to check the
                    // connection.
                    val connected = isNetworkAvailable()
                    Analytics.logEvent(
                        "Edit PDF fail",
                        mapOf("error" to if (connected) "unable_to_get_format" else "connection_error")
                    )
                    showFailure(
                        retryIntent ?: newIntent(
                            PdfImportService::class.java,
                            "item" to url
                        ),
                        url,
                        getResourceString(
                            if (connected)
                                R.string.please_try_again_soon else
                                R.string.please_check_your_internet_connection_and_try_again
                        ),
                        R.string.terrible_failure
                    )
                }
            }
        }
    }

    /**
     * fallback switches the service's parser_type to "fallback" and, with fallbackAfterAddFonts,
     * only changes the progress percentage shown; both default to false for the first attempt.
     */
    private fun checkFontsAndAttemptImport(
        prefs: SharedPreferences,
        userId: String,
        userToken: String,
        userHash: String,
        name: String,
        url: String,
        folderId: Long,
        pageCount: Int,
        format: LayoutFormat,
        retryIntent: Intent,
        fallback: Boolean = false,
        fallbackAfterAddFonts: Boolean = false
    ) {
        // Returns when acceptUri(url) is true; the same check is repeated inside the checkfonts
        // callback, after the request has returned.
        if (acceptUri(url)) return

        // Set by the IGNORE_FONTS path; when present no font data is needed, and
        // submitPdfForImport reads its font lists from preferences with its defaults.
        if (prefs.getBoolean("prefsKeyPdfReadyForSubmissionForUrl_$url")) {
            submitPdfForImport(
                prefs,
                userId,
                userToken,
                userHash,
                name,
                url,
                folderId,
                pageCount,
                format,
                retryIntent
            )
        } else {
            // Chosen per call, so the recursive retry below switches from "main" to "fallback".
            val parserType = if (fallback) "fallback" else "main"
            logInfo("IMPORT check fonts with parser type: $parserType")

            // Built here but only sent by this method's checkfonts request; it is also handed on
            // to syncFontsAndAttemptImport.
            val params = FormBody.Builder()
                .add("token", userToken)
                .add("hash", userHash)
                .add("pdf_file", url)
                .add("user_type", if (isPdfUnlocked) "premium" else "free")
                .add("client", "dorderio")
                .add("parser_type", parserType)

            // Font check results for this URL are already stored
            if (prefs.contains("prefsKeyPdfNotEmbeddedFontsForUrl_$url") &&
                prefs.contains("prefsKeyPdfMissingFontsForUrl_$url") &&
                prefs.contains("prefsKeyPdfPresentFontsForUrl_$url") &&
                prefs.contains("prefsKeyPdfEquivalentFontsForUrl_$url")
            ) {
                // No font lists are passed, so syncFontsAndAttemptImport's defaults read the four
                // cached entries checked above.
                syncFontsAndAttemptImport(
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
                    fallback,
                    fallbackAfterAddFonts,
                    params
                )
            } else {
                // Progress percentage by attempt: 20 for the first main-parser check, 30 for the
                // fallback parser, 70 when fallbackAfterAddFonts is set.
                showProgress(
                    url,
                    getFormattedString(R.string.checking_fonts_for_s, name),
                    progress = if (fallbackAfterAddFonts) 70 else if (fallback) 30 else 20,
                    ongoing = true
                )

                FirestarterK<JSONObject>(
                    scope,
                    "checkfonts",
                    params.build(),
                    AppConfig.pdfServiceHost(),
                    true
                ) { response ->
                    if (acceptUri(url)) return@FirestarterK

                    val json = response.result

                    if (json != null) {
                        // Copies a JSONArray into a list, skipping entries that getStringOrNull
                        // gives as null and keeping only the first of any duplicate; for example
                        // ["Arial", "Arial", "Times"] becomes [Arial, Times].
                        fun JSONArray.toList() = mutableListOf<String>().apply {
                            for (i in 0 until length()) {
                                getStringOrNull(i)?.let { if (!contains(it)) add(it) }
                            }
                        }

                        // Missing arrays or a missing equivalents object are treated as empty, so
                        // absent keys give empty lists rather than failing.
                        val not_embedded_in_pdf = json.optJSONArray("not_embedded_in_pdf") ?: JSONArray()
                        val missing_fonts = json.optJSONArray("missing_fonts") ?: JSONArray()
                        val present_fonts = json.optJSONArray("present_fonts") ?: JSONArray()
                        val notEmbeddedFonts = not_embedded_in_pdf.toList()
                        val missingFonts = missing_fonts.toList()
                        val presentFonts = present_fonts.toList()
                        val open_source_equivalents =
                            json.optJSONObject("open_source_equivalents") ?: newJsonObject()
                        // Unlike the optional fields above, linked_fonts is read with getBoolean,
                        // which throws JSONException when the key is absent.
                        val linked_fonts = json.getBoolean("linked_fonts")

                        logInfo("IMPORT not_embedded_in_pdf: $not_embedded_in_pdf")
                        logInfo("IMPORT missing_fonts: $missing_fonts")
                        logInfo("IMPORT present_fonts: $present_fonts")
                        logInfo("IMPORT open_source_equivalents: $open_source_equivalents")
                        logInfo("IMPORT linked_fonts: $linked_fonts")

                        // The success rate is the share of present fonts among all reported fonts:
                        // 3 present, 1 missing and 0 not embedded give 75; when no fonts are
                        // reported at all it is -1.
                        Analytics.logEvent(
                            "Check PDF fonts",
                            mapOf(
                                "success_rate_percent" to with(
                                    presentFonts.size + missingFonts.size + notEmbeddedFonts.size
                                ) {
                                    if (this > 0)
                                        (presentFonts.size.toDouble() / this * 100).roundToInt() else
                                        -1
                                }.toString(),
                                "has_non_embedded_fonts" to notEmbeddedFonts.isNotEmpty().toString(),
                                "has_unsafe_fonts" to presentFonts.any { open_source_equivalents.has(it) }.toString(),
                                "has_linked_fonts" to linked_fonts.toString()
                            )
                        )

                        // Caches every result per URL; the first four keys are exactly the ones
                        // the check above tests, so a later run for the same URL skips the
                        // checkfonts request.
                        prefs.editor
                            .putEditTyped(
                                "prefsKeyPdfNotEmbeddedFontsForUrl_$url",
                                notEmbeddedFonts,
                                object : TypeToken<List<String>>() {}
                            )
                            .putEditTyped(
                                "prefsKeyPdfMissingFontsForUrl_$url",
                                missingFonts,
                                object : TypeToken<List<String>>() {}
                            )
                            .putEditTyped(
                                "prefsKeyPdfPresentFontsForUrl_$url",
                                presentFonts,
                                object : TypeToken<List<String>>() {}
                            )
                            .putString("prefsKeyPdfEquivalentFontsForUrl_$url", open_source_equivalents.toString())
                            .putBoolean("prefsKeyPdfLinkedFontsForUrl_$url", linked_fonts)
                            .apply()

                        // The fresh lists are passed in directly, so the preference-reading
                        // defaults of syncFontsAndAttemptImport are not used on this path.
                        syncFontsAndAttemptImport(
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
                            fallback,
                            fallbackAfterAddFonts,
                            params,
                            notEmbeddedFonts,
                            missingFonts,
                            presentFonts,
                            open_source_equivalents
                        )
                    } else if (response.status == HttpURLConnection.HTTP_UNSUPPORTED_TYPE) {
                        // A 415 answer means the file type is refused; no retry intent is offered
                        // and the action suggests uploading another file.
                        Analytics.logEvent("Edit PDF fail", mapOf("error" to "${response.status}_unsupported"))

                        showFailure(
                            null,
                            url,
                            getFormattedString(R.string.failed_to_import_s, name),
                            R.string.unsupported_file_format,
                            FileAction.UPLOAD_OTHER
                        )
                    } else {
                        // Server errors while online get one more try with the fallback parser;
                        // because that retry has fallback set, a second 5xx falls to the branches
                        // below. For example, 503 then 503 runs the fallback check once and then
                        // handle503.
                        if (!fallback && isNetworkAvailable() && response.status >= 500) {
                            Analytics.logEvent("Edit PDF WIP", mapOf("error" to "http_${response.status}_fallback"))
                            // fallbackAfterAddFonts is not passed, so the retry runs with its
                            // default of false and shows 30 percent.
                            checkFontsAndAttemptImport(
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
                                true
                            )
                        } else if (response.status == HttpURLConnection.HTTP_UNAVAILABLE) {
                            // Reached for a 503 only when the fallback parser already failed or
                            // the device is offline.
                            handle503(retryIntent, url, name)
                        } else {
                            Analytics.logEvent(
                                "Edit PDF fail",
                                mapOf("error" to if (response.isConnectionError) "connection_error" else "http_${response.status}")
                            )

                            showFailure(
                                retryIntent,
                                url,
                                getFormattedString(R.string.failed_to_import_s, name)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Two outcomes: unlocked users, or users for whom hasParserGivenUp() is true, get a final
     * failure with a contact action; everyone else gets a wait-and-retry message with an upgrade
     * offer.
     */
    internal fun handle503(
        retryIntent: Intent,
        url: String,
        name: String
    ) {
        Analytics.logEvent("Edit PDF fail", mapOf("error" to "http_503"))

        if (isPdfUnlocked || hasParserGivenUp())
            showFailure(
                retryIntent,
                url,
                getFormattedString(R.string.failed_to_import_s, name),
                getFormattedString(
                    R.string.our_servers_are_very_busy_try_again_later_or_contact_s,
                    getResourceString(R.string.pdf_at_dorderio_com)
                ),
                FileAction.CONTACT
            )
        else {
            // Only written when absent, so the stored time stays that of the first 503 in the run
            // of failures rather than the latest.
            if (!defaultPrefs().contains("prefsKeyFirstParser503SinceLastSuccess"))
                defaultPrefs().putLong("prefsKeyFirstParser503SinceLastSuccess", System.currentTimeMillis())

            // The notification id for the URL doubles as the PendingIntent request code, keeping
            // one upgrade intent per imported file.
            val notificationId = NotificationService.notificationIdFor(url)
            val activity = PendingIntent.getActivity(
                this,
                notificationId,
                newIntent(
                    UpgradeActivity::class.java,
                    "argReason" to "Import 503",
                    "item" to NotificationService.notificationIdFor(url)
                ),
                pendingIntentFlags
            )
            // The quantity 30 selects the plural form of the minutes message.
            val retryIn = getPluralString(R.plurals.p_please_try_again_in_d_minutes, 30)

            // The same PendingIntent serves as the failure's tap action and, through the builder
            // lambda, as the Upgrade button.
            showFailure(
                retryIntent,
                url,
                getResourceString(R.string.our_servers_are_very_busy),
                "$retryIn\n${getResourceString(R.string.alternatively_upgrade_for_faster_processing)}",
                FileAction.UPGRADE_PROCESSING,
                activity
            ) {
                it.addAction(R.drawable.ic_lock_24dp, R.string.upgrade, activity)
            }
        }
    }

    /** Posts the built form to "receive"; [ImportIntoProjectHandler] reports the answer. */
    internal fun importIntoProject(
        prefs: SharedPreferences,
        params: FormBody.Builder,
        name: String,
        url: String,
        retryIntent: Intent
    ) {
        // Passing callback by name makes ImportIntoProjectHandler receive the response in place of
        // a trailing lambda.
        FirestarterK<JSONObject>(
            scope,
            "receive",
            params.build(),
            AppConfig.pdfServiceHost(),
            true,
            callback = ImportIntoProjectHandler(url, this, name, retryIntent, prefs)
        )
    }

    /**
     * The submitted [url] waits in the parser's queue: its notification says [text] and the wait's [estimate];
     * a tap runs [contentAction], [builder] adds its button, and the app's status of it offers [action].
     */
    fun showProcessing(url: String, estimate: String?, text: String, action: FileAction?, indeterminate: Boolean, contentAction: PendingIntent?, builder: ((NotificationCompat.Builder) -> Unit)?) {
        // Null estimates are dropped before joining: text "Queued" with no estimate gives
        // "Queued", with estimate "5 min" gives "Queued\n5 min".
        val message = listOfNotNull(text, estimate).joinToString("\n")
        newNotificationBuilder().apply {
            setContentTitle(progressHeading)
            setContentText(message)
            setStyle(NotificationCompat.BigTextStyle().bigText(message))
            // Max and current are both 100, so the bar is either full or, when indeterminate, an
            // animated bar.
            setProgress(100, 100, indeterminate)
            // Falls back to the service's default content intent when no tap action is given; the
            // builder hook runs before applyDefaults and posting.
            setContentIntent(contentAction ?: defaultContentIntent())
            builder?.invoke(this)
            applyDefaults(this)
            postNotification(url, this, true)
        }
        // Only when a progressEvent exists is the same message stored and posted as in-app status,
        // with the status heading appended after a newline.
        progressEvent?.let {
            it.storeAndPostStatus(FileDownloadData(it, url, NotificationService.notificationIdOf(url), 100, indeterminate, false, "$message\n$progressEventStatusHeading", action))
        }
    }

    internal fun submitPdfForImportWithParams(
        projectId: String,
        prefs: SharedPreferences,
        userId: String,
        userToken: String,
        userHash: String,
        name: String,
        url: String,
        pageCount: Int,
        unit: String,
        presentFonts: List<String>,
        unsafeFonts: List<String>,
        retryIntent: Intent
    ) {
        // These flags and the file path are read from per-URL keys, while bleed and slug are keyed
        // by the file path found here.
        val linkedFonts = prefs.getBoolean("prefsKeyPdfLinkedFontsForUrl_$url")
        val realFonts = prefs.getBoolean("prefsKeyPdfRealFontsForUrl_$url")
        val wasSwapped = prefs.getBoolean("prefsKeyPdfSwappedFontsForUrl_$url")
        val filePath = prefs.getString("prefsKeyPdfFilePathForUrl_$url")
        // A value of "{}" is treated as absent. Parse errors are logged and turn into null, but
        // cancellation is rethrown; the !! then makes a stored, parsable bleed a precondition of
        // this call.
        val bleed = try {
            prefs.getString("prefsKeyPdfBleedForPath_$filePath", null)
                ?.takeIf { it != "{}" }?.fromJson(object : TypeToken<RectF>() {})
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            logThrowable(Log.ERROR, t)
            null
        }!!
        // Read the same way as the bleed and also parsed as a RectF, under the slug key for the
        // same file path.
        val slug = try {
            prefs.getString("prefsKeyPdfSlugForPath_$filePath", null)
                ?.takeIf { it != "{}" }?.fromJson(object : TypeToken<RectF>() {})
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            logThrowable(Log.ERROR, t)
            null
        }!!
        val userType = if (isPdfUnlocked) "premium" else "free"

        // The same user_type rule as the checkfonts form; booleans are sent as "y" or "n", and
        // parser_type is always "main" here, whichever parser checked the fonts.
        val params = FormBody.Builder()
            .add("user_id", userId)
            .add("token", userToken)
            .add("hash", userHash)
            .add("pdf_file", url)
            .add("project_id", projectId)
            .add("linked_fonts", if (linkedFonts) "y" else "n")
            .add("real_fonts", if (realFonts) "y" else "n")
            .add("was_swapped", if (wasSwapped) "y" else "n")
            .add("user_type", userType)
            .add(
                "library_api",
                "${AppConfig.apiHost()}${BrandKitAssetType.FONT.path()}"
            )
            .add("environment", AppConfig.environment())
            .add("client", "dorderio")
            .add("parser_type", "main")

        logInfo(
            "IMPORT pdf_file=${url.hideUrl}, project_id=$projectId, linked_fonts=$linkedFonts, real_fonts=$realFonts, was_swapped=$wasSwapped, user_type=$userType"
        )

        // Push identifiers are added only when available, so the form may lack player_id,
        // push_token or both.
        getOneSignalId()?.let { params.add("player_id", it) }
        getFirebaseToken()?.let { params.add("push_token", it) }

        // A stored replacement map is sent only when realFonts is set; otherwise the present fonts
        // are sent, minus the unsafe ones unless realFonts is set. For example, present [A, B, C]
        // with unsafe [B] sends [A, C] when realFonts is false.
        if (realFonts && prefs.contains("prefsKeyPdfFontReplaceMapForUrl_$url")) {
            val fontReplaceMap = prefs.getString("prefsKeyPdfFontReplaceMapForUrl_$url")
            params.add(
                "font_replacement_map",
                fontReplaceMap
            )
            logInfo("IMPORT font_replacement_map=$fontReplaceMap")
        } else {
            val fonts = (if (realFonts) presentFonts else presentFonts - unsafeFonts.toSet())
                .toJsonString(object : TypeToken<List<String>>() {})
            params.add("present_fonts", fonts)
            logInfo("IMPORT present_fonts=$fonts")
        }

        // Bleed is sent only when all four sides are positive: left, top and right of 3 with
        // bottom 0 sends nothing. The size is the RectF's JSON, with the unit taken from the
        // layout format.
        if (bleed.left > 0f && bleed.top > 0f && bleed.right > 0f && bleed.bottom > 0f) {
            val json = newJsonObject()
                .put("size", JSONObject(bleed.toJson()))
                .put("unit", unit)
                .put("type", "auto")

            params.add(
                "bleed",
                json.toString().also {
                    logInfo("IMPORT bleed $it")
                }
            )
        }

        // The same all-sides-positive rule as the bleed, applied to the slug.
        if (slug.left > 0f && slug.top > 0f && slug.right > 0f && slug.bottom > 0f) {
            val json = newJsonObject()
                .put("size", JSONObject(slug.toJson()))
                .put("unit", unit)
                .put("type", "auto")

            params.add(
                "slug",
                json.toString().also {
                    logInfo("IMPORT slug $it")
                }
            )
        }

        // Gate order: an unlocked import is posted at once; otherwise, when credits are enabled,
        // CreditsCheckedCallback receives the page count and the prepared form; otherwise the
        // import ends with an upgrade prompt.
        if (isPdfImportUnlocked()) {
            importIntoProject(prefs, params, name, url, retryIntent)
        } else if (isCreditsEnabled()) {
            checkCredits(CreditsCheckedCallback(pageCount, this, retryIntent, url, prefs, params, name)::invoke)
        } else {
            Analytics.logEvent("Edit PDF WIP", mapOf("error" to "requires_subscription"))

            // No retry intent is given, since retrying cannot succeed without a subscription; the
            // Upgrade button opens UpgradeActivity with the URL's notification id as request code
            // and item.
            showFailure(
                null,
                url,
                getResourceString(if (hasAnnotator()) R.string.edit_everything_is_a_premium_feature_etc else R.string.upgrade_your_pdf_editor_for_unlimited_imports_and_downloads),
                action = FileAction.UPGRADE
            ) {
                it.addAction(
                    R.drawable.ic_lock_24dp,
                    R.string.upgrade,
                    PendingIntent.getActivity(
                        this,
                        NotificationService.notificationIdFor(url),
                        newIntent(
                            UpgradeActivity::class.java,
                            "argReason" to "Submit PDF import",
                            "item" to NotificationService.notificationIdFor(url)
                        ),
                        pendingIntentFlags
                    )
                )
            }
        }
    }

    /**
     * Stores url → projectId, and keeps a set of "projectId:url" entries with one entry per
     * project. The first entry starting with "projectId:" is dropped before the new pair is added.
     * The set is copied into a new HashSet before editing, because a set read from
     * SharedPreferences must not be changed in place.
     */
    fun storePdfProject(preferences: SharedPreferences, projectId: String, url: String) {
        // submitPdfForImport checks this key to reuse the project for a URL instead of creating
        // another empty design.
        preferences.putString(
            "prefsKeyPdfProject_$url",
            projectId
        )

        val projects = HashSet(preferences.getStringSet("prefsKeyPdfProjects")).apply {
            find { it.startsWith("$projectId:") }?.let { remove(it) }
            add("$projectId:$url")
        }

        preferences.putStringSet(
            "prefsKeyPdfProjects",
            projects
        )
    }

    // Maps fonts to brand kit fonts by name and removes the mapped ones from this list
    private fun MutableList<String>.autoMapFonts(fontReplaceMap: JSONObject) {
        // Each font is matched against the user's cached brand-kit fonts, plus the company's when
        // isCompanyFlow() is true; the !! relies on syncFontsAndAttemptImport having checked that
        // the user font cache is non-null.
        val iterator = iterator()
        val userFonts = cachedFonts(BrandKitContext.USER_ASSETS)!!
        val companyFonts = if (isCompanyFlow()) cachedFonts(BrandKitContext.COMPANY_ASSETS) else null
        val fonts = userFonts + (companyFonts ?: emptyList())

        while (iterator.hasNext()) {
            val fontName = iterator.next()

            // Names already in the map count as handled and are removed without another lookup.
            if (fontReplaceMap.has(fontName)) {
                iterator.remove()
                continue
            }

            val variant = fontName.toFamilyAndVariant().second
            val simplifiedName = normalizationRegex.replace(fontName, "")
            // Matching order: exact PostScript name ignoring case, then the family with
            // normalizationRegex matches removed compared to the name stripped the same way, then
            // a family contained in the stripped name whose font also has the requested variant.
            var font = fonts.firstOrNull { it.postScriptName.equals(fontName, ignoreCase = true) }

            if (font == null)
                font = fonts.firstOrNull {
                    normalizationRegex.replace(it.family, "").equals(simplifiedName, ignoreCase = true)
                }

            val mappedVariant: String?

            if (font == null) {
                font = fonts.firstOrNull { candidate ->
                    simplifiedName.contains(normalizationRegex.replace(candidate.family, ""), ignoreCase = true) &&
                            candidate.variants.any { it.name.equals(variant, ignoreCase = true) }
                }
                // Only the containment match uses normalizedVariant on the parsed variant; the
                // first two matches ask the font itself through variantFor.
                mappedVariant = if (font != null) normalizedVariant(variant) else null
            } else {
                mappedVariant = font.variantFor(variant)
            }

            // A matched font leaves this list and adds a family-and-variant entry to the passed
            // map, so the map ends up holding these mappings as well as the service's equivalents.
            if (font != null) {
                iterator.remove()
                fontReplaceMap.put(fontName, JSONObject().put("family", font.family).put("variant", mappedVariant))
                logInfo("Auto mapped $fontName to ${font.displayName}")
            }
        }
    }

    override fun cancelNotification(uri: String): Boolean {
        // The parent's result is returned unchanged; a cancellation is logged in analytics only
        // when the parent reports true.
        val cancelledByStuckCheck = super.cancelNotification(uri)

        if (cancelledByStuckCheck)
            Analytics.logEvent("Edit PDF fail", mapOf("error" to "cancelled_by_user"))

        return cancelledByStuckCheck
    }

    /**
     * The font lists and equivalents default to the values cached by checkFontsAndAttemptImport,
     * so callers from the cached branch need not pass them; the lists must be mutable because
     * autoMapFonts removes entries.
     */
    private fun syncFontsAndAttemptImport(
        prefs: SharedPreferences,
        userId: String,
        userToken: String,
        userHash: String,
        name: String,
        url: String,
        folderId: Long,
        pageCount: Int,
        format: LayoutFormat,
        retryIntent: Intent,
        fallback: Boolean,
        fallbackAfterAddFonts: Boolean,
        params: FormBody.Builder,
        notEmbeddedFonts: MutableList<String> = prefs.getList(
            "prefsKeyPdfNotEmbeddedFontsForUrl_$url",
            object : TypeToken<MutableList<String>>() {}
        ),
        missingFonts: MutableList<String> = prefs.getList(
            "prefsKeyPdfMissingFontsForUrl_$url",
            object : TypeToken<MutableList<String>>() {}
        ),
        presentFonts: MutableList<String> = prefs.getList(
            "prefsKeyPdfPresentFontsForUrl_$url",
            object : TypeToken<MutableList<String>>() {}
        ),
        openSourceEquivalents: JSONObject = JSONObject(prefs.getString("prefsKeyPdfEquivalentFontsForUrl_$url"))
    ) {
        // No fonts of any kind means the PDF has no text; the import stops with a Continue option
        // instead of submitting.
        if (
            presentFonts.isEmpty() &&
            missingFonts.isEmpty() &&
            notEmbeddedFonts.isEmpty()
        ) {
            Analytics.logEvent("Edit PDF WIP", mapOf("error" to "no_text"))

            // putExtra changes retryIntent itself and returns it, so the Continue intent re-runs
            // the import with IGNORE_FONTS set and skips the font check.
            val ignoreFontsIntent = retryIntent.putExtra(IGNORE_FONTS, true)
            val pendingIntent = pendingIntentFor(url, ignoreFontsIntent)

            showFailure(
                null,
                url,
                getResourceString(R.string.pdf_contains_images_only),
                R.string.text_elements_wont_be_editable,
                FileAction.CONTINUE,
                pendingIntent
            ) {
                it.setContentIntent(pendingIntent)
            }
        } else {
            // Progress is 80 after added fonts, otherwise 40, continuing on from the checkfonts
            // percentages.
            showProgress(
                url,
                getFormattedString(R.string.checking_fonts_for_s, name),
                progress = if (fallbackAfterAddFonts) 80 else 40,
                ongoing = true
            )

            scope.launchInScope {
                // The two fetches run one after the other in the coroutine; the company fetch only
                // runs when isCompanyFlow() is true.
                val userFontsResponse = repository.fetchAssets(
                    BrandKitContext.USER_ASSETS,
                    BrandKitAssetType.FONT,
                    this@PdfImportService
                )
                val companyFontsResponse = if (isCompanyFlow())
                    repository.fetchAssets(
                        BrandKitContext.COMPANY_ASSETS,
                        BrandKitAssetType.FONT,
                        this@PdfImportService
                    ) else null

                // Checked again because the fetches may take time; when acceptUri(url) is true
                // nothing further is shown.
                if (!acceptUri(url)) {
                    // Both fetches must succeed and the user font cache must exist; a null company
                    // response counts as success since it wasn't requested.
                    if (userFontsResponse.isSuccess() && cachedFonts(BrandKitContext.USER_ASSETS) != null &&
                        (companyFontsResponse == null || companyFontsResponse.isSuccess())
                    )
                        // Mapping and submission run on the background dispatcher; missing and
                        // not-embedded fonts are mapped into openSourceEquivalents, and the unsafe
                        // list is the present fonts that have an entry in it after mapping.
                        withContext(backgroundDispatcher) {
                            missingFonts.autoMapFonts(openSourceEquivalents)
                            notEmbeddedFonts.autoMapFonts(openSourceEquivalents)
                            submitPdfForImport(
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
                                presentFonts.filter { openSourceEquivalents.has(it) }
                            )
                        }
                    else {
                        Analytics.logEvent("Edit PDF fail", mapOf("error" to "asset_fonts_inaccessible"))

                        showFailure(
                            retryIntent,
                            url,
                            getFormattedString(R.string.failed_to_import_s, name),
                            R.string.could_not_access_your_brand_kit
                        )
                    }
                }
            }
        }
    }

    /**
     * The font-list defaults read cached per-URL lists, used when the call comes from the
     * IGNORE_FONTS path without fresh data.
     */
    private fun submitPdfForImport(
        prefs: SharedPreferences,
        userId: String,
        userToken: String,
        userHash: String,
        name: String,
        url: String,
        folderId: Long,
        pageCount: Int,
        format: LayoutFormat,
        retryIntent: Intent,
        presentFonts: List<String> = prefs.getList(
            "prefsKeyPdfPresentFontsForUrl_$url",
            object : TypeToken<List<String>>() {}
        ),
        unsafeFonts: List<String> = prefs.getList(
            "prefsKeyPdfUnsafeFontsForUrl_$url",
            object : TypeToken<List<String>>() {}
        )
    ) {
        showProgress(
            url,
            getFormattedString(R.string.submitting_s, name),
            indeterminate = true
        )

        // A project already stored for this URL is reused; otherwise an empty design is created
        // first and stored by storePdfProject.
        if (prefs.contains("prefsKeyPdfProject_$url")) {
            // format.unit!! requires the layout format to carry a unit, on this path and the one
            // below.
            submitPdfForImportWithParams(
                prefs.getString("prefsKeyPdfProject_$url"),
                prefs,
                userId,
                userToken,
                userHash,
                name,
                url,
                pageCount,
                format.unit!!,
                presentFonts,
                unsafeFonts,
                retryIntent
            )
        } else {
            FirestarterK<JSONObject>(
                scope,
                String.format(
                    "api/brand/companies/%s/designs?pdf&empty",
                    getActiveCompanyIdInt()
                ),
                newJsonObject()
                    .put("name", name)
                    .apply {
                        // A numeric non-zero format id is sent as a known format; anything else
                        // becomes a custom size. For example, id "12" sends format 12, while
                        // "custom" or "0" sends width, height and unit.
                        if ((format.id.toLongOrNull() ?: 0L) != 0L)
                            put("format", format.id)
                        else
                            put(
                                "custom_format",
                                JSONObject()
                                    .put("width", format.width)
                                    .put("height", format.height)
                                    .put("unit", format.unit)
                            )

                        // A folder id of 0 means no folder, so the key is left out.
                        if (folderId != 0L) put("folder", folderId)
                    }
                    .also { logInfo("Creating empty PDF from auto matched format $it") }
                    .jsonRequestBody()
            ) { response ->
                val projectId = response.result?.optString("id")?.takeIf { it.isNotEmpty() }

                if (projectId != null) {
                    // Stored before submitting, so a retry for the same URL reuses this design
                    // instead of creating another.
                    storePdfProject(prefs, projectId, url)
                    submitPdfForImportWithParams(
                        projectId,
                        prefs,
                        userId,
                        userToken,
                        userHash,
                        name,
                        url,
                        pageCount,
                        format.unit!!,
                        presentFonts,
                        unsafeFonts,
                        retryIntent
                    )
                } else {
                    showFailure(
                        retryIntent,
                        url,
                        getFormattedString(R.string.failed_to_import_s, name)
                    )
                }
            }
        }
    }
}
