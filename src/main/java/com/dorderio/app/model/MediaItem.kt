package com.dorderio.app.model

import android.graphics.Bitmap
import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import kotlin.math.min

/**
 * A picture or element that may need a licence before it can be used: where it comes from
 * ([provider], [licenseId], [collection], [model]), whether it is [paid], and the sizes it is
 * offered in ([versions]). [Media] and [EditorElement] are the two kinds.
 */
abstract class MediaItem {
    @SerializedName("license_id")
    var licenseId: String? = null

    @SerializedName("provider")
    var provider: String? = null

    /** The pricing model of the provider, such as "free" or "premium". */
    @SerializedName("model")
    var model: String? = null

    @SerializedName("collection")
    var collection: String? = null

    /** "vector", "photo" or "illustration", as the marketplace names its formats. */
    @SerializedName("content_type")
    var contentType: String? = null

    @SerializedName("paid")
    var paid: Boolean = false

    @SerializedName("included_in_subscription")
    var includedInSubscription: Boolean = false

    @SerializedName("source_url")
    var sourceUrl: String? = null

    @SerializedName("thumb_size")
    var thumbSize: Size? = null

    @SerializedName("versions")
    var versions: MutableList<MediaVersion>? = null

    open val isVector: Boolean get() = contentType == "vector"

    /** What licensing the item costs: money ([price], in US dollars) or [requiredCredits]; [businessUpsell] items come with the business plan. */
    @SerializedName("price")
    var price: Double = 0.0

    @SerializedName("credits")
    var requiredCredits: Int = 0

    @SerializedName("business_upsell")
    var businessUpsell: Boolean = false

    /** The purchase data that the media search gives an item that can be bought, null for others. */
    @SerializedName("purchase_json")
    var purchaseJson: String? = null

    /** The item as the payment endpoint takes it. */
    val joPurchase: JSONObject
        get() = JSONObject()
            .put("external_id", licenseId)
            .put("provider", provider)
            .put("model", model)
            .put("collection", collection)
            .put("provider_data", JSONObject().put("format", contentType ?: "vector"))

    /** The largest version offered, or null when there are none. */
    fun getBestLargeVersion(): MediaVersion? = versions?.maxByOrNull { it.width * it.height }

    /** The smallest version still covering [minSize], else the largest one. */
    fun getBestThumbVersion(minSize: Size?): MediaVersion? {
        val sorted = versions?.sortedBy { it.width * it.height } ?: return null
        if (minSize == null) return sorted.firstOrNull()
        return sorted.firstOrNull { it.width >= minSize.width && it.height >= minSize.height } ?: sorted.lastOrNull()
    }

    /** The version for a web-sized screen (the largest) or a tablet one (the middle one). */
    fun getBestThumbVersion(webMode: Boolean): MediaVersion? {
        val sorted = versions?.sortedBy { it.width * it.height } ?: return null
        return if (webMode) sorted.lastOrNull() else sorted.getOrNull(sorted.size / 2)
    }

    /** Takes over where [other] comes from and what its licence is. */
    fun copyLicenseDataFrom(other: MediaItem) {
        licenseId = other.licenseId
        provider = other.provider
        model = other.model
        collection = other.collection
        contentType = other.contentType
        paid = other.paid
        includedInSubscription = other.includedInSubscription
        sourceUrl = other.sourceUrl
        thumbSize = other.thumbSize
        versions = other.versions?.toMutableList()
    }

    /** One size the item is offered in, named as the marketplace names it ("preview", "huge" ...). */
    class MediaVersion(
        @SerializedName("name") val name: String,
        @SerializedName("url") val url: String,
        @SerializedName("width") val width: Float,
        @SerializedName("height") val height: Float
    ) {
        val size: Size get() = Size(width, height)
        /** Width over height; 0 without a height. */
        val ratio: Float get() = if (height > 0f) width / height else 0f

        companion object {
            /** The size of [bitmap]. */
            fun sizeOf(bitmap: Bitmap): Size? =
                if (bitmap.width > 0 && bitmap.height > 0) Size(bitmap.width, bitmap.height) else null

            /**
             * The size at which to show [bitmap] within [maxSize]: in the proportions of the item's
             * largest version when it has one (a paid preview may be cropped or watermarked), else
             * in the bitmap's own.
             */
            fun calculateSize(bitmap: Bitmap, maxSize: Size, item: MediaItem?): Size {
                val source = item?.getBestLargeVersion()?.size?.takeIf { it.width > 0 && it.height > 0 }
                    ?: Size(bitmap.width, bitmap.height)
                val scale = min(maxSize.width.toFloat() / source.width, maxSize.height.toFloat() / source.height)
                return Size(source.width * scale, source.height * scale)
            }

            fun scaledSize(bitmap: Bitmap, screenSize: Size, item: MediaItem): Size = calculateSize(bitmap, screenSize, item)

            fun sizeFor(bitmap: Bitmap, screenSize: Size, item: MediaItem): Size = calculateSize(bitmap, screenSize, item)
        }
    }
}
