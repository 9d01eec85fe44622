/*
 * Carries stored state from older installs of each app flavor into the current layout.
 * portLegacyPreferences reads the stored version code, runs every step whose flavor-specific
 * threshold the old code is below, and then records a new code. Most steps move, rewrite or delete
 * keys between the default preferences (prefs) and the current user's preferences (userPrefs).
 * Some steps set global flags such as prefsKeyLegacyPortDisabledFormats, which portLegacyUserData
 * later reads to run cleanups once per user store, marking each with a matching "Ported" or
 * "Cleared" flag. File and cache moves run later in a block launched by
 * handleAsyncPerformanceMigrations, and Google fonts leave the preferences through the suspending
 * migrateGoogleFontsFromSharedPrefs.
 */
package com.dorderio.app.utilities

import android.content.SharedPreferences
import android.os.Environment
import android.util.Base64
import android.content.Context
import android.util.Log
import com.dorderio.app.Dorderio
import com.dorderio.app.network.Repository
import com.dorderio.app.Screen
import com.dorderio.app.model.Cache
import com.dorderio.app.model.FormatCategory
import com.dorderio.app.model.GoogleFont
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.model.Project
import com.dorderio.app.model.ProjectPage
import com.dorderio.core.base.editor
import com.dorderio.core.base.getBoolean
import com.dorderio.core.base.getDefaultPrefs
import com.dorderio.core.base.DEVICE_ID
import com.dorderio.core.base.GSON as gson
import com.dorderio.core.base.getInt
import com.dorderio.core.base.getLong
import com.dorderio.core.base.getString
import com.dorderio.core.base.getStringSet
import com.dorderio.core.base.putBoolean
import com.dorderio.core.base.putInt
import com.dorderio.core.base.put
import com.dorderio.core.base.putString
import com.dorderio.core.base.putStringSet
import com.dorderio.core.base.remove
import com.dorderio.core.base.runDelayed
import com.dorderio.core.base.PrefsRegistry
import com.dorderio.core.base.cacheDirectory
import com.dorderio.core.util.countryCodeOf
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.toLanguageCode
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.parseJson
import com.dorderio.wattpadcovers.R
import com.google.gson.reflect.TypeToken
import com.onesignal.OneSignal
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import java.io.File
import java.util.Locale
import java.util.concurrent.CancellationException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Called only from portLegacyPreferences when the stored code was below 640, and returns at once
 * because the work runs in a block handed to Dorderio.launchAsync. That block first moves cached
 * format lists and the versioned endpoints out of prefs, committing all removals together. It then
 * deletes font caches and, for the PDF editor below 5519, temporary folders in the external
 * Documents directory. Each move or delete has its own try, so a failure is reported through
 * dispatchThrowable and the rest still run; cancellation is rethrown.
 */
private fun Dorderio.handleAsyncPerformanceMigrations(previousVersion: Long, prefs: SharedPreferences) {
    Dorderio.launchAsync {
        val putPrefs = prefs.editor
        // Each matching value is written to <key>.json in filesDir, and its removal is queued only
        // after the write, so a failure leaves that key in prefs; a non-String value fails the
        // cast the same way. portLegacyPreferences removes keys with this prefix for older
        // versions before this block is launched, so only keys still present are moved.
        for (it in prefs.all.filterKeys { it.startsWith("prefsKeyFormatsCacheFor_") }) {
            try {
                filesDir.resolve("${it.key}.json").apply {
                    // createNewFile leaves an existing file as it is, and writeText then replaces
                    // its content, so a file left by an earlier interrupted run is overwritten.
                    createNewFile()
                    writeText(it.value as String)
                    putPrefs.remove(it.key)
                }
            } catch (e: Throwable) {
                if (e is CancellationException)
                    throw e

                dispatchThrowable(Log.ERROR, e)
            }
        }

        if (prefs.contains("prefsKeyVersionedEndpointsCacheFor_")) {
            try {
                val json = prefs.getString("prefsKeyVersionedEndpointsCacheFor_")
                // The JSON is read into a LinkedHashMap, which keeps key order, and handed to the
                // repository for activeCompanyId; the key is dropped only if both calls succeed.
                val endpoints = gson.fromJson(json, LinkedHashMap<String, Any?>().javaClass)
                Dorderio.versionedEndpointsRepository().setEndpoints(activeCompanyId, endpoints)

                putPrefs.remove("prefsKeyVersionedEndpointsCacheFor_")
            } catch (e: Throwable) {
                if (e is CancellationException)
                    throw e

                dispatchThrowable(Log.ERROR, e)
            }
        }

        // A single commit, not apply, writes every removal queued above before the deletions below
        // start.
        putPrefs.commit()

        // This directory is deleted on every run of this block, whatever the previous version.
        val fontCache = File(com.dorderio.core.base.FILES_DIRECTORY, "fontCache")
        if (fontCache.exists())
            fontCache.deleteRecursively()

        // The threshold depends on the flavor. Example: a main-app code of 555 is below 560, so
        // the fontCache in the cache directory is deleted too; flavors without a branch never
        // delete it here.
        if (when {
                isDorderio -> previousVersion < 560
                isPdfEditor -> previousVersion < 5564
                isVideoEditor -> previousVersion < 102
                isBackgroundRemoverTool -> previousVersion < 38
                else -> false
            }) {
            val cachedFontCache = File(cacheDirectory, "fontCache")
            if (cachedFontCache.exists())
                cachedFontCache.deleteRecursively()
        }

        if (isPdfEditor && previousVersion < 5519) {
            getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)?.let { filesDocsDir ->
                val tempFolderPrefix = "temp_content_uri_folder${File.pathSeparator}"
                // Only entries whose names begin with the prefix are handled. list() returns null
                // when the directory can't be listed, and the safe calls then skip the loop.
                filesDocsDir.list()?.asSequence()?.filter {
                    it.startsWith(tempFolderPrefix)
                }?.forEach {
                    val dir = File(filesDocsDir, it)

                    // Non-empty folders are moved to the cache directory before being deleted here
                    if (dir.exists() && dir.isDirectory && dir.canRead() && dir.list()?.isNotEmpty() == true) {
                        try {
                            // With overwrite set to true, files of the same name already in the
                            // cache directory are replaced. A failed copy is reported, and the
                            // folder is still deleted below.
                            dir.copyRecursively(File(cacheDirectory, it), true)
                        } catch (e: Throwable) {
                            if (e is CancellationException)
                                throw e

                            dispatchThrowable(Log.ERROR, e)
                        }
                    }

                    try {
                        // Runs for every matching entry, empty or not; errors are reported and the
                        // loop goes on to the next entry.
                        dir.deleteRecursively()
                    } catch (e: Throwable) {
                        if (e is CancellationException)
                            throw e

                        dispatchThrowable(Log.ERROR, e)
                    }
                }
            }
        }
    }
}

