package com.dorderio.app.utilities

import com.dorderio.app.AppConfig
import com.dorderio.app.BuildConfig
import com.dorderio.app.DialogScreen
import com.dorderio.app.Screen
import com.dorderio.app.model.FontFamily
import com.dorderio.app.model.Size
import com.dorderio.core.base.stringRes
import com.dorderio.wattpadcovers.R

/**
 * The flavour's fixed values: names, contacts, links, product ids and limits.
 */
object Constants {
    // region NAMES AND CONTACTS

    val appName: String get() = stringRes(R.string.app_name)
    fun appName(): String = appName
    val appNameFull: String get() = stringRes(R.string.app_name_full)
    val SHORT_APP_NAME: String get() = appName
    val productName: String get() = appNameFull
    val brandName: String get() = appName
    fun brandName(): String = brandName
    fun termsProvider(): String = appName
    fun privacyProvider(): String = appName

    val supportEmail: String get() = stringRes(R.string.support_at_app_com)
    val supportName: String get() = stringRes(R.string.support_team)
    val supportContact: String get() = supportEmail
    fun supportContact(): String = supportContact
    fun contactEmail(): String = supportEmail
    fun contactName(): String = supportName
    val CONTACT_US: String get() = stringRes(R.string.contact_us)
    val TEAM: String get() = stringRes(R.string.support_team)

    // endregion

    // region LINKS

    const val APP_WEBSITE_HOST = "studio.example"
    const val websiteUrl = BuildConfig.BASE_HTTPS_URL
    // On the backend that AppConfig points at, as the environment override changes it.
    val termsUrl: String get() = com.dorderio.app.AppConfig.baseUrl + "terms"
    val privacyUrl: String get() = com.dorderio.app.AppConfig.baseUrl + "privacy"
    val helpCenterUrl: String? = "https://help.app.example/"
    fun helpCenterUrl(): String? = helpCenterUrl
    fun helpUrl(): String? = "https://help.example/"
    /** What the help screen is handed as its "text": the page that its web view loads. */
    val helpCenterText: String get() = helpCenterUrl ?: helpUrl()!!
    const val ticketUrlFormat = BuildConfig.BASE_HTTPS_URL + "support/tickets/%s"
    const val shutterstockLicenseUrl = "https://www.shutterstock.com/license"
    const val shutterstockLicensingUrl = "https://www.shutterstock.com/license"
    val videoRendererUrl: String? = null

    /** Hosts whose pages belong to the app (the web app and its static hosts). */
    val hostUrls = mapOf(
        "web" to BuildConfig.BASE_HTTPS_URL,
        "static" to "https://static.example/",
        "cdn" to "https://cdn.example/",
        "static_cdn" to "https://static.cdn.example/"
    )

    /**
     * Format strings taking the host of the files server; the files server stands on the host of the environment
     * the app is set to (AppConfig.baseUrl), as every backend URL, so the host given is not needed.
     */
    val urlFormats: Map<String, String> get() = mapOf(
        "placeholders" to AppConfig.baseUrl + "placeholders",
        "templates" to AppConfig.baseUrl + "templates"
    )

    /** Parts of a URL that mark a template preview image. */
    val urlPatterns = mapOf(
        "template" to "/templates/",
        "placeholder" to "/placeholders/"
    )
    val previewUrlPatterns = mapOf(
        "preview" to "/preview",
        "thumbnail" to "/thumbnails/"
    )

    /** Thumbnail URL prefixes by template source; a source missing here uses the fallback URL. */
    val thumbnailUrlPrefixes = mapOf(
        "dorderio" to "https://static.example/assets/thumbnails/",
        "placeholders" to "https://placeholder-dev.example/thumbnails/"
    )

    /** Thumbnail sub-folders by the last part of a template source; "%s" takes the whole source. */
    val thumbnailFolderFormats = mapOf(
        "dorderio" to "%s/thumbnails",
        "placeholders" to "%s/previews"
    )

    /**
     * Upload bucket URLs by bucket ident, on the host of the environment the app is set to (AppConfig.baseUrl), as
     * every backend URL; "%s" takes the bucket name, the last segment is the key prefix.
     */
    val BUCKET_URLS: Map<String, String> get() = mapOf(
        "default" to AppConfig.baseUrl + "%s/uploads",
        "virginia" to AppConfig.baseUrl + "%s/virginia",
        "pdf" to AppConfig.baseUrl + "%s/pdfandimage"
    )

    // endregion

    // region FILES

    val MIME_TYPES = mapOf(
        "pdf" to "application/pdf",
        "png" to "image/png",
        "jpg" to "image/jpeg",
        "jpeg" to "image/jpeg",
        "gif" to "image/gif",
        "webp" to "image/webp",
        "svg" to "image/svg+xml",
        "mp4" to "video/mp4",
        "mov" to "video/quicktime",
        "webm" to "video/webm",
        "mp3" to "audio/mpeg",
        "m4a" to "audio/mp4",
        "wav" to "audio/wav",
        "ttf" to "font/ttf",
        "otf" to "font/otf",
        "zip" to "application/zip",
        "json" to "application/json",
        "txt" to "text/plain",
        "html" to "text/html",
        "doc" to "application/msword",
        "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "ppt" to "application/vnd.ms-powerpoint",
        "pptx" to "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        "xls" to "application/vnd.ms-excel",
        "xlsx" to "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
    )

