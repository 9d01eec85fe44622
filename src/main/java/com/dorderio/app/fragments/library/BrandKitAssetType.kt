package com.dorderio.app.fragments.library

import com.dorderio.app.model.Asset
import com.dorderio.app.model.BrandKitContent
import com.dorderio.app.model.BrandKitIcon
import com.dorderio.app.model.BrandKitLogo
import com.dorderio.app.model.BrandKitPalette
import com.dorderio.app.model.LibraryItem
import com.dorderio.app.utilities.activeCompanyIdInt
import org.json.JSONObject

/**
 * The kinds of brand-kit assets, their type value ("color", "logo" ...) and the backend paths of their
 * collections: `brand/companies/{workspace}/{kind}s`, where the personal space (1) holds the user's own assets.
 */
enum class BrandKitAssetType(val value: String, val collection: String) {
    COLOR("color", "colors"),
    IMAGE("image", "images"),
    LOGO("logo", "logos"),
    ICON("icon", "icons"),
    VIDEO("video", "videos"),
    TEXT("text", "texts"),
    FONT("font", "fonts"),
    FOLDER("folder", "folders"),
    PALETTE("palette", "palettes"),
    CONTENT("content", "contents");

    companion object {
        /** The personal space that holds a user's own assets. */
        const val USER_SPACE = 1L

        fun fromType(type: String?): BrandKitAssetType? = values().firstOrNull { it.value.equals(type, true) }

        fun parse(type: String?): BrandKitAssetType? = fromType(type)

        fun fromValue(type: String?): BrandKitAssetType? = fromType(type)

        private fun spaceOf(isCompany: Boolean) = if (isCompany) activeCompanyIdInt else USER_SPACE
    }

    override fun toString(): String = value

    /** What the photo picker is told to add, such as "ADD_IMAGE". */
    val addActionName: String get() = "ADD_$name"

    /** The collection of the active workspace ([isCompany]) or of the user; [smartAssetTypes] narrows it. */
    fun endpoint(isCompany: Boolean = false, smartAssetTypes: List<String>? = null): String =
        url(spaceOf(isCompany)) + (smartAssetTypes?.joinToString(",", "?types=") ?: "")

    fun apiPath(isCompany: Boolean = false): String = endpoint(isCompany)

    fun apiEndpoint(isWorkspace: Boolean): String = endpoint(isWorkspace)

    fun queryString(isCompany: Boolean): String = endpoint(isCompany)

    fun path(): String = endpoint(false)

    /** The collection of the workspace [companyId]. */
    fun url(companyId: Any?): String = "brand/companies/$companyId/$collection"

    /** The collection of the brand kit [brandKitId]. */
    fun assetPath(brandKitId: Any?): String = url(brandKitId)

    /** The assets of this kind in the folder [folderId] of the user's brand kit. */
    fun folderPath(folderId: Long?): String = "${FOLDER.url(USER_SPACE)}/${folderId ?: 0L}/$collection"

    /** The assets with the given ids. */
    fun assetsUrl(isCompany: Boolean, vararg ids: Long): String = endpoint(isCompany) + ids.joinToString(",", "?ids=")

    /** Builds the library item of this kind from its JSON; [ignoreOrder] keeps it out of the user's order. */
    fun createItem(jo: JSONObject, ignoreOrder: Boolean = false): LibraryItem? = parseItem(jo)?.also { it.ignoreOrder = ignoreOrder }

    fun createAsset(jo: JSONObject, ignoreOrder: Boolean = false): LibraryItem? = createItem(jo, ignoreOrder)

    fun parseItem(jo: JSONObject): LibraryItem? = when (this) {
        ICON -> BrandKitIcon(jo)
        LOGO -> BrandKitLogo(jo)
        IMAGE -> com.dorderio.app.model.BrandKitImage(jo)
        PALETTE -> BrandKitPalette(jo)
        CONTENT -> BrandKitContent(jo)
        else -> Asset(jo)
    }
}
