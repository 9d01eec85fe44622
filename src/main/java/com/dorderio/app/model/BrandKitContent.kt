/*
 * Represents a brand kit entry that refers, by content key, id and asset type, to another library
 * asset such as a color, font, image or palette. The JSON constructor and `joWithId` read and
 * write that reference, and `findElement` resolves it lazily against the `BrandKitContext` caches,
 * storing the hit in `element`. The deprecated companion functions resolve many entries at once.
 * Cache hits go straight into a key-to-asset map, and misses are grouped by type and fetched with
 * one `FirestarterK` request per type. Each response is added to the cache and the entries are
 * looked up again; the callback gets the map once no request is pending, or null on the first
 * failed response.
 */
package com.dorderio.app.model

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.AppConfig
import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.utilities.hasLibrary
import com.dorderio.app.utilities.newJsonObject
import com.dorderio.core.util.lifecycleScopeOrNull
import com.dorderio.core.util.optStringOrNull
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

class BrandKitContent : LibraryItem {
    /**
     * Creates an unresolved entry with zero ids; the type defaults to the CONTENT asset type's
     * string form.
     */
    constructor(type: String = BrandKitAssetType.CONTENT.toString()) : super(0L, type, 0, 0L)

    /**
     * `contentKey` is read from `data.type` only when a `library_resource` object exists.
     * `element` is parsed only when that resource carries its own `data`; otherwise it stays null
     * for `findElement` to resolve later.
     */
    constructor(joItem: JSONObject) : super(joItem) {
        val data = joItem.getJSONObject("data")
        val element = data.optJSONObject("library_resource")

        if (element != null) {
            contentType = element.optString("type").let { BrandKitAssetType.fromValue(it) }
            contentId = element.getLong("id")
            contentKey = data.getString("type")
            // Going through the `element` setter overwrites the id read above, so a null result
            // from `parseItem` resets `contentId` to 0.
            if (element.has("data")) this.element = contentType?.let { it.parseItem(element) }
        }

        contentValue = data.optStringOrNull("content")
        placeholder = joItem.optStringOrNull("placeholder")
    }

    init {
        ignoreOrder = true
    }

    var contentId: Long = 0
    var contentType: BrandKitAssetType? = null
    var contentKey: String = ""
    var contentValue: String? = null
    var placeholder: String? = null
    var element: LibraryItem? = null
        set(value) {
            field = value

            contentId = value?.id ?: 0
        }

    /**
     * Rebuilds through `joWithId`, so the copy re-parses the reference exactly as it would be
     * serialized.
     */
    override fun clone() = BrandKitContent(joWithId)

    override fun copy() = clone()

    /**
     * Writes the reference as a bare id and omits it when `contentId` is 0; `joWithId` instead
     * writes an object with both the id and the type.
     */
    override fun toDataJson(jo: JSONObject): JSONObject {
        jo.put("type", contentKey)
        contentValue?.let { jo.put("content", it) }
        if (contentId != 0L) jo.put("library_resource", contentId)
        return jo
    }

    override val joWithId: JSONObject
        get() {
            val jo = super.joWithId
            val libraryResource = newJsonObject().put("id", contentId)
            contentType?.let { libraryResource.put("type", it.toString()) }
            // `getJSONObject` throws if `super.joWithId` has no `data` object.
            jo.getJSONObject("data").put("library_resource", libraryResource)
            return jo
        }

