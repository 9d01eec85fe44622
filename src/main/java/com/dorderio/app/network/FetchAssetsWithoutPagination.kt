/*
 * Fetches one kind of brand kit asset in a single request on the IO dispatcher and stores the
 * parsed objects in the repository's caches. Calls for the same company-or-user and type pair
 * coordinate through the shared pendingAssetFetches set: a later caller polls until the earlier
 * one removes its key, then reuses the cache that call filled. A usable cache skips the request
 * unless forceReload is set. The outcome is written to assetFetchResults, and on success cache
 * records are marked updated.
 */
package com.dorderio.app.network

import android.content.Context
import com.dorderio.app.Screen
import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.BrandKitColor
import com.dorderio.app.model.BrandKitContent
import com.dorderio.app.model.BrandKitFolder
import com.dorderio.app.model.BrandKitFont
import com.dorderio.app.model.BrandKitIcon
import com.dorderio.app.model.BrandKitImage
import com.dorderio.app.model.BrandKitLogo
import com.dorderio.app.model.BrandKitPalette
import com.dorderio.app.model.BrandKitSmartText
import com.dorderio.app.model.BrandKitText
import com.dorderio.app.model.BrandKitVideo
import com.dorderio.app.model.cacheColors
import com.dorderio.app.model.cacheContent
import com.dorderio.app.model.cacheFontFamilies
import com.dorderio.app.model.cacheFonts
import com.dorderio.app.model.cachePalettes
import com.dorderio.app.model.cacheRecord
import com.dorderio.app.model.cachedColors
import com.dorderio.app.model.cachedContent
import com.dorderio.app.model.cachedFolders
import com.dorderio.app.model.cachedFonts
import com.dorderio.app.model.cachedIcons
import com.dorderio.app.model.cachedImages
import com.dorderio.app.model.cachedLogos
import com.dorderio.app.model.cachedPalettes
import com.dorderio.app.model.cachedTexts
import com.dorderio.app.model.cachedVideos
import com.dorderio.app.network.model.ApiResult
import com.dorderio.app.utilities.hasBrandKitAccess
import com.dorderio.app.utilities.mapObjectsTo
import com.dorderio.core.base.boolRes
import com.dorderio.core.base.stringRes
import com.dorderio.core.util.isNetworkAvailable
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.runCatchingLogged
import com.dorderio.wattpadcovers.R
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import org.json.JSONArray
import java.lang.ref.WeakReference

/**
 * smartAssetTypes only matters in a company context, where it selects smart texts; context is only
 * used to check connectivity when the fetch fails.
 */
