/*
 * Decides, for a PDF import keyed by its URL, whether its fonts allow direct submission, need the
 * user to act, or must first be sent to the server. The main routine writes per-URL font state
 * into SharedPreferences keys ending in the URL (replace map, real-fonts flag, swapped flag,
 * unsafe list, ready flag), then reads those flags back to pick one exit. The exits are a retry
 * notification, direct submission, a work-in-progress notification, or an addserverfonts post
 * followed by finishPdfImport. Notification and submission steps switch to the main or UI context;
 * preference writes and the post stay in the caller's context.
 */
package com.dorderio.app.network

import android.app.PendingIntent
import android.content.Intent
import android.content.SharedPreferences
import androidx.annotation.UiThread
import com.dorderio.app.AppConfig
import com.dorderio.app.R
import com.dorderio.app.activity.PdfImportActivity
import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.model.brandKitFonts
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.Fonts
import com.dorderio.app.utilities.fontWeight
import com.dorderio.app.utilities.getPreferences
import com.dorderio.app.utilities.isCompanyFlow
import com.dorderio.app.utilities.isFontCautious
import com.dorderio.app.utilities.splitFontName
import com.dorderio.core.base.getBoolean
import com.dorderio.core.base.putBoolean
import com.dorderio.core.base.putString
import com.dorderio.core.base.putTyped
import com.dorderio.core.util.fontNameStripRegex
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.mainContext
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.pendingIntentFlags
import com.dorderio.core.util.toJson
import com.dorderio.core.util.typeToken
import com.dorderio.core.util.uiContext
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import org.json.JSONObject