    @Deprecated("migrated to coroutines", ReplaceWith("Repository::getAsset"))
    fun <T : LibraryItem> getAsset(brandKitContext: BrandKitContext, fragment: Fragment? = null, context: Context? = fragment?.activity, callback: (T?) -> Unit) {
        // Resolves this single entry and hands back only the asset stored under its own
        // `contentKey`.
        getAssetsFromContent<T>(listOf(this), brandKitContext, fragment, context) { callback(it?.get(contentKey)) }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : LibraryItem> findElement(brandKitContext: BrandKitContext): T? {
        // Local copies let the mutable properties be smart-cast and keep them stable during the
        // lookup.
        val contentId = contentId
        val contentType = contentType

        var element = element

        // Searches the caches only when nothing is resolved yet, the id is positive and the type
        // is known. A COLOR id missing from the color cache is also searched among the colors of
        // every cached palette.
        if (element == null && contentId > 0 && contentType != null) {
            element = when (contentType) {
                BrandKitAssetType.COLOR -> brandKitContext.cachedColors()?.find { it.id == contentId }
                    ?: brandKitContext.cachedPalettes()?.flatMap { it.colors }?.find { it.id == contentId }
                BrandKitAssetType.CONTENT -> brandKitContext.cachedContent()?.find { it.id == contentId }
                BrandKitAssetType.FONT -> brandKitContext.cachedFonts()?.find { it.id == contentId }
                // These caches are maps of groups, so all groups are flattened and the first match
                // wins.
                BrandKitAssetType.FOLDER -> brandKitContext.cachedFolders().values.iterator().asSequence().flatten().find { it.id == contentId }
                BrandKitAssetType.ICON -> brandKitContext.cachedIcons().values.iterator().asSequence().flatten().find { it.id == contentId }
                BrandKitAssetType.IMAGE -> brandKitContext.cachedImages().values.iterator().asSequence().flatten().find { it.id == contentId }
                BrandKitAssetType.VIDEO -> brandKitContext.cachedVideos().values.iterator().asSequence().flatten().find { it.id == contentId }
                BrandKitAssetType.LOGO -> brandKitContext.cachedLogos().values.iterator().asSequence().flatten().find { it.id == contentId }
                BrandKitAssetType.PALETTE -> brandKitContext.cachedPalettes()?.find { it.id == contentId }
                BrandKitAssetType.TEXT -> brandKitContext.cachedTexts().values.iterator().asSequence().flatten().find { it.id == contentId }
            } as? LibraryItem

            if (element != null) // Cache for the future
                this.element = element
        }

        // T is erased, so this cast does not check the type, and a mismatch surfaces only where
        // the caller uses the result.
        return element as? T
    }

    override fun addToCache(context: BrandKitContext, folderId: Long, onlyIfNew: Boolean): BrandKitAssetType? {
        val brandKitContent = context.cachedContent()
        // With `onlyIfNew`, returns null and adds nothing if the cache is absent or already holds
        // this id. Otherwise the entry is prepended, and CONTENT is returned even when a null
        // cache skipped the add.
        if (onlyIfNew && (brandKitContent == null || !brandKitContent.none { it.id == id })) return null
        brandKitContent?.add(0, this)
        return BrandKitAssetType.CONTENT
    }

    companion object {
        @Deprecated("use suspendable instead", ReplaceWith("Repository::getAssets"))
        fun <T : LibraryItem> getAssets(keys: Collection<String>, brandKitContext: BrandKitContext, fragment: Fragment? = null, context: Context? = fragment?.activity, callback: (Map<String, T>?) -> Unit) {
            if (hasLibrary) {
                // Sorting on `contentId == 0L` puts entries with a reference first, since false
                // sorts before true. For a key with ids 0 and 42 the order is [42, 0], so a later
                // resolved entry overwrites an earlier one in the result map.
                val content = keys.flatMap { key ->
                    brandKitContext.cachedContent()?.asSequence()
                        ?.filter { it.contentKey == key }
                        ?.sortedBy { it.contentId == 0L }
                        ?.toList() ?: emptyList()
                }
                getAssetsFromContent(content, brandKitContext, fragment, context, callback)
            } else callback(emptyMap())
        }

        @Suppress("UNCHECKED_CAST")
        @Deprecated("use Repository::getAssets instead")
        fun <T : LibraryItem> getAssetsFromContent(content: List<BrandKitContent?>, brandKitContext: BrandKitContext, fragment: Fragment?, context: Context?, callback: (Map<String, T>?) -> Unit) {
            // An empty or all-null list answers with an empty map at once and sends no request.
            if (content.none { it != null }) {
                callback(emptyMap())
                return
            }

            val assets = mutableMapOf<String, T>()
            // Entries are removed from inside the network callbacks while other requests may still
            // be pending.
            val bitsMap = ConcurrentHashMap<BrandKitAssetType, MutableSet<Long>>()

            content.forEach { item ->
                val element = item?.findElement<T>(brandKitContext)
                if (element != null)
                    assets[item.contentKey] = element
                else if (item != null && item.contentId != 0L)
                    item.contentType?.let { type ->
                        bitsMap[type]?.add(item.contentId) ?: bitsMap.put(type, mutableSetOf(item.contentId))
                    }
            }

            // Records that null has already been reported; it is read and written under a lock on
            // `content`.
            var bitsBuffer = false

            // Reports null on the first failure, otherwise the assets once no request is pending
            fun invokeIfDone(success: Boolean) {
                val done = synchronized(content) { bitsBuffer }
                // A failure reports null once. Success reports the assets only after the last type
                // has been removed from `bitsMap`.
                if (!success && !done) {
                    synchronized(content) { bitsBuffer = true }
                    callback(null)
                } else if (!done && bitsMap.isEmpty())
                    callback(assets)
            }

            if (bitsMap.isNotEmpty()) {
                // Sends one request per type, carrying all of that type's missing ids.
                bitsMap.forEach { (type, contentIds) ->
                    FirestarterK<JSONArray>(fragment?.lifecycleScope ?: context.lifecycleScopeOrNull,
                        type.assetsUrl(brandKitContext.isCompany(), *contentIds.toLongArray()),
                        baseUrl = AppConfig.apiBaseUrl(),
                        callback = { response ->
                            val items = (response.result as? JSONArray)?.let { array ->
                                (0 until array.length()).mapNotNull { type.parseItem(array.getJSONObject(it)) }
                            }
                            items?.forEach { it.addToCache(brandKitContext, 0L, true) }
                            content.forEach { item ->
                                if (item != null && item.contentType == type && item.contentId in contentIds)
                                    // Looks the entries up again now that the response has filled
                                    // the cache; ids still not found are simply left out of the
                                    // map.
                                    item.findElement<T>(brandKitContext)?.let { assets[item.contentKey] = it }
                            }
                            bitsMap.remove(type)
                            invokeIfDone(items != null)
                        }
                    )
                }
            } else {
                // When every entry was already resolved from the caches, the callback runs
                // synchronously.
                invokeIfDone(true)
            }
        }
    }
}
