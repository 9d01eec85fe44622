package com.dorderio.app.fragments.library

import android.content.Context
import android.util.Log
import com.dorderio.app.AppConfig
import com.dorderio.app.model.BrandKitContent
import com.dorderio.app.model.BrandKitFont
import com.dorderio.app.model.BrandKitPalette
import com.dorderio.app.model.brandKitPalettes
import com.dorderio.app.model.standaloneColors
import com.dorderio.app.model.cachedContent
import com.dorderio.app.model.FontFamily
import com.dorderio.app.model.cachedFonts
import com.dorderio.app.utilities.AddFontToBrandKitTask
import com.dorderio.app.utilities.activeCompanyIdInt
import com.dorderio.app.utilities.isAdmin
import com.dorderio.app.utilities.isCompanyFlow
import com.dorderio.core.util.logException
import org.json.JSONObject

/**
 * Whose brand kit a library screen shows (the user's or the active workspace's), and whether it is shown to
 * manage the brand kit or from the editor to pick from it.
 */
enum class BrandKitContext {
    USER_ASSETS,
    COMPANY_ASSETS,
    EDITOR_USER_ASSETS,
    EDITOR_COMPANY_ASSETS;

    companion object {
        /** The brand kit of the flow the user is in: the workspace's in the company flow, else the user's. */
        val current: BrandKitContext
            get() = if (isCompanyFlow) COMPANY_ASSETS else USER_ASSETS

        val primary: BrandKitContext get() = current

        fun current(): BrandKitContext = current

        fun defaultContext(): BrandKitContext = current

        /** Leaves edit mode everywhere, as when the user signs out. */
        fun reset() {
            for (context in values()) {
                context.isEditing = false
                context.openFolderId = 0L
            }
        }

        fun reportParseError(jo: JSONObject, e: Throwable) {
            logException(Log.WARN, Exception("Brand kit asset not parsed: ${jo.optString("type")} ${jo.optLong("id")}", e))
        }

        fun logParseFailure(jo: JSONObject, e: Throwable) = reportParseError(jo, e)

        /** Adds the [variants] of the font [family] to the brand kit of [brandKitContext]. */
        suspend fun addFont(
            context: Context,
            brandKitContext: BrandKitContext,
            family: String,
            variants: List<Pair<String, String>>,
            ignoreVariant: Boolean = false,
            alwaysAddNew: Boolean = false,
            showSuccessMessage: Boolean = false
        ): BrandKitFont? = AddFontToBrandKitTask(
            alwaysAddNew, brandKitContext, ignoreVariant, family, context, variants, showSuccessMessage
        ).invoke()
    }

    /** True while the library screen of this brand kit is in edit mode. */
    var isEditing = false

    /** The brand kit of the active workspace rather than the user's own. */
    @get:JvmName("isCompanyAssets")
    val isCompany: Boolean
        get() = this == COMPANY_ASSETS || this == EDITOR_COMPANY_ASSETS

    fun isCompany(): Boolean = isCompany

    /** Keeps [items] in this context's cache; with [updateSelection] they replace kept copies of the same items. */
    fun add(items: List<com.dorderio.app.model.LibraryItem>, updateSelection: Boolean) {
        items.forEach { it.addToCache(this, 0L, !updateSelection) }
    }

    val isWorkspace: Boolean get() = isCompany

    /** Opened from the editor to pick an element for the design. */
    fun isEditor(): Boolean = this == EDITOR_USER_ASSETS || this == EDITOR_COMPANY_ASSETS

    @get:JvmName("isEditorContext")
    val isEditor: Boolean get() = isEditor()

    fun isPicker(): Boolean = isEditor()

    /** Bound to one brand kit instead of the one of the current flow. */
    fun isSpecific(): Boolean = isEditor()

    /** The brand kit's own library screens, where it is managed. */
    val isMain: Boolean get() = !isEditor()

    val isManagement: Boolean get() = isMain

    @JvmName("isManagementScreen")
    fun isManagement(): Boolean = isMain

    /** A workspace brand kit that the user may use but not change. */
    fun isRestricted(): Boolean = isCompany && !isAdmin

    /** The scope given to the asset endpoints: true for the workspace's assets. */
    val scope: Boolean get() = isCompany
    val endpointScope: Boolean get() = isCompany

    /** The workspace whose brand kit this is; 1 is the user's personal space. */
    fun brandKitId(): Long = if (isCompany) activeCompanyIdInt else BrandKitAssetType.USER_SPACE

    /** The folder of this brand kit that its library shows now; 0 is the root. */
    var openFolderId = 0L

    fun folderId(): Long = openFolderId

    /** The API base that the brand kit's asset paths are relative to. */
    val libraryUrl: String get() = AppConfig.apiUrl

    /** The font families of [fonts], one per family name, with the URL of each variant, first file first. */
    fun toFontFamilies(fonts: List<BrandKitFont>): List<FontFamily> =
        fonts.groupBy { it.familyName }.map { (name, group) ->
            FontFamily(name).also { family ->
                val styles = LinkedHashMap<String, String>()
                for (font in group)
                    for (file in font.files)
                        if (!styles.containsKey(file.name))
                            styles[file.name] = file.url
                family.styles = styles
                family.id = group.first().id
                family.brandKitContext = this
            }
        }

    /** The cached content of this brand kit stored under [key], one with an asset first. */
    fun getContent(key: String): BrandKitContent? =
        cachedContent()?.filter { it.contentKey == key }?.sortedBy { it.contentId == 0L }?.firstOrNull()

    /** The default palette of this brand kit, else one that holds its colors outside the palettes. */
    fun defaultPalette(): BrandKitPalette =
        brandKitPalettes?.firstOrNull { it.isDefault }
            ?: BrandKitPalette().also { it.isDefault = true; it.colors = standaloneColors ?: ArrayList() }

    /** The font families of the fonts cached for this brand kit. */
    fun fontFamilies(): List<FontFamily> = toFontFamilies(cachedFonts ?: emptyList())
}
