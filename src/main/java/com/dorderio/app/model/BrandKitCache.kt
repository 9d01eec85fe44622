package com.dorderio.app.model

import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.fragments.library.BrandKitElements
import java.util.concurrent.ConcurrentHashMap

/**
 * The brand kit assets loaded for each [BrandKitContext]: lists are null until fetched; pictures,
 * videos and texts are kept per folder id (0 is the top level).
 */
private class BrandKitCache {
    var colors: MutableList<Asset>? = null
    var palettes: MutableList<BrandKitPalette>? = null
    var fonts: MutableList<BrandKitFont>? = null
    var fontFamilies: List<FontFamily>? = null
    var content: MutableList<BrandKitContent>? = null
    val images: MutableMap<Long, MutableList<BrandKitImage>> = ConcurrentHashMap()
    val logos: MutableMap<Long, MutableList<BrandKitLogo>> = ConcurrentHashMap()
    val icons: MutableMap<Long, MutableList<BrandKitIcon>> = ConcurrentHashMap()
    val videos: MutableMap<Long, MutableList<BrandKitVideo>> = ConcurrentHashMap()
    val texts: MutableMap<Long, List<BrandKitShape>> = ConcurrentHashMap()
    val folders: MutableMap<Long, MutableList<PlaceholderAsset>> = ConcurrentHashMap()
}

private val brandKitCaches: MutableMap<BrandKitContext, BrandKitCache> = ConcurrentHashMap()

private val BrandKitContext.cache: BrandKitCache get() = brandKitCaches.getOrPut(this) { BrandKitCache() }

/** Forgets every brand kit's assets, as on sign-out or a workspace change. */
fun clearBrandKitCaches() = brandKitCaches.clear()

fun cachedColors(context: BrandKitContext): MutableList<Asset>? = context.cache.colors
@JvmName("cachedColorsOf")
fun BrandKitContext.cachedColors(): MutableList<Asset>? = cache.colors
val BrandKitContext.cachedColors: MutableList<Asset>? get() = cache.colors

fun cachedPalettes(context: BrandKitContext): MutableList<BrandKitPalette>? = context.cache.palettes
@JvmName("cachedPalettesOf")
fun BrandKitContext.cachedPalettes(): MutableList<BrandKitPalette>? = cache.palettes
val BrandKitContext.cachedPalettes: MutableList<BrandKitPalette>? get() = cache.palettes

fun cachedFonts(context: BrandKitContext): MutableList<BrandKitFont>? = context.cache.fonts
@JvmName("cachedFontsOf")
fun BrandKitContext.cachedFonts(): MutableList<BrandKitFont>? = cache.fonts
val BrandKitContext.cachedFonts: MutableList<BrandKitFont>? get() = cache.fonts

/** The fonts of [context], as the font checks read them. */
fun brandKitFonts(context: BrandKitContext): MutableList<BrandKitFont>? = context.cache.fonts

fun cachedContent(context: BrandKitContext): MutableList<BrandKitContent>? = context.cache.content
fun cachedBrandKitContents(context: BrandKitContext): MutableList<BrandKitContent>? = context.cache.content
fun cachedBrandKitFonts(context: BrandKitContext): MutableList<BrandKitFont>? = context.cache.fonts
@JvmName("cachedContentOf")
fun BrandKitContext.cachedContent(): MutableList<BrandKitContent>? = cache.content

fun cachedImages(context: BrandKitContext): MutableMap<Long, MutableList<BrandKitImage>> = context.cache.images
@JvmName("cachedImagesOf")
fun BrandKitContext.cachedImages(): MutableMap<Long, MutableList<BrandKitImage>> = cache.images

fun cachedLogos(context: BrandKitContext): MutableMap<Long, MutableList<BrandKitLogo>> = context.cache.logos
@JvmName("cachedLogosOf")
fun BrandKitContext.cachedLogos(): MutableMap<Long, MutableList<BrandKitLogo>> = cache.logos
val BrandKitContext.logos: MutableMap<Long, MutableList<BrandKitLogo>> get() = cache.logos

fun cachedIcons(context: BrandKitContext): MutableMap<Long, MutableList<BrandKitIcon>> = context.cache.icons
@JvmName("cachedIconsOf")
fun BrandKitContext.cachedIcons(): MutableMap<Long, MutableList<BrandKitIcon>> = cache.icons
val BrandKitContext.icons: MutableMap<Long, MutableList<BrandKitIcon>> get() = cache.icons

