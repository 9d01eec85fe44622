package com.dorderio.app.model

import android.graphics.BitmapFactory
import androidx.exifinterface.media.ExifInterface
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * A picture, video or sound the user picked or that the app made: where it is ([url], and for local
 * files [fileUrl]), what kind of source it came from ([type]), and what is known of it.
 */
class Media(@SerializedName("type") var type: Int) : MediaItem() {
    @SerializedName("url")
    var url: String? = null

    @SerializedName("file_url")
    var fileUrl: String? = null

    @SerializedName("thumb_url")
    var thumbUrl: String? = null

    @SerializedName("media_id")
    var mediaId: String? = null

    @SerializedName("asset_id")
    var assetId: String? = null

    @SerializedName("asset_name")
    var assetName: String? = null

    /** The file extension once known from the file itself, such as "svg". */
    @SerializedName("extension")
    var confirmedExtension: String? = null

    /** The sizes a platform serves the photo in, as JSON: "small", "big" and optionally "mobile", "tab", "web", each with url, width and height. */
    @SerializedName("platform_photo_sizes")
    var platformPhotoSizes: String? = null

    @SerializedName("size")
    var size: Size? = null

    /** The EXIF orientation of a photo, in degrees. */
    @SerializedName("orientation")
    var orientation: Int = 0

    @SerializedName("date")
    var epochDate: Long = 0L

    @SerializedName("svg")
    var svgString: String? = null

    @SerializedName("background_removed")
    var backgroundRemoved: Boolean = false

    @SerializedName("flipped_horizontally")
    var flippedHorizontally: Boolean = false

    @SerializedName("flipped_vertically")
    var flippedVertically: Boolean = false

    @SerializedName("will_replace_svg_id")
    var willReplaceSvgId: String? = null

    @Transient
    var justCreated: Boolean = false

    @Transient
    var selected: Boolean = false

    /** Whether [orientation] and the flips were read from the file's EXIF already. */
    @Transient
    var checkedExif: Boolean = false

    /** The brand-kit asset this media was licensed as. */
    @Transient
    var asset: Any? = null

    /** Whether this is a file on the device, which has to be uploaded before the server can use it. */
    fun isUploadable(): Boolean = (type == typeAsset || type == typeLocalUrl) && !fileUrl.isNullOrEmpty()

    /** Reads the size and orientation of the local file. */
    fun updateSizeAndOrientation() {
        val path = fileUrl ?: return
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        if (options.outWidth > 0 && options.outHeight > 0)
            size = Size(options.outWidth, options.outHeight)
        orientation = try {
            ExifInterface(path).rotationDegrees
        } catch (e: java.io.IOException) {
            0
        }
    }

    override fun equals(other: Any?) = other is Media && other.type == type && other.mediaId == mediaId && other.url == url

    override fun hashCode() = 31 * (mediaId?.hashCode() ?: 0) + (url?.hashCode() ?: 0)

    override fun toString() = "Media($type, ${mediaId ?: url})"

    companion object {
        const val typeEmpty = 0
        const val typeAsset = 1
        const val typeLocalUrl = 2
        const val typeOnlineUrl = 3
        const val typeLibrary = 4
        const val typeInstagram = 5
        const val typeYouTubeVideo = 6

        /** A photo uploaded before, as the backend lists it: "photo" and its thumbnail "thumb_photo". */
        fun fromJson(jo: JSONObject): Media = Media(typeOnlineUrl).apply {
            mediaId = jo.optString("id").ifEmpty { null }
            thumbUrl = jo.optString("thumb_photo").ifEmpty { null }
            url = jo.optString("photo").ifEmpty { thumbUrl }
        }

        /** A photo of an Instagram media item: its standard resolution image and thumbnail. */
        fun photoFromInstagramMedia(jo: JSONObject): Media = Media(typeInstagram).apply {
            mediaId = jo.optString("id").ifEmpty { null }
            val images = jo.optJSONObject("images")
            val standard = images?.optJSONObject("standard_resolution")
            url = standard?.optString("url")
            thumbUrl = images?.optJSONObject("thumbnail")?.optString("url") ?: url
            standard?.let { size = Size(it.optInt("width"), it.optInt("height")) }
        }
    }
}
