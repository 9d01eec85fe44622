/*
 * Lists the device's audio files, once the audio storage permission is granted, in two row
 * layouts: a plain row and a playing row that owns playback. Binding a playing row releases the
 * previous MediaPlayer before making a new one, so the player field holds one player at a time.
 * That player is released when its row is detached and when the view is destroyed.
 */
package com.dorderio.app.fragments.editor

import android.app.Activity
import android.media.MediaPlayer
import android.view.View
import android.widget.TextView
import com.dorderio.app.Screen
import com.dorderio.app.model.Media
import com.dorderio.app.utilities.editor.loadDeviceAudios
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.util.Permission
import com.dorderio.wattpadcovers.R
import java.io.File

/** The audio files of the device; a tap on a file's play button plays it. */
class DeviceAudioPicker : DevicePlayableMediaPicker() {
    override val screen = Screen.DEVICE_AUDIO_PICKER

    override val readStoragePermission: String
        get() = Permission.CAMERA_STORAGE_AUDIO

    override val noMediaTextId: Int
        get() = R.string.no_audio_files_on_this_device

    override val permissionNotGrantedTextId: Int
        get() = R.string.s_needs_this_permission_for_you_to_access_audio_files_from_your_sd_card

    override val Activity.loadMedia: List<Media>?
        get() = loadDeviceAudios()

    /** Plays the file of the row that shows the playing item. */
    private var player: MediaPlayer? = null

    override fun getItemLayoutId(viewType: Int): Int =
        if (viewType == PLAYING_MEDIA_VIEW) R.layout.item_device_audio_playing else R.layout.item_device_audio

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<Media> =
        if (viewType == PLAYING_MEDIA_VIEW) PlayingAudioViewHolder(v) else AudioViewHolder(v)

    /** Stops the player when [this] row is the playing one; false otherwise. */
    override fun View.onPlayingViewDetached(viewDetached: Boolean): Boolean {
        // A row without a progressBar counts as not playing, so nothing is released and false is
        // returned.
        if (findViewById<View>(R.id.progressBar) == null) return false
        player?.release()
        player = null
        return true
    }

    private fun TextView.showName(item: Media) {
        // A null fileUrl leaves the title empty. Otherwise the folder and extension are dropped,
        // so "/sdcard/Music/song.mp3" shows "song".
        text = item.fileUrl?.let { File(it).nameWithoutExtension }
    }

    private inner class AudioViewHolder(v: View) : PlayableMediaViewHolder(v) {
        private val tvTitle: TextView = v.findViewById(R.id.tvTitle)

        override fun bind(position: Int, item: Media) = tvTitle.showName(item)
    }

    private inner class PlayingAudioViewHolder(v: View) : PlayingMediaViewHolder(v) {
        private val tvTitle: TextView = v.findViewById(R.id.tvTitle)

        override fun stopProgressAnimation() {
            progressBar.visibility = View.GONE
        }

        override fun bind(position: Int, item: Media) {
            tvTitle.showName(item)
            progressBar.visibility = View.VISIBLE
            // Releasing first stops the sound of the row that played before and frees its player.
            player?.release()
            player = MediaPlayer().apply {
                // Playback starts only once prepared, because prepareAsync returns before the file
                // is ready; the progress bar stays visible until then.
                setOnPreparedListener {
                    stopProgressAnimation()
                    it.start()
                }
                setOnCompletionListener { stopPlayback() }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                setOnErrorListener { _, _, _ ->
                    stopPlayback(error = true)
                    true
                }
                // A bad path can make setDataSource throw; the catch ends playback with an error
                // instead of letting the exception escape bind.
                try {
                    setDataSource(item.fileUrl)
                    prepareAsync()
                } catch (e: Exception) {
                    stopPlayback(error = true)
                }
            }
        }
    }

    override fun onDestroyView() {
        // Releases any player still held when the view goes away, so no sound outlives the list.
        player?.release()
        player = null
        super.onDestroyView()
    }
}