/**
 * Suspends on ioDispatcher until the Google fonts list is moved out of the default preferences.
 * The JSON is parsed, added to Fonts.GOOGLE and written through Repository.saveGoogleFonts, and
 * only then is the preference removed. If parsing returns null or anything throws, the preference
 * stays, so a later call tries again. Failures other than cancellation are reported through
 * dispatchThrowable.
 */
suspend fun migrateGoogleFontsFromSharedPrefs() {
    withContext(ioDispatcher) {
        val prefs = getDefaultPrefs()

        if (prefs.contains("prefsKeyGoogleFonts")) {
            try {
                val json = prefs.getString("prefsKeyGoogleFonts")
                val list = json.parseJson<List<GoogleFont>>(object : TypeToken<List<GoogleFont>>() {})
                if (list != null) {
                    Fonts.GOOGLE.addAll(list)
                    Fonts.SUBSETS

                    // The raw JSON string is stored rather than the parsed list, so the file holds
                    // exactly what the preference held.
                    Dorderio.repository().saveGoogleFonts(json)
                    prefs.remove("prefsKeyGoogleFonts")
                }
            } catch (e: Throwable) {
                if (e is CancellationException)
                    throw e

                dispatchThrowable(Log.ERROR, e)
            }
        }
    }
}

/**
 * Turns one legacy per-format enabled flag into a per-section flag on this editor. The 25
 * characters of the userPrefsKeyFormatEnabled prefix are cut off, and the rest is the category.
 * Example: userPrefsKeyFormatEnabledflyers with value false is removed, and
 * userPrefsKeyFormatSectionEnabledflyers=false is put in its place. Any value other than false,
 * including null, becomes true. Keys without the prefix are ignored, and changes are only queued;
 * the caller applies the editor.
 */
private fun SharedPreferences.Editor.migrateFormatEnabledPref(key: String, value: Any?, wattpadMasterCompany: Boolean) {
    if (key.startsWith("userPrefsKeyFormatEnabled")) {
        val rawCategory = key.substring(25)
        // With wattpadMasterCompany, every category is converted except those starting with
        // wattpad_cover and the two numeric ids compared here, which keep their old key.
        if (wattpadMasterCompany) {
            if (!rawCategory.startsWith("wattpad_cover") && rawCategory != 22722.toString() && rawCategory != 8517.toString()) {
                remove(key)
                putBoolean("userPrefsKeyFormatSectionEnabled$rawCategory", value != false)
            }
        } else if (rawCategory in listOf(
                "business_cards", "album_covers", "invitations", "social_posts",
                "flyers", "adverts", "social_headers", "greeting_cards", "stationery",
                "docs", "presentations", "book_album_covers", "resumes", "planners", "price_lists", "magazines"
            )
        ) {
            // Without it, only the listed named categories are converted; any other category keeps
            // its old key.
            remove(key)
            putBoolean("userPrefsKeyFormatSectionEnabled$rawCategory", value != false)
        }
    }
}