internal suspend fun Repository.fetchAssetsWithoutPagination(
    type: BrandKitAssetType,
    brandKitContext: BrandKitContext,
    forceReload: Boolean,
    smartAssetTypes: Array<String>?,
    context: Context?,
    ignore403: Boolean
): ApiResult<Unit, String> = withContext(Dispatchers.IO) {
    // Gives the type followed by " company" when the context is a company one, so company and user
    // fetches log apart.
    val logPrefix = "$type${if (brandKitContext.isCompany) " company" else ""} assets"

    // Wait until an identical fetch that is already in flight has finished
    var hasPendingCall = false
    // The key pairs isCompany with type, so a user fetch never waits on a company fetch of the
    // same type. There is no timeout: the loop ends only when the other call removes the key.
    while (pendingAssetFetches.contains(brandKitContext.isCompany to type)) {
        if (!hasPendingCall) {
            logInfo("$logPrefix waiting for pending call")
            hasPendingCall = true
        }

        delay(50L)
    }

    var missingSmartAssets = false
    // With forceReload the cache is treated as absent, which always leads to the network fetch
    // below.
    val cached = if (forceReload) null else when (type) {
        BrandKitAssetType.COLOR -> cachedColors(brandKitContext)
        BrandKitAssetType.IMAGE -> cachedImages(brandKitContext)[0L]
        BrandKitAssetType.LOGO -> cachedLogos(brandKitContext)[0L]
        BrandKitAssetType.ICON -> cachedIcons(brandKitContext)[0L]
        BrandKitAssetType.VIDEO -> cachedVideos(brandKitContext)[0L]
        BrandKitAssetType.TEXT -> {
            if (brandKitContext.isCompany && smartAssetTypes != null) {
                // With no types the texts under "" are used, and with one type its own entry is
                // used. With several types the lists are joined, and any absent or empty type sets
                // missingSmartAssets. For example, ["a","b"] with nothing stored under "b" yields
                // a's texts but still forces a refetch.
                brandKitStorage.smartTexts?.let { smartAssets ->
                    when (smartAssetTypes.size) {
                        0 -> smartAssets[""]
                        1 -> smartAssets[smartAssetTypes.first()]
                        else -> smartAssetTypes.flatMap { key ->
                            val texts = smartAssets[key]
                            if (texts.isNullOrEmpty()) missingSmartAssets = true
                            texts ?: emptyList()
                        }
                    }
                }
            } else {
                cachedTexts(brandKitContext)[0L]
            }
        }
        BrandKitAssetType.FONT -> cachedFonts(brandKitContext)
        BrandKitAssetType.FOLDER -> cachedFolders(brandKitContext)[0L]
        BrandKitAssetType.PALETTE -> cachedPalettes(brandKitContext)
        BrandKitAssetType.CONTENT -> cachedContent(brandKitContext)
    }

    // && binds before ||, so this returns early when the cache is usable, or when the caller lacks
    // brand kit access and the type is not FONT. Fonts are therefore fetched even without access.
    if (!missingSmartAssets && !cached.isNullOrEmpty() || type != BrandKitAssetType.FONT && !hasBrandKitAccess()) {
        if (hasPendingCall) {
            logInfo("$logPrefix received success of pending call")
        }

        return@withContext ApiResult.Success<Unit, String>(Unit)
    }

    // Getting here after waiting means the earlier call left the cache empty or incomplete.
    if (hasPendingCall)
        logInfo("$logPrefix received error or cancellation of pending call, proceeding with reattempt")

    try {
        // Registers the key before the request so concurrent callers wait, and drops any stale
        // result for this pair.
        pendingAssetFetches.add(brandKitContext.isCompany to type)
        assetFetchResults.remove(brandKitContext.isCompany to type)

        // Item-like lists are limited to 50 on tablets and 30 otherwise. The limit is only
        // appended to the endpoint string, which this function uses only in the warning log.
        val limit = when (type) {
            BrandKitAssetType.COLOR -> null
            BrandKitAssetType.IMAGE, BrandKitAssetType.LOGO, BrandKitAssetType.ICON, BrandKitAssetType.VIDEO ->
                if (boolRes(R.bool.is_tablet)) 50 else 30
            BrandKitAssetType.TEXT ->
                if (brandKitContext.isCompany && smartAssetTypes != null) null else if (boolRes(R.bool.is_tablet)) 50 else 30
            BrandKitAssetType.FONT -> null
            BrandKitAssetType.FOLDER -> null
            BrandKitAssetType.PALETTE -> null
            BrandKitAssetType.CONTENT -> null
        }

        val endpoint = type.endpoint(
            brandKitContext.isCompany,
            smartAssetTypes = if (brandKitContext.isCompany) smartAssetTypes?.toList() else null
        ).let { endpoint ->
            endpoint + (limit?.let { "?limit=$it&first=0" } ?: "")
        }

        // Held weakly so the suspended request does not keep the Context alive. If it has been
        // collected, the connectivity check receives null.
        val contextRef = WeakReference(context)
        val response = brandKitApi.fetchAssetsWithoutPagination(
            brandKitContext,
            type,
            ignore403,
            if (brandKitContext.isCompany) smartAssetTypes else null
        )

        // If the block fails, getOrElse below turns the failure into a generic error that keeps
        // the response status.
        return@withContext runCatchingLogged(6) {
            // A JSONArray result is used as is. A non-null, non-array result with a status other
            // than 403 is logged and counted as failure. A null result with status below 300
            // becomes an empty list. Anything else, including a 403 with a body, is a failure.
            val array = when {
                response.result is JSONArray -> response.result as JSONArray
                response.result != null && response.status != HttpURLConnection.HTTP_FORBIDDEN -> {
                    logWarning(Exception("Weird result for $endpoint ${response.status}: ${toLogString(response.result)}"))
                    null
                }
                response.status < 300 -> JSONArray()
                else -> null
            }

            if (array != null) {
                // Each branch yields the Screen whose cache record is marked below. FOLDER,
                // PALETTE and smart TEXT yield null, so no record is marked for them here.
                when (type) {
                    BrandKitAssetType.COLOR -> {
                        // ensureActive runs before each object is built, so cancellation stops
                        // parsing of a long array partway.
                        cacheColors(brandKitContext, array.mapObjectsTo(mutableListOf()) { ensureActive(); BrandKitColor(it) })
                        Screen.BRAND_KIT_COLORS
                    }
                    BrandKitAssetType.IMAGE -> {
                        cachedImages(brandKitContext)[0L] = array.mapObjectsTo(mutableListOf()) { ensureActive(); BrandKitImage(it) }
                        Screen.BRAND_KIT_IMAGES
                    }
                    BrandKitAssetType.LOGO -> {
                        cachedLogos(brandKitContext)[0L] = array.mapObjectsTo(mutableListOf()) { ensureActive(); BrandKitLogo(it) }
                        Screen.BRAND_KIT_LOGOS
                    }
                    BrandKitAssetType.ICON -> {
                        cachedIcons(brandKitContext)[0L] = array.mapObjectsTo(mutableListOf()) { ensureActive(); BrandKitIcon(it) }
                        Screen.BRAND_KIT_ICONS
                    }
                    BrandKitAssetType.VIDEO -> {
                        cachedVideos(brandKitContext)[0L] = array.mapObjectsTo(mutableListOf()) { ensureActive(); BrandKitVideo(it) }
                        Screen.BRAND_KIT_VIDEOS
                    }
                    BrandKitAssetType.TEXT -> {
                        if (brandKitContext.isCompany && smartAssetTypes != null) {
                            val smartTexts = array.mapObjectsTo(mutableListOf()) { ensureActive(); BrandKitSmartText(it) }
                            // Creates the shared smart text map on first use and stores it on
                            // brandKitStorage.
                            val smartAssets = brandKitStorage.smartTexts ?: mutableMapOf<String, List<BrandKitSmartText>>().also {
                                brandKitStorage.smartTexts = it
                            }
                            if (smartAssetTypes.isNotEmpty()) {
                                // Texts are grouped by their own type, with a missing type filed
                                // as "unknown". putAll replaces only the groups present in the
                                // response, so a requested type that got no texts keeps its old
                                // entry. Its record is still marked updated.
                                smartAssets.putAll(smartTexts.groupBy { it.smartAssetType ?: "unknown" })
                                for (key in smartAssetTypes)
                                    cacheRecord(BrandKitSmartText::class.java.name + key).markUpdated(System.currentTimeMillis())
                            } else {
                                smartAssets[""] = smartTexts
                                cacheRecord(BrandKitSmartText::class.java.name).markUpdated(System.currentTimeMillis())
                            }

                            null
                        } else {
                            cachedTexts(brandKitContext)[0L] = array.mapObjectsTo(mutableListOf()) { ensureActive(); BrandKitText(it) }
                            Screen.BRAND_KIT_TEXTS
                        }
                    }
                    BrandKitAssetType.FONT -> {
                        cacheFonts(brandKitContext, array.mapObjectsTo(mutableListOf()) { ensureActive(); BrandKitFont(it) })
                        cacheFontFamilies(brandKitContext, brandKitContext.fontFamilies())
                        Screen.BRAND_KIT
                    }
                    BrandKitAssetType.FOLDER -> {
                        cachedFolders(brandKitContext)[0L] = array.mapObjectsTo(mutableListOf()) { ensureActive(); BrandKitFolder(it) }
                        null
                    }
                    BrandKitAssetType.PALETTE -> {
                        cachePalettes(brandKitContext, array.mapObjectsTo(mutableListOf()) { ensureActive(); BrandKitPalette(it) })
                        null
                    }
                    BrandKitAssetType.CONTENT -> {
                        cacheContent(brandKitContext, array.mapObjectsTo(mutableListOf()) { ensureActive(); BrandKitContent(it) })
                        Screen.BRAND_KIT_FIELDS
                    }
                }?.let {
                    // A screen key K in a company context gives the record name "K_company_0".
                    cacheRecord("${it.key}_${if (brandKitContext.isCompany) "company" else "user"}_0").markUpdated(System.currentTimeMillis())
                }

                ApiResult.Success<Unit, String>(Unit)
            } else {
                // Pairs the access message with a retry hint when the network is reachable, and
                // with a connection hint otherwise.
                val error = stringRes(R.string.could_not_access_your_brand_kit) + '\n' + if (isNetworkAvailable(contextRef.get()))
                    stringRes(R.string.please_try_again_soon)
                else
                    stringRes(R.string.please_check_your_connection)

                // Returning from withContext here skips the also block below, so the failure is
                // stored and the key released explicitly. The finally block removes the key again
                // without effect.
                val failure = ApiResult.Error<Unit, String>(response.status, error)
                assetFetchResults[brandKitContext.isCompany to type] = failure
                pendingAssetFetches.remove(brandKitContext.isCompany to type)
                return@withContext failure
            }
        }.getOrElse {
            // Only the response status is carried over. The cause of the failure is not part of
            // the message.
            ApiResult.Error<Unit, String>(
                response.status,
                stringRes(R.string.could_not_access_your_brand_kit) + "\n" + stringRes(R.string.please_try_again_soon)
            )
        }.also {
            // Every result that reaches here, success or error, is recorded for this pair and
            // replaces the entry cleared at the start.
            assetFetchResults[brandKitContext.isCompany to type] = it
        }
    } finally {
        // Runs on success, failure, exception and cancellation, so callers polling in the loop
        // above are never left waiting on a dead fetch.
        pendingAssetFetches.remove(brandKitContext.isCompany to type)
    }
}
