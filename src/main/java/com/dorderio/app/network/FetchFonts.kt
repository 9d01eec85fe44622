/*
 * Decides which font sources still need loading, fetches only those, and reports the outcome. Each
 * source has a Ref.BooleanRef flag. The flag starts from what is cached, and the fetch helpers
 * overwrite it with their success. fetchFonts then reads all three flags again after collection.
 * User and company fonts come from fetchAssets with the FONT type. Supported fonts come from the
 * config plus the Google font list.
 */
package com.dorderio.app.network

import android.content.Context
import com.dorderio.app.AppConfig
import com.dorderio.app.Dorderio
import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.cachedFonts as getCache
import com.dorderio.app.utilities.Fonts
import com.dorderio.app.utilities.isCompanyFlow
import com.dorderio.app.utilities.isNotLoggedIn
import com.dorderio.app.utilities.saveGoogleFonts
import com.dorderio.core.util.ParallelErrorCollector
import com.dorderio.core.util.parseJson
import org.json.JSONArray
import kotlin.jvm.internal.Ref

/**
 * Returns a pair: whether all three sources are loaded after fetching, and whether all three were
 * loaded before. Any collected error gives (false, false), even when some sources succeeded.
 */
internal suspend fun Repository.fetchFonts(
    reloadBrandKitFonts: Boolean,
    brandKitContext: BrandKitContext,
    loadFromAllAssets: Boolean,
    loadSupportedFonts: Boolean,
    context: Context,
    ignore403: Boolean,
    configMaxAge: Long
): Pair<Boolean, Boolean> {
    val userFontsLoaded = Ref.BooleanRef().apply {
        // Counts as loaded when isNotLoggedIn() is false. Otherwise it counts only when no reload
        // is requested and a cache exists: USER_ASSETS for a specific context, unless all-assets
        // loading is off, or else the context's own cache.
        element = !isNotLoggedIn() || !reloadBrandKitFonts && if (brandKitContext.isSpecific())
            !loadFromAllAssets || BrandKitContext.USER_ASSETS.getCache() != null
        else
            brandKitContext.getCache() != null
    }

    val companyFontsLoaded = Ref.BooleanRef().apply {
        // Also skipped when neither all-assets loading nor the company flow applies. A specific
        // context checks its own cache, since fetchCompanyAssets is what fetches that context.
        element = !isNotLoggedIn() || (!loadFromAllAssets && !isCompanyFlow) || !reloadBrandKitFonts && if (brandKitContext.isSpecific())
            brandKitContext.getCache() != null
        else
            !loadFromAllAssets || BrandKitContext.COMPANY_ASSETS.getCache() != null
    }

    val supportedFontsLoaded = Ref.BooleanRef().apply {
        // An empty list always needs fetching; a non-empty one is refetched only when
        // isConfigFresh() returns false.
        element = if (!loadSupportedFonts)
            true
        else if (Fonts.supported.isEmpty())
            false
        else
            configService.isConfigFresh()
    }

    // Taken before any fetch changes the flags, and returned as the pair's second value.
    val alreadyLoaded = userFontsLoaded.element && companyFontsLoaded.element && supportedFontsLoaded.element

    // Only the parts that are not loaded yet are fetched, in parallel
    ParallelErrorCollector.collect(
        if (userFontsLoaded.element) null else fetchUserAssetsError(userFontsLoaded, this, brandKitContext, context, ignore403),
        if (companyFontsLoaded.element) null else fetchCompanyAssetsError(companyFontsLoaded, this, brandKitContext, context, ignore403),
        if (supportedFontsLoaded.element) null else fetchSupportedError(supportedFontsLoaded, this, ignore403, configMaxAge)
    ).let {
        if (it.isNotEmpty())
            return false to false
    }

    return (userFontsLoaded.element && companyFontsLoaded.element && supportedFontsLoaded.element) to alreadyLoaded
}

internal suspend fun fetchUserAssets(
    userFontsLoaded: Ref.BooleanRef,
    repository: Repository,
    brandKitContext: BrandKitContext,
    context: Context,
    ignore403: Boolean
) {
    // A specific context fetches its user fonts from USER_ASSETS; any other context is fetched as
    // given.
    userFontsLoaded.element = repository.fetchAssets(
        if (brandKitContext.isSpecific()) BrandKitContext.USER_ASSETS else brandKitContext,
        BrandKitAssetType.FONT,
        context,
        ignore403 = ignore403
    ).isSuccess()
}

internal suspend fun fetchCompanyAssets(
    companyFontsLoaded: Ref.BooleanRef,
    repository: Repository,
    brandKitContext: BrandKitContext,
    context: Context,
    ignore403: Boolean
) {
    // The mirror of fetchUserAssets: a specific context is fetched itself, and any other falls
    // back to COMPANY_ASSETS.
    companyFontsLoaded.element = repository.fetchAssets(
        if (brandKitContext.isSpecific()) brandKitContext else BrandKitContext.COMPANY_ASSETS,
        BrandKitAssetType.FONT,
        context,
        ignore403 = ignore403
    ).isSuccess()
}

internal suspend fun fetchSupported(
    supportedFontsLoaded: Ref.BooleanRef,
    repository: Repository,
    ignore403: Boolean,
    configMaxAge: Long
) {
    supportedFontsLoaded.element = repository.fetchSupportedFonts(ignore403, configMaxAge)
}

/**
 * Loads the config (no older than [configMaxAge] seconds) and, while none is loaded, the Google fonts: those kept
 * in [Repository.cacheFile], else the backend's font library, which is then kept. True once supported fonts are known.
 */
internal suspend fun Repository.fetchSupportedFonts(ignore403: Boolean, configMaxAge: Long): Boolean {
    // A failed config load stops here, leaving Dorderio.config and the Google fonts untouched.
    if (!configService.withConfig(ignore403, configMaxAge))
        return false
    Dorderio.config = configService.getConfig()

    // Filled only while empty, so repeat calls never append the list twice. If neither the cache
    // file nor the response yields text, nothing is added, and the next call tries again.
    if (Fonts.GOOGLE.isEmpty())
        (cacheFile.read() ?: execute<JSONArray>("library/fonts", env = AppConfig.baseUrl(), ignore403 = ignore403).data?.toString()?.also { saveGoogleFonts(it) })
            ?.parseJson(FontListTypeToken())?.let { Fonts.GOOGLE.addAll(it) }

    return Fonts.SUPPORTED.isNotEmpty()
}