internal suspend fun PdfImportService.runSyncFontsAndAttemptImport(
  prefs: SharedPreferences,
  url: String,
  presentFonts: List<String>,
  missingFonts: List<String>,
  notEmbeddedFonts: List<String>,
  params: FormBody.Builder,
  openSourceEquivalents: JSONObject,
  retryIntent: Intent,
  name: String,
  userId: String,
  userToken: String,
  userHash: String,
  folderId: Long,
  pageCount: Int,
  format: LayoutFormat,
  fallbackAfterAddFonts: Boolean,
  fallback: Boolean
) {
  val confirmedAllRights = getPreferences().getBoolean("prefsKeyHasAllFuturePdfFontsRights") || !isFontCautious
  val fontReplaceMapString = prefs.getString("prefsKeyPdfFontReplaceMapForUrl_$url", "{}")!!
  val fontReplaceMap = JSONObject(fontReplaceMapString)
  // A font is unsafe when openSourceEquivalents has an entry for it. It goes into an ArrayList so
  // the loop below can drop entries through the iterator.
  val unsafeFonts = presentFonts.filterTo(ArrayList()) { openSourceEquivalents.has(it) }
  // This is taken before mapMissingFonts and autoMapFonts get the same map, so it reflects the map
  // as loaded from prefs.
  val presentFontsMissingFromLibrary = presentFonts.filter { !fontReplaceMap.has(it) }

  mapMissingFonts(missingFonts, fontReplaceMap)
  autoMapFonts(unsafeFonts, fontReplaceMap)
  if (unsafeFonts.isNotEmpty()) {
    if (!repository.isGoogleFontsAccessible()) {
      Analytics.logEvent("Edit PDF fail", mapOf("error" to "google_fonts_inaccessible"))
      withContext(mainContext) { retryAfterFontsInaccessible(retryIntent, url, name) }
      return
    }
    // Unsafe fonts whose family matches a Google font no longer count as unsafe
    unsafeFonts.iterator().run {
      while (hasNext()) {
        val next = next()
        val (familyName, weightName) = next.splitFontName()

        // The Google family name has fontNameStripRegex removed and is compared case-insensitively
        // with the family from splitFontName. Only the first match counts, and the nearest style
        // is used only for the log line.
        Fonts.GOOGLE.firstOrNull { it.familyName.replace(fontNameStripRegex, "").equals(familyName, true) }?.let { font ->
          val style = font.findNearestStyle(weightName.fontWeight, weightName.contains("italic", true))
          remove()
          logInfo("Auto mapped incorrectly designated unsafe font $next to Google font ${font.familyName} $style")
        }
      }
    }
  }
  // Example: present [A, B], where only A is in the stored map and B is still unsafe, gives [B,
  // B].
  val additionalFonts = presentFontsMissingFromLibrary + unsafeFonts

  if (fontReplaceMap.length() > 0)
    prefs.putString("prefsKeyPdfFontReplaceMapForUrl_$url", fontReplaceMap.toString())

  // Since && binds tighter than ||, this reads (no missing and no unsafe) or (rights confirmed and
  // every font embedded). In the second case the flag is stored as false whenever a font is
  // missing or unsafe.
  if (missingFonts.isEmpty() && unsafeFonts.isEmpty() || confirmedAllRights && notEmbeddedFonts.isEmpty())
    prefs.putBoolean("prefsKeyPdfRealFontsForUrl_$url", missingFonts.isEmpty() && unsafeFonts.isEmpty())
  if (unsafeFonts.isEmpty()) prefs.putBoolean("prefsKeyPdfSwappedFontsForUrl_$url", false)
  prefs.putTyped("prefsKeyPdfUnsafeFontsForUrl_$url", unsafeFonts, typeToken<List<String>>())

  // An absent key counts as real. So allRealFonts is true only when false was stored and no font
  // lacks embedding.
  val isReal = prefs.getBoolean("prefsKeyPdfRealFontsForUrl_$url", true)
  val allRealFonts = !isReal && notEmbeddedFonts.isEmpty()
  val swappedFonts = prefs.getBoolean("prefsKeyPdfSwappedFontsForUrl_$url")

  logInfo("IMPORT fontReplaceMap: $fontReplaceMap")
  logInfo("IMPORT missingFonts: ${missingFonts.joinToString()}")
  logInfo("IMPORT unsafeFonts: ${unsafeFonts.joinToString()}")

  if (missingFonts.isEmpty() || allRealFonts) {
    val readyForSubmission = if (additionalFonts.isNotEmpty() || unsafeFonts.isNotEmpty() && !allRealFonts) {
      // Check that the fonts mapped to are in the user's brand kit
      swappedFonts && unsafeFonts.map { openSourceEquivalents.getJSONObject(it).getString("alt_name") }.all { altName ->
        brandKitFonts(BrandKitContext.USER_ASSETS)!!.any { it.fontFamily.equals(altName, true) } ||
          isCompanyFlow && brandKitFonts(BrandKitContext.COMPANY_ASSETS)?.any { it.fontFamily.equals(altName, true) } == true
      }
    } else true

    if (readyForSubmission) {
      prefs.putBoolean("prefsKeyPdfReadyForSubmissionForUrl_$url", true)
      withContext(mainContext) {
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
          unsafeFonts
        )
      }
      return
    }
  }

  // This is reached only when direct submission did not happen. The reported reason is picked in
  // order: non-embedded, then unsafe, then missing fonts.
  if (!prefs.contains("prefsKeyPdfSwappedFontsForUrl_$url") || !prefs.contains("prefsKeyPdfRealFontsForUrl_$url")) {
    Analytics.logEvent("Edit PDF WIP", mapOf("error" to if (notEmbeddedFonts.isNotEmpty()) "non_embedded_fonts" else if (unsafeFonts.isNotEmpty()) "unsafe_fonts" else "missing_fonts"))

    val notificationId = NotificationService.notificationIdFor(url)
    val pi = PendingIntent.getActivity(
      this,
      notificationId,
      newIntent<PdfImportActivity>("item" to url),
      pendingIntentFlags()
    )
    withContext(uiContext) { showEditPdfWip(url, name, pi) }
    return
  }

  withContext(mainContext) { handleSwappedFonts(url, name, fallbackAfterAddFonts) }

  // Only library-missing fonts are sent; unsafe fonts go to finishPdfImport separately.
  val fontData = presentFontsMissingFromLibrary.toJson(StringListTypeToken())
  logInfo("IMPORT addserverfonts, was_swapped=$swappedFonts: $fontData")
  // params is the caller's builder; library_api, fonts and was_swapped are added to it before
  // build.
  val response = repository.postRequest(
    "addserverfonts",
    params.add("library_api", "${AppConfig.apiUrl}${BrandKitAssetType.FONT.queryString(false)}")
      .add("fonts", fontData)
      .add("was_swapped", if (swappedFonts) "y" else "n")
      .build(),
    AppConfig.serverUrl,
    true
  )

  withContext(mainContext) {
    finishPdfImport(
      url,
      response,
      name,
      fallbackAfterAddFonts,
      retryIntent,
      prefs,
      userId,
      userToken,
      userHash,
      folderId,
      pageCount,
      format,
      presentFonts,
      unsafeFonts,
      fallback
    )
  }
}

@UiThread
private suspend fun PdfImportService.retryAfterFontsInaccessible(
  intent: Intent,
  key: String,
  name: String,
) {
  val notificationId = NotificationService.notificationIdFor(key)
  // -1 travels in the intent as "integer" and also picks the notification text through
  // msgOrNoInternetConnection.
  val errorStatus = -1
  val pi = PendingIntent.getActivity(
    this,
    notificationId,
    newIntent<PdfImportActivity>(
      "item" to key,
      "integer" to errorStatus,
      "size" to "r"
    ),
    pendingIntentFlags()
  )
  // The title is formatted with the PDF name, and auto-cancel removes the notification once it is
  // tapped.
  val notification = getNotificationBuilder(channelGeneral)
    .setContentIntent(pi)
    .setContentTitle(getString(R.string.failed_to_optimize_pdf, name))
    .setContentText(errorStatus.msgOrNoInternetConnection(this@retryAfterFontsInaccessible) { getString(R.string.tap_here_to_try_again_html, it) })
    .setAutoCancel(true)

  startForegroundCompat(notificationId, notification.build())
}