    /** Output extension of a video project by the extension of its input. */
    val outputExtensions = linkedMapOf(
        "mp4" to "mp4",
        "mov" to "mp4",
        "webm" to "mp4",
        "3gp" to "mp4",
        "gif" to "gif"
    )
    val videoExtensions = linkedMapOf("video" to "mp4", "gif" to "gif")

    /** File name suffixes of a video project's renders. */
    val nameSuffixes = linkedMapOf("original" to "", "cropped" to "_cropped", "trimmed" to "_trimmed")

    /** Preset sizes (width, height) offered for an export extension. */
    val sizesByExtension = mapOf(
        "gif" to listOf(Size(480, 480), Size(640, 360), Size(360, 640)),
        "mp4" to listOf(Size(1080, 1080), Size(1920, 1080), Size(1080, 1920)),
        "png" to listOf(Size(1080, 1080), Size(2048, 2048)),
        "jpg" to listOf(Size(1080, 1080), Size(2048, 2048))
    )

    /** Maximum length in milliseconds of an uploaded video (ten minutes); 0 for no limit. */
    const val maxVideoDuration = 600_000L

    // endregion

    // region FONTS AND LANGUAGES

    /** Bundled font resources by family and style; this flavour bundles none. */
    val FONT_RESOURCES: Map<String, Map<String, Int>> = emptyMap()
    val DEFAULT_FONTS: List<FontFamily> by lazy { listOf("Roboto", "Open Sans", "Lato").map { FontFamily(it) } }
    val selectedFonts: List<FontFamily> get() = DEFAULT_FONTS

    val codeOrder = listOf("en", "es", "pt", "fr", "de", "it", "nl", "pl", "tr", "ru", "ja", "ko", "zh")
    val defaultSupportedLanguages = setOf("en_us", "es", "pt", "fr", "de", "it")

    // endregion

    // region PRODUCTS AND LIMITS

    val productsBasicPlan = listOf("com.dorderio.basic.monthly.1", "com.dorderio.basic.yearly.1")
    val productsProPlan = listOf("com.dorderio.pro.weekly.1", "com.dorderio.pro.monthly.2", "com.dorderio.pro.yearly.2")
    val subscriptionProducts = productsBasicPlan + productsProPlan
    val PERSONAL_PLANS = listOf("basic", "pro")
    val PERSONAL_FLAVORS = subscriptionProducts
    val flavorProductIds = subscriptionProducts
    fun businessProductIds(): List<String> = listOf("com.dorderio.business.monthly.1", "com.dorderio.business.yearly.1")

    const val personalUserLimit = 5
    const val businessUserLimit = 50
    const val includedSeats = 3
    const val defaultTeamLimit = 5
    fun baseLimit(): Int = defaultTeamLimit
    fun maxTeamMembers(): Int = defaultTeamLimit
    fun teamMembersCount(): Int = defaultTeamLimit
    fun marketingMaterialsCount(): Int = 100

    /** Seconds a fetched config stays fresh. */
    const val defaultMaxConfigAge = 3600L

    // endregion

    // region FLOWS

    /** The template categories this flavour is limited to; null for all. */
    val templateCategories: List<String>? = null

    /** The formats the main app starts with; null for the server's choice. */
    val mainAppFormats: List<String>? = null

    fun setupFlow(): List<DialogScreen> =
        listOf(DialogScreen.SETUP_WELCOME, DialogScreen.SETUP_USER_TYPE, DialogScreen.SETUP_PROJECTS, DialogScreen.SETUP_FORMATS)

    fun placeholderSetupScreens(): List<DialogScreen> = listOf(
        DialogScreen.SETUP_PLACEHOLDERS_COMPANY, DialogScreen.SETUP_PLACEHOLDERS_COLORS, DialogScreen.SETUP_PLACEHOLDERS_FONTS,
        DialogScreen.SETUP_PLACEHOLDERS_LOGOS, DialogScreen.SETUP_PLACEHOLDERS_CONTACT
    )

    val settingsScreens = listOf(Screen.BRAND_KIT, Screen.FORMATS)

    // endregion
}

/** The personal product ids as the account flavour's equivalents (see [toType]). */
fun List<String>.toTypes(flavor: String): List<String> = map { it.toType(flavor) }

/**
 * A personal plan's product id as the equivalent product of the account's flavour: with flavour
 * "pro", "com.dorderio.basic.monthly.1" gives "com.dorderio.pro.monthly.1". Other ids stay as
 * they are.
 */
fun String.toType(flavor: String): String {
    val parts = split('.')
    return if (parts.size > 3 && parts[2] in Constants.PERSONAL_PLANS)
        (parts.take(2) + flavor + parts.drop(3)).joinToString(".")
    else this
}
