package com.dorderio.app.fragments.editor

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.MediaController
import android.widget.VideoView
import com.dorderio.app.Screen
import com.dorderio.app.model.Media
import com.dorderio.app.model.Size
import com.dorderio.app.utilities.loadSize
import com.dorderio.app.utilities.editor.loadDeviceVideos
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.util.Permission
import com.dorderio.wattpadcovers.R

/** The videos of the device's gallery; a tap on a video's play button plays it in place. */
class DeviceVideoPicker : DevicePlayableMediaPicker() {
    override val screen = Screen.DEVICE_VIDEO_PICKER

    override val readStoragePermission: String
        get() = Permission.CAMERA_ROLL_VIDEO

    override val noMediaTextId: Int
        get() = R.string.no_videos_on_this_device

    override val permissionNotGrantedTextId: Int
        get() = R.string.s_needs_this_permission_for_you_to_access_videos_from_your_sd_card

    // The newest videos get their size and duration at once, the others as they are shown.
    override val Activity.loadMedia: List<Media>?
        get() = loadDeviceVideos(this@DeviceVideoPicker, itemsToInstantlyLoadMetadataFor = 20)

    /** A video tapped to be picked or previewed before its size was known: it is picked or previewed once it is. */
    var pendingSelection: Media? = null
    var pendingPreview: Media? = null
    val mediaToSelect: Media? get() = pendingSelection
    val mediaToPreview: Media? get() = pendingPreview

    fun selectMedia(position: Int, media: Media) = select(media, null, position)

    /** Plays [media] in its row [view] at [position]. */
    fun openPreview(media: Media, view: View, position: Int) = playItem(position, media)

    /** The size a video of [size] is played at in a column of the list, less [padding] on each side. */
    fun fitSize(size: Size?, padding: Int = 0): Size = loadSize(size, padding) ?: Size(0, 0)

    /** A video that failed to play once shows no thumbnail either. */
    fun shouldSkipThumbnail(item: Media): Boolean = item.hadPlaybackError

    override fun getItemLayoutId(viewType: Int): Int =
        if (viewType == PLAYING_MEDIA_VIEW) R.layout.item_device_video_playing else R.layout.item_device_video

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<Media> =
        if (viewType == PLAYING_MEDIA_VIEW) PlayingVideoViewHolder(v) else VideoViewHolder(v)

    /** Stops the video that [this] row plays; false when the row plays none. */
    override fun View.onPlayingViewDetached(viewDetached: Boolean): Boolean {
        val videoView = findViewById<VideoView>(R.id.videoView) ?: return false
        videoView.stopPlayback()
        return true
    }

    inner class VideoViewHolder(v: View) : PlayableMediaViewHolder(v) {
        val coverThumbnail: ImageView = v.findViewById(R.id.ivImage)
        val progress: View = v.findViewById(R.id.progressBar)

        fun currentPosition(): Int = bindingAdapterPosition - headerCount

        override fun bind(position: Int, item: Media) {
            progress.visibility = View.GONE
            if (!shouldSkipThumbnail(item))
                item.fileUrl?.let { loadVideoThumbnail(it, coverThumbnail) }
        }
    }

    inner class PlayingVideoViewHolder(v: View) : PlayingMediaViewHolder(v) {
        val videoView: VideoView = v.findViewById(R.id.videoView)
        val progress: View get() = progressBar
        val mediaController = MediaController(v.context).also { videoView.setMediaController(it) }
        private var boundItem: Media? = null

        fun currentPosition(): Int = bindingAdapterPosition - headerCount

        fun isBoundTo(item: Media): Boolean = boundItem == item

        /** The video can't be played: it drops back to its thumbnail with an error. */
        fun onPlaybackError(position: Int, item: Media) {
            if (position == currentPosition() && isBoundTo(item))
                stopPlayback(error = true)
        }

        override fun stopProgressAnimation() {
            progressBar.visibility = View.GONE
        }

        override fun bind(position: Int, item: Media) {
            boundItem = item
            progressBar.visibility = View.VISIBLE
            videoView.setOnPreparedListener {
                if (position == currentPosition() && isBoundTo(item)) {
                    stopProgressAnimation()
                    videoView.start()
                    mediaController.show()
                } else videoView.stopPlayback()
            }
            videoView.setOnCompletionListener { stopPlayback() }
            videoView.setOnErrorListener { _, _, _ ->
                onPlaybackError(position, item)
                true
            }
            videoView.setVideoPath(item.fileUrl)
        }
    }
}