/**
 * Runs the per-version preference migrations for this app flavor. The stored code is compared
 * against thresholds that differ for isDorderio, isPdfEditor, isVideoEditor and
 * isBackgroundRemoverTool, and each step fires only when the old code is below its flavor's
 * threshold; flavors without a branch get false. Steps run in file order, and those that parse
 * data catch their own errors, so one failure doesn't stop the rest. After the steps, a code below
 * 640 is raised to 640 and the asynchronous migrations are started.
 */
fun Dorderio.portLegacyPreferences() {
    val prefs = getDefaultPrefs()
    val userPrefs = getPreferences()

    // The key may hold an Int rather than a Long. getLong then throws ClassCastException, and the
    // value is read as an Int and widened; for example, Int 312 becomes 312L.
    val previousVersion = try {
        prefs.getLong(R.string.key_version_code)
    } catch (e: ClassCastException) {
        logInfo(e)
        prefs.getInt(R.string.key_version_code).toLong()
    }

    // Codes of zero or less skip every step in this block.
    if (previousVersion > 0) {
        // isSignedIn is read once here, so every step in this pass sees the same value.
        val isSignedIn = isSignedIn

        // The three password branches are exclusive. Main-app codes below 59 copy the stored
        // password, codes 59 to 65 decrypt it, and later codes below the flavor's threshold store
        // the current stored password again.
        if (isDorderio && previousVersion < 59) {
            if (currentUserId.isNotEmpty())
                userPrefs.putBoolean("prefsKeyIsBrandKitSetup", prefs.getBoolean("prefsKeyIsBrandKitSetup"))
            if (prefs.contains("password"))
                storePassword(prefs.getString("password"))
        } else if (isDorderio && previousVersion < 66) {
            val encryptedPassword = prefs.getString("password")
            if (encryptedPassword.isNotEmpty()) {
                try {
                    // The AES key is built from DEVICE_ID. Its Base64 text loses the last three
                    // characters and is then cut to its last 16 characters, or left-padded with
                    // 'X' to 16, so the key is always 16 ASCII characters and 16 bytes. Example: a
                    // 10-character text becomes six X's followed by that text.
                    val key = android.util.Base64.encodeToString(DEVICE_ID.toByteArray(), 0).dropLast(3).let {
                        when {
                            it.length > 16 -> it.takeLast(16)
                            else -> it.padStart(16, 'X')
                        }
                    }
                    val skeySpec = SecretKeySpec(key.toByteArray(), "AES")
                    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                    cipher.init(Cipher.DECRYPT_MODE, skeySpec, IvParameterSpec(key.toByteArray()));
                    // key_plne holds how many decoded bytes to decrypt; the cipher sizes the
                    // output buffer for that input.
                    val pln = prefs.getInt("key_plne")
                    val original = ByteArray(cipher.getOutputSize(pln))
                    // update writes the first plaintext bytes at offset 0 and returns their count,
                    // and doFinal writes the rest right after that count, so the two calls fill
                    // original without overlap.
                    cipher.doFinal(original, cipher.update(Base64.decode(encryptedPassword + "==\n", android.util.Base64.DEFAULT), 0, pln, original, 0))
                    // The buffer can be longer than the text, so the string is cut to the length
                    // stored in key_pln before it is stored.
                    storePassword(String(original).substring(0, prefs.getInt("key_pln")))
                } catch (e: Throwable) {
                    if (e is CancellationException)
                        throw e

                    dispatchThrowable(Log.ERROR, e)
                }
            }
        } else if (prefs.contains("password") && (when {
                isDorderio -> previousVersion < 319
                isPdfEditor -> previousVersion < 5317
                isVideoEditor -> previousVersion < 16
                else -> false
            })) {
            storePassword(getStoredPassword())
        }

        if (isDorderio) {
            // Each JSON object uses single-letter keys (a id, b name, c category name, e
            // thumbnail, f width, g height, j sort order). These are mapped onto a LayoutFormat
            // marked custom, and the list is saved through saveCustomFormats. A missing key or bad
            // JSON throws, and the legacy preference is then removed after the error is reported.
            if (previousVersion < 62 && currentUserId.isNotEmpty() && userPrefs.contains("userPrefsKeyCustomFormats")) {
                try {
                    val array = JSONArray(userPrefs.getString("userPrefsKeyCustomFormats"))

                    saveCustomFormats(ArrayList<LayoutFormat>().apply {
                        repeat(array.length()) {
                            with(array.getJSONObject(it)) {
                                add(LayoutFormat().apply {
                                    id = getLong("a").toString()
                                    name = getString("b")
                                    category = FormatCategory().apply { name = getString("c") }
                                    thumbnail = getString("e")

                                    width = getDouble("f").toFloat()
                                    height = getDouble("g").toFloat()
                                    sortOrder = getInt("j")
                                    custom = true
                                })
                            }
                        }
                    })
                } catch (e: Throwable) {
                    if (e is CancellationException)
                        throw e

                    dispatchThrowable(Log.ERROR, e)
                    userPrefs.remove("userPrefsKeyCustomFormats")
                }
            }

            if (previousVersion < 70 && currentUserId.isNotEmpty()) {
                // Copies two flags from the default preferences into the signed-in user's
                // preferences.
                userPrefs.putBoolean("prefsKeyDoNotShowImageLicenseDisclaimer", prefs.getBoolean("prefsKeyDoNotShowImageLicenseDisclaimer"))
                userPrefs.putBoolean("prefsKeyHasCreatedABook", prefs.getBoolean("prefsKeyHasCreatedABook"))
            }

            if (previousVersion < 94)
                prefs.remove("prefsKeyInvalidOrderIds")

            if (previousVersion < 96) {
                // Seeds the pending language from the device locale, and the pending country from
                // country_id when it is set. The seven social-action flags then move the other
                // way, from the user's preferences into the default ones, and the user copies are
                // removed.
                userPrefs.putString("prefsKeyPendingLanguageCode", Locale.getDefault().toLanguageCode())

                val countryId = prefs.getString("country_id")
                if (countryId.isNotEmpty()) {
                    userPrefs.putString("prefsKeyPendingCountryCode", countryId)
                }

                prefs.putBoolean("prefsKeyFacebookLiked", userPrefs.getBoolean("prefsKeyFacebookLiked"))
                prefs.putBoolean("prefsKeyFacebookShared", userPrefs.getBoolean("prefsKeyFacebookShared"))
                prefs.putBoolean("prefsKeyInstagramLiked", userPrefs.getBoolean("prefsKeyInstagramLiked"))
                prefs.putBoolean("prefsKeyInstagramShared", userPrefs.getBoolean("prefsKeyInstagramShared"))
                prefs.putBoolean("prefsKeyTwitterFollowing", userPrefs.getBoolean("prefsKeyTwitterFollowing"))
                prefs.putBoolean("prefsKeyTwitterShared", userPrefs.getBoolean("prefsKeyTwitterShared"))
                prefs.putBoolean("prefsKeyMiscInvited", userPrefs.getBoolean("prefsKeyMiscInvited"))

                userPrefs.remove("prefsKeyFacebookLiked")
                userPrefs.remove("prefsKeyFacebookShared")
                userPrefs.remove("prefsKeyInstagramLiked")
                userPrefs.remove("prefsKeyInstagramShared")
                userPrefs.remove("prefsKeyTwitterFollowing")
                userPrefs.remove("prefsKeyTwitterShared")
                userPrefs.remove("prefsKeyMiscInvited")
            }
        }

        if (prefs.contains("email") && when {
            isDorderio -> previousVersion < 99
            isPdfEditor -> previousVersion < 12
            else -> false
        }) {
            try {
                // The value is copied to user_email, and the old email key is kept.
                prefs.putString("user_email", prefs.getString("email"))
            } catch (e: Throwable) {
                if (e is CancellationException)
                    throw e

                dispatchThrowable(Log.ERROR, e)
            }
        }

        if (isDorderio) {
            // For codes 96 to 99 the four values are unwrapped. removeSurrounding drops a double
            // quote only when one is at both ends: "en" in quotes becomes en, while a bare en
            // stays as it is. The two country values then pass through countryCodeOf.
            if (previousVersion in 96..99) {
                userPrefs.putString("prefsKeyPendingLanguageCode", userPrefs.getString("prefsKeyPendingLanguageCode").removeSurrounding("\""))
                userPrefs.putString("prefsKeyPendingCountryCode", userPrefs.getString("prefsKeyPendingCountryCode").removeSurrounding("\"").countryCodeOf)
                prefs.putString("language_code", prefs.getString("language_code").removeSurrounding("\""))
                prefs.putString("country_id", prefs.getString("country_id").removeSurrounding("\"").countryCodeOf)
            }

            if (userPrefs.contains("prefsKeyDetails") && previousVersion < 201)
                Cache.storeDetails(createJsonObject(), JSONArray(userPrefs.getString("prefsKeyDetails")), userPrefs)
        }

        // Runs for every code above zero, not only older ones.
        if (prefs.contains("s3_secret"))
            prefs.remove("s3_secret")

        if (when {
                isDorderio -> previousVersion < 314
                isPdfEditor -> previousVersion < 5314
                isVideoEditor -> previousVersion < 12
                else -> false
            }) {
            // Clears the registered flag, so code that reads prefsKeyPushRegistered sees push as
            // not registered.
            prefs.putBoolean("prefsKeyPushRegistered", false)
        }

        if (when {
                isDorderio -> previousVersion < 212
                isPdfEditor -> previousVersion < 209
                else -> false
            }) {
            userPrefs.remove("prefsKeyCancelledInApp")
        }

        // The PDF editor check looks only at codes below 5000, and at their last three digits.
        // Example: 3220 gives 220, which is below 221, so the trial keys are removed; 4221 gives
        // 221, and 5220 is not below 5000, so neither of those removes them.
        if (when {
                isDorderio -> previousVersion < 242
                isPdfEditor -> previousVersion < 5000 && previousVersion % 1000 < 221
                else -> false
            }) {
            prefs.editor
                .remove("monthlyFreeTrial")
                .remove("annualFreeTrial")
                .apply()
        }

        // For the same PDF code form, removes every user key that starts with prefsKeyTemplates or
        // ends with _cssStyles. The editor is applied only if at least one key matched.
        if (isPdfEditor && previousVersion < 5000 && previousVersion % 1000 < 222) {
            val editor = userPrefs.editor
            var edited = false

            userPrefs.all.keys.filter {
                it.startsWith("prefsKeyTemplates") || it.endsWith("_cssStyles")
            }.forEach {
                editor.remove(it)
                edited = true
            }

            if (edited)
                editor.apply()
        }

        if (userPrefs.getBoolean("prefsKeyHasBrandKitImages") && when {
                isDorderio -> previousVersion < 249
                isPdfEditor -> previousVersion < 5000 && (previousVersion % 1000) < 229
                else -> false
            }) {
            userPrefs.putInt("prefsKeyLastTabFor_${Screen.PULL_OUT_PHOTO_PICKER}", 2)
        }

        // Only the exact codes 300 and 5300 match, not a range.
        if (isSignedIn && when {
                isDorderio -> previousVersion == 300L
                isPdfEditor -> previousVersion == 5300L
                else -> false
            }) {
            userPrefs.remove("prefsKeyOfferingDiscount")
        }

        if (isSignedIn && when {
                isDorderio -> previousVersion < 305
                isPdfEditor -> previousVersion < 5306
                else -> false
            }) {
            try {
                val companiesJsonString = prefs.getString("prefsKeyCompaniesJsonString")
                if (companiesJsonString.isNotEmpty())
                    // Companies stored as JSON in the default preferences are saved through
                    // saveCompanies. An empty string is skipped, and bad JSON is reported without
                    // stopping the migration.
                    saveCompanies(JSONArray(companiesJsonString))
            } catch (e: Throwable) {
                if (e is CancellationException)
                    throw e

                dispatchThrowable(Log.ERROR, e)
            }
        }

        if (!isSignedIn && when {
                isDorderio -> previousVersion < 316
                isPdfEditor -> previousVersion < 5315
                isVideoEditor -> previousVersion < 14
                else -> false
            }) {
            // Only signed-out users who still have a user_email get OneSignal consent and push
            // enabled again.
            if (prefs.getString("user_email").isNotEmpty()) {
                OneSignal.provideUserConsent(true)
                OneSignal.disablePush(false)
            }
        }

        // Ports format settings in the preferences PrefsRegistry returns here. Every
        // userPrefsKeyFormatOrder key is dropped, every enabled flag is converted by
        // migrateFormatEnabledPref, and the store is marked with
        // prefsKeyLegacyPortedDisabledFormats so portLegacyUserData won't convert it again. The
        // global prefsKeyLegacyPortDisabledFormats flag tells portLegacyUserData to convert other
        // user stores later.
        if (when {
                isDorderio -> previousVersion < 321
                isPdfEditor -> previousVersion < 5317
                isVideoEditor -> previousVersion < 18
                else -> false
            }) {
            val wattpadMasterCompany = usesOwnCompany

            // The video editor never sets the flag; micro apps set it only when they show all
            // formats or use their own company.
            if (!isVideoEditor && (!isMicroApp || showAllFormats || wattpadMasterCompany)) {
                prefs.putBoolean("prefsKeyLegacyPortDisabledFormats", true)
            }

            val userPrefsByDorderioKey = PrefsRegistry.getOrCreatePreferences(this, "")
            val editor = userPrefsByDorderioKey.editor
            // Edits are queued on the editor and applied only after the loop, so the map being
            // iterated doesn't change underneath it.
            for ((key, value) in userPrefsByDorderioKey.all) {
                if (key.startsWith("userPrefsKeyFormatOrder")) {
                    editor.remove(key)
                } else {
                    editor.migrateFormatEnabledPref(key, value, wattpadMasterCompany)
                }
            }
            editor.putBoolean("prefsKeyLegacyPortedDisabledFormats", true)
            editor.apply()

            if (isSignedIn) {
                prefs.putString("email_token", userPrefs.getString("prefsKeyEmailToken"))
            }
        }

        if (isSignedIn && when {
                isDorderio -> previousVersion < 329
                isPdfEditor -> previousVersion < 5319
                else -> false
            }) {
            // Stores the last edited design project again under its saved name through
            // openLastEdited, which also writes prefsKeyLastEditedProjectName.
            userPrefs.getString("prefsKeyLastEditedDesignProject").let {
                if (it.isNotEmpty()) {
                    Project.openLastEdited(this, null, it, userPrefs.getString("prefsKeyLastEditedProjectName"))
                }
            }
        }

        // The two branches are exclusive. Codes below the first threshold also clear cached format
        // lists and, for signed-in users, the format order. Codes between the two thresholds only
        // drop prefsKeyFreePdfDownloads; for example, main-app code 510 is not below 508 but is
        // below 513, so only that key goes. The PDF editor has no second threshold.
        if (when {
                isDorderio -> previousVersion < 508
                isPdfEditor -> previousVersion < 5524
                isBackgroundRemoverTool -> previousVersion < 20
                isVideoEditor -> previousVersion < 85
                else -> false
            }) {
            // These removals happen before handleAsyncPerformanceMigrations is launched, so that
            // later move finds none of these keys left to write to files.
            prefs.all.keys.forEach {
                if (it.startsWith("prefsKeyFormatsCacheFor_"))
                    prefs.remove(it)
            }

            if (isSignedIn) {
                userPrefs.remove("userPrefsKeyFormatOrder")
            }

            prefs.remove("prefsKeyFreePdfDownloads")
        } else if (when {
                isDorderio -> previousVersion < 513
                isBackgroundRemoverTool -> previousVersion < 21
                isVideoEditor -> previousVersion < 86
                else -> false
            }) {
            prefs.remove("prefsKeyFreePdfDownloads")
        }

        if (isSignedIn && when {
                isDorderio -> previousVersion < 407
                isPdfEditor -> previousVersion < 5403
                isVideoEditor -> previousVersion < 29
                else -> false
            }) {
            // Waits one second and checks isSignedIn again before refreshing, because the user may
            // have signed out in the meantime.
            runDelayed(1_000L) {
                if (isSignedIn)
                    refreshSignedInData()
            }
        }

        if (isSignedIn && when {
                isDorderio -> previousVersion < 417
                isPdfEditor -> previousVersion < 5414
                isVideoEditor -> previousVersion < 36
                else -> false
            } && prefs.contains("member_id")) {
            userPrefs.putInt("member_id", prefs.getInt("member_id"))
        }

        if (when {
                isDorderio -> previousVersion < 429
                isPdfEditor -> previousVersion < 5424
                isVideoEditor -> previousVersion < 46
                else -> false
            } && prefs.getString("prefsKeyCompaniesJsonString") == "[]") {
            // Only an empty JSON array is removed; a stored list with companies stays.
            prefs.remove("prefsKeyCompaniesJsonString")
        }

        if (isPdfEditor && previousVersion < 5317) {
            userPrefs.putBoolean("prefsKeyAcceptedPdfTerms", true)
        }

        if (when {
                isDorderio -> previousVersion < 537
                isPdfEditor -> previousVersion < 5542
                isVideoEditor -> previousVersion < 96
                isBackgroundRemoverTool -> previousVersion < 32
                else -> false
            }) {
            // apply updates the in-memory preferences at once, so the config fetch launched next
            // already sees the config and its update time gone.
            prefs.editor.run {
                remove("prefsKeyConfig")
                remove("prefsKeyLastConfigUpdate")
                remove("monthlyFreeTrial")
                remove("annualFreeTrial")
                apply()
            }

            // The fetch runs on ioDispatcher in the application scope, so this function doesn't
            // wait for it.
            Dorderio.applicationScope().launch(ioDispatcher) {
                this@portLegacyPreferences.configService.run {
                    fetchConfig(true)
                }
            }
        }

        if (when {
                isDorderio -> previousVersion < 447
                isPdfEditor -> previousVersion < 5436
                isVideoEditor -> previousVersion < 50
                else -> false
            }) {
            // Sets two global flags. portLegacyUserData reads them to clear marketplace search
            // state and to port disabled formats in each user store.
            prefs.putBoolean("prefsKeyClearLastMarketplaceSearch", true)
            prefs.putBoolean("prefsKeyLegacyPortDisabledFormats", true)
        }

        if (when {
                isDorderio -> previousVersion < 463
                isPdfEditor -> previousVersion < 5505
                else -> false
            } && userPrefs.contains("prefsKeyLastEditedProject")) {
            userPrefs.putString("prefsKeyLastEditedDesignProject", userPrefs.getString("prefsKeyLastEditedProject"))
        }

        if (when {
                isDorderio -> previousVersion < 614
                isPdfEditor -> previousVersion < 5596
                isVideoEditor -> previousVersion < 112
                isBackgroundRemoverTool -> previousVersion < 50
                else -> false
            }) {
            // portLegacyUserData reads this flag to clear each user's project cache keys.
            prefs.putBoolean("prefsKeyLegacyClearProjectsCache", true)
        }

        // This step has no version check. On any run with a code above zero, a signed-in user
        // without an automation cache gets the global one, and an existing user copy is never
        // overwritten.
        if (isSignedIn && !userPrefs.contains("prefsKeyAutomationCache") && prefs.contains("prefsKeyAutomationCache")) {
            userPrefs.putString("prefsKeyAutomationCache", prefs.getString("prefsKeyAutomationCache"))
        }

        if (microApp == MicroApp.COLL && previousVersion < 599) {
            Dorderio.formatsRepository().clearCache()
        }

        if (isSignedIn && when {
                isDorderio -> previousVersion < 554
                isPdfEditor -> previousVersion < 5561
                isVideoEditor -> previousVersion < 101
                isBackgroundRemoverTool -> previousVersion < 37
                else -> false
            }) {
            // Runs the per-user cleanups for the current user now. It must stay after the steps
            // above that set the global flags it reads.
            userPrefs.portLegacyUserData(prefs = prefs)
        }
    }

    // This sits outside the version block: codes 1 to 639, and every debug build whatever its
    // code, drop autoDetectedLibraries.
    if (previousVersion in 1L..639L || isDebugBuild) {
        PrefsRegistry.getOrCreatePreferences(this, "aboutLibraries", false)
            .remove("autoDetectedLibraries")
    }

    // Codes below 640, including zero, are raised to 640 before the asynchronous migrations start.
    // Example: 600 is stored as 640, so the next launch skips this step and the 1..639 step above.
    // Codes of 640 or more are left as stored.
    if (previousVersion < 640L) {
        prefs.put(R.string.key_version_code, 640L)

        handleAsyncPerformanceMigrations(previousVersion, prefs)
    }
}

