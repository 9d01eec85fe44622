/*
 * Lists audio, images, SVGs and videos from the device's MediaStore as Media items, and fills in
 * video sizes and rotations from the files themselves. Each loader first checks its permission and
 * returns null without it. Otherwise it queries the content resolver, turns each row into a Media
 * of typeAsset, and adds it to the given list unless an equal item is already there, so a caller
 * can pass one list through several loaders to merge them. The video loader then starts background
 * jobs that run updateSizeAndOrientation for the first items and blocks until they end.
 */
package com.dorderio.app.utilities.editor

import android.content.Context
import android.provider.MediaStore
import com.dorderio.app.model.Media
import com.dorderio.app.model.Size
import com.dorderio.core.util.Permission
import com.dorderio.core.util.VideoProvider
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.hasPermission
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dorderio.core.util.contextScope
import kotlinx.coroutines.launch
import com.dorderio.core.util.logVerbose
import android.media.MediaMetadataRetriever
import com.dorderio.core.util.tryNoCatch

/**
 * In every loader the rows arrive in ascending _ID order and each one is inserted at index 0, so
 * the list ends with the highest _ID first: ids 5, 9 and 12 give [12, 9, 5], ahead of anything
 * already in the list.
 */
fun Context.loadDeviceAudios(
    media: MutableList<Media> = ArrayList()
): MutableList<Media>? {
    // Nothing can be listed without the permission
    if (!hasPermission(Permission.CAMERA_STORAGE_AUDIO)) return null

    val projection = arrayOf(
        MediaStore.Audio.Media._ID,
        MediaStore.Audio.Media.DATA,
        MediaStore.Audio.Media.DATE_MODIFIED
    )
    val sortOrder = MediaStore.Audio.Media._ID
    // A null selection and null arguments match every audio row.
    val selectionArgs = null as Array<String>?
    val selection = null
    contentResolver.query(
        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
        projection,
        selection,
        selectionArgs,
        sortOrder
    )?.let { cursor ->
        while (cursor.moveToNext()) {
            tryNoCatch {
                val id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))
                val date =
                    cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED))
                        .toLong()
                val data =
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))
                        .orEmpty()

                val m = Media(Media.typeAsset).apply {
                    assetId = id.toString()
                    // A date of zero or less falls back to the current time in milliseconds.
                    epochDate = if (date > 0L) date else System.currentTimeMillis()
                    // The file path serves as the media id, url and file url alike.
                    mediaId = data
                    url = data
                    fileUrl = data
                }

                if (m !in media) media.add(0, m)
            }
        }

        // The count includes items that were already in the list when it was passed in.
        logVerbose("audio files fetched: ${media.size}")
        cursor.close()
    }

    return media
}

