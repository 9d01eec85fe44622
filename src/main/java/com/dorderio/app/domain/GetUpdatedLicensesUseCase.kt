package com.dorderio.app.domain

import com.dorderio.app.model.LibraryItem
import com.dorderio.app.model.Media
import com.dorderio.app.model.MediaItem

class GetUpdatedLicensesUseCase(private val cache: Map<String, List<LibraryItem>>) {

    /**
     * Replaces each item that has cached licensed assets of [forAssetClass] with those assets as media,
     * skipping duplicates; items without a cache entry are kept as they are.
     */
    operator fun <T : LibraryItem> invoke(collection: Collection<MediaItem>, forAssetClass: Class<T>): List<MediaItem> {
        val list = ArrayList<MediaItem>()
        collection.forEach { item ->
            val updated = cache[item.licenseId]?.asSequence()?.filterIsInstance(forAssetClass)?.map { licensedAsset ->
                val media: Media = licensedAsset.toMedia()
                media.asset = licensedAsset
                media
            }?.toList()?.takeIf { it.isNotEmpty() }
            // An entry holding no assets of [forAssetClass] yields null here, so the item is kept
            // as it is.
            if (updated != null) {
                updated.forEach { media ->
                    if (!list.contains(media)) list.add(media)
                }
            } else {
                // Kept items are not checked for duplicates; only the generated media are.
                list.add(item)
            }
        }
        return list
    }
}