/**
 * Applies the one-time per-user cleanups to this store, driven by global flags in prefs. For a new
 * user, only the matching done flags are set, so the cleanups never run on a fresh store; the
 * orders flag is always set. Otherwise, each cleanup runs when its global flag is on and this
 * store's done flag is off. All removals are queued on one editor, which is applied once if
 * anything changed.
 */
fun SharedPreferences.portLegacyUserData(newUser: Boolean = false, prefs: SharedPreferences = getDefaultPrefs()) {
    if (newUser) {
        if (prefs.getBoolean("prefsKeyLegacyClearProjectsCache"))
            putBoolean("prefsKeyLegacyClearedProjectsCache", true)
        if (prefs.getBoolean("prefsKeyClearLastMarketplaceSearch"))
            putBoolean("prefsKeyClearedLastMarketplaceSearch", true)
        if (prefs.getBoolean("prefsKeyLegacyPortDisabledFormats"))
            putBoolean("prefsKeyLegacyPortedDisabledFormats", true)
        putBoolean("prefsKeyLegacyPortedOrders", true)
    } else {
        val editor = this.editor
        var edited = false

        if (prefs.getBoolean("prefsKeyLegacyClearProjectsCache") && !getBoolean("prefsKeyLegacyClearedProjectsCache")) {
            // Removes the fixed project selection keys, including the COLL navigation variant, and
            // every key starting with prefsKeyProjectsCacheFor_.
            all.keys.filter {
                it == "prefsKeyLastSelectedMyDesignsSinceFor_PROJECTS" ||
                        it == "prefsKeyLastSelectedMyDesignsForName_PROJECTS"  ||
                        it == "prefsKeyLastSelectedMyDesignsForId_PROJECTS"  ||
                        it == "prefsKeyLastSelectedSinceFor_PROJECTS_2" ||
                        it == "prefsKeyLastSelectedSinceFor_PROJECTS_${MicroApp.COLL.navigationId}_2" ||
                        it == "prefsKeyLastSelectedForName_PROJECTS" ||
                        it == "prefsKeyLastSelectedForId_PROJECTS" ||
                        it == "prefsKeyLastSelectedLayoutAsOwnerFor_PROJECTS" ||
                        it == "prefsKeyLastSelectedLayoutOrderEnabledFor_PROJECTS" ||
                        it == "prefsKeyLastSelectedLayoutDescriptionsFor_PROJECTS" ||
                        it.startsWith("prefsKeyProjectsCacheFor_")
            }.forEach {
                editor.remove(it)
                edited = true
            }
        }

        if (prefs.getBoolean("prefsKeyClearLastMarketplaceSearch") && !getBoolean("prefsKeyClearedLastMarketplaceSearch")) {
            // Removes the brand kit, marketplace and COLL marketplace selection keys, plus every
            // key starting with one of the three cache prefixes.
            all.keys.filter {
                it == "prefsKeyLastSelectedMarketplaceSearchFor_BRAND_KIT" ||
                        it == "prefsKeyLastSelectedSinceFor_BRAND_KIT_2" ||
                        it == "prefsKeyLastSelectedForId_BRAND_KIT" ||
                        it == "prefsKeyLastSelectedAltFor_BRAND_KIT" ||
                        it.startsWith("prefsKeyBrandKitCacheFor_") ||
                        it == "prefsKeyLastSelectedMarketplaceSearchFor_MARKETPLACE" ||
                        it == "prefsKeyLastSelectedSinceFor_MARKETPLACE_2" ||
                        it == "prefsKeyLastSelectedForId_MARKETPLACE" ||
                        it == "prefsKeyLastSelectedAltFor_MARKETPLACE" ||
                        it.startsWith("prefsKeyMarketplaceCacheFor_") ||
                        it == "prefsKeyLastSelectedMarketplaceSearchFor_${MicroApp.COLL.navigationId}" ||
                        it == "prefsKeyLastSelectedSinceFor_${MicroApp.COLL.navigationId}_2" ||
                        it == "prefsKeyLastSelectedForId_${MicroApp.COLL.navigationId}" ||
                        it == "prefsKeyLastSelectedAltFor_${MicroApp.COLL.navigationId}" ||
                        it.startsWith("prefsKeyMarketplaceCacheFor_${MicroApp.COLL.navigationId}_")
            }.forEach {
                editor.remove(it)
                edited = true
            }
        }

        // Converts every enabled flag in this store through migrateFormatEnabledPref and marks the
        // store with prefsKeyLegacyPortedDisabledFormats.
        if (prefs.getBoolean("prefsKeyLegacyPortDisabledFormats") && !getBoolean("prefsKeyLegacyPortedDisabledFormats")) {
            val usesOwnCompany = usesOwnCompany

            for ((key, value) in all) {
                editor.migrateFormatEnabledPref(key, value, usesOwnCompany)
            }

            editor.putBoolean("prefsKeyLegacyPortedDisabledFormats", true)
            edited = true
        }

        // Splits one-off purchases out of the subscription order ids. An order id whose product,
        // looked up in prefs as prefsKeyProductFor_<id>, starts with credits or contains lifetime
        // moves to the one-off set and leaves the cancelled and account-hold sets. Example: orders
        // {a, b}, where a's product is credits_100, end as orders {b} and one-off {a}.
        if (!getBoolean("prefsKeyLegacyPortedOrders")) {
            val oneOffOrderIds = getStringSet("prefsKeyOneOffOrderIds").toMutableSet()
            val orderIds = getStringSet("prefsKeyOrderIds").toMutableSet()
            val cancelledOrderIds = getStringSet("prefsKeyCancelledOrderIds").toMutableSet()
            val accountHoldOrderIds = getStringSet("prefsKeyAccountHoldOrderIds").toMutableSet()
            val pendingAccountHoldProduct = getString("prefsKeyPendingAccountHoldProduct", null)

            // Credit packs and lifetime purchases are moved from the subscription orders to the one-off orders
            val i = orderIds.iterator()
            // Removing through the iterator lets orderIds shrink while it is being walked.
            while (i.hasNext()) {
                val nextOrderId = i.next()
                val nextProductId = prefs.getString("prefsKeyProductFor_$nextOrderId")
                if (nextProductId.startsWith("credits") || nextProductId.contains("lifetime")) {
                    i.remove()
                    oneOffOrderIds += nextOrderId
                    cancelledOrderIds -= nextOrderId
                    accountHoldOrderIds -= nextOrderId

                    // A pending account-hold product is dropped when it matches the product just
                    // moved.
                    if (pendingAccountHoldProduct == nextProductId)
                        editor.remove("prefsKeyPendingAccountHoldProduct")
                }
            }

            // The four sets are written only when the one-off set is non-empty, which any move
            // above guarantees. If nothing moved and there were no one-off ids, the sets stay
            // untouched, but the done flag is still set.
            if (oneOffOrderIds.isNotEmpty()) {
                editor.putStringSet("prefsKeyOneOffOrderIds", oneOffOrderIds)
                editor.putStringSet("prefsKeyOrderIds", orderIds)
                editor.putStringSet("prefsKeyCancelledOrderIds", cancelledOrderIds)
                editor.putStringSet("prefsKeyAccountHoldOrderIds", accountHoldOrderIds)
                editor.remove("prefsKeyCancelledInApp")
            }

            editor.putBoolean("prefsKeyLegacyPortedOrders", true)
            edited = true
        }

        if (edited)
            editor.apply()

        // Purchased product ids are merged into the default preferences as the union of both sets
        // and then removed from this store. This runs whenever the key exists, whatever the flags.
        if (contains("prefsKeyPurchasedProducts")) {
            val existingProductIds = prefs.getStringSet("prefsKeyPurchasedProducts")
            val newProductIds = getStringSet("prefsKeyPurchasedProducts")

            prefs.putStringSet("prefsKeyPurchasedProducts", existingProductIds + newProductIds)
            remove("prefsKeyPurchasedProducts")
        }
    }
}