fun Context.loadDeviceImages(
    transparentImagesAndSvgsOnly: Boolean,
    media: MutableList<Media> = ArrayList()
): MutableList<Media>? {
    // Nothing can be listed without the permission
    if (!hasPermission(Permission.CAMERA_ROLL)) return null

    val projection = arrayOf(
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Images.Media.DATA,
        MediaStore.Images.ImageColumns.ORIENTATION,
        MediaStore.Images.Media.DATE_TAKEN,
        MediaStore.Images.ImageColumns.WIDTH,
        MediaStore.Images.ImageColumns.HEIGHT
    )

    // There is one placeholder per MIME type, so with the six types here the selection reads
    // "mime_type in (?,?,?,?,?,?)", and TRANSPARENT_IMAGE_MIME_TYPES fills the placeholders in
    // order.
    val selection = if (transparentImagesAndSvgsOnly) "mime_type in (" +
            TRANSPARENT_IMAGE_MIME_TYPES.joinToString(",") { "?" } + ")"
    else null
    val selectionArgs =
        if (transparentImagesAndSvgsOnly) TRANSPARENT_IMAGE_MIME_TYPES else null
    val sortOrder = MediaStore.Images.Media._ID
    contentResolver.query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        projection,
        selection,
        selectionArgs,
        sortOrder
    )?.let { cursor ->

        while (cursor.moveToNext()) {
            tryNoCatch {
                val id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
                val data =
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                        .orEmpty()
                val orientation =
                    cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION))
                val date =
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN))
                var width =
                    cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.WIDTH))
                var height =
                    cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.HEIGHT))

                // A quarter turn swaps the stored sides to match the picture as shown, so
                // 4000x3000 with orientation 90 becomes Size(3000, 4000).
                if (orientation == 90 || orientation == 270) {
                    width = height.also { height = width }
                }

                val m = Media(Media.typeAsset).apply {
                    assetId = id.toString()
                    epochDate = if (date > 0L) date else System.currentTimeMillis()
                    mediaId = data
                    url = data
                    fileUrl = data
                    size = Size(width, height)
                    // The explicit this is needed because the local orientation shadows the Media
                    // property inside apply.
                    this.orientation = orientation
                }

                if (m !in media) media.add(0, m)
            }
        }

        logVerbose("images fetched: ${media.size}")
        cursor.close()
    }

    // In transparent mode a second query over the Files table picks up rows with the SVG MIME type
    // and adds them to the same list after the image rows.
    if (transparentImagesAndSvgsOnly) {
        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT
        )
        val selection = MediaStore.Files.FileColumns.MIME_TYPE + "=?"
        val selectionArgs = arrayOf("image/svg+xml")
        val sortOrder = MediaStore.Files.FileColumns._ID
        contentResolver.query(
            MediaStore.Files.getContentUri("external"),
            projection,
            selection,
            selectionArgs,
            sortOrder
        )?.let { cursor ->

            while (cursor.moveToNext()) {
                tryNoCatch {
                    val id =
                        cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID))
                    val date =
                        cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED))
                            .toLong()
                    val width =
                        cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH))
                    val height =
                        cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT))
                    val data =
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
                            .orEmpty()

                    val m = Media(Media.typeAsset).apply {
                        // Every row in this query matched the SVG MIME type, so the extension is
                        // set from that.
                        confirmedExtension = "svg"
                        assetId = id.toString()
                        epochDate = if (date > 0L) date else System.currentTimeMillis()
                        mediaId = data
                        url = data
                        fileUrl = data
                        size = Size(width, height)
                    }

                    if (m !in media) media.add(0, m)
                }
            }

            logVerbose("SVGs fetched: ${media.size}")
            cursor.close()
        }
    }

    return media
}

/**
 * The coroutine scope comes from caller: a LifecycleOwner's lifecycleScope, which ends its jobs
 * with that owner, or contextScope otherwise. itemsToInstantlyLoadMetadataFor counts list
 * positions from the front. If it is zero or less, no jobs start and the function returns at once.
 */