fun cachedVideos(context: BrandKitContext): MutableMap<Long, MutableList<BrandKitVideo>> = context.cache.videos
@JvmName("cachedVideosOf")
fun BrandKitContext.cachedVideos(): MutableMap<Long, MutableList<BrandKitVideo>> = cache.videos

fun cachedTexts(context: BrandKitContext): MutableMap<Long, List<BrandKitShape>> = context.cache.texts
@JvmName("cachedTextsOf")
fun BrandKitContext.cachedTexts(): MutableMap<Long, List<BrandKitShape>> = cache.texts

/** The texts list screen reads the same map under this name. */
fun textsCache(context: BrandKitContext): MutableMap<Long, List<BrandKitShape>> = context.cache.texts

/** Keeps the fetched [fonts] of [context], in place of the ones before. */
fun cacheFonts(context: BrandKitContext, fonts: MutableList<BrandKitFont>) {
    context.cache.fonts = fonts
    context.cache.fontFamilies = null
}

/** Keeps the font families made from the fetched fonts of [context]. */
fun cacheFontFamilies(context: BrandKitContext, families: List<FontFamily>) {
    context.cache.fontFamilies = families
}

/** Keeps the fetched lists of [context] that are not kept per folder. */
fun cachePalettes(context: BrandKitContext, palettes: MutableList<BrandKitPalette>) {
    context.cache.palettes = palettes
}

fun cacheColors(context: BrandKitContext, colors: MutableList<Asset>) {
    context.cache.colors = colors
}

fun cacheContent(context: BrandKitContext, content: MutableList<BrandKitContent>) {
    context.cache.content = content
}

/** The folders of [context], by the id of the folder they are in (0 is the top level). */
fun cachedFolders(context: BrandKitContext): MutableMap<Long, MutableList<PlaceholderAsset>> = context.cache.folders
@JvmName("cachedFoldersOf")
fun BrandKitContext.cachedFolders(): MutableMap<Long, MutableList<PlaceholderAsset>> = cache.folders

/** The font families of the fonts of this brand kit, by name; kept until the fonts are fetched anew. */
var BrandKitContext.cachedFontFamilies: List<FontFamily>?
    get() = cache.fontFamilies ?: cache.fonts?.let { fonts -> toFontFamilies(fonts).sortedBy { it.familyName }.also { cache.fontFamilies = it } }
    set(value) {
        cache.fontFamilies = value
    }

/** The palettes of this brand kit, null until fetched. */
var BrandKitContext.brandKitPalettes: MutableList<BrandKitPalette>?
    get() = cache.palettes
    set(value) {
        cache.palettes = value
    }

@JvmName("brandKitPalettesIn")
fun getBrandKitPalettes(context: BrandKitContext): MutableList<BrandKitPalette>? = context.cache.palettes
@JvmName("cachedPalettesIn")
fun getCachedPalettes(context: BrandKitContext): MutableList<BrandKitPalette>? = context.cache.palettes

/** The colors of this brand kit that are in no palette, null until fetched. */
var BrandKitContext.standaloneColors: MutableList<Asset>?
    get() = cache.colors
    set(value) {
        cache.colors = value
    }

fun getCachedAssets(context: BrandKitContext): MutableList<Asset>? = context.cache.colors
fun getCachedContent(context: BrandKitContext): MutableList<BrandKitContent>? = context.cache.content

/** The logos and icons of this brand kit by folder, as the logo pickers name them. */
val BrandKitContext.cachedLogoAssets: MutableMap<Long, MutableList<BrandKitLogo>> get() = cache.logos
val BrandKitContext.cachedIconAssets: MutableMap<Long, MutableList<BrandKitIcon>> get() = cache.icons

/**
 * The rows of the colors list for these palettes: each palette's title row (type "SECTION", with the palette's id
 * and name) followed by its colors; a palette without colors is listed only where the brand kit is edited. The
 * palettes are at the top level only, so inside a folder ([folderStack] without the top level) there are none.
 */
fun List<BrandKitPalette>.flattenColors(canEdit: Boolean, folderStack: List<PlaceholderAsset>?): List<Asset> {
    if (folderStack?.none { it.id == 0L } == true) return emptyList()
    val rows = ArrayList<Asset>()
    for (palette in this) {
        if (!canEdit && palette.colors.isEmpty()) continue
        rows += Asset("SECTION").also { it.id = palette.id; it.paletteId = palette.paletteId; it.name = palette.name }
        rows += palette.colors
    }
    return rows
}

/** Where the next page of the elements of [elements] starts. */
fun pagingState(elements: BrandKitElements<*>): BrandKitElements.PagingState = elements.paging