/**
 * Only format id 2331 is changed, to 2325; every other id is left as it is.
 */
fun ProjectPage.remapLegacyProductId() {
    if (formatId == "2331") {
        formatId = "2325"
    }
}

/** Keeps the Google fonts list ([json]) in the files, where the fonts are read from on the next start. */
fun Repository.saveGoogleFonts(json: String) = cacheFile.write(json)

/** Keeps the user's own formats. */
fun saveCustomFormats(formats: List<LayoutFormat>) =
    userPrefs.edit().putString("prefsKeyCustomFormats", gson.toJson(formats)).apply()

/** Keeps [projectId] as the last edited project, under [name]. */
fun Project.Companion.openLastEdited(context: Context, project: Project?, projectId: String, name: String) {
    // The project goes through Project.saveLastEdited first; the name is then stored separately in
    // getPreferences(), so both are written on every call.
    Project.saveLastEdited(context, project, projectId)
    getPreferences().edit().putString("prefsKeyLastEditedProjectName", name).apply()
}

/** Fetches the account afresh after an update changed what is kept of it. */
fun refreshSignedInData() {
    // Returns at once: the session refresh runs in a coroutine in the application scope, which
    // outlives the caller.
    Dorderio.applicationScope().launch { Dorderio.repository.refreshSession("app update") }
}