fun <T> Context.loadDeviceVideos(
    caller: T,
    itemsToInstantlyLoadMetadataFor: Int,
    media: MutableList<Media> = ArrayList()
): MutableList<Media>? {
    // Nothing can be listed without the permission
    if (!hasPermission(Permission.CAMERA_ROLL_VIDEO)) return null

    val projection = arrayOf(
        MediaStore.Video.Media._ID,
        MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Video.Media.DATA,
        MediaStore.Video.Media.DATE_TAKEN,
        MediaStore.Video.VideoColumns.WIDTH,
        MediaStore.Video.VideoColumns.HEIGHT
    )
    val sortOrder = MediaStore.Video.Media._ID
    val selectionArgs = null as Array<String>?
    val selection = null
    contentResolver.query(
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
        projection,
        selection,
        selectionArgs,
        sortOrder
    )?.let { cursor ->
        while (cursor.moveToNext()) {
            tryNoCatch {
                val id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID))
                val date =
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN))
                val width =
                    cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.WIDTH))
                val height =
                    cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.HEIGHT))
                val data =
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                        .orEmpty()

                val m = Media(Media.typeAsset).apply {
                    // justCreated stays true until updateSizeAndOrientation clears it.
                    justCreated = true
                    assetId = id.toString()
                    epochDate = if (date > 0L) date else System.currentTimeMillis()
                    size = Size(width, height)
                    mediaId = data
                    url = data
                    fileUrl = data
                }

                // Rows with a zero or negative width or height are left out of the list entirely.
                if (m !in media && width > 0 && height > 0)
                    media.add(0, m)
            }
        }

        logVerbose("videos fetched: ${media.size}")
        cursor.close()
    }

    // Counts pending metadata loads. Changes to it are made while holding the list's lock,
    // because the launched jobs decrement it on background threads.
    var waiting = 0

    for ((index, m) in media.withIndex()) {
        val shouldLoad = synchronized(media) {
            // Only positions below the count get a job. For example, a count of 3 over a list of
            // 10 starts jobs for indices 0, 1 and 2 and sets waiting to 3.
            if (index < itemsToInstantlyLoadMetadataFor) {
                waiting++
                true
            } else false
        }

        // The completion handler runs whether the job finishes, fails or is cancelled, so waiting
        // comes back down once for each job started.
        if (shouldLoad) {
            ((caller as? LifecycleOwner)?.lifecycleScope ?: contextScope).launch(backgroundDispatcher()) {
                m.updateSizeAndOrientation()
            }.invokeOnCompletion { synchronized(media) { waiting-- } }
        }
    }

    // Block until the metadata of the first items has been loaded
    while (waiting > 0)
        // The check runs every 100 ms on the calling thread, which is held until every started job
        // has completed.
        Thread.sleep(100L)

    return media
}

/**
 * Returns true only when the stored size ends up different, including when a null size gets any
 * value. A null size with a 1920x1080 file rotated 90 gives Size(1080, 1920) and returns true.
 */
fun Media.updateSizeAndOrientation(): Boolean {
    // A missing size counts as 0x0, so the file's own dimensions get used.
    var resizedWidth = size?.width ?: 0
    var resizedHeight = size?.height ?: 0

    tryNoCatch {
        val metadata = retrieveVideoMetadata(fileUrl!!)

        // The file's dimensions replace the stored ones only when either stored side is zero; a
        // known size is kept.
        if (metadata != null && (resizedWidth == 0 || resizedHeight == 0)) {
            resizedWidth = metadata.width
            resizedHeight = metadata.height
        }

        // A failed read leaves the current orientation as it was.
        orientation = metadata?.orientation ?: orientation
    }

    // This matches 90 and 270, so the stored size follows the picture as shown rather than the
    // encoded frame.
    if (orientation % 180 == 90) {
        val w = resizedWidth
        val h = resizedHeight
        resizedWidth = h
        resizedHeight = w
    }

    var changed = false

    if (resizedWidth != size?.width || resizedHeight != size?.height)
        changed = true

    size = Size(resizedWidth, resizedHeight)

    // The flag set by loadDeviceVideos is cleared whether or not the metadata could be read.
    justCreated = false

    return changed
}

/**
 * The image selection uses this array both for its placeholder count and for the values bound to
 * the placeholders.
 */
val TRANSPARENT_IMAGE_MIME_TYPES =
    arrayOf("image/png", "image/gif", "image/bmp", "image/tiff", "image/x-icon", "image/webp")

/** A video's size and rotation as its file tells them. */
private class VideoMetadata(val width: Int, val height: Int, val orientation: Int)

/**
 * Returns null when opening the source or reading from it throws a RuntimeException. A key that is
 * absent or not a whole number reads as 0.
 */
private fun retrieveVideoMetadata(path: String): VideoMetadata? {
    val retriever = MediaMetadataRetriever()
    return try {
        retriever.setDataSource(path)
        fun number(key: Int) = retriever.extractMetadata(key)?.toIntOrNull() ?: 0
        VideoMetadata(
            number(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH),
            number(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT),
            number(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
        )
    } catch (e: RuntimeException) {
        null
    } finally {
        // The retriever is released on every path, including the null return.
        retriever.release()
    }
}
